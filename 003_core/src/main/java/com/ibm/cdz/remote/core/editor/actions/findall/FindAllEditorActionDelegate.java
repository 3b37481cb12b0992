/*
 * Contributes the find-all command to editors. It enables the command whenever an editor is active
 * and passes a CEditor, or null, to a private FindAllAction that opens the dialog.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class FindAllEditorActionDelegate implements IEditorActionDelegate {

	private FindAllAction findAllAction = new FindAllAction();
	
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if(targetEditor != null) {
			// Enabled for any active editor, but a non-CEditor is passed on as null, so running
			// the action then does nothing.
			action.setEnabled(true);
			if(targetEditor instanceof CEditor) {
				findAllAction.setEditor((CEditor)targetEditor);
			} else {
				findAllAction.setEditor(null);
			}
		} else {
			// With no active editor the command is disabled and the inner action keeps its
			// previous editor.
			action.setEnabled(false);
		}
	}

	public void run(IAction action) {
		findAllAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

}
