/*
 * Fills in default values in the plug-in's preference store by passing that one store to the hover
 * page's and then the editor page's default initializers.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.CDZPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class RemoteCPreferenceInitializer extends	AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = CDZPlugin.getDefault().getPreferenceStore();
		RemoteCEditorHoverPreferencePage.initDefaults(store);
		RemoteCEditorPreferencePage.initDefaults(store);
	}

}
