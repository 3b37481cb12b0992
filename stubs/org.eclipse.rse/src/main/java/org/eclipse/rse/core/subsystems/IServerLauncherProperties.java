/*
 * Stand-in for RSE's server launcher properties: how the server of a connection is started.
 */
package org.eclipse.rse.core.subsystems;

public interface IServerLauncherProperties {
}
