/*
 * Stand-in for RSE's system type of a connection.
 */
package org.eclipse.rse.core;

public interface IRSESystemType {

	String getId();
}
