package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.HashMap;

/**
 * Stored system macros for a host and build options. The dirty flag marks when they no longer
 * match the current build options.
 */
public interface ISystemMacroDefinition {
	public void save() ;
	public boolean load();
	public void setMacros(HashMap macros);
	public HashMap getMacros();
	public void setBuildOptions(String buildOptions);
	public String getBuildOptions();
	public void setHost(String hostName);
	public String getHost();
	public void setDirty(boolean dirty);
	
	/**
	 * If the database is dirty
	 */
	public boolean isDirty();
	
	/**
	 * If the database has cached build options XX and now a new build options is specified, set database dirty only
	 * if buildOptions != XX.  	  
	 */
	public void setDefinitionsDirtyByBuildOptions(String buildOptions);
}
