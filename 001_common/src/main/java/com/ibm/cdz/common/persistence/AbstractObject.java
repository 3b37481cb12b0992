/*
 * Stores and reads string settings as vendor attributes on an RSE subsystem, given directly or
 * taken from a remote file's parent file subsystem. setValue and loadValue both build the vendor
 * key through checkForFileLevel, so the file and useSubSystemProperties decide between the shared
 * "com.ibm.cdz" key and one suffixed with the file's absolute path.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.extnpt.api.PersistableObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class AbstractObject extends PersistableObject {
	private ISubSystem subsystem;
	private boolean useSubSystemProperties = true;
	protected IRemoteFile file;
	
	public AbstractObject() {
	}

	public AbstractObject(ISubSystem subsystem) {
		super();
		this.subsystem = subsystem;
	}
	
	public AbstractObject(IRemoteFile file) {
		super();
		subsystem = file.getParentRemoteFileSubSystem();
		this.file = file;
	}

	@Override
	public void setValue(String attrName, String value) {
		// A null or empty value is passed on as null, so an empty string is never stored as such.
		if (value != null && value.length() > 0) {
			subsystem.setVendorAttribute("com.ibm.cdz" + checkForFileLevel(), attrName, value);
		} else {
			subsystem.setVendorAttribute("com.ibm.cdz" + checkForFileLevel(), attrName, null);
		}
	}
	
	private String checkForFileLevel() {
		// Both conditions must hold. With the subsystem constructor, file stays null and the
		// shared key is used.
		if (file != null && useSubSystemProperties == false) {
			return file.getAbsolutePath();
		}
		
		return "";
	}

	@Override
	public String loadValue(String attrName, String defaultVal) {
		String value = subsystem.getVendorAttribute("com.ibm.cdz" + checkForFileLevel(), attrName);
		
		// A missing attribute yields defaultVal, or "" when that is null as well, so the result is
		// never null.
		if (value == null) {
			if (defaultVal == null) {
				return "";
			} else {
				return defaultVal;
			}
		} else {
			return value;
		}
	}

	public void setUseSubSystemProperties(boolean use) {
		useSubSystemProperties = use;
	}
	
	public boolean isUseSubSystemProperties() {
		return useSubSystemProperties;
	}
	
}
