/*
 * Hooks .sqc files into the remote editor: claims decides by extension, ignoring case, and each
 * entry point returns early for files it does not claim. On open, the file gets a new
 * ExampleEditorContext set as current, the editor's Open Declaration action is pointed at the
 * search provider for that context's type, and a warning marker is placed on the first lower case
 * exec sql in the document. The marker is removed before each new marking and on close, so this
 * code leaves at most one such marker per file. A context menu item writes the current context's
 * include paths to the console.
 */
package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenDeclarationAction;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Arrays;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Info provider of the example: the remote C/C++ editor takes embedded SQL C files (*.sqc), parses
 * them as C, and gives them the example's editor context (include folder example_include, Open
 * Declaration of its own context type), a context menu item, and a marker on the first lower case
 * "exec sql" (fixed by ExampleQuickFix).
 */
public class ExampleInfoProvider implements IInfoProvider {

	public static final String EXTENSION = "sqc"; //$NON-NLS-1$
	/**
	 * Marker type id; deletions below pass false for subtypes, so only markers of exactly this
	 * type are removed.
	 */
	public static final String MARKER = "com.ibm.cdz.remote.example.marker"; //$NON-NLS-1$
	/**
	 * Matched case-sensitively, so EXEC SQL or Exec Sql are never marked.
	 */
	public static final String LOWER_EXEC_SQL = "exec sql"; //$NON-NLS-1$

	static boolean claims(IFile file) {
		// Null files are not claimed, and equalsIgnoreCase is false for a null extension, so files
		// without one are not either; SQC counts like sqc.
		return file != null && EXTENSION.equalsIgnoreCase(file.getFileExtension());
	}

	public boolean isApplicable(IFileEditorInput editorInput, IRemoteEditor editor) {
		return claims(editorInput.getFile());
	}

	public String getLanguageIdForFile(IFile file) {
		// Claimed files are parsed as GNU C; any other file gets null.
		return claims(file) ? "org.eclipse.cdt.core.gcc" : null; //$NON-NLS-1$
	}

	public void fileOpened(IFile file, IRemoteEditor editor) {
		if (!claims(file))
			return;
		// The context must be current before the lookup below, which reads the editor's context
		// type.
		addDefaultContext(file, editor);
		// Open Declaration asks this context type's provider when the C/C++ search finds nothing
		IAction action = ((ITextEditor) editor.getSite().getPart()).getAction("OpenDeclarations"); //$NON-NLS-1$
		// Only the remote Open Declaration action takes a search operation; any other action under
		// that id is left as is.
		if (action instanceof RemoteOpenDeclarationAction)
			((RemoteOpenDeclarationAction) action).setSearchOperation(
					ExtensionPointManager.getInstance().getOpenDeclOrDefProvider(editor.getEditorContext().getContextType()));
		// Marks against the editor document's current text, which can differ from the stored file.
		markLowerCaseExecSql(file, editor.getDocumentProvider().getDocument(editor.getEditorInput()));
	}

	/** Puts the example's marker on the first lower case "exec sql" of the text. */
	static void markLowerCaseExecSql(IFile file, IDocument document) {
		try {
			// The old marker is cleared first, so a text with no lower case match ends with no
			// marker.
			file.deleteMarkers(MARKER, false, IResource.DEPTH_ZERO);
			int offset = document.get().indexOf(LOWER_EXEC_SQL);
			if (offset < 0)
				return;
			IMarker marker = file.createMarker(MARKER);
			marker.setAttribute(IMarker.CHAR_START, offset);
			// CHAR_END is exclusive: a match at offset 10 spans 10 to 18, the phrase being 8
			// characters.
			marker.setAttribute(IMarker.CHAR_END, offset + LOWER_EXEC_SQL.length());
			// getLineOfOffset is zero-based while LINE_NUMBER is one-based, hence the +1.
			marker.setAttribute(IMarker.LINE_NUMBER, document.getLineOfOffset(offset) + 1);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
			marker.setAttribute(IMarker.MESSAGE, "Example: EXEC SQL is written in upper case"); //$NON-NLS-1$
		} catch (CoreException | BadLocationException e) {
			// A failure only reaches the console; opening the file goes on.
			TPFCommonConsole.write("Example: no marker: " + e); //$NON-NLS-1$
		}
	}

	public void fileClosed(IFile file, IRemoteEditor editor) {
		try {
			// exists is checked because deleting markers on a missing resource throws a
			// CoreException; any other such exception is ignored.
			if (claims(file) && file.exists())
				file.deleteMarkers(MARKER, false, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
		}
	}

	public void editorContextMenuAboutToShow(IMenuManager manager, IFile file, final IRemoteEditor editor) {
		final IEditorContext context = editor.getEditorContext();
		// The item appears only while the current context is the example's.
		if (!(context instanceof ExampleEditorContext))
			return;
		manager.appendToGroup(IRemoteEditor.GENERAL_GROUP, new Action("Example: Show Include Paths") { //$NON-NLS-1$
			public void run() {
				try {
					// If the console view can't be shown, the paths are still written.
					editor.getSite().getPage().showView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$
				} catch (PartInitException e) {
				}
				// The include information is computed anew on each click through the context's own
				// handler.
				IScannerInfo info = context.getIncludeHandler().getIncludeInformation(context.getPrimarySource(), context);
				TPFCommonConsole.write(context.getName() + " (" + context.getContextType() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
				// Only extended scanner info carries user includes; system includes are written
				// either way.
				if (info instanceof IExtendedScannerInfo)
					TPFCommonConsole.write("  user includes: " + Arrays.asList(((IExtendedScannerInfo) info).getLocalIncludePath())); //$NON-NLS-1$
				TPFCommonConsole.write("  system includes: " + Arrays.asList(info.getIncludePaths())); //$NON-NLS-1$
			}
		});
	}

	public void findAndAddContexts(IRemoteEditor editor, IFile remoteResource) {
		// Adds a context without making it current, unlike addDefaultContext.
		if (claims(remoteResource))
			editor.addEditorContext(new ExampleEditorContext(remoteResource));
	}

	public void addDefaultContext(IFile resource, IRemoteEditor editor) {
		if (!claims(resource))
			return;
		ExampleEditorContext context = new ExampleEditorContext(resource);
		editor.addEditorContext(context);
		// The context is added, made current, and initComplete(true) then ends the editor's setup
		// with it.
		editor.setEditorContext(context);
		editor.initComplete(true);
	}
}
