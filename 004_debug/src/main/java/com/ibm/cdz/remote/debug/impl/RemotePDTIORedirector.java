package com.ibm.cdz.remote.debug.impl;

import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLStreamMonitor;
import com.ibm.debug.pdt.internal.core.PICLStreamsProxy;
import com.ibm.etools.systems.launch.IRemoteIORedirector;

import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.rse.subsystems.shells.core.model.RemoteCommandShellOperation;
import org.eclipse.swt.widgets.Display;

/**
* <p>Class to implement redirection of IO operations (read and write) possible using remote IO services.
*
*<p>This Class performs the following tasks:
*<ul>
*<li>Helps retrieve the streams of a PICL Debug model based on the debug target</li>
*<li>Provides methods to write data to the output and errorstream monitors of the PICL debug target</li>
*</ul>
*/

public class RemotePDTIORedirector implements IRemoteIORedirector
{
    //PICL debug target.
	private IPDTDebugTarget debugTarget = null;

	//Embedded process of the debug target.
	private IProcess piclProcess = null;

	//Embedded IO streams Proxy of the process of the debug target.
	private PICLStreamsProxy piclStreamsProxy = null;

	//Embedded output stream monitor of the process stream proxy.
	private PICLStreamMonitor piclOutputMonitor = null;

	//Embedded error stream monitor of the process stream proxy.
	private PICLStreamMonitor piclErrorMonitor = null;

	//Attribute to check if the required attributes have been initialized properly
	private boolean hasInited = false;

	//An attribute to check if the engine is running in an MCP (remote) mode or not
	private Boolean enabled = null;

	/**
	 * Operation through which user input is sent to the remote shell.
	 */
	private RemoteCommandShellOperation remoteCommandShellOperation = null;

	private String localInput = null;


	public RemotePDTIORedirector(IPDTDebugTarget debugTarget, RemoteCommandShellOperation remoteCommandShellOperation)
	{
		this.debugTarget = debugTarget;
		this.remoteCommandShellOperation = remoteCommandShellOperation;
	}

	/*
	* (non-Javadoc)
	*
	* @see com.ibm.etools.systems.launch.IRemoteIORedirector#init()
	*/
	public boolean init()
	{
		// Only success is cached. A failed init is retried on each call, so a process that appears
		// later is picked up.
		if(hasInited) return true;	//Already initialized

		if(getPICLProcess(debugTarget) != null)
			hasInited = true;	//PICL Debug target's process' existence.
		else hasInited = false;

		return hasInited;
	}

	public void writeOutput(String output)
	{
		if(!isEnabled()) return;	//IF debug engine is unable to support remote mode(ORIGIN&MCP)

		if(getPICLProcess(debugTarget) == null) return;  //IF we do not find a debug process

		// The monitor is cached after the first non-null lookup. A null result means the lookup is
		// repeated on the next write.
		piclOutputMonitor = getPICLOutputStreamMonitor(getPICLProcess(debugTarget)); //obtain output stream monitor from the debug process

		// Write failures are swallowed so remote output handling carries on.
		try{
			if(piclOutputMonitor != null)
				piclOutputMonitor.writeText(output);//Write the ouput as a text line.
		}catch(Exception e)
		{
		}

	}

	public void writeError(String error)
	{
		if(!isEnabled()) return;	//IF debug engine is unable to support remote mode(ORIGIN&MCP)

		if(getPICLProcess(debugTarget) == null) return;  //IF we do not find a Debug process

		piclErrorMonitor = getPICLErrorStreamMonitor(getPICLProcess(debugTarget)); //obtain error stream monitor from the Debug process

		try{
			if(piclErrorMonitor != null)
				piclErrorMonitor.writeText(error); //Write the error to the error stream monitor.
		}catch(Exception e)
		{
		}

	}

	public void writeInput(String input)
	{
		// The input is held in a field for the runnable to read. syncExec blocks the caller until
		// the UI thread has sent it. The Thread object is never started, and only its run method
		// is called.
		localInput = input;

		Display.getDefault().syncExec(new Thread(){
			public void run() {
				try
				{
					remoteCommandShellOperation.sendInput(localInput);
				}catch(Exception e){
					PDTLaunchPlugin.logError("RemotePDTInputProxy.run()", e); //$NON-NLS-1$
				}
			}
		});
	}

	/**
	 *
	 * Obtain the process object from the PICL debug target for the one passed
	 * in as argument
	 *
	 *@param debugTarget the PICL Debug target.
	 *
	 */
	private IProcess getPICLProcess(IPDTDebugTarget debugTarget)
	{
	    // The process is cached once found. A null result is fetched again on the next call.
	    if(piclProcess == null)
	    {
	        piclProcess = debugTarget.getProcess();
	    }

		return piclProcess;
	}

	/**
	 *
	 * Get Associated stream proxy of the process obj.
	 *
	 *@param process - PICL Process obj (embedded object of PICL debug target)
	 *
	 */
	private PICLStreamsProxy getPICLStreamsProxy(IProcess process)
	{
		if(process == null) return null;

		// Only a PICLStreamsProxy is kept. Any other proxy type yields null.
		if(piclStreamsProxy == null && process.getStreamsProxy() instanceof PICLStreamsProxy)
			piclStreamsProxy = (PICLStreamsProxy)process.getStreamsProxy();

		return piclStreamsProxy;
	}

	/**
	 *
	 * returns the PICL output stream monitor of the debug target.
	 *
     * @param process - PICL Process obj (embedded object of PICL debug target)
	 *
	 */
	private PICLStreamMonitor getPICLOutputStreamMonitor(IProcess process)
	{
		if(piclOutputMonitor != null) return piclOutputMonitor;

		if(getPICLStreamsProxy(process) == null) return null;



		IStreamMonitor streamMonitor = getPICLStreamsProxy(process).getOutputStreamMonitor();

		if(streamMonitor instanceof PICLStreamMonitor)
			return (PICLStreamMonitor)streamMonitor;

		return null;

	}

	/**
	 *
	 * returns the PICL errorstream monitor of the debug target.
	 *
     * @param process - PICL Process obj (embedded object of PICL debug target)
	 *
	 */
	private PICLStreamMonitor getPICLErrorStreamMonitor(IProcess process)
	{
		if(piclErrorMonitor != null) return piclErrorMonitor;

		if(getPICLStreamsProxy(process) == null) return null;

		IStreamMonitor streamMonitor = getPICLStreamsProxy(process).getErrorStreamMonitor();

		if(streamMonitor instanceof PICLStreamMonitor)
			return (PICLStreamMonitor)streamMonitor;

		return null;
	}

	public PICLStreamsProxy getPICLStreamsProxy()
	{
		if(piclStreamsProxy != null) return piclStreamsProxy;

		return getPICLStreamsProxy(getPICLProcess(debugTarget));
	}

	/*
	* (non-Javadoc)
	*
	* @see com.ibm.etools.systems.launch.IRemoteIORedirector#isEnabled()
	*/
	public boolean isEnabled()
	{
		if (!init())
			return false;

		// Computed once the proxy is available, as the negation of isSupported(). Until then this
		// returns false and is re-evaluated on each call.
		if(enabled == null && getPICLStreamsProxy() != null)
			enabled = !getPICLStreamsProxy().isSupported();

		return enabled != null ? enabled.booleanValue() : false;
	}
}
