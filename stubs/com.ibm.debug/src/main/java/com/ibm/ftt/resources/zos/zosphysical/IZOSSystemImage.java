/*
 * Stand-in for the z/OS system image of a connection.
 */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSSystemImage {

	/** The name of the connection. */
	String getName();
}
