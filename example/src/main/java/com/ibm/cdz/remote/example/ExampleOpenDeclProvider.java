/*
 * Looks a word up in the .h files of the current context's user include folders, in the order the
 * include handler lists them, downloading each header through the context's resource resolver and
 * matching the word as a whole word. The first match wins and becomes a location of the word in
 * the header's local copy. An empty word or scanner info without user include paths gives null at
 * once; folders that aren't remote directories and headers that can't be fetched are skipped; an
 * exception ends the whole search with null after a console line.
 */
package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * Open Declaration for the example's context type: a name that the C/C++ search does not find
 * (such as a table named in an EXEC SQL statement) is looked up in the headers of the context's
 * user include folders (DECLARE TABLE statements live there); the first header that has the word
 * opens at it.
 */
public class ExampleOpenDeclProvider implements IOpenDeclOrDefProvider {

	public ResourceLocation search(IRemoteEditor editor, IFile file, String word, int offset, int length,
			boolean workingCopy, IProgressMonitor monitor) {
		IEditorContext context = editor.getEditorContext();
		// The folders come from the editor's current context, asked for this file, not from the
		// file's stored settings.
		IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
		if (word == null || word.length() == 0 || !(info instanceof IExtendedScannerInfo))
			return null;
		IResourceResolver resolver = context.getResourceResolver();
		// Pattern.quote makes regex characters in the word literal, and \b keeps TAB from matching
		// inside TABLE.
		Pattern pattern = Pattern.compile("\\b" + Pattern.quote(word) + "\\b"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			for (String folderPath : ((IExtendedScannerInfo) info).getLocalIncludePath()) {
				Object folder = resolver.getResource(folderPath);
				// A path that doesn't resolve to a remote directory is skipped, not fatal.
				if (!(folder instanceof IRemoteFile) || !((IRemoteFile) folder).isDirectory())
					continue;
				IRemoteFileSubSystem files = ((IRemoteFile) folder).getParentRemoteFileSubSystem();
				// Only plain files matching *.h in the folder itself are listed; subfolders are
				// not searched.
				for (IRemoteFile header : files.list((IRemoteFile) folder, "*.h", IRemoteFileSubSystem.FILE_TYPE_FILES, monitor)) { //$NON-NLS-1$
					// The editable's path is built from the folder path as listed plus the
					// header's name.
					ISystemEditableRemoteObject editable = resolver.getRemoteEditable(folderPath + "/" + header.getName(), false); //$NON-NLS-1$
					if (editable == null)
						continue;
					// Each header is downloaded before it is read, so the search costs one
					// transfer per header until a match.
					editable.download(monitor);
					IFile local = editable.getLocalResource();
					if (local == null || !local.exists())
						continue;
					String text;
					try (InputStream in = local.getContents(true)) {
						// Decoded with the local file's charset, so matcher.start() is a character
						// offset into that text.
						text = new String(in.readAllBytes(), local.getCharset());
					}
					Matcher matcher = pattern.matcher(text);
					if (matcher.find())
						return new ResourceLocation(location(local, matcher.start(), word.length()), local);
				}
			}
		} catch (Exception e) {
			TPFCommonConsole.write("Example: open declaration of " + word + " failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Reached when no header matched, or after a failure was written to the console.
		return null;
	}

	/** The place of the word in the header. */
	private static IASTFileLocation location(final IFile file, final int offset, final int length) {
		// A fixed location: the file name is the local copy's OS path, offset and length are the
		// match's, line numbers are 0, and it serves as its own file location.
		return new IASTFileLocation() {
			public String getFileName() {
				return file.getLocation().toOSString();
			}

			public int getNodeOffset() {
				return offset;
			}

			public int getNodeLength() {
				return length;
			}

			public int getStartingLineNumber() {
				return 0;
			}

			public int getEndingLineNumber() {
				return 0;
			}

			public IASTPreprocessorIncludeStatement getContextInclusionStatement() {
				return null;
			}

			public IASTFileLocation asFileLocation() {
				return this;
			}
		};
	}
}
