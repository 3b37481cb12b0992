package com.ibm.cdz.remote.debug.impl;

import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.cdz.remote.debug.internal.RemotePDTLaunchMessages;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.ftt.debug.ui.CCLaunchUtils;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.eclipse.swt.widgets.Display;

/**
 * Daemon thread that waits for the remote shell to end, then decides whether the launch failed,
 * stops the debug target if needed, reports the host message and disposes of the shell.
 */
public class CommandShellDiagnosticListener extends Thread {

	private static final String NEWLINE = "\n";//$NON-NLS-1$
	
	/**
	 * The launch did not diagnose any problem.  Expect that there was a
	 * legitimate DBX failure in this case.
	 */
	public static final int DBX_NO_ERROR = 0;
	
	/**
	 * The DBXTCPServerProcess Failed.
	 */
	public static final int DBX_ERROR = 1;
		
	/**
	 * DBXTCPServerProcess failed because it could not read the socket.
	 */
	public static final int DBX_ERROR_FAILED_READING_FROM_SOCKET = 2;

	/**
	 * DBXTCPServerProcess failed because it detected a version mismatch between DbgRtInt and DbgTlMcp.
	 */
	public static final int DBX_ERROR_DLL_VERSION_MISMATCH = 3;
	
	/**
	 * DBX failed because there is a CEE error.
	 */
	public static final int CEE_ERROR = 4;
	
	/**
	 * Unexpected Error.
	 *
	 */
	public static final int UNEXPECTED_ERROR = 5;
	
	/**
	 * Keeps track of the remote shell from which the launch was issued.
	 */
	private IRemoteCommandShell _cmdShell;

	/**
	 * Keeps track of the PDT debug target associated with the launch.
	 */
	private IPDTDebugTarget _debugTarget;

	/**
	 * Class used to report any errors during the launch to the user.
	 * 
	 *
	 */
	public static class ReportErrorRunnable implements Runnable {

		/**
		 * The error that was found.
		 */
		private LaunchError _diagnostic;
		
		/**
		 * Constructor.
		 * 
		 * @param diagnostic
		 */
		public ReportErrorRunnable(LaunchError diagnostic) {
			_diagnostic = diagnostic;
		}
		
		public void run() {
			PICLDebugPlugin.showMessageDialog(null, NLS.bind(RemotePDTLaunchMessages.CRRDG8300, _diagnostic.getHostMessage()), true);
		}		
	}
			    
	/**
	 * Capture the error state for the remote launch operation.
	 * 
	 *
	 */
	public static class LaunchError {
		
		/**
		 * The message that appeared on the host.
		 */
		private String _hostMessage;
		
		/**
		 * Constructor.
		 * 
		 * @param state
		 * @param hostMessage
		 */
		public LaunchError(int state, String hostMessage) {
			_hostMessage = hostMessage;

		}
		
		
		/**
		 * @return the hostMessage
		 */
		public String getHostMessage() {
			return _hostMessage;
		}
		
	}

	/**
	 * Constructor.
	 * 
	 * @param cmdShell
	 * @param debugTarget
	 */
	public CommandShellDiagnosticListener(IRemoteCommandShell cmdShell, IPDTDebugTarget debugTarget) {
		_cmdShell = cmdShell;
		_debugTarget = debugTarget;
		// As a daemon, a shell that never goes inactive cannot keep the JVM from exiting.
		setDaemon(true);
	}

	public void run() {
		// Polls once a second. A null shell skips the wait entirely, an interrupt ends it early,
		// and any other exception is ignored so polling continues.
		while (_cmdShell != null && _cmdShell.isActive()) {
			try {
				Thread.sleep(1000);
				continue;
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {				
			}
		}

		if (_debugTarget != null) {
			boolean isCC = _debugTarget.getLaunch().getLaunchMode().equals(
					CCLaunchUtils.getCCInfoProvider().getCoverageMode());
			boolean isTerminated = _debugTarget.isTerminated();
			// In code coverage mode the engine is always treated as gone.
			boolean isEngineStillAround = isCC?false:_debugTarget.getDebugEngine() != null;
			// The output is scanned before terminating the target, while the shell output still
			// says why the launch ended.
			LaunchError errorState = checkShellForError();
			// Only a target that is still live, or whose engine remains, is forced down. A cleanly
			// terminated target is left alone.
			if (!isTerminated || isEngineStillAround) {
				try {
					if (errorState == null) {
						// If no known error prefix matched, the whole filtered shell output
						// becomes the message.
						errorState = new LaunchError(UNEXPECTED_ERROR,getOutputAsString());
					}
					if (isEngineStillAround) {
						_debugTarget.terminate();
					} else if (_debugTarget.canTerminate()) {
						try {
							_debugTarget.terminate();
						} catch (Exception exx) {
							// If terminate throws, PDTDebugTarget cleanup runs directly so the
							// target is still torn down.
							if (_debugTarget instanceof PDTDebugTarget) {
								((PDTDebugTarget)_debugTarget).doCleanup();
							}									
						}																			
					}
				} catch (Exception e) {
					PDTLaunchPlugin.logError("unexpected error", e);
				}
			}
			// The dialog appears only when the engine had to be killed or in coverage mode.
			// asyncExec is used because this is not the UI thread.
			if (errorState != null && (isEngineStillAround || isCC)) {
				ReportErrorRunnable report = new ReportErrorRunnable(errorState);
				Display.getDefault().asyncExec(report);
			}
		}
		// The shell is cancelled and removed in every case, even without a debug target. Failures
		// are only logged.
		if (_cmdShell != null && _cmdShell.getCommandSubSystem() != null) {
			try {
				_cmdShell.getCommandSubSystem().cancelShell(_cmdShell, new NullProgressMonitor());
				_cmdShell.getCommandSubSystem().removeShell(_cmdShell);
			} catch (Exception e) {
				PDTLaunchPlugin.logError("RemoteCommandLauncherImpl.handleOutputEvent: failed to cancel shell", e); //$NON-NLS-1$ 
			}
		}
	}		

	
	/**
	 * Get the output as a string.
	 * 
	 * @return
	 */
	protected String getOutputAsString() {
		StringBuffer buf = new StringBuffer();
		Object[] output = _cmdShell.listOutput();
		for (int i = 0; i < output.length; i++) {
			IRemoteOutput line = (IRemoteOutput) output[i];
			if (line != null) {
				String text = line.getText();
				// A line containing the tag keeps only the text before its first ';'. It is kept
				// only when that ';' is past index 0 and before the tag, otherwise the line is
				// dropped. For example, "abc;xBEGIN-END-TAG" yields "abc".
				int tagIndex = text.indexOf("BEGIN-END-TAG");
				if (tagIndex > -1 ) {
					int semi = text.indexOf(";");
					if (semi > 0 && semi < tagIndex) {
						text = text.substring(0, semi);
						buf.append(text);
						buf.append(NEWLINE);						
					}
				} else {
					buf.append(text);
					buf.append(NEWLINE);
				}	 
			}
		}
		return buf.toString();
	}
		
	/**
	 * Checks to see if there was an error.
	 *
	 * @return The LaunchError detected; otherwise, <code>null</code>.
	 */
	protected LaunchError checkShellForError() {
		
		LaunchError error = null;
		Object[] output = _cmdShell.listOutput();
		
		// The first matching line wins, and later lines are never examined.
		for (int i = 0; i < output.length; i++) {
			IRemoteOutput line = (IRemoteOutput) output[i];
			if (line != null) {
				String text = line.getText();
				error = checkLineForError(text);
				if (error != null) {
					return error;
				}
			}
		}
		return error;
	}

	/**
	 * Check the remote line for an error.
	 * 
	 * @param text
	 * @return
	 */
	protected LaunchError checkLineForError(String text) {
		
		// Order matters: the specific FDBX codes must be tested before the generic "FDBX" prefix,
		// or they would be reported as DBX_ERROR. "Permission denied" matches anywhere in the
		// line, while the other tests match only at the start.
		if (text.startsWith("FDBX5017:")) //$NON-NLS-1$
		{
			return new LaunchError(DBX_ERROR_FAILED_READING_FROM_SOCKET,text);
		}
		else if (text.startsWith("FDBX6407:")) { //$NON-NLS-1$
			return new LaunchError(DBX_ERROR_DLL_VERSION_MISMATCH,text);
		}
		else if (text.startsWith("FDBX")) { //$NON-NLS-1$
			return new LaunchError(DBX_ERROR,text);
		}
		else if (text.startsWith("CEE")) { //$NON-NLS-1$
			return new LaunchError(CEE_ERROR,text);
		}
		else if (text.indexOf("Permission denied") > -1) { //$NON-NLS-1$
			return new LaunchError(UNEXPECTED_ERROR,text);
		}
		return null;
	}

}
