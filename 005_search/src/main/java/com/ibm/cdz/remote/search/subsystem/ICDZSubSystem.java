package com.ibm.cdz.remote.search.subsystem;

import com.ibm.cdz.remote.search.model.CDTLocationSearchNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * This interface defines the APIs that the subsystem
 *  must implement in order to support the CDT search package.
 */

public interface ICDZSubSystem {
	
	/**
	 * return list of completion proposals
	 */
	public Object[] getCompletionProposals(
			ISystemEditableRemoteObject editableRemoteObject,
			int offset,
			String word,
			IProgressMonitor monitor	
			);
	
	/**
	 * return true if the subsystem is connected to the server
	 * @return true/false
	 */
	public boolean isConnected();
	

	/**
	 * Delta update a working copy
	 * @param editableRemoteObject
	 * @param delta
	 */
	public void deltaUpdateWorkingCopy(ISystemEditableRemoteObject editableRemoteObject,
						String delta);
	
	/**
	 * Update a working copy
	 * @param editableRemoteObject
	 * @param content
	 */
	public void updateWorkingCopy(ISystemEditableRemoteObject editableRemoteObject,
						String content);
		
	
	/**
	 * Remove the working copy from the host
	 */
	public void removeWorkingCopyFromHost(ISystemEditableRemoteObject editableRemoteObject);

	
	/**
	 * Return the new line sperator for the host
	 */
	public String getHostLineSeparator();
	
	/**
	 * Indicate whether language servicers are available for that type of file
	 */
	public boolean isApplicable(ISystemEditableRemoteObject editableRemoteObject);
	
	/**
	 * Find declaration in host
	 */
	public CDTLocationSearchNode findDeclaration(ISystemEditableRemoteObject editableRemoteObject,
			IProgressMonitor monitor,
			String symbol,
			int offset,
			int length);
	
	/**
	 * Find definition in host
	 */
	public CDTLocationSearchNode findDefinition(ISystemEditableRemoteObject editableRemoteObject,
			IProgressMonitor monitor,
			String symbol,
			int offset,
			int length);
	
	
	
}
