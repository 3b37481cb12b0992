package com.ibm.cdz.remote.search.subsystem;

import com.ibm.etools.systems.subsystems.impl.AbstractSystemManager;
import com.ibm.etools.zos.system.zOSSystemManager;

public class zOSCDTSearchSubSystem extends UniversalCDTSearchSubSystem {

	public zOSCDTSearchSubSystem() {		
		super();
	}	
	/**
	 * Uses the z/OS system manager singleton instead of the inherited manager.
	 */
	public AbstractSystemManager getSystemManager() {
		return zOSSystemManager.getThezOSSystemManager();
	}
		
	/**
	 * Returns "ibm.uss.files" in place of the inherited file subsystem ID.
	 */
	protected String getFileSubSystemID() {
		return "ibm.uss.files";
	}

}
