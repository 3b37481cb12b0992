/*
 * Stand-in for RSE's connector service manager: hands out the connector services of connections.
 */
package org.eclipse.rse.core.subsystems;

public abstract class AbstractConnectorServiceManager {
}
