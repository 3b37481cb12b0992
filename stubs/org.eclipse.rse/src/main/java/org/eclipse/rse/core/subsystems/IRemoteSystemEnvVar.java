/*
 * Stand-in for RSE's environment variable of a remote command subsystem.
 */
package org.eclipse.rse.core.subsystems;

public interface IRemoteSystemEnvVar {

	String getName();

	String getValue();
}
