/*
 * Stand-in for the process of a PDT debug target: the remote program as the launch and its
 * console see it. It lives and ends with its debug target.
 */
package com.ibm.debug.pdt.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

public class PICLProcess extends PlatformObject implements IProcess {

	private final PDTDebugTarget target;
	private final String label;
	private final PICLStreamsProxy streamsProxy = new PICLStreamsProxy();
	private final Map<String, String> attributes = new HashMap<String, String>();

	PICLProcess(PDTDebugTarget target, String label) {
		this.target = target;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public ILaunch getLaunch() {
		return target.getLaunch();
	}

	public IStreamsProxy getStreamsProxy() {
		return streamsProxy;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public int getExitValue() throws DebugException {
		if (!isTerminated())
			throw new DebugException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR,
					PDTDebugTarget.MODEL_ID, DebugException.TARGET_REQUEST_FAILED, "Not terminated", null)); //$NON-NLS-1$
		return 0;
	}

	public boolean canTerminate() {
		return target.canTerminate();
	}

	public boolean isTerminated() {
		return target.isTerminated();
	}

	public void terminate() throws DebugException {
		target.terminate();
	}
}
