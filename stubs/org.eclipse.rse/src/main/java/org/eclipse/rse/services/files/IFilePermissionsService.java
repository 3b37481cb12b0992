/*
 * Stand-in for RSE's file permissions service.
 */
package org.eclipse.rse.services.files;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IFilePermissionsService {

	/**
	 * Only reading is declared here, while RSE's service can also set permissions.
	 */
	IHostFilePermissions getFilePermissions(IHostFile file, IProgressMonitor monitor) throws SystemMessageException;
}
