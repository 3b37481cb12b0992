package com.ibm.cdz.common.extnpt.api;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Everything an extension needs about one resource: its name and path pieces, scanner info and
 * remote file subsystem. It also gives the command handler and the compile, assemble and make
 * option objects, each with its own load and save.
 */
public interface IContext {
	
	/**
	 * Gets the name of this context
	 */
	public String getName();
	
	/**
	 * Gets the extension of this context
	 */
	public String getExtension();
	
	/**
	 * Gets the absolute path of this context
	 */
	public String getAbsolutePath();
	
	/**
	 * Gets the absolute path of the parent for this context
	 */
	public String getParentAbsolutePath();

	
	/**
	 * Gets the scanner info information for this context
	 */
	public IScannerInfo getScannerInfo();
	
	/**
	 * Gets the remote file subsystem for this context
	 */
	public IRemoteFileSubSystem getRemoteFileSubSystem();
	
	/**
	 * Gets the command handler for this context
	 */
	public ICommandHandler getCommandHandler();
	
	/**
	 * Gets the remote compile object for this context
	 */
	public IRemoteCompileObject getRemoteCompileObject();
	
	/**
	 * Gets the remote assemble object for this context
	 */
	public IRemoteAssembleObject getRemoteAssembleObject();

	/**
	 * Gets the makefile-specific settings 
	 */
	public IMakeObject getMakeObject();	
}
