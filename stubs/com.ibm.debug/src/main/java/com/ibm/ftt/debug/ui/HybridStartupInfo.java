/*
 * Stand-in for the startup information of a z/OS debug session: a program with its parameters,
 * or (integrated debugger) a process.
 */
package com.ibm.ftt.debug.ui;

import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

public class HybridStartupInfo extends PICLAbstractStartupInfo {

	private final boolean useProcessID;
	private String processID;
	private String programName;
	private String programParms;

	public HybridStartupInfo(boolean useProcessID) {
		this.useProcessID = useProcessID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setProgramParms(String programParms) {
		this.programParms = programParms;
	}

	public String getDescription() {
		String what = useProcessID ? "process " + processID //$NON-NLS-1$
				: (programName + (programParms == null || programParms.isEmpty() ? "" : ' ' + programParms)); //$NON-NLS-1$
		return getStartupBehaviour() == 1 ? what + " (stop in main)" : what; //$NON-NLS-1$
	}
}
