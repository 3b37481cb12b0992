package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;

/**
 * Gives a context its CDT scanner information. getIncludeInformation resolves include paths, while
 * getMacrosOnly returns only macros. Each has an overload that also takes an
 * IContextUpdateListener. getSystemMacroDefinitions matches the ISystemMacroRetriever method, and
 * getFromSystem chooses between asking the system and using stored macros. setDefaultContext both
 * sets and resets the default.
 */
public interface IIncludeHandler
{
	/**
	 * Resolve include paths for a given remote source file
	 * 
	 * @param resource - Local file resource that maps to remote
	 * @param context - the IEditorContext
	 * 
	 * @return Code Model object containing information on source
	 */
	 IScannerInfo getIncludeInformation(IFile resource,IEditorContext context);
	 
	 /**
	  * This routine will get only the macros and nothing else. 
	  * 
	  * @param resource the IFile resource representing the resource being edited.
	  * @param context the IEditorContext
	  * @return the ScannerInfo contains all the information needed for the scannerinfoprovider.
	  */

	 IScannerInfo getMacrosOnly(IFile resource,IEditorContext context);
	 
	 	
	/**
	 * Resolve include paths for a given remote source file
	 * 
	 * @param resource - Local file resource that maps to remote
	 * @param context - the IEditorContext
	 * @param updateListener - the context update listener
	 * 
	 * @return Code Model object containing information on source
	 */
	 IScannerInfo getIncludeInformation(IFile resource,IEditorContext context,IContextUpdateListener updateListener);
	 
	/**
	 * This routine will get only the macros and nothing else. 
	 * 
	 * @param resource the IFile resource representing the resource being edited.
	 * @param context the IEditorContext
	 * @param updateListener the context update listener
	 * @return the ScannerInfo contains all the information needed for the scannerinfoprovider.
	 */	
	 IScannerInfo getMacrosOnly(IFile resource,IEditorContext context,IContextUpdateListener updateListener);
	 
	 /**
	  * This routine is to set or reset the current context as default one
	  */
	 void setDefaultContext(IEditorContext ctx);
	 
	 /**
	  * This routine will get the system macros. 
	  * @param resource
	  * @param context
	  * @param listener
	  * @param getFromSystem true to call system to get the macros, false only get stored macros
	  * @return system macro definitions
	  */
	 ISystemMacroDefinition getSystemMacroDefinitions(IFile resource,IEditorContext context,IContextUpdateListener listener,
			 boolean getFromSystem);
}
