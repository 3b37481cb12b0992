/*
 * Stand-in for RSE's host file permissions: UNIX permission bits.
 */
package org.eclipse.rse.services.files;

public class HostFilePermissions implements IHostFilePermissions {

	private final int permissionBits;

	public HostFilePermissions(int permissionBits) {
		this.permissionBits = permissionBits;
	}

	public boolean getPermission(int bits) {
		return (permissionBits & bits) == bits;
	}
}
