/*
 * Stand-in for the remote launch component's command launcher: runs the command line in the
 * working directory of the connection through the RSE command operation (/bin/sh, with the
 * connection's environment variables exported first) and hands the output, line by line, to the
 * launcher's RemoteProcess, which the launch shows in a console. The command operation reports no
 * exit status and cannot stop a command: a completed command counts as exit value 0, and
 * destory only stops passing its output on.
 */
package com.ibm.etools.systems.launch.impl;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.systems.launch.IRemoteCommandLauncher;
import com.ibm.etools.systems.launch.RemoteProcess;

public class RemoteCommandLauncherImpl implements IRemoteCommandLauncher {

	private final IHost connection;
	private String cmdString;
	private final String workingPath;
	private RemoteProcess process;
	private volatile boolean completed;
	private volatile boolean destroyed;

	public RemoteCommandLauncherImpl(Shell shell, IHost connection, String cmdString, String workingPath) {
		this.connection = connection;
		this.cmdString = cmdString;
		this.workingPath = workingPath;
	}

	public void setCommandString(String cmdString) {
		this.cmdString = cmdString;
	}

	public synchronized RemoteProcess getProcess() {
		if (process == null)
			process = new RemoteProcess(this);
		return process;
	}

	public int runCommand(IProgressMonitor monitor) {
		final RemoteProcess remoteProcess = getProcess();
		try {
			IRemoteCmdSubSystem cmdSubSystem = RemoteCommandHelpers.getCmdSubSystem(connection);
			IRemoteFile workingDirectory = RemoteFileUtility.getFileSubSystem(connection).getRemoteFileObject(workingPath, monitor);
			StringBuilder exports = new StringBuilder();
			for (IRemoteSystemEnvVar var : cmdSubSystem.getEnvironmentVariableList())
				exports.append("export ").append(var.getName()).append('=').append(var.getValue()).append(';'); //$NON-NLS-1$
			final SimpleCommandOperation operation = new SimpleCommandOperation(cmdSubSystem, workingDirectory, true);
			operation.runCommandInShell(exports.toString(), cmdString, true);
			Thread reader = new Thread("Remote command output: " + cmdString) { //$NON-NLS-1$
				public void run() {
					String line;
					while (!destroyed && (line = operation.readLine(true)) != null)
						remoteProcess.appendOutput(line);
					ended();
				}
			};
			reader.setDaemon(true);
			reader.start();
			return 0;
		} catch (Exception e) {
			remoteProcess.appendOutput(String.valueOf(e.getMessage()));
			ended();
			return -1;
		}
	}

	private void ended() {
		completed = true;
		getProcess().commandEnded();
	}

	public boolean isCommandCompleted() {
		return completed;
	}

	public int exitValue() throws IllegalThreadStateException {
		if (!completed)
			throw new IllegalThreadStateException();
		return 0;
	}

	public void destory(boolean destoryAssociatedProcess) {
		destroyed = true;
		ended();
	}
}
