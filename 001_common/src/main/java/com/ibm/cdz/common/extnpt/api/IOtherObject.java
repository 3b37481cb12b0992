/*
 * Holds three free-text option strings, C, C++ and C-or-C++, persisted by save() and load(), which
 * the compile object calls last.
 */
package com.ibm.cdz.common.extnpt.api;

public interface IOtherObject {

	public String getCOptions();
	public String getCOrCppOptions();
	public String getCppOptions();
	
	public void setCOptions(String text);
	public void setCppOptions(String text);
	public void setCOrCppOptions(String text);
	
	public void save();
	
	public void load();
}
