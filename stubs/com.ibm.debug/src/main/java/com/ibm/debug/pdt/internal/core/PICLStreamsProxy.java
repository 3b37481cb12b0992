/*
 * Stand-in for PDT's streams proxy of a debug target's process. Input written to it (from the
 * console) goes to its input listeners. isSupported tells whether the debug engine itself carries
 * the program's input and output; the stand-in engine does not, so a launch redirects the remote
 * shell's output into the monitors here.
 */
package com.ibm.debug.pdt.internal.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.debug.core.model.IStreamsProxy;

import com.ibm.debug.pdt.core.IPICLStreamProxyListener;

public class PICLStreamsProxy implements IStreamsProxy {

	private final PICLStreamMonitor output = new PICLStreamMonitor();
	private final PICLStreamMonitor error = new PICLStreamMonitor();
	private final List<IPICLStreamProxyListener> inputListeners = new CopyOnWriteArrayList<IPICLStreamProxyListener>();

	public IStreamMonitor getOutputStreamMonitor() {
		return output;
	}

	public IStreamMonitor getErrorStreamMonitor() {
		return error;
	}

	public void write(String input) {
		for (IPICLStreamProxyListener listener : inputListeners)
			listener.write(input, this);
	}

	public void addInputListener(IPICLStreamProxyListener listener) {
		inputListeners.add(listener);
	}

	public void removeInputListener(IPICLStreamProxyListener listener) {
		inputListeners.remove(listener);
	}

	public boolean isSupported() {
		return false;
	}
}
