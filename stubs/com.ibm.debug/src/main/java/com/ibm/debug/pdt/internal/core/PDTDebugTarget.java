/*
 * Stand-in for PDT's debug target base: a debug target of a launch with one process, shown in the
 * Debug view until it is terminated. A debug engine is a device this machine does not have, so
 * no engine connects: the target has no threads and takes no breakpoints, and it ends when the
 * launch terminates it (after the remote program has ended).
 */
package com.ibm.debug.pdt.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

public abstract class PDTDebugTarget extends PlatformObject implements IPDTDebugTarget {

	static final String MODEL_ID = "com.ibm.debug.pdt"; //$NON-NLS-1$

	private final ILaunch launch;
	private final String name;
	private final PICLProcess process;
	private volatile boolean terminated;

	protected PDTDebugTarget(ILaunch launch, String name) {
		this.launch = launch;
		this.name = name;
		process = new PICLProcess(this, name);
		// the process joins the launch when this target does (a launch that aborts before keeps neither)
		DebugPlugin.getDefault().getLaunchManager().addLaunchListener(new ILaunchListener() {
			public void launchChanged(ILaunch changed) {
				if (changed != launch || !java.util.Arrays.asList(launch.getDebugTargets()).contains(PDTDebugTarget.this))
					return;
				launchRemoved(launch);
				launch.addProcess(process);
				fire(process, DebugEvent.CREATE);
				fire(PDTDebugTarget.this, DebugEvent.CREATE);
			}

			public void launchRemoved(ILaunch removed) {
				if (removed == launch)
					DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
			}

			public void launchAdded(ILaunch added) {
			}
		});
	}

	private static void fire(Object source, int kind) {
		DebugPlugin plugin = DebugPlugin.getDefault();
		if (plugin != null)
			plugin.fireDebugEventSet(new DebugEvent[] { new DebugEvent(source, kind) });
	}

	public Object getDebugEngine() {
		return null;
	}

	public IProcess getProcess() {
		return process;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public String getName() {
		return name;
	}

	public String getModelIdentifier() {
		return MODEL_ID;
	}

	public IThread[] getThreads() {
		return new IThread[0];
	}

	public boolean hasThreads() {
		return false;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	public boolean canTerminate() {
		return !terminated;
	}

	public boolean isTerminated() {
		return terminated;
	}

	public void terminate() throws DebugException {
		doCleanup();
	}

	/** Ends the target and its process. */
	public void doCleanup() {
		if (terminated)
			return;
		terminated = true;
		fire(process, DebugEvent.TERMINATE);
		fire(this, DebugEvent.TERMINATE);
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() throws DebugException {
		throw notSupported();
	}

	public void suspend() throws DebugException {
		throw notSupported();
	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() throws DebugException {
		throw notSupported();
	}

	public boolean isDisconnected() {
		return false;
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		throw notSupported();
	}

	private DebugException notSupported() {
		return new DebugException(new Status(IStatus.ERROR, MODEL_ID, DebugException.NOT_SUPPORTED,
				"No debug engine is connected", null)); //$NON-NLS-1$
	}

	public String toString() {
		return name;
	}
}
