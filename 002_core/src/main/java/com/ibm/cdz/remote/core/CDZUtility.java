/*
 * Static helpers for a remote C/C++ editor built on CDT parsing and RSE remote files. To parse,
 * the code picks C or C++ from the file's content type and builds scanner info from the editor
 * context's include handler when one exists. It then either asks the file's mapped CDT language
 * for a completion node or runs a GNU preprocessor and parser directly, depending on a system
 * property. Lazily created instances (document provider, working copy manager, buffer factory,
 * code reader factory) are shared through static fields, and a static map ties each LPEX editor to
 * its remote editor. Other helpers check whether a downloaded copy is still current, download
 * remote files locally and estimate memory before a file is opened.
 */
package com.ibm.cdz.remote.core;

import com.ibm.cdz.remote.core.editor.DefaultResourceResolver;
import com.ibm.cdz.remote.core.editor.RemoteBufferFactory;
import com.ibm.cdz.remote.core.editor.RemoteCContentOutlinePage;
import com.ibm.cdz.remote.core.editor.RemoteCDocumentProvider;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteCodeReaderFactory;
import com.ibm.cdz.remote.core.editor.contentassist.SecondaryLanguageUtils;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.lpex.alef.LpexTextEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ICodeReaderFactory;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTProblem;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.parser.IScannerExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.ISourceCodeParser;
import org.eclipse.cdt.core.dom.parser.c.GCCParserExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.c.GCCScannerExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.cpp.GPPParserExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.cpp.GPPScannerExtensionConfiguration;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.language.ProjectLanguageConfiguration;
import org.eclipse.cdt.core.model.AbstractLanguage;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.model.LanguageManager;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IScanner;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ParserFactory;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.dom.parser.c.GNUCSourceParser;
import org.eclipse.cdt.internal.core.dom.parser.cpp.GNUCPPSourceParser;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.internal.core.parser.scanner.CPreprocessor;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IURIEditorInput;

public class CDZUtility {


    /**
     * Keyed by editor instance. An entry stays until removeLpexEditor is called with the same
     * editor, and lookups for an unregistered editor return null. The map has no locking of its
     * own.
     */
    private static HashMap<LpexTextEditor, IRemoteEditor> _editorMap = new HashMap<LpexTextEditor, IRemoteEditor>();

	public static String LINE_SEPARATOR;
	
	static {
		try {
			LINE_SEPARATOR = System.getProperty("line.separator");
		}
		catch (Exception e) {
			LINE_SEPARATOR = "\n";
		}
	}
	/**
	 * Created once and reused by every default-mode parse in getNodeForCompletion and getAST; the
	 * C++ configuration is used for anything getLanguage does not map to C.
	 */
	private static IScannerExtensionConfiguration CPP_EXTENSION = new GPPScannerExtensionConfiguration(); 
	private static IScannerExtensionConfiguration C_EXTENSION = new GCCScannerExtensionConfiguration();
	
	/**
	 * Maps the CDT content type of the file name to a parser language. Only the C header and C
	 * source types yield C. C++ types, assembly, unregistered types and names with no content type
	 * all yield CPP, so a name registered as C source gives C while an assembly file gives CPP.
	 */
	public static ParserLanguage getLanguage(IPath path, IProject project) {
		String id = null;
		IContentType contentType = CCorePlugin.getContentType(project, path.lastSegment());
		if (contentType != null)
			id = contentType.getId();
		
		if (id != null) {
			if (CCorePlugin.CONTENT_TYPE_CXXHEADER.equals(id))
				return ParserLanguage.CPP;
			else if (CCorePlugin.CONTENT_TYPE_CXXSOURCE.equals(id))
				return ParserLanguage.CPP;
			else if (CCorePlugin.CONTENT_TYPE_CHEADER.equals(id))
				return ParserLanguage.C;
			else if (CCorePlugin.CONTENT_TYPE_CSOURCE.equals(id))
				return ParserLanguage.C;
			else if (CCorePlugin.CONTENT_TYPE_ASMSOURCE.equals(id)) {
				// assembly sources fall through to the C++ default
			}
		}
			
		return ParserLanguage.CPP;
	}

	/**
	 * Lazily created shared instances; each is built by the first call to its getter and then kept
	 * in the static field.
	 */
	protected static ICodeReaderFactory factory = null;
	protected static IWorkingCopyManager fWorkingCopyManager = null;
	protected static RemoteCDocumentProvider provider = null;
	
	protected static IBufferFactory bufferFactory = null;
	/**
	 * Parses the file up to offset in completion mode and returns the completion node, or null on
	 * any exception. Remote reading on a RemoteCodeReaderFactory is switched off for the duration
	 * and switched back on in both the success and error paths, so the factory is left enabled
	 * after every call.
	 */
	public static IASTCompletionNode getNodeForCompletion(
			final ICodeReaderFactory factory,
			final IRemoteEditor editor, 
			final IFile file, 
			final int offset) {
		
		try {
			if (factory instanceof RemoteCodeReaderFactory)
				((RemoteCodeReaderFactory) factory).setRemoteEnabled(false);
			IProject currentProject = file.getProject();
			IScannerInfo scanInfo = null;
			// A null editor, or an editor context without an include handler, gives an empty
			// ScannerInfo with no include paths or macros.
			IEditorContext editorContext = editor != null ? editor.getEditorContext() : null;
			if (editorContext != null && editorContext.getIncludeHandler() != null) {
				scanInfo = editorContext.getIncludeHandler().getIncludeInformation(file, editorContext);
			} else {
				scanInfo = new ScannerInfo();
			}
			
			// Set only while the code reader for the translation unit is created and cleared right
			// after; the catch block clears it again in case creation throws.
			SecondaryLanguageUtils.setInvokingContentAssist(true);
			
			final CodeReader reader = factory.createCodeReaderForTranslationUnit(file.
						getLocation().toOSString());
			final ParserLanguage l = getLanguage(file.getFullPath(), currentProject);
			
			SecondaryLanguageUtils.setInvokingContentAssist(false);
			
			IASTCompletionNode node = null;
			// Unless CPP_DEFAULT_PARSING is "true", the language mapped to the file in the active
			// configuration parses with the project index, widened to dependency and dependent
			// projects. The node stays null if that language is not an AbstractLanguage or the
			// editor input has no translation-unit working copy.
			if (!isDefaultParsing()) {
				ICProjectDescription description = CoreModel.getDefault().getProjectDescription(file.getProject(), true);
				ICConfigurationDescription configuration = null;
				if (description != null)
					configuration = description.getActiveConfiguration();
				
				ILanguage lang = LanguageManager.getInstance().getLanguageForFile(file, configuration);
				
				if (lang instanceof AbstractLanguage) {
					AbstractLanguage language = (AbstractLanguage) lang;
					IIndexManager manager = CCorePlugin.getIndexManager();
					IWorkingCopy copy = getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
					if (copy instanceof ITranslationUnit) {
						IIndex index = manager.getIndex(((ITranslationUnit) copy).getCProject(),
								IIndexManager.ADD_DEPENDENCIES | IIndexManager.ADD_DEPENDENT);
						node = language.getCompletionNode(reader, scanInfo, factory, index, ParserUtil.getParserLogService(), offset);
					}
				}
			} else {
				IScannerExtensionConfiguration scannerExtensionConfiguration;
				if (l==ParserLanguage.CPP) {
					scannerExtensionConfiguration = CPP_EXTENSION;
				} else {
					scannerExtensionConfiguration = C_EXTENSION;
				}	
				
				// Default mode: a GNU preprocessor put into content assist mode at offset feeds a
				// GNU C or C++ parser in completion mode, and the parser's completion node is the
				// result.
				final IScanner scanner = new CPreprocessor(
						FileContent.adapt(reader), 
						scanInfo, l,
						ParserFactory.createDefaultLogService(), 
						scannerExtensionConfiguration, 
						IncludeFileContentProvider.adapt(factory));
				
				scanner.setContentAssistMode(offset);
	
				ISourceCodeParser parser = null;
				if (l == ParserLanguage.C) {
					parser = new GNUCSourceParser(scanner, ParserMode.COMPLETION_PARSE,
							ParserUtil.getParserLogService(),
							new GCCParserExtensionConfiguration());
				} else {
					parser = new GNUCPPSourceParser(scanner, ParserMode.COMPLETION_PARSE, 
							ParserUtil.getParserLogService(), new GPPParserExtensionConfiguration());
				}
				
				parser.parse();
				node = parser.getCompletionNode();
			}
			
			if (factory instanceof RemoteCodeReaderFactory)
				((RemoteCodeReaderFactory) factory).setRemoteEnabled(true);
			return node;
		}
		catch (Exception e) {
			if (factory instanceof RemoteCodeReaderFactory)
				((RemoteCodeReaderFactory) factory).setRemoteEnabled(true);
			SecondaryLanguageUtils.setInvokingContentAssist(false);
			SystemBasePlugin.logError("Unexpected error during local content assist", e);
			return null;
		}
	}
	
	/**
	 * Debug dump to standard output of each top-level declaration's raw text, then each
	 * preprocessor problem's message and raw text.
	 */
	public static void listAST(IASTTranslationUnit unit) {
		System.out.println("AST:");
		System.out.println("------------------------------------------");
		System.out.println("Declarations:");
		IASTDeclaration[] declarations = unit.getDeclarations();
		for (int i=0; i<declarations.length; i++) {
			System.out.println(declarations[i].getRawSignature());
		}
		System.out.println("Problems:");
		IASTProblem[] problems = unit.getPreprocessorProblems();
		for (int i=0; i<problems.length; i++) {
			System.out.println(problems[i].getMessage() + ":" + problems[i].getRawSignature());
		}
		System.out.println("------------------------------------------");
	}
	
	/**
	 * Fully parses the workspace file's contents with the GNU preprocessor and parser for its
	 * language, resolving includes through factory. Unlike getNodeForCompletion it leaves remote
	 * reading untouched and ignores the default parsing property. A parse exception is printed and
	 * null is returned.
	 */
	public static IASTTranslationUnit getAST(final ICodeReaderFactory factory,
			final IRemoteEditor editor, final IFile file) {
		final IProject currentProject = file.getProject();
		IScannerInfo scanInfo = null;
		IEditorContext editorContext = editor != null ? editor.getEditorContext() : null;
		if (editorContext != null && editorContext.getIncludeHandler() != null) {
			scanInfo = editorContext.getIncludeHandler().getIncludeInformation(file, editorContext);
		} else {
			scanInfo = new ScannerInfo();
		}
		
		final FileContent reader = FileContent.create(file);
		final ParserLanguage l = getLanguage(file.getFullPath(), currentProject);
		IScannerExtensionConfiguration scannerExtensionConfiguration;
		if (l==ParserLanguage.CPP) {
			scannerExtensionConfiguration = CPP_EXTENSION;
		} else {
			scannerExtensionConfiguration = C_EXTENSION;
		}	
		
		final IScanner scanner = new CPreprocessor(
				reader, 
				scanInfo, l,
				ParserFactory.createDefaultLogService(), 
				scannerExtensionConfiguration, 
				IncludeFileContentProvider.adapt(factory));
		
		ISourceCodeParser parser = null;
		if (l == ParserLanguage.C) {
			parser = new GNUCSourceParser(scanner, ParserMode.COMPLETE_PARSE,
					ParserUtil.getParserLogService(),
					new GCCParserExtensionConfiguration());
		} else {
			parser = new GNUCPPSourceParser(scanner, ParserMode.COMPLETE_PARSE, 
					ParserUtil.getParserLogService(), new GPPParserExtensionConfiguration());
		}
		
		IASTTranslationUnit unit = null;
		try {
			unit = parser.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return unit;
	}
	
	/**
	 * Computes the number of characters to add to the offset of content assist
	 * and content hover for lines starting with "??" within the first four lines
	 * of the file.
	 * @param res
	 * @return the number of characters to add, or 0 if the resource is not a readable file
	 */
	public static int getAddedOffset(IResource res) {
		if (res instanceof IFile) {
			IFile file = (IFile) res;
			BufferedReader reader = null;
			try {
				int count = 0;
				int numLines = 0;
				reader = new BufferedReader(new InputStreamReader(file.getContents()));
				
				String s = reader.readLine();
				// Each line whose trimmed text starts with "??" adds its length plus one for the
				// line break. For example, if line one is "??=include x" (12 chars) and line three
				// is "  ??(" (5 chars), the result is 13 + 6 = 19. A file shorter than four lines
				// is counted to its end, and an empty file gives 0.
				while (s != null) {
					// Reached on the fifth line, so nothing after the first four lines is counted.
					if (numLines >= 4)
						return count;
					
					numLines++;
					if (s.trim().startsWith("??")) {
						// add the new line offset
						count += (s.length() + 1);
					}
	
					s = reader.readLine();
				}
				return count;
			}
			catch (Exception e) {
				// Any failure opening or reading the contents yields 0, as if no lines matched.
				return 0;
			}
			finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
		}
		else {
			return 0;
		}		
	}

	/**
	 * Created on first call without locking; getWorkingCopyManager reaches it under its own lock,
	 * other callers do not.
	 */
	public static RemoteCDocumentProvider getDocumentProvider() {
		if (provider == null)
			provider = new RemoteCDocumentProvider();
		
		return provider;
	}
	
	/**
	 * Synchronized so concurrent first calls build a single manager, which is bound to the shared
	 * document provider.
	 */
	public synchronized static IWorkingCopyManager getWorkingCopyManager(){
		if(fWorkingCopyManager == null) {
			RemoteCDocumentProvider provider = getDocumentProvider();
			fWorkingCopyManager = new WorkingCopyManager(provider);
		}
		return fWorkingCopyManager;
	}
	
	public static IBufferFactory getBufferFactory() {
		if (bufferFactory == null) 
			bufferFactory = RemoteBufferFactory.getInstance();
		
		return bufferFactory;
	}
	
	/**
	 * Returns one shared RemoteCodeReaderFactory. The first call creates it with the plugin's
	 * working copy provider and a DefaultResourceResolver. Every later call clears its cache
	 * before returning it, so each caller starts from an empty cache.
	 */
	public static ICodeReaderFactory getCodeReaderFactory() {
		if (factory == null) {
			factory = new RemoteCodeReaderFactory(CDZPlugin.getDefault().getWorkingCopyProvider(), 
					new DefaultResourceResolver());
		} else {
			RemoteCodeReaderFactory remoteFactory = (RemoteCodeReaderFactory) factory;
			remoteFactory.clearCache();
		}
		return factory;
	}
	
	/**
	 * Resolves name under the icons folder of the plugin's install location; a malformed URL gives
	 * the missing-image descriptor rather than null.
	 */
	public static ImageDescriptor createImageDescriptor(String name) {
		String iconPath = "icons/";
		try {
			URL installURL = CDZPlugin.getDefault().getDescriptor().getInstallURL();
			URL url = new URL(installURL, iconPath + name);
			return ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	/**
	 * This method will take as input a URI representing a remote file resource.
	 * It will return the equivalent local file.
	 * @param uri
	 * @return local representation of remote file or null if one couldn't be found.
	 */
	public static IFile getLocalIFile(URI uri) {
		IFile result = null;

		// paths starting with // are not looked up on the local host
		if (!uri.getPath().startsWith("//")) {
		
			IHost local = RSECorePlugin.getTheSystemRegistry().getLocalHost();
			
			if (local != null) {
			
				ISubSystem[] ss = local.getSubSystems();
		
				// The first file subsystem on the local host that resolves and downloads the path
				// wins. A failure is logged and the next subsystem is tried. Null is returned when
				// the path starts with "//", there is no local host, or no subsystem succeeds.
				for (int j = 0; j < ss.length; j++) {
		
					if (ss[j] instanceof IRemoteFileSubSystem) {
		
						try {
		
							IRemoteFile item = ((IRemoteFileSubSystem) ss[j]).getRemoteFileObject(uri.getPath(), new NullProgressMonitor());
							SystemEditableRemoteFile remoteFile = new SystemEditableRemoteFile(
									item);
							remoteFile.download(new NullProgressMonitor());
							result = remoteFile.getLocalResource();
							return result;
		
						} catch (Exception e) {
							SystemBasePlugin.logError("Unexpected error opening file "+uri.toString(), e);
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The assert checks only when assertions are enabled; otherwise a non-LPEX argument fails at
	 * the cast with ClassCastException.
	 */
	public static IRemoteEditor getRemoteEditor(Object lpex) {
		assert lpex instanceof LpexTextEditor;
		return getRemoteEditor((LpexTextEditor)lpex);
	}
	
	public static IRemoteEditor getRemoteEditor(LpexTextEditor lpex) {
		
		return _editorMap.get(lpex);
	}
	

	/**
	 * Replaces any earlier entry for the same editor. Without a matching removeLpexEditor call,
	 * the entry stays in the static map.
	 */
	public static void registerLpexEditor(LpexTextEditor editor, IRemoteEditor remoteEditor) {
		
		_editorMap.put(editor, remoteEditor);
	}

	public static void removeLpexEditor(LpexTextEditor editor) {
		
		_editorMap.remove(editor);
	}
	
	/* 
	 * Returns true if the local copy still matches the remote file
	 * (timestamp, transfer mode and encoding), or if the subsystem is offline
	 */
	public static boolean isFileCached(
			ISystemEditableRemoteObject editable) {

		IRemoteFile remoteFile = null; 
		
		if (editable instanceof SystemEditableRemoteFile) {
			remoteFile = ((SystemEditableRemoteFile)editable).getRemoteFile();

			IFile file = editable.getLocalResource();
			SystemIFileProperties properties = new SystemIFileProperties(file);
			
			long localTimestamp = properties.getRemoteFileTimeStamp();
			IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();
			if (subsystem.isOffline()) {
				return true;
			}
			// markStale forces a fresh lookup, so the comparison below uses the server's current
			// state. If the lookup throws, the stale object already held is compared instead.
			try {
				// do not trust remote file cache!
				remoteFile.markStale(true);
				remoteFile = subsystem.getRemoteFileObject(remoteFile.getAbsolutePath(), new NullProgressMonitor());
			} catch (Exception e) {}
			
			long remoteTimeStamp = remoteFile.getLastModified();
			boolean remoteChanged = localTimestamp != remoteTimeStamp; 
			String localEncoding = properties.getEncoding();
			// A missing local encoding counts as a change, so such a file is reported as not
			// cached.
			boolean encodingChanged = localEncoding == null || !localEncoding.equals(remoteFile.getEncoding());
			
			if (remoteChanged || properties.getUsedBinaryTransfer() != remoteFile.isBinary()
					|| encodingChanged) {
				return false;
			} else {
				return true;
			}
		}
		
		// Editables that are not a SystemEditableRemoteFile are never reported as cached.
		return false;
	}
	
	/**
	 * True only for the exact lowercase string "true". Unset or any other value selects
	 * language-mapped parsing in getNodeForCompletion.
	 */
	public static boolean isDefaultParsing() {
		return System.getProperty("CPP_DEFAULT_PARSING", Boolean.toString(false)).equals(Boolean.toString(true));
	}
	
	/**
	 * Records language for the file under the active configuration (null when the project has no C
	 * project description) and stores the mapping. A CoreException is logged, not thrown.
	 */
	public static void configureFileLanguage(IFile file, String language) {
		try {
			ICProjectDescription description = CoreModel.getDefault().getProjectDescription(file.getProject(), true);
			ICConfigurationDescription configuration = null;
			if (description != null)
				configuration = description.getActiveConfiguration();
			
			ProjectLanguageConfiguration projectConfig = LanguageManager.getInstance().getLanguageConfiguration(file.getProject());
			projectConfig.addFileMapping(configuration, file, language);
			LanguageManager.getInstance().storeLanguageMappingConfiguration(file);
		}
		catch (CoreException e) {
			RSEUIPlugin.logError("Unexpected error configuring language", e);
		}
			
	}
	
	/**
	 * Points the outline at the working copy that the shared manager holds for input; a null page
	 * is ignored.
	 */
	public static void setOutlinePageInput(final RemoteCContentOutlinePage page, IEditorInput input) {		
		if (page != null) {
			IWorkingCopyManager manager = getWorkingCopyManager();
			page.setInput(manager.getWorkingCopy(input));
		}
	}
	
	/**
	 * This method will check memory usage and return true if
	 * there is enough free memory to open the file of the given input.
	 * @param input
	 * @return true if opening the file can happen with minimal impact
	 */
	public static boolean hasEnoughMemory(IEditorInput input) {
		
		long free = getFreeMemory();
		
		long needed = -1;
		File f = null;
		
		if (input instanceof IStorageEditorInput) {
			try {
				IStorage s = ((IStorageEditorInput)input).getStorage();
				
				IFile file = null;
				if (s instanceof IFile) {
					file = (IFile)s;
				} else {
					IPath p = s.getFullPath();
					IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
					file = workspace.getRoot().getFile(p);
				}
				if (file != null) {
					f = new File(file.getLocationURI());
				}
			} catch (Exception e) {
				RSEUIPlugin.logError(e.getMessage(), e);
			}
		} else if (input instanceof IURIEditorInput) {
			try {
				f = new File(((IURIEditorInput)input).getURI());
			} catch (IllegalArgumentException e) {
				// Not a local file URI; the size stays unknown.
			}
		}

		// needed stays -1 when no local file or size is found, so the check below passes for any
		// non-negative free memory.
		if (f != null && f.exists()) {
			needed = f.length();
		}
		
		// Free memory must exceed about twenty times the file size. For a 10 MB file, free * 0.95
		// must be above 190 MB, which means roughly 200 MB must be free.
		if (free*0.95 > needed*19) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Memory the heap can still use: free space in the current heap plus what it may still grow
	 * by. With max 1024 MB, total 512 MB and free 100 MB, this gives 100 + 512 = 612 MB.
	 */
	public static long getFreeMemory() {
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		
		return freeMemory + (maxMemory - allocatedMemory);
	}
}
