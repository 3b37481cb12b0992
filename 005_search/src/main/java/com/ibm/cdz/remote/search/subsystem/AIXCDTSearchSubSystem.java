/*
 * Specializes the universal CDT search subsystem for AIX hosts, overriding only the file subsystem
 * ID it returns.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.core.model.IHost;

public class AIXCDTSearchSubSystem extends UniversalCDTSearchSubSystem {

	public AIXCDTSearchSubSystem(IHost host, String name, String configurationId) {
		super(host, name, configurationId);
	}
	
	protected String getFileSubSystemID() {
		return "ibm.files.aix";
	}

	
}
