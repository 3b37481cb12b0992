/*
 * Stand-in for PDT's startup information of a debug session: what the engine is to start and how.
 */
package com.ibm.debug.pdt.internal.core.launch;

import org.eclipse.debug.core.ILaunchConfiguration;

public abstract class PICLAbstractStartupInfo {

	private ILaunchConfiguration launchConfig;
	private int startupBehaviour;

	public void setLaunchConfig(ILaunchConfiguration launchConfig) {
		this.launchConfig = launchConfig;
	}

	public ILaunchConfiguration getLaunchConfig() {
		return launchConfig;
	}

	/** 1: stop in main, 2: run until a breakpoint. */
	public void setStartupBehaviour(int startupBehaviour) {
		this.startupBehaviour = startupBehaviour;
	}

	public int getStartupBehaviour() {
		return startupBehaviour;
	}

	/** The connection to the engine; null until an engine has connected (the stand-in's never does). */
	public Object getEngineConnection() {
		return null;
	}

	/** What is debugged, as the Debug view names it. */
	public abstract String getDescription();
}
