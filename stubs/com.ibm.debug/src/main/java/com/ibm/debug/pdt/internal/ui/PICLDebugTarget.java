/*
 * Stand-in for PDT's generic debug target, named after what its startup information starts.
 */
package com.ibm.debug.pdt.internal.ui;

import org.eclipse.debug.core.ILaunch;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

public class PICLDebugTarget extends PDTDebugTarget {

	public PICLDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Object engineConnection) {
		super(launch, startupInfo.getDescription());
	}
}
