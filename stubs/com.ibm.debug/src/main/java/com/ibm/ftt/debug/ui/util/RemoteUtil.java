/*
 * Stand-in for the remote debug UI utilities: the local port remote debug engines connect back to.
 */
package com.ibm.ftt.debug.ui.util;

import com.ibm.debug.daemon.CoreDaemon;

public class RemoteUtil {

	public static String getLocalClientPort() {
		return Integer.toString(CoreDaemon.getPort());
	}
}
