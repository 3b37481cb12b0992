/*
 * Stand-in for the TPF toolkit's event information of a file action: the host and user the
 * action ran for, the number of files, and the file information (public field, set by callers).
 */
package com.ibm.tpf.connectionmgr.errorlist;

public class TPFFileActionEventInfo {

	public TPFActionFileInfo fileInfo;

	private final String hostName;
	private final String userId;
	private final int fileCount;

	public TPFFileActionEventInfo(String hostName, String userId, int fileCount) {
		this.hostName = hostName;
		this.userId = userId;
		this.fileCount = fileCount;
	}

	public String getHostName() {
		return hostName;
	}

	public String getUserId() {
		return userId;
	}

	public int getFileCount() {
		return fileCount;
	}
}
