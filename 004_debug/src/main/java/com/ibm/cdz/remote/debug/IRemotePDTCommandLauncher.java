/*
 * Extends the remote command launcher contract so callers can hand it a PDT debug target.
 */
package com.ibm.cdz.remote.debug;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.etools.systems.launch.IRemoteCommandLauncher;

public interface IRemotePDTCommandLauncher extends IRemoteCommandLauncher {
	
	public void setDebugTarget(IPDTDebugTarget target);

}
