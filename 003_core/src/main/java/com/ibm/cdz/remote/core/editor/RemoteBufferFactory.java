package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.IBuffer;
import org.eclipse.cdt.core.model.IOpenable;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;

/**
 * Makes the buffers of the remote C/C++ working copies (RemoteDocumentAdapter over the editor's
 * document) and tells its listeners about each one.
 */
public class RemoteBufferFactory implements IBufferFactory {

	private static RemoteBufferFactory _instance;

	private final List<IRemoteBufferFactoryListener> _listeners = new ArrayList<IRemoteBufferFactoryListener>();

	public static synchronized RemoteBufferFactory getInstance() {
		if (_instance == null) {
			_instance = new RemoteBufferFactory();
		}
		return _instance;
	}

	public synchronized void addListener(IRemoteBufferFactoryListener listener) {
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public synchronized void removeListener(IRemoteBufferFactoryListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * A buffer for an openable with a workspace file, or null for others.
	 */
	public IBuffer createBuffer(final IOpenable owner) {
		IResource resource = null;
		if (owner instanceof IWorkingCopy) {
			resource = ((IWorkingCopy) owner).getResource();
		}
		if (!(resource instanceof IFile)) {
			return null;
		}
		RemoteDocumentAdapter adapter;
		try {
			adapter = new RemoteDocumentAdapter(owner, (IFile) resource);
		} catch (Exception e) {
			CCorePlugin.log(e);
			return null;
		}
		IRemoteBufferFactoryListener[] listeners;
		synchronized (this) {
			listeners = _listeners.toArray(new IRemoteBufferFactoryListener[_listeners.size()]);
		}
		for (final IRemoteBufferFactoryListener listener : listeners) {
			final RemoteDocumentAdapter buffer = adapter;
			// a failing listener must not cost the working copy its buffer
			SafeRunner.run(new ISafeRunnable() {
				public void run() {
					listener.bufferCreated((IWorkingCopy) owner, buffer);
				}

				public void handleException(Throwable exception) {
				}
			});
		}
		return adapter;
	}
}
