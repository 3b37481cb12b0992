/*
 * Stand-in for RSE's dstore status monitor: waits until the status element of a command is done
 * (its name becomes "done"; DataStore.refresh wakes the waiter). On the UI thread it keeps
 * dispatching the display's events while it waits, unless that is turned off.
 */
package org.eclipse.rse.connectorservice.dstore.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.model.DataStoreResources;
import org.eclipse.swt.widgets.Display;

public class StatusMonitor {

	private final DataStore dataStore;
	private boolean enableReadAndDispatch = true;

	public StatusMonitor(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	/** Whether waiting on the UI thread dispatches the display's events. */
	public void setEnableReadAndDispatch(boolean enable) {
		enableReadAndDispatch = enable;
	}

	/** Waits until the status is done. */
	public DataElement waitForUpdate(DataElement status) throws InterruptedException {
		return waitForUpdate(status, null, 0);
	}

	/** Waits until the status is done or the monitor is cancelled. */
	public DataElement waitForUpdate(DataElement status, IProgressMonitor monitor) throws InterruptedException {
		return waitForUpdate(status, monitor, 0);
	}

	/**
	 * Waits until the status is done, the monitor is cancelled or, when wait is positive, wait
	 * milliseconds have passed.
	 */
	public DataElement waitForUpdate(DataElement status, IProgressMonitor monitor, int wait) throws InterruptedException {
		long end = wait > 0 ? System.currentTimeMillis() + wait : Long.MAX_VALUE;
		Display display = enableReadAndDispatch ? Display.getCurrent() : null;
		while (!isDone(status) && (monitor == null || !monitor.isCanceled()) && System.currentTimeMillis() < end) {
			while (display != null && display.readAndDispatch()) {
			}
			synchronized (status) {
				if (!isDone(status))
					status.wait(display != null ? 20 : 100);
			}
		}
		return status;
	}

	private static boolean isDone(DataElement status) {
		return DataStoreResources.model_done.equals(status.getName());
	}
}
