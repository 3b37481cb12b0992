/*
 * Stand-in for RSE's org.eclipse.rse.core.RSECorePlugin: hands out the system registry of the
 * stand-in remote system (this machine, see SystemRegistry).
 */
package org.eclipse.rse.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemRegistry;

public class RSECorePlugin {

	public static ISystemRegistry getTheSystemRegistry() {
		return SystemRegistry.getInstance();
	}

	/** The stand-in registry is ready as soon as it is asked for, so this returns at once. */
	public static IStatus waitForInitCompletion() throws InterruptedException {
		getTheSystemRegistry();
		return Status.OK_STATUS;
	}

	/** The registry of the system types. */
	public static IRSECoreRegistry getTheCoreRegistry() {
		return RSECoreRegistry.getInstance();
	}
}
