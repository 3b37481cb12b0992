/*
 * Loads and saves a compile configuration by delegating to its general, diagnostic, listing and
 * other sub-objects, in that fixed order.
 */
package com.ibm.cdz.common.extnpt.api;

public abstract class AbstractRemoteCompileObject implements IRemoteCompileObject {

	public void load() {
		getGeneralObject().load();
		getDiagnosticObject().load();
		getListingObject().load();
		getOtherObject().load();
	}
	
	public void save() {
		getGeneralObject().save();
		getDiagnosticObject().save();
		getListingObject().save();
		getOtherObject().save();
	}
}
