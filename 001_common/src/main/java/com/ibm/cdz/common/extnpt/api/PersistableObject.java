/*
 * Base for string key/value storage: subclasses implement setValue and loadValue(key, default),
 * and loadValue(key) passes a null default.
 */
package com.ibm.cdz.common.extnpt.api;

public abstract class PersistableObject {

	public abstract void setValue(String key, String value);
	
	public String loadValue(String key) {
		return loadValue(key, null);
	}
	
	public abstract String loadValue(String key, String defaultValue);
}
