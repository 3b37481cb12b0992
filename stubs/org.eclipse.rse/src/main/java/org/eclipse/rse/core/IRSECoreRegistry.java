/*
 * Stand-in for RSE's core registry: the system types.
 */
package org.eclipse.rse.core;

public interface IRSECoreRegistry {

	/** The system type with this id. */
	IRSESystemType getSystemTypeById(String systemTypeId);
}
