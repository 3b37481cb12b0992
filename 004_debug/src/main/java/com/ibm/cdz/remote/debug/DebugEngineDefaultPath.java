/*
 * Immutable holder pairing a default path with an ID and a system type, all read back through
 * getters.
 */
package com.ibm.cdz.remote.debug;

public class DebugEngineDefaultPath {
	
	private String ID;
	private String systemType;
	private String defaultPath;
	
	/**
	 * Stores the arguments as given, without null or format checks, so any getter may return null.
	 */
	public DebugEngineDefaultPath(String ID ,String systemType,String defaultPath){
		this.ID= ID;
		this.systemType = systemType;
		this.defaultPath=defaultPath;
	}
	
	public String getID() {
		return ID;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

}
