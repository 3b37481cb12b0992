/*
 * Stand-in for the TPF toolkit's connection helper.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class ConnectionManagerHelper {

	public static void connectToSubSystem(ISubSystem subSystem) throws Exception {
		subSystem.connect();
	}
}
