package com.ibm.cdz.common;

import com.ibm.cdz.common.extnpt.ExtensionPointManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.cdz.common"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
		// The shared instance is set as soon as the plug-in is constructed.
		plugin = this;
		// Called only for its side effect; the returned instance is discarded.
		ExtensionPointManager.getInstance();
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
