/*
 * Lets a user clear the find-all folding from an editor. It calls projectionForFindAll with false
 * as its first argument and turns itself on or off as folding-status events arrive.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import org.eclipse.jface.action.Action;

public class CancelFindAllAction extends Action implements IFindAllFoldingListener {

	private RemoteCEditorInfoProvider editor;
	
	public CancelFindAllAction() {
		super();
	}

	public CancelFindAllAction(String name) {
		super(name);
	}
	
	public void setEditor(RemoteCEditorInfoProvider editor) {
		this.editor = editor;
	}
	
	/**
	 * Does nothing until setEditor has supplied a non-null provider.
	 */
	public void run() {
		if(editor != null) {
			editor.projectionForFindAll(false, null, false, false, false, false, 0);
		}
	}
	
	/**
	 * Called back with the folding status, so the action is enabled only while there is something
	 * to cancel.
	 */
	public void findAllFoldingStatus(boolean enabled) {
		setEnabled(enabled);
	}
	
}
