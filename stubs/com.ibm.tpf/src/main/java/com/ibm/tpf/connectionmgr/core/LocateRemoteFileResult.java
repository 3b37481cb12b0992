/*
 * Stand-in for the TPF toolkit's result of locating a remote file.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class LocateRemoteFileResult {

	private final IRemoteFile connectedResult;

	public LocateRemoteFileResult(IRemoteFile connectedResult) {
		this.connectedResult = connectedResult;
	}

	/** The remote file found on a connected subsystem, or null. */
	public IRemoteFile getConnectedResult() {
		return connectedResult;
	}
}
