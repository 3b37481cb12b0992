/*
 * Opens the find-all dialog for the editor set through setEditor. It reuses one shared dialog
 * while its shell is alive.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.rse.ui.RSEUIPlugin;

public class FindAllAction extends Action {

	private CEditor editor;
	/**
	 * Static, so every FindAllAction shares one dialog; a second run focuses the existing window
	 * instead of opening another.
	 */
	private static FindAllDialog dlg;
	
	public FindAllAction() {
		super();
	}
	
	public FindAllAction(String name) {
		super(name);
	}
	
	public void run() {
		if (editor != null) {
			// A disposed or missing shell means the previous dialog was closed, so a fresh one is
			// built for the current editor.
			if (dlg == null || dlg.getShell() == null || dlg.getShell().isDisposed()) {
				dlg = new FindAllDialog(RSEUIPlugin.getActiveWorkbenchShell(), editor);
				dlg.open();
			} else {
				dlg.getShell().setFocus();
			}
		}
	}
	
	public void setEditor(CEditor editor) {
		this.editor = editor;
	}
}
