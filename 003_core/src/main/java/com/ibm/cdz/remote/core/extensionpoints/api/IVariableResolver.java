package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;

/**
 * A variable can resolve differently per resource, so the file is passed in.
 */
public interface IVariableResolver {
	/**
	 * Resolve a remote variable for a resource
	 * 
	 * @param	name	Variable name
	 * @param	resource	filesystem resource
	 */
	String resolve(String name, IFile resource);
}
