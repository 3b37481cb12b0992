/*
 * Stand-in for RSE's connector service: how a subsystem reaches its remote system.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface IConnectorService {

	IHost getHost();

	/** How the server the service talks to is started, or null when nothing starts it. */
	IServerLauncherProperties getRemoteServerLauncherProperties();
}
