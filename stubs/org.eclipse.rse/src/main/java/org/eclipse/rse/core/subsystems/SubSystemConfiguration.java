/*
 * Stand-in for RSE's subsystem configuration (subsystem factory). A configuration contributed to
 * extension point org.eclipse.rse.core.subsystemConfigurations (attributes id, name, class,
 * systemTypeIds) makes its subsystem for each connection of the system types it names; the system
 * registry asks it once per connection (ISystemRegistry.getSubSystems). A configuration of the
 * subsystems the stand-in connection builds in itself (files, commands) makes none.
 */
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

public class SubSystemConfiguration implements IExecutableExtension {

	private String id;
	private String name;

	public SubSystemConfiguration() {
	}

	/** A configuration of the subsystems with this id that the connection builds in. */
	public SubSystemConfiguration(String id) {
		this.id = id;
		this.name = id;
	}

	/** Takes the id and name of the extension that contributes this configuration. */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		id = config.getAttribute("id"); //$NON-NLS-1$
		name = config.getAttribute("name"); //$NON-NLS-1$
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Whether subsystems of this class are this configuration's. */
	public boolean isFactoryFor(Class subSystemType) {
		return false;
	}

	/** A new subsystem of this configuration for the connection, or null when it makes none. */
	protected ISubSystem createSubSystemInternal(IHost conn) {
		return null;
	}

	/** Called by the system registry, once for each connection of this configuration's system types. */
	public ISubSystem createSubSystem(IHost conn) {
		return createSubSystemInternal(conn);
	}

	/** The connection's subsystems of this configuration. */
	public ISubSystem[] getSubSystems(IHost conn, boolean force) {
		List<ISubSystem> result = new ArrayList<ISubSystem>();
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getSubSystems(conn))
			if (id != null && id.equals(ss.getConfigurationId()))
				result.add(ss);
		return result.toArray(new ISubSystem[result.size()]);
	}

	/** The properties of the program that starts the server the connector service talks to. */
	public IServerLauncherProperties createServerLauncher(IConnectorService connectorService) {
		return connectorService.getRemoteServerLauncherProperties();
	}
}
