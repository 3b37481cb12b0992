package com.ibm.cdz.common.extnpt.api;

public interface IRemoteCompileObject {

	/**
	 * Gets the diagnostic object for this remote compile object
	 */
	public IDiagnosticObject getDiagnosticObject();
	
	/**
	 * Gets the general object for this remote compile object
	 */
	public IGeneralObject getGeneralObject();
	
	/**
	 * Gets the listing object for this remote compile object
	 */
	public IListingObject getListingObject();
	
	/**
	 * Holds the C, C++ and shared free-text option strings.
	 */
	public IOtherObject getOtherObject();
	
	/**
	 * Both act on all four sub-objects; AbstractRemoteCompileObject fixes the order.
	 */
	public void load();
	
	public void save();
}
