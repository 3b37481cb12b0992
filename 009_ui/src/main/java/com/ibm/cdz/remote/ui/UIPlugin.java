package com.ibm.cdz.remote.ui;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the remote C/C++ UI plug-in: hands out its images and its numbered messages.
 */
public class UIPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.cdz.remote.ui"; //$NON-NLS-1$

	/**
	 * Texts of the numbered messages, keyed by message id ("CDZC2001"); "<id>.help" is the
	 * message's help. %1 marks where a substitution goes.
	 */
	private static final String MESSAGES_BUNDLE = "com.ibm.cdz.remote.ui.PluginMessages"; //$NON-NLS-1$

	// The shared instance
	private static UIPlugin plugin;

	public UIPlugin() {
		plugin = this;
	}

	public static UIPlugin getDefault() {
		return plugin;
	}

	/**
	 * The image at the given path of the plug-in, e.g. "icons/obj16/include_obj.gif"; the
	 * missing-image descriptor when there is none.
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		URL url = UIPlugin.class.getResource("/" + path); //$NON-NLS-1$
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * A new message with the given id, e.g. "CDZC2001" (component "CDZ", subcomponent "C",
	 * number "2001"), an error; null for an unknown id.
	 */
	public SystemMessage getPluginMessage(String id) {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(MESSAGES_BUNDLE);
			String text = bundle.getString(id);
			String help = bundle.containsKey(id + ".help") ? bundle.getString(id + ".help") : ""; //$NON-NLS-1$ //$NON-NLS-2$
			return new SystemMessage(id.substring(0, 3), id.substring(3, 4), id.substring(4), 'E', text, help);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
