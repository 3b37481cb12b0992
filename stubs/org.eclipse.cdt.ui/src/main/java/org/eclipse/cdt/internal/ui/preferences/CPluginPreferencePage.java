/*
 * Stand-in for CDT UI's C/C++ preference category page.
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CPluginPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	protected Control createContents(Composite parent) {
		// In this stub the page is only a label with no Default or Apply button. CDT's page has
		// settings of its own.
		noDefaultAndApplyButton();
		Label label = new Label(parent, SWT.WRAP);
		label.setText("Settings of the C/C++ editors are on the pages below."); //$NON-NLS-1$
		return label;
	}

	public void init(IWorkbench workbench) {
	}
}
