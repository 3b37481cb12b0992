/*
 * Groups the compile options of a remote file or subsystem into four child objects: general,
 * listing, diagnostic and other. The constructors build all four from the same file or subsystem.
 * load and setUseSubSystemProperties push the parent's subsystem-properties flag into each child,
 * and load and save then call each child in turn. The per-file flag is a vendor attribute keyed by
 * "com.ibm.cdz" plus the file's absolute path under "Compile.UseSubSystem.Properties"; the file
 * constructor reads it and save writes it.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IDiagnosticObject;
import com.ibm.cdz.common.extnpt.api.IGeneralObject;
import com.ibm.cdz.common.extnpt.api.IListingObject;
import com.ibm.cdz.common.extnpt.api.IOtherObject;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteCompileObject extends AbstractObject implements IRemoteCompileObject{
	
	/* Fields */
	private GeneralObject generalObj;
	private ListingObject listingObj;
	private DiagnosticObject diagObj;
	private OtherObject otherObj;
	
	/**
	 * constructs this object when no file is selected
	 * -- Used to set default values
	 * @param subSystem
	 */
	public RemoteCompileObject(ISubSystem subSystem) {
		super(subSystem);
		TraceUtil.getInstance().write(getClass().getName(), "started subsystem constructor");
		createObjects(subSystem,null);
		TraceUtil.getInstance().write(getClass().getName(), "ending subsystem constructor");
	}
	
	/**
	 * constructs this object when there's a file selected to be explored
	 * -- Used to show the values from the file selected
	 * @param file
	 */
	public RemoteCompileObject(IRemoteFile file) {
		super(file);
		TraceUtil.getInstance().write(getClass().getName(), "started file constructor - file = " + file.getAbsolutePath());
		// loadChoice runs before createObjects, so the children are still null here. That is why
		// loadChoice calls super.setUseSubSystemProperties instead of the override below, which
		// dereferences them.
		loadChoice();
		createObjects(file.getParentRemoteFileSubSystem(),file);
		TraceUtil.getInstance().write(getClass().getName(), "ending file constructor");
	}
	
	/**
	 * creates all Objects
	 * @param subSystem
	 * @param file
	 */
	private void createObjects(ISubSystem subSystem,IRemoteFile file){
		// Each child is built from the file when one is given, otherwise from the subsystem. When
		// a file is present, the subsystem argument is not used.
		generalObj = file == null ? 
				new GeneralObject(subSystem) :	new GeneralObject(file);
		listingObj = file == null ? 
				new ListingObject(subSystem) :	new ListingObject(file);
		diagObj = file == null ? 
				new DiagnosticObject(subSystem) : new DiagnosticObject(file);
		otherObj = file == null ? 
				new OtherObject(subSystem) : new OtherObject(file);
	}

	public IDiagnosticObject getDiagnosticObject() {
		return diagObj;
	}

	public IGeneralObject getGeneralObject() {
		return generalObj;
	}

	public IListingObject getListingObject() {
		return listingObj;
	}

	public IOtherObject getOtherObject() {
		return otherObj;
	}

	public void load() {
		// The flag is copied into the children before they load, so a flag set by loadChoice,
		// which bypasses the override, still reaches them.
		boolean useSubSystemProperties = super.isUseSubSystemProperties();
		generalObj.setUseSubSystemProperties(useSubSystemProperties);
		listingObj.setUseSubSystemProperties(useSubSystemProperties);
		diagObj.setUseSubSystemProperties(useSubSystemProperties);
		otherObj.setUseSubSystemProperties(useSubSystemProperties);
		
		generalObj.load();
		listingObj.load();
		diagObj.load();
		otherObj.load();
	}

	public void save() {
		TraceUtil.getInstance().write(getClass().getName(), "started save() method");
		if(file != null) //Only set UseSubSystemProperties when there's a file
			file.getParentRemoteFileSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "Compile.UseSubSystem.Properties", isUseSubSystemProperties() ? "true" : "false");
		// The children are saved only when there is no file or when the file uses its own options.
		// Otherwise only the flag above is persisted.
		if(file == null || !isUseSubSystemProperties()){
			generalObj.save();
			listingObj.save();
			diagObj.save();
			otherObj.save();
		}
		TraceUtil.getInstance().write(getClass().getName(), "ending save() method");
	}
	
	/**
	 * Overrides the inherited setter so all four children share the parent's flag. It dereferences
	 * the children, so it must not be called before createObjects has set them.
	 */
	public void setUseSubSystemProperties(boolean useSubSystem){
		TraceUtil.getInstance().write(getClass().getName(), "started setUseSubSystemProperties() method - useSubSystem = " + useSubSystem);
		super.setUseSubSystemProperties(useSubSystem);
		generalObj.setUseSubSystemProperties(useSubSystem);
		listingObj.setUseSubSystemProperties(useSubSystem);
		diagObj.setUseSubSystemProperties(useSubSystem);
		otherObj.setUseSubSystemProperties(useSubSystem);
		TraceUtil.getInstance().write(getClass().getName(), "ending setUseSubSystemProperties() method");
	}

	private void loadChoice(){
        String props = file.getParentRemoteFileSubSystem().getVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "Compile.UseSubSystem.Properties");
        TraceUtil.getInstance().write(getClass().getName(), "loadChoice() - useSubSystem = " + props);
		// A missing attribute means true. Otherwise only "true" in any letter case selects true.
		if(props == null || Boolean.valueOf(props))
			super.setUseSubSystemProperties(true);
		else
			super.setUseSubSystemProperties(false);
	}
}
