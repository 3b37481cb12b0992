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

	/** The connection's subsystems: its built-in ones, then those of the configurations for its system type. */
	ISubSystem[] getSubSystems(IHost host);

	/** The subsystem configuration with this id, or null. */
	org.eclipse.rse.core.subsystems.SubSystemConfiguration getSubSystemConfiguration(String id);

	/** The context that runs the registry's long operations with progress, or null for none set. */
	org.eclipse.jface.operation.IRunnableContext getRunnableContext();
}
