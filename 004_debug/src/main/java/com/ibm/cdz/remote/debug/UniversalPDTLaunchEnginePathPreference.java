/*
 * Keeps a host-to-PICL-engine-path list that is stored as one preference string.
 * getPreferenceEnginePaths loads the list from the store on first use and caches it.
 * addEnginePath, init and lookups work on that cached list, and savePreferenceEnginePath writes it
 * back. For example, entries ("h1","/a") and ("h2","/b") are stored as "h1@_@/a!_!h2@_@/b".
 */
package com.ibm.cdz.remote.debug;

import com.ibm.cdz.remote.debug.ui.EnginePathVariable;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * User preference holding the path of the PICL engine for each
 * host, stored encoded as a single preference string.
 *
 *
 */
public class UniversalPDTLaunchEnginePathPreference implements
		IUniversalPDTLaunchConstants {

	/**
	 * Neither a host name nor a path may contain either separator, or it is split apart on reload.
	 */
	public final static String INTERNAL_SEPARATOR = "@_@";
	public final static String ENTRY_SEPARATOR = "!_!";
	private IPreferenceStore preferenceStore = null;
	private String preferenceKey = null;
	/**
	 * Null until first loaded; after that it is the cached list that is used until save.
	 */
	private Vector<Object> preferenceEnginePaths = null;

	/**
	 * Constructor for UniversalPDTLaunchEnginePathPreference.
	 */
	public UniversalPDTLaunchEnginePathPreference(IPreferenceStore ps) {
		super();
		preferenceStore = ps;
		preferenceKey = "com.ibm.cdz.remote.debug.preference.encodedEnginePaths";
	}

	/**
	 * Clears the loaded engine paths.
	 *
	 */
	public void init() {
		// Loads from the store first if needed, then clears the list. The store is unchanged until
		// save.
		getPreferenceEnginePaths().removeAllElements();
	}

	public void addEnginePath(String hostName, String enginePath) {
		// Duplicates are not checked. Lookup returns the first match, so an earlier entry for a
		// host wins.
		getPreferenceEnginePaths().add(new EnginePathVariable(hostName, enginePath));
	}

	public String getPreferenceEnginePath(String systemConnectionAliasName) {

		preferenceEnginePaths = getPreferenceEnginePaths();

		if (preferenceEnginePaths == null)
			return null;

		// Host names are matched case-insensitively.
		for (int i = 0; i < preferenceEnginePaths.size(); i++)
			if (((EnginePathVariable) preferenceEnginePaths.get(i)).getHostName()
					.equalsIgnoreCase(systemConnectionAliasName))
				return ((EnginePathVariable) preferenceEnginePaths.get(i)).getEnginePath();

		return null;
	}

	public void savePreferenceEnginePath() {

		// Nothing is written if the list was never loaded.
		if (preferenceEnginePaths == null)
			return;

		String encodedEnginePaths = "";

		for (int i = 0; i < preferenceEnginePaths.size(); i++) {
			// The separator goes only between entries, so an empty list stores "".
			if (i > 0)
				encodedEnginePaths += ENTRY_SEPARATOR;
			encodedEnginePaths += ((EnginePathVariable) preferenceEnginePaths.get(i))
					.getHostName()
					+ INTERNAL_SEPARATOR
					+ ((EnginePathVariable) preferenceEnginePaths.get(i)).getEnginePath();
		}

		preferenceStore.setValue(preferenceKey, encodedEnginePaths);
	}

	public Vector<Object> getPreferenceEnginePaths() {
		if (preferenceEnginePaths != null)
			return preferenceEnginePaths;

		preferenceEnginePaths = new Vector<Object>();
		// The field must exist before this call because retrieve adds into it.
		return retrievePreferenceEnginePaths();
	}

	protected Vector<Object> retrievePreferenceEnginePaths() {
		String encodedEnginePaths = preferenceStore.getString(preferenceKey);
		String[] entries = null;

		if (encodedEnginePaths != null && encodedEnginePaths.length() > 0)
			entries = encodedEnginePaths.split(ENTRY_SEPARATOR);

		// nothing stored yet: hand back the empty list so paths can be added
		if (entries == null)
			return preferenceEnginePaths;

		String[] singleEntry = null;
		for (int i = 0; i < entries.length; i++) {
			// The limit of -1 keeps an empty path, so "h@_@" gives ("h",""). An entry with no
			// internal separator has no second element and throws.
			singleEntry = entries[i].split(INTERNAL_SEPARATOR, -1);
			preferenceEnginePaths.add(new EnginePathVariable(singleEntry[0],
					singleEntry[1]));
		}

		return preferenceEnginePaths;
	}
}
