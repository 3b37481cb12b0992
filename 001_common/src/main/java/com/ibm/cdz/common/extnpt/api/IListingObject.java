package com.ibm.cdz.common.extnpt.api;

@SuppressWarnings("nls")
public interface IListingObject {

	/**
	 * Gets if aggregate stuff is checked
	 */
	public boolean isAGGREGATE();
	
	/**
	 * Gets if attributes stuff is checked
	 */
	public boolean isATTRIBUTE();
	
	/**
	 * Gets if expmac stuff is checked
	 */
	public boolean isEXPMAC();
	
	/**
	 * Gets the filename associated with this
	 */
	public String getFilename();
	
	/**
	 * Gets if full stuff is checked
	 */
	public boolean isFULL();
	
	/**
	 * Gets if list stuff is checked
	 */
	public boolean isLIST();
	
	/**
	 * Gets whether offset checked
	 */
	public boolean isOFFSET();
	
	/**
	 * Gets whether to show inc is checked
	 */
	public boolean isSHOWINC();
	
	/**
	 * Gets whether source is checked
	 */
	public boolean isSOURCE();
	
	/**
	 * Gets whether xref is checked
	 */
	public boolean isXREF();
	
	/**
	 * Each setter matches one getter above. Setting one flag does not change any other, FULL
	 * included.
	 */
	public void setAGGREGATE(boolean set);
	
	public void setATTRIBUTE(boolean set);
	
	public void setFULL(boolean set);
	
	public void setOFFSET(boolean set);
	
	public void setSHOWINC(boolean set);
	
	public void setXREF(boolean set);
	
	public void setEXPMAC(boolean set);
	
	public void setLIST(boolean set);
	
	public void setSOURCE(boolean set);
	
	/**
	 * The filename is free text, set apart from LIST and not tied to it by this interface.
	 */
	public void setFilename(String text);
	
	public void save();

	public void load();
	
}
