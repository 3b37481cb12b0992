/*
 * Stand-in for PDT's debug daemon: the local port that remote debug engines connect back to.
 * The port is the system property cdz.debug.port (default 8001) on this machine's loopback
 * address. A debug engine is a device this machine does not have, so the daemon only listens:
 * it accepts a connection and closes it. Debug targets are kept by the key that a launch hands
 * to the remote engine.
 */
package com.ibm.debug.daemon;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

public class CoreDaemon {

	private static ServerSocket serverSocket;
	private static int lastKey;
	private static final Map<Integer, IPDTDebugTarget> targets = new HashMap<Integer, IPDTDebugTarget>();

	/** The port the daemon listens on, or will listen on. */
	public static synchronized int getPort() {
		if (serverSocket != null)
			return serverSocket.getLocalPort();
		return Integer.getInteger("cdz.debug.port", 8001); //$NON-NLS-1$
	}

	/** Starts listening unless the daemon already does; false when the port cannot be opened. */
	public static synchronized boolean startListening() {
		if (serverSocket != null)
			return true;
		try {
			final ServerSocket socket = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
			Thread acceptor = new Thread("Debug daemon on port " + socket.getLocalPort()) { //$NON-NLS-1$
				public void run() {
					while (!socket.isClosed()) {
						try (Socket engine = socket.accept()) {
							// no engine protocol: the connection is closed
						} catch (IOException e) {
							// socket closed
						}
					}
				}
			};
			acceptor.setDaemon(true);
			acceptor.start();
			serverSocket = socket;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A new key, different from every key handed out before. */
	public static synchronized int generateKey() {
		return ++lastKey;
	}

	public static synchronized void storeDebugTarget(IPDTDebugTarget target, int key) {
		targets.put(key, target);
	}
}
