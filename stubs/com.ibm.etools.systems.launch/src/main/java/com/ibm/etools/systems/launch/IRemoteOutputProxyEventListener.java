/*
 * Stand-in for the remote launch component's listener to a remote shell operation.
 */
package com.ibm.etools.systems.launch;

public interface IRemoteOutputProxyEventListener {

	void handleOutputEvent(RemoteOutputProxyEvent event);
}
