/*
 * Stand-in for the launch utilities of the remote debug UI: the z/OS Debug Manager and the
 * Language Environment TEST run-time option that starts a debug engine in a program. The stand-in
 * system's Debug Manager is named by the system property cdz.debug.manager (the user id the
 * manager knows); without it no Debug Manager runs. Without a Debug Manager the engine is told to
 * connect to this client's address (the connection's client IP) and the debug daemon's port.
 */
package com.ibm.ftt.debug.ui;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

import com.ibm.ftt.debug.ui.util.RemoteUtil;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class DebugLaunchUtils {

	private static final String MANAGER = "cdz.debug.manager"; //$NON-NLS-1$

	/** True when the Debug Manager runs on the system of the named connection. */
	public static boolean isDebugManagerReady(String connectionName) {
		return System.getProperty(MANAGER) != null;
	}

	/** The system image of the named connection. */
	public static IZOSSystemImage getConnection(final String connectionName) {
		return new IZOSSystemImage() {
			public String getName() {
				return connectionName;
			}
		};
	}

	/**
	 * The TEST run-time option: TEST(testLevel,commandsFile,promptLevel,preferenceFile) with the
	 * engine's connection ahead of the preference file, DBM%user with the Debug Manager, else
	 * TCPIP&host%port. A null argument takes its default: ALL, *, PROMPT, *, the client IP of the
	 * system image's connection and the debug daemon's port.
	 */
	public static String getTestParm(boolean isDebugManagerActive, IZOSSystemImage systemImage, boolean useIntegratedDebugger,
			String testLevel, String commandsFile, String promptLevel, String preferenceFile, String host, String port) {
		String connection;
		if (isDebugManagerActive)
			connection = "DBM%" + System.getProperty(MANAGER); //$NON-NLS-1$
		else
			connection = "TCPIP&" + (host != null ? host : clientIP(systemImage)) + '%' //$NON-NLS-1$
					+ (port != null ? port : RemoteUtil.getLocalClientPort());
		return "TEST(" + (testLevel != null ? testLevel : "ALL") + ',' + (commandsFile != null ? commandsFile : "*") + ',' //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ (promptLevel != null ? promptLevel : "PROMPT") + ',' + connection + ':' //$NON-NLS-1$
				+ (preferenceFile != null ? preferenceFile : "*") + ')'; //$NON-NLS-1$
	}

	private static String clientIP(IZOSSystemImage systemImage) {
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
			if (host.getName().equals(systemImage.getName()))
				for (ISubSystem subSystem : host.getSubSystems()) {
					IConnectorService service = subSystem.getConnectorService();
					if (service instanceof DStoreConnectorService)
						return ((DStoreConnectorService) service).getClientIP();
				}
		return "*"; //$NON-NLS-1$
	}
}
