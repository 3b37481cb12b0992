/*
 * Stand-in for RSE's org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities: writes to
 * the server log of a data store's client.
 */
package org.eclipse.rse.dstore.universal.miners;

import org.eclipse.dstore.core.model.DataStore;

public class UniversalServerUtilities {

	public static void logInfo(String minerName, String message, DataStore dataStore) {
		dataStore.getClient().getLogger().logInfo(minerName, message);
	}

	public static void logError(String minerName, String message, Throwable exception, DataStore dataStore) {
		dataStore.getClient().getLogger().logError(minerName, message, exception);
	}
}
