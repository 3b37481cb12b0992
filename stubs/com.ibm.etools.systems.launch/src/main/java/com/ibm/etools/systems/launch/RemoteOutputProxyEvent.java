/*
 * Stand-in for the remote launch component's event of a remote shell operation. Its type is one
 * of the constants below, handed out as the very same string (listeners compare it with ==).
 */
package com.ibm.etools.systems.launch;

public class RemoteOutputProxyEvent {

	/** The shell of the operation has ended. */
	public static final String COMMAND_COMPLETED = "COMMAND_COMPLETED"; //$NON-NLS-1$

	private final Object source;
	private final String type;

	public RemoteOutputProxyEvent(Object source, String type) {
		this.source = source;
		this.type = type;
	}

	public Object getEventSource() {
		return source;
	}

	public String getType() {
		return type;
	}
}
