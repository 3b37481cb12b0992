package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * Maps resource names and local files to resources and remote editables. Content assist processors
 * receive one in init.
 */
public interface IResourceResolver {
	/**
	 * Resolve a resource by name to an object that represents
	 * a local context for it.
	 * 
	 * @param name Resource name
	 * @return the resolved resource or <code>null</code> if not resolved
	 */
	public Object getResource(String name);

	/**
	 * Get the remote editable associated with the given local resource.
	 * 
	 * @param obj Local resource we wish to map to remote
	 * @param promptIfNoMatch User prefers to be prompted if no remote source found
	 * @return Remote resource associated with this object, or null if not found
	 */
	public ISystemEditableRemoteObject getRemoteEditable(IFile obj, boolean promptIfNoMatch);
	
	/**
	 * Name-based lookups; the overloads add a prompt choice and an enclosing name.
	 */
	public ISystemEditableRemoteObject getRemoteEditable(String name);
	public ISystemEditableRemoteObject getRemoteEditable(String name, boolean promptIfNoMatch);
	public ISystemEditableRemoteObject getRemoteEditable(String name, String enclosingName, boolean promptIfNoMatch);
}
