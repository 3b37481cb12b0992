/*
 * Stand-in for CDT UI's Open Declaration action.
 */
package org.eclipse.cdt.internal.ui.search.actions;

import org.eclipse.cdt.internal.ui.editor.CEditor;

public class OpenDeclarationsAction extends SelectionParseAction {

	public OpenDeclarationsAction(CEditor editor) {
		super(editor);
		setText("Open Declaration"); //$NON-NLS-1$
		setActionDefinitionId("org.eclipse.cdt.ui.edit.opendecl"); //$NON-NLS-1$
	}
}
