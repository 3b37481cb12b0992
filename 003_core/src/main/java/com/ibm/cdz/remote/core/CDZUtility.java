/*
 * Static helpers for the remote C/C++ editing code. They choose C or C++ for a file, build a CDT
 * preprocessor and GNU parser over it to get either a full AST or a completion node, and map UNC
 * include folders to local replica locations before parsing. Several shared objects (document
 * provider, working copy manager, buffer factory, code reader factory) are created lazily in
 * static fields, and the working copy manager is built on the same document provider. A static map
 * links each LPEX editor to its IRemoteEditor between registerLpexEditor and removeLpexEditor.
 * Other helpers check whether a downloaded remote file is still current, download local-host
 * files, count leading ?? lines and record a file's language mapping.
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
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.io.BufferedReader;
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
import org.eclipse.cdt.core.parser.ExtendedScannerInfo;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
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

/**
 * Static utility methods used by the CDZ classes
 */
public class CDZUtility {

	/**
	 * Keyed by editor instance; getRemoteEditor returns null for an editor that was never
	 * registered or has already been removed.
	 */
	private static HashMap<LpexTextEditor, IRemoteEditor> _editorMap = new HashMap<LpexTextEditor, IRemoteEditor>();
	
	public static String LINE_SEPARATOR = null; /* line terminator from system */
	
	static {
		// System.getProperty can throw, for example a SecurityException under a security manager,
		// so "\n" is the fallback separator.
		try {
			LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
		}
		catch (Exception exc) {
			LINE_SEPARATOR = "\n"; //$NON-NLS-1$
		}
	}
	/**
	 * Determine the programming language (C,C++) for the content of the specified
	 * path and project
	 * 
	 * @param path
	 * @param project
	 * @return appropriate ParserLanguage or CPP if could not be determined
	 */
	public static ParserLanguage getLanguage(IPath path, IProject project) {
		// The content type is looked up from the last path segment under the project's settings. A
		// missing content type or an id outside the four C/C++ ids falls through to CPP.
		String id = null;
		IContentType contentType = CCorePlugin.getContentType(project, path
				.lastSegment());
		if (contentType != null)
			id = contentType.getId();

		if (id != null) {

			// C++ file

			if (CCorePlugin.CXX_HEADER_CONTENT_TYPE.equals(id))
				return ParserLanguage.CPP;
			if (CCorePlugin.CXX_SOURCE_CONTENT_TYPE.equals(id))
				return ParserLanguage.CPP;

			// C file
			if (CCorePlugin.C_HEADER_CONTENT_TYPE.equals(id))
				return ParserLanguage.C;
			if (CCorePlugin.C_SOURCE_CONTENT_TYPE.equals(id))
				return ParserLanguage.C;

		}

		// Assume c++ if we don't know
		return ParserLanguage.CPP;
	}

	/**
	 * Returns the completion node at offset, or null if any exception is thrown (it is logged) or
	 * if the non-default branch finds no AbstractLanguage or no ITranslationUnit working copy.
	 * Remote reading is turned off on a RemoteCodeReaderFactory for the whole parse, so included
	 * files come only from the local side. It is turned back on on both the normal and the
	 * exception path.
	 */
	public static IASTCompletionNode getNodeForCompletion(ICodeReaderFactory factory, IRemoteEditor editor, IFile file, int offset) {
		
		IASTCompletionNode node = null;
		
		try{
			if (factory instanceof RemoteCodeReaderFactory)
			{
				((RemoteCodeReaderFactory)factory).setRemoteEnabled(false);
			}
			
			final IProject currentProject = file.getProject();

			IScannerInfo scanInfo = null;

			// With an include handler, the editor's include information goes through
			// getParserScannerInfo so UNC folders become replica locations. Otherwise an empty
			// ScannerInfo gives no include paths and no macros.
			IEditorContext editorContext = editor != null ? editor.getEditorContext() : null;
			if (editorContext != null && editorContext.getIncludeHandler() != null) 
			{
				scanInfo = getParserScannerInfo(editorContext.getIncludeHandler().getIncludeInformation(file, editorContext));
			} 
			else 
			{	
				scanInfo = new ScannerInfo();		
			
			}
			
			// The flag is set only while the translation unit's reader is created. The catch block
			// also clears it, so an exception from createCodeReaderForTranslationUnit does not
			// leave it set.
			SecondaryLanguageUtils.setInvokingContentAssist(true);
			CodeReader reader = factory.createCodeReaderForTranslationUnit(file.getLocation().toOSString());
			
			
			final ParserLanguage l = CDZUtility.getLanguage(file.getFullPath(), currentProject);
			

			
			SecondaryLanguageUtils.setInvokingContentAssist(false);
			
			
			
			// The language registered for the file is used only when the CPP_DEFAULT_PARSING
			// property is not "true". In that case the node stays null unless the language is a
			// AbstractLanguage and the working copy is an ITranslationUnit.
			if (!isDefaultParsing())
			{
				
				// The configuration is null when the project has no description. LanguageManager
				// then resolves the language for the file without one.
				ICProjectDescription description = CoreModel.getDefault().getProjectDescription(file.getProject(), true);
				ICConfigurationDescription configuration = null;
				if (description != null) {
					configuration = description.getActiveConfiguration();
				}
				ILanguage lang = LanguageManager.getInstance().getLanguageForFile(file, configuration);
				
				if (lang instanceof AbstractLanguage)
				{

					final IIndexManager manager = CCorePlugin.getIndexManager();
					// The working copy is found through the editor input, so this branch
					// dereferences editor. A null editor throws here, and the catch returns null.
					final IWorkingCopy copy = getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
					
					if (copy instanceof ITranslationUnit)
					{
						// The index includes the project's dependencies and dependents, so
						// completion can see names declared in related projects.
						final IIndex index = manager.getIndex(((ITranslationUnit)copy).getCProject(), IIndexManager.ADD_DEPENDENCIES | IIndexManager.ADD_DEPENDENT);
					
						node =  ((AbstractLanguage)lang).getCompletionNode(reader, scanInfo, factory, index,ParserUtil.getParserLogService(),offset);
					}
				}
				
			}
			else{
				// The scanner extension follows the language from getLanguage: GPP for CPP, GCC
				// for anything else. getAST makes the same choice.
				IScannerExtensionConfiguration scannerExtensionConfiguration = null;			
				if (l == ParserLanguage.CPP) 
				{
					scannerExtensionConfiguration = CPP_EXTENSION;
				} 
				else 
				{
					scannerExtensionConfiguration = C_EXTENSION;
				}
				
				
				// The reader is adapted to FileContent, and included files are resolved through
				// the same factory adapted as an IncludeFileContentProvider.
				IScanner scanner = new CPreprocessor(FileContent.adapt(reader), scanInfo, l, 
													 ParserFactory.createDefaultLogService(), 
													 scannerExtensionConfiguration, IncludeFileContentProvider.adapt(factory));
				scanner.setContentAssistMode(offset); // enable content assist at the completion offset
				
				ISourceCodeParser parser = null;
				if (l == ParserLanguage.C) 
				{
					parser = new GNUCSourceParser(scanner,
							ParserMode.COMPLETION_PARSE, ParserUtil.getParserLogService(),
							new GCCParserExtensionConfiguration());
				} 
				else 
				{
					parser = new GNUCPPSourceParser(scanner,
							ParserMode.COMPLETION_PARSE, ParserUtil.getParserLogService(),
							new GPPParserExtensionConfiguration());
				}
				
				// The translation unit returned by parse is discarded; only the completion node
				// recorded at the content-assist offset is kept.
				parser.parse();
				
				node = parser.getCompletionNode();
			}


		}
		catch (Exception e)
		{
			if (factory instanceof RemoteCodeReaderFactory)
			{
				((RemoteCodeReaderFactory)factory).setRemoteEnabled(true);
			}
			
			SecondaryLanguageUtils.setInvokingContentAssist(false);
			SystemBasePlugin.logError("Unexpected error during local content assist", e); //$NON-NLS-1$

			return null;
		}
		
		// Normal-path restore of remote reading. It mirrors the catch block, so remote reading is
		// turned back on whether or not parsing threw.
		if (factory instanceof RemoteCodeReaderFactory)
		{
			((RemoteCodeReaderFactory)factory).setRemoteEnabled(true);
		}
		
		return node;
	}

	/**
	 * Debug dump to standard output: the raw source text of each top-level declaration, then each
	 * preprocessor problem as "message:source". Parser problems are not listed.
	 */
	public static void listAST(IASTTranslationUnit unit)
	{
		System.out.println("AST:"); //$NON-NLS-1$
		System.out.println("------------------------------------------"); //$NON-NLS-1$
		System.out.println("Declarations:"); //$NON-NLS-1$
		IASTDeclaration[] declarations = unit.getDeclarations();
		for (int i = 0; i < declarations.length; i++)
		{
			System.out.println(declarations[i].getRawSignature());
		}
		
		System.out.println("Problems:"); //$NON-NLS-1$
		IASTProblem[] problems = unit.getPreprocessorProblems();
		for (int i = 0; i < problems.length; i++)
		{
			System.out.println(problems[i].getMessage()+":"+problems[i].getRawSignature()); //$NON-NLS-1$
		}
		
		
		System.out.println("------------------------------------------"); //$NON-NLS-1$
	}
	
	/**
	 * Uses the same scanner and parser setup as the default branch of getNodeForCompletion, but in
	 * COMPLETE_PARSE mode over the file's workspace contents, and without changing the factory's
	 * remote mode. If parse throws, the stack trace is printed and null is returned.
	 */
	public static IASTTranslationUnit getAST(ICodeReaderFactory factory, IRemoteEditor editor, IFile file) {
		final IProject currentProject = file.getProject();

		IScannerInfo scanInfo = null;
		
		IEditorContext editorContext = editor != null ? editor.getEditorContext() : null;
		if (editorContext != null && editorContext.getIncludeHandler() != null) 
		{
			scanInfo = getParserScannerInfo(editorContext.getIncludeHandler().getIncludeInformation(file, editorContext));
		} 
		else 
		{	
			scanInfo = new ScannerInfo();		
		
		}
		
		// FileContent.create reads the file's current contents from the workspace rather than
		// going through the code reader factory.
		FileContent reader = FileContent.create(file);
		
		final ParserLanguage l = CDZUtility.getLanguage(file.getFullPath(), currentProject);
		
		IScannerExtensionConfiguration scannerExtensionConfiguration = null;			
		if (l == ParserLanguage.CPP) 
		{
			scannerExtensionConfiguration = CPP_EXTENSION;
		} 
		else 
		{
			scannerExtensionConfiguration = C_EXTENSION;
		}
		
		
		IScanner scanner = new CPreprocessor(reader, scanInfo, l, 
											 ParserFactory.createDefaultLogService(), 
											 scannerExtensionConfiguration, IncludeFileContentProvider.adapt(factory));
		
		
		ISourceCodeParser parser = null;
		if (l == ParserLanguage.C) 
		{
			parser = new GNUCSourceParser(scanner,
					ParserMode.COMPLETE_PARSE, ParserUtil.getParserLogService(),
					new GCCParserExtensionConfiguration());
		} 
		else 
		{
			parser = new GNUCPPSourceParser(scanner,
					ParserMode.COMPLETE_PARSE, ParserUtil.getParserLogService(),
					new GPPParserExtensionConfiguration());
		}
		IASTTranslationUnit unit = null;
		try
		{
			unit = parser.parse();
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return unit;
	}
	
	/**
	 * CDT's preprocessor takes an include path that is not absolute on this platform (the include
	 * handler's "\\host/path" form is absolute only on Windows) for a folder below the parsed
	 * file's folder. Such paths go to the parser as the locations of their local replica folders;
	 * the code reader factory finds the remote file of a replica it is asked for.
	 */
	private static IScannerInfo getParserScannerInfo(IScannerInfo info) {
		// Info that is not extended is returned unchanged, so its include paths are not rewritten.
		// Extended info keeps its symbols, macro files and include files, and has both the include
		// paths and the local include paths rewritten.
		if (!(info instanceof IExtendedScannerInfo))
			return info;
		IExtendedScannerInfo extended = (IExtendedScannerInfo) info;
		return new ExtendedScannerInfo(info.getDefinedSymbols(), getReplicaLocations(info.getIncludePaths()),
				extended.getMacroFiles(), extended.getIncludeFiles(), getReplicaLocations(extended.getLocalIncludePath()));
	}

	/**
	 * Keeps length and order, and returns null for null input. Only an entry starting with two
	 * backslashes is looked up as a UNC path, and it is replaced only if a replica with a location
	 * is found. For example, "C:\inc" stays as is, while "\\host/usr/include" becomes its replica
	 * folder's OS path when that replica exists, and otherwise stays unchanged.
	 */
	private static String[] getReplicaLocations(String[] paths) {
		if (paths == null)
			return null;
		String[] locations = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			IFile replica = paths[i].startsWith("\\\\") ? RSETempProjectManager.getLocalReplicaFromUNCPath(paths[i]) : null; //$NON-NLS-1$
			locations[i] = replica != null && replica.getLocation() != null ? replica.getLocation().toOSString() : paths[i];
		}
		return locations;
	}

	/**
	 * One shared instance each for C++ and C, reused by every scanner these methods create. Static
	 * initializers run in textual order at class initialization, so both fields are set before any
	 * method can run.
	 */
	private static IScannerExtensionConfiguration CPP_EXTENSION = new GPPScannerExtensionConfiguration();
	
	private static IScannerExtensionConfiguration C_EXTENSION = new GCCScannerExtensionConfiguration();
	
	/**
	 * Returns the number of extra offset characters taken by lines starting with ??
	 * among the first lines of the file
	 * 
	 * @return 0 if no offset required
	 */
	public static int getAddedOffset(IResource res)
	{
		
		
		if (res instanceof IFile)
		{
			IFile file = (IFile)res;
			try {
				int count = 0;
				// Only the first four lines are read. Each line whose trimmed text starts with
				// "??" adds its untrimmed length plus one character for its terminator. For
				// example, a first line "??abc" and a second line "??" give 6 + 3 = 9. The
				// contents are decoded with the platform default charset.
				final int MAX_PAD_LINES = 4;
				int numLines = 0;
				
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents()))) {
				String s = reader.readLine();
				
				while (s != null && numLines < MAX_PAD_LINES)
				{
					numLines++;
					if (s.trim().startsWith("??")) //$NON-NLS-1$
					{
						count+= s.length()+1;
					}
					s = reader.readLine();
				}
				
				return count;
				}
				
				
				
			} catch (Exception e) {
				// Any failure while reading the contents returns 0, the same as a file with no ??
				// lines.
				return 0;
			}
		}
		
		return 0;
	}
	
	protected static ICodeReaderFactory factory;
	
	protected static IWorkingCopyManager fWorkingCopyManager;
	
	protected static RemoteCDocumentProvider provider;
	
	/**
	 * Created on the first call and then reused. getWorkingCopyManager builds on this same
	 * instance.
	 */
	public static RemoteCDocumentProvider getDocumentProvider() 
	{
		if (provider == null) 
		{
			provider = new RemoteCDocumentProvider();
		}
		return provider;
	}
	
	protected static IBufferFactory bufferFactory;
	
	/**
	 * The first call creates a WorkingCopyManager backed by the shared document provider.
	 * getNodeForCompletion and setOutlinePageInput look up working copies through it.
	 */
	public synchronized static IWorkingCopyManager getWorkingCopyManager() 
	{
		if (fWorkingCopyManager == null) 
		{
			RemoteCDocumentProvider provider = getDocumentProvider();
			fWorkingCopyManager = new WorkingCopyManager(provider);
		}
		return fWorkingCopyManager;
	}
	
	/**
	 * The first call takes the RemoteBufferFactory instance and caches it in the field for later
	 * calls.
	 */
	public static IBufferFactory getBufferFactory()
	{
		if (bufferFactory == null)
		{
			bufferFactory = RemoteBufferFactory.getInstance();
		}
		return bufferFactory;
	}
	
	/**
	 * The first call creates a RemoteCodeReaderFactory from the plugin's working copy provider and
	 * a DefaultResourceResolver. Each later call clears that factory's cache first, so every
	 * caller gets the same instance with an emptied cache. The cast expects the field to hold a
	 * RemoteCodeReaderFactory, as the first branch sets it.
	 */
	public static ICodeReaderFactory getCodeReaderFactory()
	{
		if (factory == null)
		{
			factory = new RemoteCodeReaderFactory(CDZPlugin.getDefault().getWorkingCopyProvider(),
				new DefaultResourceResolver());
		}
		else{
			RemoteCodeReaderFactory remoteFactory = (RemoteCodeReaderFactory)factory;
			remoteFactory.clearCache();
		}
		return factory;
	}
	
	/**
	 * The name is resolved under the bundle's icons folder, so "x.gif" becomes icons/x.gif
	 * relative to the bundle root. A malformed URL yields the missing-image descriptor instead of
	 * throwing.
	 */
	public static ImageDescriptor createImageDescriptor(String name) {
		
		String iconPath = "icons/"; //$NON-NLS-1$
		try {
			URL installURL = CDZPlugin.getDefault().getBundle().getEntry("/"); //$NON-NLS-1$
			URL url = new URL(installURL, iconPath + name);
			return ImageDescriptor.createFromURL(url);
		} 
		catch (MalformedURLException e) 
		{
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	
	/**
	 * Works only when the URI path does not start with "//". Each file subsystem of the local host
	 * is tried in turn: fetch the file object, download it and return its local resource. The
	 * first success returns; a failure is logged and the next subsystem is tried. Returns null
	 * when there is no local host, no subsystem succeeds, or the path starts with "//".
	 */
	public static IFile getLocalIFile(URI uri)
	{
		if (!uri.getPath().startsWith("//"))
		{	
			IHost local = RSECorePlugin.getTheSystemRegistry().getLocalHost();
			
			if (local != null)
			{
				ISubSystem[] ss = local.getSubSystems();
				for (int j=0;j<ss.length;j++)
				{
					if (ss[j] instanceof IRemoteFileSubSystem)
					{
						try{
							IRemoteFile item = ((IRemoteFileSubSystem)ss[j]).getRemoteFileObject(uri.getPath(),new NullProgressMonitor());
		
							SystemEditableRemoteFile remoteFile = new SystemEditableRemoteFile(item);
							remoteFile.download(new NullProgressMonitor());
							return remoteFile.getLocalResource();
						}
						catch (Exception e)
						{	
							SystemBasePlugin.logError("Unexpected error opening file " + uri.toString(), e); //$NON-NLS-1$
						}
					}
				}
			}
			
		}
		
		return null;
	}
	
	public static IRemoteEditor getRemoteEditor(Object lpex)
	{
		// The assert is checked only when assertions are enabled. Otherwise a non-LpexTextEditor
		// argument fails at the cast with a ClassCastException.
		assert (lpex instanceof LpexTextEditor);
		
		return getRemoteEditor((LpexTextEditor)lpex);
	}
	
	public static IRemoteEditor getRemoteEditor(LpexTextEditor lpex)
	{
		return _editorMap.get(lpex);
	}
	
	public static void registerLpexEditor(LpexTextEditor editor, IRemoteEditor remoteEditor)
	{
		_editorMap.put(editor, remoteEditor);
	}
	
	public static void removeLpexEditor(LpexTextEditor editor)
	{
		_editorMap.remove(editor);
	}
	
	/**
	 * True means the local copy is current: either the subsystem is offline, or the remote
	 * timestamp matches the stored one, the binary-transfer flag matches and the encoding is
	 * unchanged. Anything that is not a SystemEditableRemoteFile gives false.
	 */
	public static boolean isFileCached(ISystemEditableRemoteObject editable)
	{
		IRemoteFile remoteFile = null;
		
		if (editable instanceof SystemEditableRemoteFile) {
			
			remoteFile = ((SystemEditableRemoteFile)editable).getRemoteFile();
				
				IFile file = editable.getLocalResource();
				SystemIFileProperties properties = new SystemIFileProperties(file);

				long localTimestamp = properties.getRemoteFileTimeStamp();
			
	
				IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();

				if (subsystem.isOffline())
				{
					return true;
				}
				else
				{
					try{
						// Marking the file stale and querying it again makes getLastModified
						// reflect the server. If the refresh throws, the stale object is kept and
						// its timestamp is compared.
						remoteFile.markStale(true);
						remoteFile = subsystem.getRemoteFileObject(remoteFile.getAbsolutePath(), new NullProgressMonitor());
					}
					catch (Exception e)
					{	
						
					}
				}

				long remoteTimeStamp = remoteFile.getLastModified();
				boolean remoteChanged = (localTimestamp != remoteTimeStamp);

				String localEncoding = properties.getEncoding();
				// A null stored encoding counts as changed, so such a file is never reported as
				// cached.
				boolean encodingChanged = (localEncoding == null ) || !(localEncoding.equals(remoteFile.getEncoding()));
				
				if (!remoteChanged && (properties.getUsedBinaryTransfer() == remoteFile.isBinary()) && !encodingChanged)
				{				
					return true;
				}
				else
				{
					return false;
				}
			}
		
		return false;
	}
	

	/**
	 * Returns true if the CPP perspective is using default parsing or false if it is using special CPP parsing
	 */
	public static boolean isDefaultParsing()
	{
		// Only the exact, case-sensitive value "true" turns on default parsing; an unset property
		// defaults to "false".
		return System.getProperty("CPP_DEFAULT_PARSING",Boolean.toString(false)).equals(Boolean.toString(true)); //$NON-NLS-1$
	}
	
	/**
	 * Configure a file to use the specified language as its language
	 * 
	 * @param file the file to be configured
	 * @param language the id of the language
	 */
	public static void configureFileLanguage(IFile file, String language)
	{
		try {
			ICProjectDescription description = CoreModel.getDefault().getProjectDescription(file.getProject(), true);
			ICConfigurationDescription configuration = null;
			if (description != null) {
				configuration = description.getActiveConfiguration();
			}
			// The mapping is added for the active configuration, which is null when the project
			// has no description.
			ProjectLanguageConfiguration projectConfig = LanguageManager.getInstance().getLanguageConfiguration(file.getProject());
			
			projectConfig.addFileMapping(configuration, file, language);		
			
			// CDT 8.5 stores the mappings in the project description: without one (the remote-edit
			// project has none) the mapping stays in the language manager's cache.
			if (description != null)
				LanguageManager.getInstance().storeLanguageMappingConfiguration(file);
		} catch (CoreException e) {
			RSEUIPlugin.logError("Unexpected error configuring language",e);
		}
	}
	
	public static void setOutlinePageInput(RemoteCContentOutlinePage page, IEditorInput input) {
		// A null page is ignored. Otherwise the page receives the working copy that the shared
		// manager holds for the input, or null if there is none.
		if (page != null) {
			IWorkingCopyManager manager = CDZUtility.getWorkingCopyManager();
			page.setInput(manager.getWorkingCopy(input));
		}
	}
	
}
