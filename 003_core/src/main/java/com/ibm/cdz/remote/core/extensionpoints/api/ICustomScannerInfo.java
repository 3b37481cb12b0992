package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.Map;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;

/**
 * 
 * This is an extension the CDTParser interface to include two catch routines used in generating user defined 
 * macros. 
 *
 */


public interface ICustomScannerInfo extends IExtendedScannerInfo {

	/**
	 * This is a catch routine for the system macros.
	 * 
	 */
	public abstract Map getSystemSymbols();

	/**
	 * This is a catch routine for the user defined macros.
	 * 
	 */
	public abstract Map getUserSymbols();
}
