package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;

/**
 * Contexts are Comparable so a list of them can be sorted. The unique key is getContextResource,
 * not getName.
 */
public interface IEditorContext extends Comparable<IEditorContext>
{	
	/**
	 * Get name of this context to show in list
	 */
	String getName();
	
	/**
	 * Get context type
	 */
	String getContextType();
	
	/**
	 * Get the context resource.
	 * This is the unique identifier for the context.
	 */
	Object getContextResource();
	
	/**
	 * These handlers and resolvers come from the context, so changing the editor's context changes
	 * save-as, help, include and variable handling.
	 */
	IActionHandler getActionHandler();
	
	IHelpResolver getHelpResolver();
	
	/**
	 * @return Get the include path handler
	 */
	IIncludeHandler getIncludeHandler();
	
	/**
	 * @return Variable resolver
	 */
	IVariableResolver getVariableResolver();
	
	/**
	 * @return Get the Resource Resolver
	 */
	IResourceResolver getResourceResolver();
	
	/**
	 * Set the primary source associated with the context
	 * @param resource
	 */
	void setPrimarySource(IFile resource);
	
	/**
	 * @return Get the primary source for the associated context
	 */
	IFile getPrimarySource();
	
	/**
	 * Compare the order of two IEditorContext
	 */
	@Override
	public int compareTo(IEditorContext o);
}
