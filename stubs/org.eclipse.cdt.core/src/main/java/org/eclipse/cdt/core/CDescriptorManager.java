/*
 * Stand-in for the manager of C project descriptors that CDT's CCorePlugin.getCDescriptorManager
 * hands out (CDT's path entry store asks it for descriptors and listens to it). The descriptors are
 * the stand-in's (CDescriptor); they hold no path entries, so the listeners are kept but have no
 * changes to hear about.
 */
package org.eclipse.cdt.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

class CDescriptorManager implements ICDescriptorManager {

	private final List<ICDescriptorListener> listeners = new CopyOnWriteArrayList<ICDescriptorListener>();

	public void configure(IProject project, String id) throws CoreException {
		getDescriptor(project, true);
	}

	public void convert(IProject project, String id) throws CoreException {
		getDescriptor(project, true);
	}

	public ICDescriptor getDescriptor(IProject project) throws CoreException {
		return getDescriptor(project, true);
	}

	public ICDescriptor getDescriptor(IProject project, boolean create) throws CoreException {
		return CDescriptor.getDescriptor(project, create);
	}

	public void runDescriptorOperation(IProject project, ICDescriptorOperation op, IProgressMonitor monitor) throws CoreException {
		op.execute(getDescriptor(project, true), monitor);
	}

	public void runDescriptorOperation(IProject project, ICProjectDescription des, ICDescriptorOperation op, IProgressMonitor monitor)
			throws CoreException {
		runDescriptorOperation(project, op, monitor);
	}

	public void addDescriptorListener(ICDescriptorListener listener) {
		listeners.add(listener);
	}

	public void removeDescriptorListener(ICDescriptorListener listener) {
		listeners.remove(listener);
	}
}
