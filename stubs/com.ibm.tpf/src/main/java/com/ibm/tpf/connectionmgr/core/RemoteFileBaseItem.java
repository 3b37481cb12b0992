/*
 * Stand-in for the TPF toolkit's item of a remote file: its local replica is the RSE workspace copy
 * of the file (copied when asked for).
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteFileBaseItem implements ISupportedBaseItem {

	private final IRemoteFile remoteFile;

	public RemoteFileBaseItem(IRemoteFile remoteFile) {
		this.remoteFile = remoteFile;
	}

	public IRemoteFile getRemoteFile() {
		return remoteFile;
	}

	/** The workspace copy, made (again) now; null when the remote file cannot be copied. */
	public IFile getLocalReplica() {
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(remoteFile);
		try {
			return editable.download(null) ? editable.getLocalResource() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
