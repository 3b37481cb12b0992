/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.Client: the user a data store serves, with
 * the server logger its miners write to.
 */
package org.eclipse.dstore.core.model;

import org.eclipse.dstore.core.server.IServerLogger;

public class Client {

	private final IServerLogger _logger;

	public Client(IServerLogger logger) {
		_logger = logger;
	}

	public IServerLogger getLogger() {
		return _logger;
	}
}
