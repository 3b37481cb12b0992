/*
 * Stand-in for the remote launch component's shell operation helper: an RSE command shell
 * operation whose output lines go to an IO redirector and whose end is told to its listeners as a
 * COMMAND_COMPLETED event.
 */
package com.ibm.etools.systems.launch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.model.RemoteCommandShellOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.eclipse.swt.widgets.Shell;

public class RemoteCommandShellOperationHelper extends RemoteCommandShellOperation {

	private final List<IRemoteOutputProxyEventListener> listeners = new CopyOnWriteArrayList<IRemoteOutputProxyEventListener>();
	private IRemoteIORedirector remoteIORedirector;

	/** listener, when not null, is added as the first listener. */
	public RemoteCommandShellOperationHelper(Shell shell, IRemoteCmdSubSystem cmdSubSystem, IRemoteFile workingDirectory,
			IRemoteOutputProxyEventListener listener) {
		super(shell, cmdSubSystem, workingDirectory);
		if (listener != null)
			listeners.add(listener);
	}

	public void setRemoteIORedirector(IRemoteIORedirector remoteIORedirector) {
		this.remoteIORedirector = remoteIORedirector;
	}

	public void addListener(IRemoteOutputProxyEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IRemoteOutputProxyEventListener listener) {
		listeners.remove(listener);
	}

	protected void outputReceived(IRemoteOutput output) {
		if (remoteIORedirector != null)
			remoteIORedirector.writeOutput(output.getText());
	}

	protected void shellFinished() {
		RemoteOutputProxyEvent event = new RemoteOutputProxyEvent(this, RemoteOutputProxyEvent.COMMAND_COMPLETED);
		for (IRemoteOutputProxyEventListener listener : listeners)
			listener.handleOutputEvent(event);
	}
}
