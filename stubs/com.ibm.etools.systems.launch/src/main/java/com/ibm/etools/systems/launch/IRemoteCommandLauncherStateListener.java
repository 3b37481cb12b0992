/*
 * Stand-in for the remote launch component's listener to a command launcher's state.
 */
package com.ibm.etools.systems.launch;

public interface IRemoteCommandLauncherStateListener {

	void handleOutputEvent(RemoteCommandLauncherStateEvent event);
}
