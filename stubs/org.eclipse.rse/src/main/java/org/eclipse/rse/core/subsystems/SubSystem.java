/*
 * Stand-in for RSE's subsystem base class. The stand-in connection is always reachable, so a
 * subsystem is connected from the start. Vendor attributes are stored by the registry, keyed by
 * this subsystem's absolute name, vendor and attribute.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;

public abstract class SubSystem extends PlatformObject implements ISubSystem {

	private final IHost host;
	private final String name;
	private final String configurationId;

	protected SubSystem(IHost host, String name, String configurationId) {
		this.host = host;
		this.name = name;
		this.configurationId = configurationId;
	}

	public IHost getHost() {
		return host;
	}

	public String getName() {
		return name;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public String getAbsoluteName() {
		return host.getSystemProfileName() + '.' + host.getAliasName() + ':' + configurationId;
	}

	public boolean isConnected() {
		return true;
	}

	/** The stand-in connection is always reachable. */
	public boolean isOffline() {
		return false;
	}

	public void connect() throws Exception {
	}

	private String key(String vendor, String attributeName) {
		return getAbsoluteName() + '|' + vendor + '|' + attributeName;
	}

	public String getVendorAttribute(String vendor, String attributeName) {
		return SystemRegistry.getInstance().getVendorAttribute(key(vendor, attributeName));
	}

	public void setVendorAttribute(String vendor, String attributeName, String attributeValue) {
		SystemRegistry.getInstance().setVendorAttribute(key(vendor, attributeName), attributeValue);
	}

	public Object getObjectWithAbsoluteName(String key) throws Exception {
		return null;
	}

	public String toString() {
		return name;
	}

	/** The stand-in reaches this machine through the dstore connector service. */
	public IConnectorService getConnectorService() {
		return new org.eclipse.rse.connectorservice.dstore.DStoreConnectorService(host);
	}

	public void connect(org.eclipse.core.runtime.IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		connect();
	}

	private boolean hidden;

	/** A hidden subsystem is not shown under its connection (the Remote Systems view shows the built-in ones). */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** The connection's first subsystem, whose server connection its other subsystems share. */
	public SubSystem getPrimarySubSystem() {
		return (SubSystem) host.getSubSystems()[0];
	}

	/** The port of the subsystem's server: none (null), since the stand-in's server runs in this JVM. */
	public Integer getPort() {
		return null;
	}
}
