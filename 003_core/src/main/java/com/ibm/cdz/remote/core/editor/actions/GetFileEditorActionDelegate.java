/*
 * Bridges an editor contribution to one shared SystemRemoteGetFileAction: each editor activation
 * retargets that action, and running the contribution runs it against whichever editor was last
 * set.
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class GetFileEditorActionDelegate implements IEditorActionDelegate {
	private SystemRemoteGetFileAction getFileAction = new SystemRemoteGetFileAction();
	
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof CEditor)
		{
			CEditor editor = (CEditor) targetEditor;
			getFileAction.setEditor(editor);
			// Disabled for read-only C editor input; for non-C editors only the target is cleared
			// and the enabled state is left unchanged.
			action.setEnabled(!editor.isEditorInputReadOnly());
		}
		else
			getFileAction.setEditor(null);
	}

	public void run(IAction action) {
		getFileAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
	}
}
