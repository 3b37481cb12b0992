/*
 * Stand-in for the TPF toolkit's connection manager: finds remote files of the RSE registry by
 * connection path.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class ConnectionManager {

	public static LocateRemoteFileResult getIRemoteFileFromConnectionPath(ConnectionPath path, boolean forceConnect, boolean showErrors) {
		if (path != null) {
			for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
				if (path.getConnectionName() != null && !path.getConnectionName().equalsIgnoreCase(host.getAliasName())
						&& !path.getConnectionName().equalsIgnoreCase(host.getHostName()))
					continue;
				for (ISubSystem ss : host.getSubSystems()) {
					if (ss instanceof IRemoteFileSubSystem) {
						try {
							IRemoteFile file = ((IRemoteFileSubSystem) ss).getRemoteFileObject(path.getAbsoluteName(), null);
							if (file.exists())
								return new LocateRemoteFileResult(file);
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return new LocateRemoteFileResult(null);
	}

	/**
	 * The connection path of "\\connection/path" (a remote path on a named connection) or of a
	 * plain path (no connection, e.g. a local folder); type is the resource type (IResource.FILE,
	 * FOLDER, or 0 for none).
	 */
	public static ConnectionPath createConnectionPath(String path, int type) throws InvalidConnectionInformationException {
		if (path == null || path.length() == 0)
			throw new InvalidConnectionInformationException();
		if (path.startsWith("\\\\")) { //$NON-NLS-1$
			int slash = path.indexOf('/', 2);
			if (slash < 3)
				throw new InvalidConnectionInformationException();
			return new ConnectionPath(path.substring(2, slash), path.substring(slash));
		}
		return new ConnectionPath(null, path);
	}

	/** The item of a remote file (its local replica is the file's workspace copy), or null for null. */
	public static ISupportedBaseItem getBaseItemFor(IRemoteFile file) {
		return file == null ? null : new RemoteFileBaseItem(file);
	}

	/** The item of the existing remote file the connection path names (result null when there is none). */
	public static LocateBaseFileOrFolderResult getBaseItemFromConnectionPath(ConnectionPath path, boolean forceConnect, boolean showErrors) {
		LocateRemoteFileResult found = getIRemoteFileFromConnectionPath(path, forceConnect, showErrors);
		return new LocateBaseFileOrFolderResult(getBaseItemFor(found.getConnectedResult()));
	}
}
