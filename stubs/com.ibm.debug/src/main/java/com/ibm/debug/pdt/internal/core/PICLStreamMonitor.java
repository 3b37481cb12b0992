/*
 * Stand-in for PDT's stream monitor of a debug target's process: the text written to it, kept and
 * passed on to its listeners (a console) line by line.
 */
package com.ibm.debug.pdt.internal.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IStreamMonitor;

public class PICLStreamMonitor implements IStreamMonitor {

	private final StringBuilder contents = new StringBuilder();
	private final List<IStreamListener> listeners = new CopyOnWriteArrayList<IStreamListener>();

	/** Adds text as a line. */
	public synchronized void writeText(String text) {
		String line = text.endsWith("\n") ? text : text + '\n'; //$NON-NLS-1$
		contents.append(line);
		for (IStreamListener listener : listeners)
			listener.streamAppended(line, this);
	}

	public synchronized String getContents() {
		return contents.toString();
	}

	public void addListener(IStreamListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IStreamListener listener) {
		listeners.remove(listener);
	}
}
