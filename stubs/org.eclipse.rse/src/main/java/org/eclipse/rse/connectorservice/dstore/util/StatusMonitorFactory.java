/*
 * Stand-in for RSE's factory of dstore status monitors: one monitor per data store.
 */
package org.eclipse.rse.connectorservice.dstore.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.subsystems.IConnectorService;

public class StatusMonitorFactory {

	private static final StatusMonitorFactory INSTANCE = new StatusMonitorFactory();

	private final Map<DataStore, StatusMonitor> monitors = new HashMap<DataStore, StatusMonitor>();

	public static StatusMonitorFactory getInstance() {
		return INSTANCE;
	}

	/** The monitor of the commands the connector service sends through the data store. */
	public synchronized StatusMonitor getStatusMonitorFor(IConnectorService system, DataStore dataStore) {
		StatusMonitor monitor = monitors.get(dataStore);
		if (monitor == null) {
			monitor = new StatusMonitor(dataStore);
			monitors.put(dataStore, monitor);
		}
		return monitor;
	}
}
