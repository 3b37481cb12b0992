/*
 * Holds a single make options string with its setter, persisted through save() and load().
 */
package com.ibm.cdz.common.extnpt.api;

public interface IMakeObject {
	public String getOptions();

	public void setOptions(String options);

	public void save();

	public void load();
}
