/*
 * Stand-in for dstore's org.eclipse.dstore.core.server.ServerLogger: appends the server's log lines
 * to the file dstore.log in the user's server-side folder (to standard error when that file cannot
 * be written).
 */
package org.eclipse.dstore.core.server;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class ServerLogger implements IServerLogger {

	private PrintWriter _log;

	public ServerLogger(String logDirectory) {
		try {
			File dir = new File(logDirectory);
			dir.mkdirs();
			_log = new PrintWriter(new FileWriter(new File(dir, "dstore.log"), true), true); //$NON-NLS-1$
		} catch (Exception e) {
			_log = new PrintWriter(System.err, true);
		}
	}

	public synchronized void logInfo(String minerName, String message) {
		_log.println(new Date() + " INFO " + minerName + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public synchronized void logError(String minerName, String message, Throwable exception) {
		_log.println(new Date() + " ERROR " + minerName + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
		if (exception != null) {
			exception.printStackTrace(_log);
		}
	}
}
