/*
 * Stand-in for the plug-in class of PTP's remote C editor (bundle org.eclipse.ptp.rdt.editor).
 */
package org.eclipse.ptp.rdt.editor;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.ptp.rdt.editor"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
