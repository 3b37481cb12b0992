/*
 * Bridges the editor contribution action to a private CancelFindAllAction, which does the actual
 * cancel. When the active editor changes, setActiveEditor gets the editor's
 * RemoteCEditorInfoProvider adapter, registers this delegate as a folding listener and enables the
 * contributed action only if find-all is currently enabled. Later folding-status callbacks keep
 * that enabled state in step.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class CancelFindAllDelegate implements IEditorActionDelegate, IFindAllFoldingListener {

	private CancelFindAllAction cancelFindAllAction = new CancelFindAllAction();

	private IAction action;
	
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// The action is stored before the listener is registered below, so findAllFoldingStatus
		// never sees a null action.
		this.action = action;
		
		if(targetEditor != null) {
			RemoteCEditorInfoProvider editor = null;
			if(targetEditor instanceof CEditor) {
				// Only CEditor instances are asked for the adapter; any other editor leaves the
				// provider null, so the cancel action becomes a no-op.
				editor = (RemoteCEditorInfoProvider) targetEditor.getAdapter(RemoteCEditorInfoProvider.class);
				if(editor != null) {
					editor.addFindAllFoldingListener(this);
				}
			}
			cancelFindAllAction.setEditor(editor);
			if(editor != null && editor.isFindAllEnabled()) {
				action.setEnabled(true);
			} else {
				action.setEnabled(false);
			}
		} else {
			action.setEnabled(false);
		}
	}

	public void run(IAction action) {
		cancelFindAllAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * Pushes folding-status changes straight onto the contributed action, not the inner
	 * CancelFindAllAction.
	 */
	public void findAllFoldingStatus(boolean enabled) {
		action.setEnabled(enabled);
	}
}
