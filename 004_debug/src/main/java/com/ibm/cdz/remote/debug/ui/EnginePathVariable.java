package com.ibm.cdz.remote.debug.ui;

/**
 * One row of the engine path preference: the connection (host) name and the path of the debug
 * engine on it.
 */
public class EnginePathVariable {

	private String hostName;
	private String enginePath;

	public EnginePathVariable(String hostName, String enginePath) {
		this.hostName = hostName;
		this.enginePath = enginePath;
	}

	public String getHostName() {
		return hostName;
	}

	public String getEnginePath() {
		return enginePath;
	}
}
