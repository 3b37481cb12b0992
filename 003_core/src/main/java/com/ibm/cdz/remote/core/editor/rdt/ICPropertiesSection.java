package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;

/**
 * A section of the remote C editor's properties dialog (RemoteCPropertyDialogAction). The dialog
 * tells every section when the editor context chosen in the dialog changes, and when OK is pressed
 * so the section applies its values.
 */
public interface ICPropertiesSection {

	void contextComboUpdated(IEditorContext context);

	void okPressed();
}
