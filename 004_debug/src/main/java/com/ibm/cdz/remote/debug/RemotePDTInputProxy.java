/*
 * Forwards console input from the PICL streams proxy to a remote redirector. It runs as a thread
 * that polls every 20 ms until the redirector reports itself initialised, then registers itself as
 * an input listener, or exits if the redirector is disabled. After that, write passes each input
 * string on. stopListen ends the loop and removes the listener. The redirector must be a
 * RemotePDTIORedirector, since it is cast to one to reach the streams proxy.
 */
package com.ibm.cdz.remote.debug;

import com.ibm.cdz.remote.debug.impl.RemotePDTIORedirector;
import com.ibm.debug.pdt.core.IPICLStreamProxyListener;
import com.ibm.etools.systems.launch.IRemoteIORedirector;

import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Listens for input on the PICL streams proxy once the redirector is ready.
 * </p>
 * <p>
 * This input is passed along to the IRemoteIORedirector for transmission
 * to the remote process.
 * </p>
 *
 *
 */
public class RemotePDTInputProxy extends Thread implements
		IPICLStreamProxyListener {

	private IRemoteIORedirector remoteIORedirector = null;
	/**
	 * Cleared by stopListen; the loop checks it once per 20 ms pass.
	 */
	protected boolean continueRun = true;

	/**
	 * Set once the listener is registered, so it is never added twice and is removed only when it
	 * was added.
	 */
	private boolean listenAlready = false;

	public RemotePDTInputProxy(Shell shell,
			IRemoteIORedirector remoteIORedirector,
			IRemoteCommandShell commandObject) {		
		this.remoteIORedirector = remoteIORedirector;
	}

	public void run() {
		while (continueRun) {
			try {
				// An interrupt only cuts the wait short; the loop goes on until continueRun is
				// false.
				Thread.sleep(20);
			} catch (InterruptedException e1) {
			}

			if (remoteIORedirector.init() && !listenAlready) {
				// A disabled redirector ends the thread without ever listening.
				if (!remoteIORedirector.isEnabled())
					break;
				((RemotePDTIORedirector) remoteIORedirector)
						.getPICLStreamsProxy().addInputListener(this);
				listenAlready = true;
			}
		}

		if (listenAlready)
			((RemotePDTIORedirector) remoteIORedirector).getPICLStreamsProxy()
					.removeInputListener(this);
	}

	public void stopListen() {
		continueRun = false;
		if (listenAlready && remoteIORedirector != null
				&& ((RemotePDTIORedirector) remoteIORedirector).getPICLStreamsProxy() != null)
			((RemotePDTIORedirector) remoteIORedirector)
					.getPICLStreamsProxy().removeInputListener(this);
	}

	/**
	 * Called by the streams proxy; the source argument is ignored.
	 */
	public void write(String input, Object source) {
		remoteIORedirector.writeInput(input);
	}
}
