/*
 * Stand-in for RSE's command helpers.
 */
package org.eclipse.rse.shells.ui;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

public class RemoteCommandHelpers {

	/** The command subsystem of the connection, or null. */
	public static IRemoteCmdSubSystem getCmdSubSystem(IHost host) {
		for (ISubSystem ss : host.getSubSystems())
			if (ss instanceof IRemoteCmdSubSystem)
				return (IRemoteCmdSubSystem) ss;
		return null;
	}
}
