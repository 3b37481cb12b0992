/*
 * Reuses the standard Eclipse source lookup launch tab, adding only a context help ID to the tab's
 * control after it is built.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;

import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;

public class UniversalSourceLookupTab extends SourceLookupTab implements IUniversalPDTLaunchConstants 
{

	public void createControl(Composite parent) {
		super.createControl(parent);
		// This must follow super.createControl, because getControl() returns the control that the
		// parent call creates.
		SystemWidgetHelpers.setHelp(getControl(), "com.ibm.cdz.remote.debug.remotepdt_tab_source");
	}
}
