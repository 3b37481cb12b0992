/*
 * Stand-in for RSE's internal system registry: its remote resource change events, passed to the
 * listeners (the Remote Systems view refreshes on them).
 */
package org.eclipse.rse.internal.core.model;

import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemRegistry {

	/** Event type: a remote resource was created. */
	public static final int EVENT_CREATED = 1;

	/** A receiver of remote resource change events. */
	public interface IRemoteResourceChangeListener {
		void remoteResourceChanged(int eventType, Object resource, Object resourceParent, ISubSystem subsystem);
	}

	private static SystemRegistry instance;

	private final CopyOnWriteArrayList<IRemoteResourceChangeListener> listeners = new CopyOnWriteArrayList<IRemoteResourceChangeListener>();

	public static synchronized SystemRegistry getInstance() {
		if (instance == null)
			instance = new SystemRegistry();
		return instance;
	}

	public void addRemoteResourceChangeListener(IRemoteResourceChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeRemoteResourceChangeListener(IRemoteResourceChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem,
			String[] oldNames, Object originatingViewer) {
		for (IRemoteResourceChangeListener listener : listeners)
			listener.remoteResourceChanged(eventType, resource, resourceParent, subsystem);
	}
}
