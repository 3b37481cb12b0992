/*
 * Stand-in for CDT UI's semantic highlightings: whether semantic highlighting is switched on.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;

public class SemanticHighlightings {

	public static boolean isEnabled(IPreferenceStore store) {
		return store.getBoolean(PreferenceConstants.EDITOR_SEMANTIC_HIGHLIGHTING_ENABLED);
	}
}
