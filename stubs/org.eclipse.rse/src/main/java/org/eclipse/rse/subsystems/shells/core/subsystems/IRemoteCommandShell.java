/*
 * Stand-in for RSE's remote command shell: a shell running on the remote system and its output.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteCommandShell {

	/** True until the shell has ended and all its output was read. */
	boolean isActive();

	/** The output lines so far (IRemoteOutput). */
	Object[] listOutput();

	IRemoteCmdSubSystem getCommandSubSystem();
}
