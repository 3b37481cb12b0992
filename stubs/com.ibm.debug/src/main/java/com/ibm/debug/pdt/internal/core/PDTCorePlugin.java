/*
 * Stand-in for PDT's core plug-in class: specialized debug targets that other products contribute
 * for a launch. The stand-in has no such contributions.
 */
package com.ibm.debug.pdt.internal.core;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

public class PDTCorePlugin {

	/** A specialized debug target for the launch, or null when the generic one is to be used. */
	public static Object getSpecializedDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo,
			ILaunchConfiguration configuration, int key) {
		return null;
	}
}
