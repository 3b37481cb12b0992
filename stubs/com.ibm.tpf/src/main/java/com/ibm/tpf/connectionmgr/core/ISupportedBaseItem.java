/*
 * Stand-in for the TPF toolkit's item of a connection (a remote file or folder the toolkit knows).
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.resources.IFile;

public interface ISupportedBaseItem {

	/** The workspace copy of the remote file (made when needed), or null. */
	IFile getLocalReplica();
}
