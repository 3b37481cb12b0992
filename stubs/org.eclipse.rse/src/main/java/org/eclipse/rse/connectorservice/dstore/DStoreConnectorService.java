/*
 * Stand-in for RSE's dstore connector service of a connection. The remote system is this machine,
 * so the address it knows this client by is the loopback address, or the system property
 * cdz.remote.clientIP when that is set.
 */
package org.eclipse.rse.connectorservice.dstore;

import java.net.InetAddress;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

public class DStoreConnectorService implements IConnectorService {

	private final IHost host;

	public DStoreConnectorService(IHost host) {
		this.host = host;
	}

	public IHost getHost() {
		return host;
	}

	/** The IP address of this client as the remote system reaches it. */
	public String getClientIP() {
		return System.getProperty("cdz.remote.clientIP", InetAddress.getLoopbackAddress().getHostAddress()); //$NON-NLS-1$
	}
}
