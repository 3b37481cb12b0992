package com.ibm.cdz.common.util;

import com.ibm.cdz.common.Activator;

/**
 * This utility class provides methods to access persisted 
 * configuration settings for this plugin
 *
 */
public class ConfigurationUtil {

	/**
	 * Retrieve a configuration setting with String type value stored
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringValue(String key)
	{
		// Reads the plugin's preference store. A key never set yields the store's default, which
		// is an empty string for String values.
		return Activator.getDefault().getPreferenceStore().getString(key);
	}
	

	/**
	 * Save a configuration setting with String type value
	 * 
	 * @param key
	 * @param value
	 */
	public static void setStringValue(String key, String value)
	{
		// Writes to the same store the getters read, so the new value is returned by the next get
		// call.
		Activator.getDefault().getPreferenceStore().setValue(key,value);
	}	
	
	
	/**
	 * Retrieve a configuration setting with boolean type value stored
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBooleanValue(String key)
	{
		return Activator.getDefault().getPreferenceStore().getBoolean(key);
	}
	

	/**
	 * Save a configuration setting with boolean type value
	 * 
	 * @param key
	 * @param value
	 */
	public static void setBooleanValue(String key, boolean value)
	{
		Activator.getDefault().getPreferenceStore().setValue(key, value);
	}	
}
