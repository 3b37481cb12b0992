package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IFileEditorInput;

/**
 * This adapter interface maps information each subsystem must provide.
 */
public interface IInfoProvider {
	/**
	 * Called when the editor is initially opened.
	 */
	void fileOpened(IFile file, IRemoteEditor editor);
	
	/**
	 * This is only called when a file is closed
	 */
	void fileClosed(IFile file, IRemoteEditor editor);
	
	/**
	 * Add options for the new editor context action to the context menu 
	 * @param manager
	 * @param file
	 * @param CEditor
	 */
	void editorContextMenuAboutToShow(IMenuManager manager, IFile file,
			IRemoteEditor CEditor);
	
	/**
	 * Find and add the remote editor contexts for the file.
	 */
	void findAndAddContexts(IRemoteEditor editor, IFile remoteResource);

	/**
	 * Create a default editor context for the file.
	 */
	void addDefaultContext(IFile resource, IRemoteEditor editor);

	/**
	 * Returns the language id for the file to specify the language when content assist is invoked.
	 */
	String getLanguageIdForFile(IFile file);
	
	/**
	 * @param editorInput
	 * @param editor
	 */
	boolean isApplicable(IFileEditorInput editorInput, IRemoteEditor editor);
}
