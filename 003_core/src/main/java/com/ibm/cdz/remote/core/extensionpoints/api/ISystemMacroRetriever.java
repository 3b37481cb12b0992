package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;

import org.eclipse.core.resources.IFile;

/**
 * Same signature as IIncludeHandler.getSystemMacroDefinitions. When isSystemCall is false, cached
 * definitions may be returned instead of asking the system.
 */
public interface ISystemMacroRetriever {
	/**
	 * This routine will get the system macros. 
	 * @param resource the IFile resource
	 * @param context the IEditorContext
	 * @param listener the IContextUpdateListener
	 * @param isSystemCall get system macro definitions from system or if need, return from cached definitions 
	 * @return system macro definitions
	 */
	ISystemMacroDefinition getSystemMacroDefinitions(IFile resource, IEditorContext context,
			IContextUpdateListener listener, boolean isSystemCall);
}
