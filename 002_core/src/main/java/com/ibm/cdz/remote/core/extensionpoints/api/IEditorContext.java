/*
 * Declares an editor context: a primary source file, the action, help, include, variable and
 * resource helpers, a name, a type and an associated resource, with compareTo so contexts can be
 * ordered.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;

/**
 * 
 * Represents a language extension<br>
 * used for syntax coloring and content assist etc...
 *
 */
public interface IEditorContext extends Comparable<IEditorContext> {

	public void setPrimarySource(IFile file);

	public IFile getPrimarySource();
	
	public IActionHandler getActionHandler();
	
	public IHelpResolver getHelpResolver();
	
	public IIncludeHandler getIncludeHandler();

	public IVariableResolver getVariableResolver();

	public IResourceResolver getResourceResolver();

	public String getName();
	
	public String getContextType();
	
	public Object getContextResource();
	
	public  int compareTo(IEditorContext obj);

}
