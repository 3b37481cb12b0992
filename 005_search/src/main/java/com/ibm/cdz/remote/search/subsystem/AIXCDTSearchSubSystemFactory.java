package com.ibm.cdz.remote.search.subsystem;

import com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemFactoryImpl;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.ServerLauncher;
import com.ibm.etools.systems.subsystems.SubSystem;

public class AIXCDTSearchSubSystemFactory extends DefaultSubSystemFactoryImpl {

	/**
	 * Matches AIXCDTSearchSubSystem exactly; subclasses are not matched.
	 */
	public boolean isFactoryFor(Class subsystemClass) {
		return AIXCDTSearchSubSystem.class.equals(subsystemClass);
	}

	protected SubSystem createSubSystemInternal(SystemConnection conn) {
		// The connection is not used; every call makes a new subsystem.
		return new AIXCDTSearchSubSystem();
	}

	public ServerLauncher createServerLauncher(SubSystem ss) {
		return super.createServerLauncher(ss);
	}

	/**
	 * File types, launch properties, the environment variables page and filters are all turned
	 * off.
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
