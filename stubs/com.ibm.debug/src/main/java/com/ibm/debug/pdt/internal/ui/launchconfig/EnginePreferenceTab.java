/*
 * Stand-in for PDT's engine tab of a launch configuration. The stand-in engine has no settings;
 * the tab shows where remote engines connect back to (the debug daemon's port).
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.ibm.ftt.debug.ui.util.RemoteUtil;

public class EnginePreferenceTab extends AbstractLaunchConfigurationTab {

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("Debug engines connect to the debug daemon on port " //$NON-NLS-1$
				+ RemoteUtil.getLocalClientPort() + "."); //$NON-NLS-1$
		setControl(composite);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
	}

	public String getName() {
		return "Engine"; //$NON-NLS-1$
	}
}
