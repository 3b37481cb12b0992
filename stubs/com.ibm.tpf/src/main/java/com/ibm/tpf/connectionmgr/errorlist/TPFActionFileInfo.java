/*
 * Stand-in for the TPF toolkit's file information of an action: the remote source file that
 * was processed and the events file the compiler wrote for it.
 */
package com.ibm.tpf.connectionmgr.errorlist;

public class TPFActionFileInfo {

	private final String sourceFileName;
	private final String eventFileName;

	public TPFActionFileInfo(String sourceFileName, String eventFileName) {
		this.sourceFileName = sourceFileName;
		this.eventFileName = eventFileName;
	}

	/** The remote path of the processed source file. */
	public String getSourceFileName() {
		return sourceFileName;
	}

	/** The remote path of the events file. */
	public String getEventFileName() {
		return eventFileName;
	}
}
