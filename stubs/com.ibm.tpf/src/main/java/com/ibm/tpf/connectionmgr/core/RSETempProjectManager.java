/*
 * Stand-in for the TPF toolkit's manager of RSE's temporary (remote edit) project: a workspace
 * copy of a remote file lies at <project>/<connection>/<remote path>.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class RSETempProjectManager {

	/** The remote file a workspace copy stands for, or null when the file is no such copy. */
	public static ConnectionPath getConnectionPathRepresentation(IFile file) {
		IPath path = file.getProjectRelativePath();
		if (path.segmentCount() < 2)
			return null;
		return new ConnectionPath(path.segment(0), path.removeFirstSegments(1).makeAbsolute().toString());
	}

	/**
	 * The workspace copy that stands for the remote file of a \\connection/path name (whether it
	 * exists yet or not); for a plain path, the workspace file at that location, or null.
	 */
	public static IFile getLocalReplicaFromUNCPath(String uncPath) {
		if (uncPath == null)
			return null;
		if (uncPath.startsWith("\\\\")) { //$NON-NLS-1$
			int slash = uncPath.indexOf('/', 2);
			if (slash < 3)
				return null;
			String connection = uncPath.substring(2, slash);
			for (org.eclipse.rse.core.model.IHost host : org.eclipse.rse.core.RSECorePlugin.getTheSystemRegistry().getHosts())
				if (connection.equalsIgnoreCase(host.getHostName()) || connection.equalsIgnoreCase(host.getAliasName()))
					connection = host.getAliasName();
			return org.eclipse.rse.core.SystemResourceManager.getRemoteSystemsTempFilesProject()
					.getFile(new org.eclipse.core.runtime.Path(connection).append(uncPath.substring(slash)));
		}
		return org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot()
				.getFileForLocation(new org.eclipse.core.runtime.Path(uncPath));
	}
}
