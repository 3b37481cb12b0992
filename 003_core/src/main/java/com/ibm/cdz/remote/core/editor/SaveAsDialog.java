/*
 * Reuses the RSE browse dialog, with the caller's validator, to pick a target for Save As. It
 * changes only the text shown, setting both the title area and the window caption from
 * Messages.NullEditorContext_1 after the parent class has built them.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * This class presents a dialog for doing "Save As" in the editor.
 */

public class SaveAsDialog extends BrowseRSEDialog {

	public SaveAsDialog(Shell parentShell, BrowseValidator validator) {
		super(parentShell, validator);
	}

	/**
	 * Overrides from parent class
	 */
	protected Control createDialogArea(Composite parent) {
		Control c = super.createDialogArea(parent);
		setTitle(Messages.NullEditorContext_1);
		return c;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.NullEditorContext_1);
	}

}
