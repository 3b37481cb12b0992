/*
 * Stand-in for RSE's connection (host) interface.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IHost {

	String getAliasName();

	String getHostName();

	String getSystemProfileName();

	ISubSystem[] getSubSystems();

	/** The user id commands of this connection run as. */
	String getDefaultUserId();

	/** The connection's name (its alias name). */
	String getName();

	/** The type of the connection's system. */
	org.eclipse.rse.core.IRSESystemType getSystemType();
}
