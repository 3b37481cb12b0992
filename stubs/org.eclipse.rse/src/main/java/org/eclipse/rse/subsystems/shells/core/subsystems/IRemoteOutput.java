/*
 * Stand-in for RSE's line of output of a remote command shell.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteOutput {

	String getText();
}
