/*
 * Stand-in for RSE's file permissions service of the stand-in remote system: the POSIX
 * permissions of the files of this machine.
 */
package org.eclipse.rse.services.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class LocalFilePermissionsService implements IFilePermissionsService {

	public static final LocalFilePermissionsService INSTANCE = new LocalFilePermissionsService();

	public IHostFilePermissions getFilePermissions(IHostFile file, IProgressMonitor monitor) throws SystemMessageException {
		try {
			int bits = 0;
			for (PosixFilePermission permission : Files.getPosixFilePermissions(Paths.get(file.getAbsolutePath())))
				bits |= 0400 >> permission.ordinal();
			return new HostFilePermissions(bits);
		} catch (IOException | UnsupportedOperationException e) {
			throw new SystemMessageException(e.getMessage());
		}
	}
}
