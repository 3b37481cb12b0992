/*
 * Stand-in for the code coverage information provider of the remote debug UI. The stand-in debug
 * engine collects no coverage: there is no coverage tab and no options to pass the engine.
 */
package com.ibm.ftt.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

public class CCInfoProvider {

	/** The launch mode of code coverage runs. */
	public String getCoverageMode() {
		return "compiled_coverage"; //$NON-NLS-1$
	}

	/** The launch configuration tab of code coverage, or null when there is none. */
	public ILaunchConfigurationTab getCodeCoverageLaunchTab() {
		return null;
	}

	public void updateCCOptions(IPDTDebugTarget target, ILaunchConfiguration configuration, boolean useDebugTool) {
	}
}
