/*
 * Stand-in for the remote launch component's command launcher state event (state 2: the
 * command has completed).
 */
package com.ibm.etools.systems.launch;

public class RemoteCommandLauncherStateEvent {

	private final int state;
	private final String command;
	private final Object source;

	public RemoteCommandLauncherStateEvent(int state, String command, Object source) {
		this.state = state;
		this.command = command;
		this.source = source;
	}

	public String toString() {
		return state + " " + command + " (" + source + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
