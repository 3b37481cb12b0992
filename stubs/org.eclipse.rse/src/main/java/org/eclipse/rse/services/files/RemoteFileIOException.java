/*
 * Stand-in for RSE's exception of a failed remote file operation: its message tells the cause.
 */
package org.eclipse.rse.services.files;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileIOException extends SystemMessageException {

	private static final long serialVersionUID = 1L;

	public RemoteFileIOException(Exception cause) {
		super(new SystemMessage("RSEF", "F", "1002", 'E', //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Remote file operation failed: %1", "") //$NON-NLS-1$ //$NON-NLS-2$
				.makeSubstitution(cause == null ? "" : String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause))); //$NON-NLS-1$
		initCause(cause);
	}
}
