/*
 * Stand-in for RSE's remote output line.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public class RemoteOutput implements IRemoteOutput {

	private final String text;

	public RemoteOutput(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
