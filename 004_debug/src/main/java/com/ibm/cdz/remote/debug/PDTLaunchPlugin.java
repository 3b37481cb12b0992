package com.ibm.cdz.remote.debug;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleContext;

/**
 * Plug-in class for the remote PDT launch support.
 */
public class PDTLaunchPlugin extends SystemBasePlugin implements IUniversalPDTLaunchConstants {

	private static PDTLaunchPlugin plugin;

	/**
	 * The resource bundle containing externalized strings
	 */
	private static ResourceBundle stringsResourceBundle = null;

	public static final String PLUGIN_ID = "com.ibm.cdz.remote.debug"; //$NON-NLS-1$
	/**
	 * Evaluates to "com.ibm.cdz.remote.debug." and prefixes help context ids.
	 */
	public static final String HELPPREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	/**
	 * Trace options and variables
	 *
	 */
	private static final String TRACING = "/debug/tracing"; //$NON-NLS-1$
	private static final String ERROR_LOGGING = "/debug/error"; //$NON-NLS-1$
	private static final String STRING_RESOURCES_FILENAME = "RemotePDTLaunchResources";

	private static boolean errorLogging = false;
	private static boolean tracing = false;

	/**
	 * Constructor for PDTLaunchPlugin.
	 */
	public PDTLaunchPlugin() {
		// Only the first instance becomes the shared one; a later construction does not replace
		// it until stop has cleared it.
		if (plugin == null)
			plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Both flags stay false unless platform debugging is on. A missing option leaves its flag
		// unchanged, and any value other than "true" (any case) sets it false.
		if (isDebugging()) {
			String id = PLUGIN_ID;
			String test = Platform.getDebugOption(id + TRACING);
			if (test != null)
				tracing = test.equalsIgnoreCase(Boolean.toString(true));
			test = Platform.getDebugOption(id + ERROR_LOGGING);
			if (test != null)
				errorLogging = test.equalsIgnoreCase(Boolean.toString(true));
		}

		// Until start has run this bundle is null, so getString called earlier throws
		// NullPointerException.
		stringsResourceBundle = ResourceBundle
				.getBundle(STRING_RESOURCES_FILENAME);

		// These defaults only apply when the store holds no explicit value for the key.
		getPreferenceStore()
				.setDefault("com.ibm.cdz.remote.debug.preference.stopInMain",
						true);
		getPreferenceStore()
				.setDefault(
						"com.ibm.cdz.remote.debug.preference.engineGroup",
						"com.ibm.cdz.remote.debug.preference.engineAutoMatic");
		getPreferenceStore().setDefault(
				"com.ibm.cdz.remote.debug.preference.useDebugTool", true);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static PDTLaunchPlugin getInstance() {
		return plugin;
	}

	/**
	 * Returns the shared instance.
	 */
	public static PDTLaunchPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the plugin's id
	 */
	public static String getPluginID() {
		return PLUGIN_ID;
	}

	public static boolean isErrorLoggingON() {
		return errorLogging;
	}

	public static boolean isTracingON() {
		return tracing;
	}

	/**
	 * Returns the string resource bundle
	 */
	public static ResourceBundle getStringsResourceBundle() {
		return stringsResourceBundle;
	}

	/**
	 * Return the specified string resource
	 */
	public static String getString(String key) {
		// An unknown key throws MissingResourceException rather than returning null.
		return getStringsResourceBundle().getString(key);
	}

	/**
	 * Returns the active workbench page, or null if there is no active window.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow activeWindow = getActiveWorkbenchWindow();
		if (activeWindow == null) {
			return null;
		}
		return activeWindow.getActivePage();
	}

	/**
	 * Initializes the image registry by declaring all of the required graphics.
	 */
	protected void initializeImageRegistry() {

		String path = getIconPath();

		putImageInRegistry(
				"com.ibm.cdz.remote.debug.full/obj16/tab_main.icon", //$NON-NLS-1$
				path + "full/obj16/tab_main.png"); //$NON-NLS-1$
		putImageInRegistry(
				"com.ibm.cdz.remote.debug.full/obj16/tab_arguments.icon", //$NON-NLS-1$
				path + "full/obj16/tab_arguments.png"); //$NON-NLS-1$
		putImageInRegistry(
				"com.ibm.cdz.remote.debug.full/obj16/tab_adv.icon", //$NON-NLS-1$
				path + "full/obj16/tab_adv.png"); //$NON-NLS-1$
		// Unlike the tab icons, this image is keyed by its relative path with no plug-in prefix,
		// so lookups must use that exact string.
		putImageInRegistry(
				"full/obj16/systemfolder.png", //$NON-NLS-1$
				path + "full/obj16/systemfolder.png"); //$NON-NLS-1$
	}

	// -------------------------
	// Debug options
	// -------------------------
	public final static int DBG = 0;
	public final static int ERR = 1;

}
