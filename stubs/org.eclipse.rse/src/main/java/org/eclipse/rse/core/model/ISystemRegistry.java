/*
 * Stand-in for RSE's system registry interface: the connections and their subsystems.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRegistry {

	IHost[] getHosts();

	/** The subsystem with the given absolute name (see ISubSystem.getAbsoluteName), or null. */
	ISubSystem getSubSystem(String absoluteSubSystemName);

	/** The connection to the machine the workbench runs on. */
	IHost getLocalHost();
}
