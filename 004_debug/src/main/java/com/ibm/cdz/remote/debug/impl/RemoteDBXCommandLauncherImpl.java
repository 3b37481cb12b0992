/*
 * Launches a command in a remote RSE shell for a PDT debug session and reports when it ends.
 * runCommand builds a shell operation helper over the working directory and wires in a
 * RemotePDTIORedirector that writes shell output into the debug target's streams. It registers
 * this object for output events, applies any stored environment variables, starts the shell, then
 * starts a CommandShellDiagnosticListener and an input proxy. setDebugTarget and
 * setEnvironmentVariableList must be called before runCommand, because runCommand reads
 * debugTarget and the environment arrays while wiring. On a COMMAND_COMPLETED event or a call to
 * destory, cleanup notifies the registered state listeners and stops the input proxy.
 */
package com.ibm.cdz.remote.debug.impl;

import com.ibm.cdz.remote.debug.IRemotePDTCommandLauncher;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.cdz.remote.debug.RemotePDTInputProxy;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.etools.systems.launch.IRemoteCommandLauncherStateListener;
import com.ibm.etools.systems.launch.IRemoteIORedirector;
import com.ibm.etools.systems.launch.IRemoteOutputProxyEventListener;
import com.ibm.etools.systems.launch.RemoteCommandLauncherStateEvent;
import com.ibm.etools.systems.launch.RemoteCommandShellOperationHelper;
import com.ibm.etools.systems.launch.RemoteOutputProxyEvent;
import com.ibm.etools.systems.launch.RemoteProcess;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.swt.widgets.Shell;

public class RemoteDBXCommandLauncherImpl implements IRemotePDTCommandLauncher,IRemoteOutputProxyEventListener
{
	private Shell shell = null;

	private IHost connection = null;

	private String cmdString = null;

	private String workingPath = null;

	private IRemoteCmdSubSystem cmdSubSystem = null;

	private IRemoteIORedirector remoteIORedirector = null;

	private IPDTDebugTarget debugTarget = null;

	private RemotePDTInputProxy remoteInputProxy = null;

	/**
	 * Returned by runCommand when any wiring step throws; the success result is 0.
	 */
	private static int FAILED = -1;

	private boolean commandCompleted = false;

	private IRemoteCommandShell defaultShell = null;

	private RemoteCommandShellOperationHelper remoteCommandHelper = null;

	private Vector<IRemoteCommandLauncherStateListener> listeners = null;
	
	private boolean _environmentSet = false;	

	private String [] _environmentNames;

	private String [] _environmentValues;


	public RemoteDBXCommandLauncherImpl(Shell shell, IHost connection,String cmdString, String workingPath) {

		super();

		this.shell = shell;

		this.connection = connection;

		this.cmdString = cmdString;

		this.workingPath = workingPath;
	}

	public int runCommand(IProgressMonitor monitor)
	{
	    cmdSubSystem = RemoteCommandHelpers.getCmdSubSystem(connection);

	    try
	    {
		    IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(connection);

	        IRemoteFile remoteFile = fs.getRemoteFileObject(workingPath, new NullProgressMonitor());

	        remoteCommandHelper = new RemoteCommandShellOperationHelper(shell,cmdSubSystem,remoteFile,null);

	        remoteIORedirector = new RemotePDTIORedirector(debugTarget,remoteCommandHelper);

	        remoteCommandHelper.setRemoteIORedirector(remoteIORedirector);

	        remoteCommandHelper.addListener(this);
	        
	        // Applied only after setEnvironmentVariableList has been called, and set on the
	        // subsystem before run() creates the shell.
	        if(_environmentSet)
	        {	        		        	
		        cmdSubSystem.setEnvironmentVariableList(_environmentNames, _environmentValues);		        
	        }


	        defaultShell =  remoteCommandHelper.run();
			
			// Created after run() so that it has the shell to watch. It polls once a second until
			// the shell is inactive, then terminates a still-live debug target, may show the host
			// error message, and cancels and removes the shell.
			CommandShellDiagnosticListener listener = new CommandShellDiagnosticListener(defaultShell, debugTarget);
			listener.start();

	        // Appending ";exit" makes the remote shell exit once the command finishes, so the
	        // shell becomes inactive and the diagnostic listener's polling loop ends.
	        remoteCommandHelper.sendCommand(cmdString+";exit");
	        
	        remoteInputProxy = new RemotePDTInputProxy(shell,remoteIORedirector,defaultShell);

			remoteInputProxy.start();


	        return 0;

	    }catch(Exception e)
	    {
	        // The exception is only logged; the caller learns of the failure solely through the
	        // FAILED (-1) return value.
	        PDTLaunchPlugin.logError("Run Remote Command failed",e);
	        return FAILED;
	    }

	}

	/**
	 * Always 0, whatever the remote command did.
	 */
	public int exitValue() throws IllegalThreadStateException {
		return 0;
	}

	public boolean isCommandCompleted() {
		return this.commandCompleted;
	}

	/**
	 * Each call runs cleanup, so calling it twice fires the completed event to the listeners
	 * twice.
	 */
	public void destory() {
		if(!commandCompleted) {
			commandCompleted = true;
		}

		cleanup();
	}

	protected void cleanup() {

		// 2: command completed
		fireEvent(new RemoteCommandLauncherStateEvent(2,cmdString,this));

		// Null when runCommand failed before creating the proxy.
		if(remoteInputProxy != null) {
			remoteInputProxy.stopListen();
		}

	}

	public Shell getShell() {

		return shell;

	}

	public void setCommandString(String cmdString) {

		this.cmdString = cmdString;
	}

	public void setWorkingPath(String workingPath) {
		this.workingPath = workingPath;
	}

	public void addListener(IRemoteCommandLauncherStateListener listener) {
		if(listeners == null) {
			listeners = new Vector<IRemoteCommandLauncherStateListener>();
		}
		listeners.add(listener);
	}

	public void removeListener(IRemoteCommandLauncherStateListener listener) {
		if(listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Does nothing until addListener has been called, and it skips null entries in the Vector.
	 */
	protected void fireEvent(RemoteCommandLauncherStateEvent event) {
		if(listeners == null) return;
		for(int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) != null) {
				listeners.get(i).handleOutputEvent(event);
			}
		}
	}

	public void handleOutputEvent(RemoteOutputProxyEvent event)
	{
	    if((event.getEventSource() instanceof RemoteCommandShellOperationHelper)) {

	        RemoteCommandShellOperationHelper source = (RemoteCommandShellOperationHelper)event.getEventSource();

	        // Ignores events from any helper other than the one this launch created.
	        if(source != remoteCommandHelper) return;

	        if(event.getType() == "COMMAND_COMPLETED")
	        {
	            // Cleanup runs first, then this object unsubscribes and cancels and removes the
	            // shell. The diagnostic listener also cancels and removes the same shell when it
	            // finishes, so both paths can act on it. Any failure is logged.
	            cleanup();
	            
	            if (remoteCommandHelper != null) {
	            	remoteCommandHelper.removeListener(this);
					try {
						cmdSubSystem.cancelShell(defaultShell, new NullProgressMonitor());
						cmdSubSystem.removeShell(defaultShell);
					} catch (Exception e) {
						PDTLaunchPlugin.logError("RemoteCommandLauncherImpl.handleOutputEvent: failed to cancel shell", e); //$NON-NLS-1$ 
					}
				}

	        }
	    }
	}
	
	/**
	 * The arrays are copied, so the caller's later edits do not reach the subsystem. A null array
	 * throws NullPointerException here.
	 */
	public void setEnvironmentVariableList(String [] environmentNames, String [] environmentValues)
	{		
		this._environmentNames = Arrays.copyOf(environmentNames, environmentNames.length);
		this._environmentValues = Arrays.copyOf(environmentValues, environmentValues.length);
		_environmentSet = true;
	}
	
	public RemoteProcess getProcess() { return null;}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.cdz.remote.debug.IRemotePDTCommandLauncher#setDebugTarget(com.ibm.debug.pdt.core.IPDTDebugTarget)
	 */
	@Override
	public void setDebugTarget(IPDTDebugTarget debugTarget) {
		this.debugTarget = debugTarget;
	}

	public void destory(boolean destoryAssociatedProcess) {}

}
