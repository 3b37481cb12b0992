/*
 * Stand-in for the TPF toolkit's result of locating a connection item.
 */
package com.ibm.tpf.connectionmgr.core;

public class LocateBaseFileOrFolderResult {

	private final ISupportedBaseItem result;

	public LocateBaseFileOrFolderResult(ISupportedBaseItem result) {
		this.result = result;
	}

	/** The item found, or null. */
	public ISupportedBaseItem getResult() {
		return result;
	}
}
