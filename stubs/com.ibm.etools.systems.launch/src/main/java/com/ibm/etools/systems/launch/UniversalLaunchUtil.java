/*
 * Stand-in for the remote launch component's launch utilities over RSE connections.
 */
package com.ibm.etools.systems.launch;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class UniversalLaunchUtil {

	/** The connection with this profile and alias name, or null. */
	public static IHost getSystemConnection(String profileName, String aliasName) {
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
			if (host.getSystemProfileName().equals(profileName) && host.getAliasName().equals(aliasName))
				return host;
		return null;
	}

	/** True for a connection to the local system when that system is Windows. */
	public static boolean isLocalWindows(IHost host) {
		return host != null && "org.eclipse.rse.systemtype.local".equals(host.getSystemType().getId()) //$NON-NLS-1$
				&& System.getProperty("os.name", "").startsWith("Windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The remote element adapter of the selection's first element, or null for a non-remote one. */
	public static ISystemRemoteElementAdapter getRSESelection(IStructuredSelection selection) {
		Object first = selection.getFirstElement();
		if (!(first instanceof IAdaptable))
			return null;
		return ((IAdaptable) first).getAdapter(ISystemRemoteElementAdapter.class);
	}

	/** The folder that holds the file. */
	public static IRemoteFile getRealParentRemoteFile(IRemoteFile file) {
		return file.getParentRemoteFile();
	}

	/**
	 * The absolute remote folder of a working directory on the connection; a relative one is taken
	 * from the connection's remote root.
	 */
	public static String createSourcePath(String workingDirectory, String profileName, String aliasName) {
		IHost host = getSystemConnection(profileName, aliasName);
		if (host == null)
			return workingDirectory;
		try {
			return RemoteFileUtility.getFileSubSystem(host).getRemoteFileObject(workingDirectory, null).getAbsolutePath();
		} catch (Exception e) {
			return workingDirectory;
		}
	}

	/** A horizontal separator line across the composite, with space above it. */
	public static void installSeparator(Composite parent, int space) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.verticalIndent = space;
		separator.setLayoutData(data);
	}
}
