package com.ibm.cdz.remote.search.subsystem;

public class AIXCDTSearchSubSystem extends UniversalCDTSearchSubSystem {

	
	/**
	 * Returns the AIX file subsystem ID in place of the inherited one.
	 */
	protected String getFileSubSystemID() {
		return "ibm.files.aix";
	}

	
}
