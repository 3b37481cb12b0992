/*
 * Stand-in for RSE's command subsystem: commands run in /bin/sh on this machine. The system
 * property cdz.remote.path, when set, is put in front of PATH for every command, so that the
 * stand-in programs of the remote system are found.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.core.subsystems.SubSystem;

public class RemoteCmdSubSystem extends SubSystem implements IRemoteCmdSubSystem {

	public RemoteCmdSubSystem(IHost host) {
		super(host, "Shells", "ibm.uss.shells"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IRemoteSystemEnvVar[] getEnvironmentVariableList() {
		final String path = System.getProperty("cdz.remote.path"); //$NON-NLS-1$
		if (path == null || path.length() == 0)
			return new IRemoteSystemEnvVar[0];
		return new IRemoteSystemEnvVar[] { new IRemoteSystemEnvVar() {
			public String getName() {
				return "PATH"; //$NON-NLS-1$
			}

			public String getValue() {
				return path + ":$PATH"; //$NON-NLS-1$
			}
		} };
	}

	private String[] userVariableNames = new String[0];
	private String[] userVariableValues = new String[0];

	public void setEnvironmentVariableList(String[] names, String[] values) {
		userVariableNames = names.clone();
		userVariableValues = values.clone();
	}

	/** The variables set with setEnvironmentVariableList: names, then values. */
	String[][] getUserEnvironment() {
		return new String[][] { userVariableNames, userVariableValues };
	}

	public void cancelShell(IRemoteCommandShell shell, org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
		if (shell instanceof RemoteCommandShell)
			((RemoteCommandShell) shell).cancel();
	}

	/** The stand-in keeps no list of shells: a cancelled shell is gone. */
	public void removeShell(IRemoteCommandShell shell) {
	}
}
