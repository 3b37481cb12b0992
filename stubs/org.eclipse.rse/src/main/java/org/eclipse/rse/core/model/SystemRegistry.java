/*
 * Stand-in for RSE's system registry. The remote system is this machine: the system properties
 * cdz.remote.connection (connection name, default "zOS"), cdz.remote.host (host name, default
 * "localhost") and cdz.remote.root (the local folder that serves as the remote root, default the
 * user's home) describe the one connection. Vendor attributes are kept in the file
 * cdz.remote.state/vendor-attributes.properties (default folder ~/.cdz-rse) so that they survive
 * a restart.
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
		if (instance == null)
			instance = new SystemRegistry();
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

	/** The "Local" connection: this machine, its files from the file system root. */
	public synchronized IHost getLocalHost() {
		if (localHost == null)
			localHost = new Host("default", "Local", "localhost", new File(File.separator)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return localHost;
	}
}
