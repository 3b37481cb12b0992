/*
 * Stand-in for the remote launch component's command launcher interface: runs one command line
 * in a working directory of a remote connection.
 */
package com.ibm.etools.systems.launch;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRemoteCommandLauncher {

	/** Starts the command; 0 when it was started, -1 when it could not be. */
	int runCommand(IProgressMonitor monitor);

	void setCommandString(String cmdString);

	/** The process that stands for the command in a launch, or null when the launcher has none. */
	RemoteProcess getProcess();

	boolean isCommandCompleted();

	int exitValue() throws IllegalThreadStateException;

	/** Stops the launcher; with destoryAssociatedProcess also the command it runs. */
	void destory(boolean destoryAssociatedProcess);
}
