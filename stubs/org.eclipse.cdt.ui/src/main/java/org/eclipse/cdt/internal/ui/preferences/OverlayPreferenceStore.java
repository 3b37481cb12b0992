/*
 * Stand-in for CDT UI's OverlayPreferenceStore: a working copy of some keys of a parent store. A
 * page edits the overlay; load() reads the parent's values, loadDefaults() the parent's defaults,
 * propagate() writes the edited values back.
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class OverlayPreferenceStore extends PreferenceStore {

	private final IPreferenceStore fParent;
	private final String[] fKeys;

	public OverlayPreferenceStore(IPreferenceStore parent, String[] keys) {
		fParent = parent;
		fKeys = keys.clone();
	}

	public IPreferenceStore getParent() {
		return fParent;
	}

	/** Takes over the parent's defaults and current values of the keys. */
	public void load() {
		for (String key : fKeys) {
			setDefault(key, fParent.getDefaultString(key));
			setValue(key, fParent.getString(key));
		}
	}

	/** Puts every key back to the parent's default. */
	public void loadDefaults() {
		for (String key : fKeys) {
			setDefault(key, fParent.getDefaultString(key));
			setValue(key, fParent.getDefaultString(key));
		}
	}

	/** Writes the keys to the parent; a key equal to its default is reset there. */
	public void propagate() {
		for (String key : fKeys) {
			String value = getString(key);
			if (value.equals(fParent.getDefaultString(key)))
				fParent.setToDefault(key);
			else
				fParent.setValue(key, value);
		}
	}

	public void start() {
	}

	public void stop() {
	}
}
