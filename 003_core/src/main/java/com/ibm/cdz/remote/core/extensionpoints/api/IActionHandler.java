package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Per-context actions for a remote editor; each IEditorContext supplies its own through
 * getActionHandler.
 */
public interface IActionHandler {

	/**
	 * Get the input for the "File: " header or null to not display
	 * one.
	 * 
	 * @param editor - Remote Editor
	 * @return String
	 */
	String getFileActionInput(IRemoteEditor editor);
	
	/**
	 * Perform a save-as action for the given editor.
	 * 
	 * @param editor Remote Editor
	 * @param monitor Progress monitor
	 * @return result of the save-as action
	 */
	boolean saveAs(IRemoteEditor editor, IProgressMonitor monitor);
	
}
