/*
 * Stand-in for RSE's subsystem interface.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem extends IAdaptable {

	IHost getHost();

	String getName();

	/** The configuration (factory) id, e.g. "ibm.uss.files". */
	String getConfigurationId();

	/** "profile.connection:configurationId", the name ISystemRegistry.getSubSystem takes. */
	String getAbsoluteName();

	boolean isConnected();

	void connect() throws Exception;

	String getVendorAttribute(String vendor, String attributeName);

	void setVendorAttribute(String vendor, String attributeName, String attributeValue);

	Object getObjectWithAbsoluteName(String key) throws Exception;

	/** Whether the subsystem works offline (without its connection). */
	boolean isOffline();

	/** How the subsystem reaches its remote system. */
	IConnectorService getConnectorService();

	/** Connects to the remote system when not connected yet. */
	void connect(org.eclipse.core.runtime.IProgressMonitor monitor, boolean forcePrompt) throws Exception;
}
