/*
 * Registers the AIX search subsystem with RSE: isFactoryFor accepts only that exact class,
 * createSubSystemInternal builds it from a host using this factory's name and id, and the supports
 * overrides turn off file types, server launch properties, environment variable pages and filters.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class AIXCDTSearchSubSystemFactory extends SubSystemConfiguration {

	public boolean isFactoryFor(Class subsystemClass) {
		return AIXCDTSearchSubSystem.class.equals(subsystemClass);
	}

	protected ISubSystem createSubSystemInternal(IHost conn) {
		// Every call makes a new subsystem on the connection.
		return new AIXCDTSearchSubSystem(conn, getName(), getId());
	}

	/**
	 * Passes straight through to the inherited launcher creation.
	 */
	public IServerLauncherProperties createServerLauncher(IConnectorService ss) {
		return super.createServerLauncher(ss);
	}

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
