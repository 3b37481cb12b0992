/*
 * Stand-in for dstore's org.eclipse.dstore.core.server.IServerLogger: the server log the miners
 * write to.
 */
package org.eclipse.dstore.core.server;

public interface IServerLogger {

	void logInfo(String minerName, String message);

	void logError(String minerName, String message, Throwable exception);
}
