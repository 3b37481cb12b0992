/*
 * Stand-in for RSE's exception that carries a system message.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	private final SystemMessage message;

	public SystemMessageException(SystemMessage message) {
		super(message == null ? null : message.getLevelOneText());
		this.message = message;
	}

	/** An exception with a plain error message. */
	public SystemMessageException(String message) {
		this(new SystemMessage("RSEG", "1", "001", 'E', message, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public SystemMessage getSystemMessage() {
		return message;
	}
}
