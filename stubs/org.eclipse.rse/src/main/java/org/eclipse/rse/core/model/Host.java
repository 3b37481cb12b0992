/*
 * Stand-in for RSE's connection: one connection to this machine, named by the settings that
 * SystemRegistry reads, with a files and a command subsystem.
 */
package org.eclipse.rse.core.model;

import java.io.File;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;

public class Host implements IHost {

	private final String aliasName;
	private final String hostName;
	private final String profileName;
	private final ISubSystem[] subSystems;

	public Host(String profileName, String aliasName, String hostName, File root) {
		this.profileName = profileName;
		this.aliasName = aliasName;
		this.hostName = hostName;
		subSystems = new ISubSystem[] { new FileServiceSubSystem(this, root), new RemoteCmdSubSystem(this) };
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getSystemProfileName() {
		return profileName;
	}

	/** The stand-in connection is this machine, so commands run as the workbench's user. */
	public String getDefaultUserId() {
		return System.getProperty("user.name"); //$NON-NLS-1$
	}

	public ISubSystem[] getSubSystems() {
		return subSystems;
	}

	public String toString() {
		return aliasName;
	}

	public String getName() {
		return aliasName;
	}

	/**
	 * The stand-in connection is a z/OS UNIX system: system type com.ibm.etools.zos.system, or
	 * the system property cdz.remote.systemType.
	 */
	public org.eclipse.rse.core.IRSESystemType getSystemType() {
		return org.eclipse.rse.core.RSECorePlugin.getTheCoreRegistry()
				.getSystemTypeById(System.getProperty("cdz.remote.systemType", "com.ibm.etools.zos.system")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
