/*
 * Stand-in for RSE's manager of the dstore connector services (one server connection per
 * connection, see DStoreConnectorService.getDataStore).
 */
package org.eclipse.rse.connectorservice.dstore;

import org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager;

public class DStoreConnectorServiceManager extends AbstractConnectorServiceManager {

	private static final DStoreConnectorServiceManager INSTANCE = new DStoreConnectorServiceManager();

	public static DStoreConnectorServiceManager getInstance() {
		return INSTANCE;
	}
}
