/*
 * Environment tab that reuses the inherited remote program environment tab as is, only attaching a
 * context help id to the control once the base class has built it.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.etools.systems.launch.ui.remoteexternaltools.RemoteProgramEnvironmentTab;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;

public class UniversalRemoteProgramEnvironmentTab extends RemoteProgramEnvironmentTab implements IUniversalPDTLaunchConstants{

	public void createControl(Composite parent){
		super.createControl(parent);
		SystemWidgetHelpers.setHelp(getControl(), "com.ibm.cdz.remote.debug.zosunix_env");
	}
}
