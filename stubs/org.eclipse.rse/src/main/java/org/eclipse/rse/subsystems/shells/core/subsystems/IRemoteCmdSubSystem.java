/*
 * Stand-in for RSE's remote command subsystem interface.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRemoteCmdSubSystem extends ISubSystem {

	/** The environment variables set for every command of this connection. */
	IRemoteSystemEnvVar[] getEnvironmentVariableList();

	/** Environment variables that the shells started from now on export (names and values pair by index). */
	void setEnvironmentVariableList(String[] names, String[] values);

	/** Ends the shell. */
	void cancelShell(IRemoteCommandShell shell, org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception;

	/** Forgets the shell. */
	void removeShell(IRemoteCommandShell shell);
}
