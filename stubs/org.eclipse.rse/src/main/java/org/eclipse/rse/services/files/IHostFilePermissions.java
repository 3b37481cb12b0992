/*
 * Stand-in for RSE's UNIX permission bits of a remote file (0400 user read ... 0001 other
 * execute).
 */
package org.eclipse.rse.services.files;

public interface IHostFilePermissions {

	/** True when all the given permission bits are set. */
	boolean getPermission(int permissionBits);
}
