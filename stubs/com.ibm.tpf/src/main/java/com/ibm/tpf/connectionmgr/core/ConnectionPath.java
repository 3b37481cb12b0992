/*
 * Stand-in for the TPF toolkit's connection path: a remote path on a named connection.
 */
package com.ibm.tpf.connectionmgr.core;

public class ConnectionPath {

	private final String connectionName;
	private final String absoluteName;

	public ConnectionPath(String connectionName, String absoluteName) {
		this.connectionName = connectionName;
		this.absoluteName = absoluteName;
	}

	public String getConnectionName() {
		return connectionName;
	}

	/** The path on the remote system, e.g. "/u/src/a.c". */
	public String getAbsoluteName() {
		return absoluteName;
	}

	public String toString() {
		return "\\\\" + connectionName + absoluteName; //$NON-NLS-1$
	}
}
