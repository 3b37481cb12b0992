/*
 * Stand-in for RSE's remote file utilities: the file subsystem of a connection.
 */
package org.eclipse.rse.subsystems.files.core.model;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileUtility {

	/** The first file subsystem of the connection, or null. */
	public static IRemoteFileSubSystem getFileSubSystem(IHost host) {
		for (ISubSystem ss : host.getSubSystems())
			if (ss instanceof IRemoteFileSubSystem)
				return (IRemoteFileSubSystem) ss;
		return null;
	}
}
