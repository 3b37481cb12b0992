/*
 * Stand-in for RSE's system registry. The remote system is this machine: the system properties
 * cdz.remote.connection (connection name, default "zOS"), cdz.remote.host (host name, default
 * "localhost") and cdz.remote.root (the local folder that serves as the remote root, default the
 * user's home) describe the one connection. Vendor attributes are kept in the file
 * cdz.remote.state/vendor-attributes.properties (default folder ~/.cdz-rse) so that they survive
 * a restart. The subsystems of the configurations contributed to extension point
 * org.eclipse.rse.core.subsystemConfigurations are made for each connection of their system types
 * when the registry is first asked for.
 */
package org.eclipse.rse.core.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemRegistry implements ISystemRegistry {

	private static SystemRegistry instance;

	private final IHost[] hosts;
	private IHost localHost;
	private final File attributeFile;
	private final Properties attributes = new Properties();

	public static synchronized SystemRegistry getInstance() {
		if (instance == null) {
			instance = new SystemRegistry();
			instance.createConfiguredSubSystems();
		}
		return instance;
	}

	/** Forgets the registry, so that the next getInstance reads the settings again. */
	public static synchronized void reset() {
		instance = null;
	}

	private SystemRegistry() {
		String name = System.getProperty("cdz.remote.connection", "zOS"); //$NON-NLS-1$ //$NON-NLS-2$
		String host = System.getProperty("cdz.remote.host", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
		File root = new File(System.getProperty("cdz.remote.root", System.getProperty("user.home"))); //$NON-NLS-1$ //$NON-NLS-2$
		File state = new File(System.getProperty("cdz.remote.state", //$NON-NLS-1$
				new File(System.getProperty("user.home"), ".cdz-rse").getPath())); //$NON-NLS-1$ //$NON-NLS-2$
		attributeFile = new File(state, "vendor-attributes.properties"); //$NON-NLS-1$
		if (attributeFile.isFile()) {
			try (InputStream in = new FileInputStream(attributeFile)) {
				attributes.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		hosts = new IHost[] { new Host("default", name, host, root.getAbsoluteFile()) }; //$NON-NLS-1$
	}

	public IHost[] getHosts() {
		return hosts.clone();
	}

	public ISubSystem getSubSystem(String absoluteSubSystemName) {
		for (IHost host : hosts)
			for (ISubSystem ss : host.getSubSystems())
				if (ss.getAbsoluteName().equals(absoluteSubSystemName))
					return ss;
		return null;
	}

	public synchronized String getVendorAttribute(String key) {
		return attributes.getProperty(key);
	}

	public synchronized void setVendorAttribute(String key, String value) {
		if (value == null)
			attributes.remove(key);
		else
			attributes.setProperty(key, value);
		attributeFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(attributeFile)) {
			attributes.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final java.util.Map<IHost, java.util.List<ISubSystem>> configuredSubSystems = new java.util.HashMap<IHost, java.util.List<ISubSystem>>();
	private java.util.Map<String, org.eclipse.rse.core.subsystems.SubSystemConfiguration> configurations;
	private java.util.Map<String, String[]> configurationSystemTypes;

	/** The configurations contributed to org.eclipse.rse.core.subsystemConfigurations, read once. */
	private synchronized java.util.Map<String, org.eclipse.rse.core.subsystems.SubSystemConfiguration> getConfigurations() {
		if (configurations == null) {
			configurations = new java.util.LinkedHashMap<String, org.eclipse.rse.core.subsystems.SubSystemConfiguration>();
			configurationSystemTypes = new java.util.HashMap<String, String[]>();
			org.eclipse.core.runtime.IExtensionRegistry registry = org.eclipse.core.runtime.Platform.getExtensionRegistry();
			if (registry != null)
				for (org.eclipse.core.runtime.IConfigurationElement element : registry
						.getConfigurationElementsFor("org.eclipse.rse.core.subsystemConfigurations")) { //$NON-NLS-1$
					try {
						org.eclipse.rse.core.subsystems.SubSystemConfiguration configuration = (org.eclipse.rse.core.subsystems.SubSystemConfiguration) element
								.createExecutableExtension("class"); //$NON-NLS-1$
						configurations.put(configuration.getId(), configuration);
						String types = element.getAttribute("systemTypeIds"); //$NON-NLS-1$
						configurationSystemTypes.put(configuration.getId(), types == null ? new String[0] : types.split(";")); //$NON-NLS-1$
					} catch (Throwable e) {
						org.eclipse.rse.ui.SystemBasePlugin.logError("Subsystem configuration " + element.getAttribute("id") + " not loaded", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
		}
		return configurations;
	}

	/** Makes each connection's subsystems of the configurations for its system type. */
	private void createConfiguredSubSystems() {
		for (IHost host : hosts) {
			java.util.List<ISubSystem> list = new java.util.ArrayList<ISubSystem>();
			for (org.eclipse.rse.core.subsystems.SubSystemConfiguration configuration : getConfigurations().values()) {
				if (!java.util.Arrays.asList(configurationSystemTypes.get(configuration.getId())).contains(host.getSystemType().getId()))
					continue;
				try {
					ISubSystem ss = configuration.createSubSystem(host);
					if (ss != null)
						list.add(ss);
				} catch (Throwable e) {
					org.eclipse.rse.ui.SystemBasePlugin.logError("Subsystem of " + configuration.getId() + " not made for " + host, e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			synchronized (this) {
				configuredSubSystems.put(host, list);
			}
		}
	}

	public synchronized ISubSystem[] getSubSystems(IHost host) {
		java.util.List<ISubSystem> result = new java.util.ArrayList<ISubSystem>(java.util.Arrays.asList(host.getSubSystems()));
		java.util.List<ISubSystem> configured = configuredSubSystems.get(host);
		if (configured != null)
			result.addAll(configured);
		return result.toArray(new ISubSystem[result.size()]);
	}

	/**
	 * The contributed configuration with this id; for the id of a subsystem a connection builds in
	 * (ibm.uss.files), a configuration that stands for those; otherwise null.
	 */
	public org.eclipse.rse.core.subsystems.SubSystemConfiguration getSubSystemConfiguration(String id) {
		org.eclipse.rse.core.subsystems.SubSystemConfiguration configuration = getConfigurations().get(id);
		if (configuration != null)
			return configuration;
		for (IHost host : hosts)
			for (ISubSystem ss : host.getSubSystems())
				if (ss.getConfigurationId().equals(id))
					return new org.eclipse.rse.core.subsystems.SubSystemConfiguration(id);
		return null;
	}

	/** No runnable context is set in the stand-in: callers use the workbench window. */
	public org.eclipse.jface.operation.IRunnableContext getRunnableContext() {
		return null;
	}

	/** The "Local" connection: this machine, its files from the file system root. */
	public synchronized IHost getLocalHost() {
		if (localHost == null)
			localHost = new Host("default", "Local", "localhost", new File(File.separator)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return localHost;
	}
}
