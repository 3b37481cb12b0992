/*
 * Specializes the universal search subsystem for z/OS hosts. It pins the connector service manager
 * to the dstore singleton and overrides the file subsystem ID it returns.
 */
package com.ibm.cdz.remote.search.subsystem;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorServiceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager;

public class zOSCDTSearchSubSystem extends UniversalCDTSearchSubSystem {

	public zOSCDTSearchSubSystem(IHost host, String name, String configurationId) {		
		super(host, name, configurationId);
	}	
	/**
	 * Uses the manager of the z/OS system's connector services, the dstore one (RSE).
	 */
	public AbstractConnectorServiceManager getSystemManager() {
		return DStoreConnectorServiceManager.getInstance();
	}
		
	/**
	 * Returns a fixed ID in place of the inherited one.
	 */
	protected String getFileSubSystemID() {
		return "ibm.uss.files";
	}

}
