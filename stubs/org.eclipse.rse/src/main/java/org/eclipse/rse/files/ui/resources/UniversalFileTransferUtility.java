/*
 * Stand-in for RSE's file transfer utility: copies a remote file into its workspace copy.
 */
package org.eclipse.rse.files.ui.resources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class UniversalFileTransferUtility {

	/** The workspace copy (see SystemEditableRemoteFile.getLocalResource), made now; null when the remote file is missing. */
	public static Object copyRemoteResourceToWorkspace(IRemoteFile remoteFile, IProgressMonitor monitor) throws Exception {
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(remoteFile);
		return editable.download(monitor) ? editable.getLocalResource() : null;
	}
}
