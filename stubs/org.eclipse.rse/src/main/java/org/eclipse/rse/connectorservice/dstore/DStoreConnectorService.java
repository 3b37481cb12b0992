/*
 * Stand-in for RSE's dstore connector service of a connection. The remote system is this machine,
 * so the address it knows this client by is the loopback address, or the system property
 * cdz.remote.clientIP when that is set. Its dstore server runs in this JVM as well (getDataStore).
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

	private static final java.util.Map<IHost, org.eclipse.dstore.core.model.DataStore> dataStores = new java.util.HashMap<IHost, org.eclipse.dstore.core.model.DataStore>();

	/**
	 * The data store of the connection's dstore server, started on first use. The stand-in server
	 * runs in this JVM with its user folder cdz.remote.state/dstore/<connection> (the default index
	 * folder INDEX, the server log) and serves the miners of the dstore stand-in's miner list
	 * (org/eclipse/dstore/core/server/minerFile.dat), installed into that folder.
	 */
	public org.eclipse.dstore.core.model.DataStore getDataStore() {
		synchronized (dataStores) {
			org.eclipse.dstore.core.model.DataStore dataStore = dataStores.get(host);
			if (dataStore == null) {
				java.io.File state = new java.io.File(System.getProperty("cdz.remote.state", //$NON-NLS-1$
						new java.io.File(System.getProperty("user.home"), ".cdz-rse").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
				java.io.File folder = new java.io.File(new java.io.File(state, "dstore"), host.getAliasName()); //$NON-NLS-1$
				folder.mkdirs();
				java.io.File minerFile = new java.io.File(folder, "minerFile.dat"); //$NON-NLS-1$
				try (java.io.InputStream in = org.eclipse.dstore.core.model.DataStore.class
						.getResourceAsStream("/org/eclipse/dstore/core/server/minerFile.dat")) { //$NON-NLS-1$
					java.nio.file.Files.copy(in, minerFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception e) {
					org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot install the dstore miner list in " + folder, e); //$NON-NLS-1$
				}
				dataStore = new org.eclipse.dstore.core.model.DataStore(folder.getPath());
				dataStore.loadMiners(minerFile.getPath());
				dataStores.put(host, dataStore);
			}
			return dataStore;
		}
	}

	/** The stand-in's dstore server runs in this JVM: nothing starts it. */
	public org.eclipse.rse.core.subsystems.IServerLauncherProperties getRemoteServerLauncherProperties() {
		return null;
	}
}
