/*
 * Stand-in for RSE's command shell operation: runs a remote command shell (see
 * RemoteCommandShell) of a command subsystem in a remote folder and sends it commands and input.
 * Subclasses hear of each output line and of the shell's end.
 */
package org.eclipse.rse.subsystems.shells.core.model;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCommandShell;
import org.eclipse.swt.widgets.Shell;

public class RemoteCommandShellOperation {

	private final IRemoteCmdSubSystem subSystem;
	private final IRemoteFile workingDirectory;
	private RemoteCommandShell remoteShell;

	public RemoteCommandShellOperation(Shell shell, IRemoteCmdSubSystem subSystem, IRemoteFile workingDirectory) {
		this.subSystem = subSystem;
		this.workingDirectory = workingDirectory;
	}

	/** Starts the shell. */
	public IRemoteCommandShell run() throws Exception {
		remoteShell = new RemoteCommandShell(subSystem, workingDirectory, new RemoteCommandShell.Listener() {
			public void outputReceived(IRemoteOutput output) {
				RemoteCommandShellOperation.this.outputReceived(output);
			}

			public void shellEnded() {
				shellFinished();
			}
		});
		return remoteShell;
	}

	/** Runs a command line in the shell. */
	public void sendCommand(String command) throws Exception {
		remoteShell.write(command + '\n');
	}

	/** Sends a line of input to what runs in the shell. */
	public void sendInput(String input) throws Exception {
		remoteShell.write(input.endsWith("\n") ? input : input + '\n'); //$NON-NLS-1$
	}

	public boolean isActive() {
		return remoteShell != null && remoteShell.isActive();
	}

	/** A line of the shell's output, on the shell's reader thread. */
	protected void outputReceived(IRemoteOutput output) {
	}

	/** The shell has ended, on the shell's reader thread. */
	protected void shellFinished() {
	}
}
