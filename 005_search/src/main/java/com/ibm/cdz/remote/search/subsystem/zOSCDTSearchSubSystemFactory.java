/*
 * Registers the z/OS search subsystem with RSE: isFactoryFor accepts only that exact class, and
 * createSubSystemInternal builds it from a host using this factory's name and id.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class zOSCDTSearchSubSystemFactory extends SubSystemConfiguration {

	public boolean isFactoryFor(Class subsystemClass) {
		return zOSCDTSearchSubSystem.class.equals(subsystemClass);
	}

	protected ISubSystem createSubSystemInternal(IHost conn) {
		// Every call makes a new subsystem on the connection.
		return new zOSCDTSearchSubSystem(conn, getName(), getId());
	}

	public IServerLauncherProperties createServerLauncher(IConnectorService ss) {
		return super.createServerLauncher(ss);
	}

	/**
	 * This and the next three overrides return false, turning off file types, server launch
	 * properties, environment variable pages and filters.
	 */
	public boolean supportsFileTypes() {
		return false;
	}

	public boolean supportsServerLaunchProperties() {
		return false;
	}

	public boolean supportsEnvironmentVariablesPropertyPage() {
		return false;
	}

	public boolean supportsFilters() {
		return false;
	}

}
