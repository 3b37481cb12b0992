/*
 * Stand-in for dstore's org.eclipse.dstore.core.server.SecuredThread: the thread miners run their
 * long work on. On this machine the server runs as the user, so it is a plain thread.
 */
package org.eclipse.dstore.core.server;

public class SecuredThread extends Thread {

	public SecuredThread() {
		super();
	}
}
