package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.HashMap;

/**
 * Asks the host for the macros defined under the given build options.
 */
public interface ISystemMacroSubSystem {
	/**
	 * This routine will call the sub system to get the system macros. 
	 * 
	 * @param host the host name
	 * @param buildOptions the build options
	 * @return system macro (key, value ) map
	 */
	HashMap getSystemMacros(String host,String buildOptions);

}
