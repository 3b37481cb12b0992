/*
 * Chooses the launch configuration tabs by launch mode. Debug mode, and coverage mode with no
 * coverage tab available, get the seven-tab debug set. Coverage mode with a tab gets that tab
 * followed by the same set. Every other mode, such as run, gets only the main, arguments,
 * environment and common tabs.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.debug.pdt.internal.ui.launchconfig.EnginePreferenceTab;
import com.ibm.ftt.debug.ui.CCLaunchUtils;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class UniversalPDTLaunchTabGroup extends
		AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = null;
		ILaunchConfigurationTab cctab = null;
		// The coverage tab is fetched before the mode is checked; null means no coverage tab is
		// available.
		cctab = CCLaunchUtils.getCCInfoProvider()
				.getCodeCoverageLaunchTab();
		// Modes are compared ignoring case, so "DEBUG" matches the debug mode.
		if (mode.equalsIgnoreCase(ILaunchManager.DEBUG_MODE)
				|| (mode.equalsIgnoreCase(CCLaunchUtils.getCCInfoProvider()
						.getCoverageMode()) && cctab == null)) {
			// Debug, or code coverage without a coverage tab
			tabs = new ILaunchConfigurationTab[] {
					new UniversalPDTMainTab(), new UniversalPDTArgumentsTab(),
					new UniversalRemoteProgramEnvironmentTab(),
					new UniversalSourceLookupTab(), new UniversalPDTDebugTab(),
					new EnginePreferenceTab(),
					new CommonTab() };
		} else {
			if (mode.equalsIgnoreCase(CCLaunchUtils.getCCInfoProvider()
					.getCoverageMode())) {
				// If Code Coverage is enabled and tab is available
				tabs = new ILaunchConfigurationTab[] {
						cctab,
						new UniversalPDTMainTab(), new UniversalPDTArgumentsTab(),
						new UniversalRemoteProgramEnvironmentTab(),
						new UniversalSourceLookupTab(), new UniversalPDTDebugTab(),
						new EnginePreferenceTab(),
						new CommonTab() };
			} else {
				tabs = new ILaunchConfigurationTab[] {
						// Run mode
						new UniversalPDTMainTab(),
						new UniversalPDTArgumentsTab(),
						new UniversalRemoteProgramEnvironmentTab(),
						new CommonTab() };
			}
		}
		setTabs(tabs);
	}
}
