/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.PreferenceConstants: the store of the C/C++ UI settings
 * and the defaults of the settings the stand-in pages show.
 */
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/**
 * Only a small part of CDT's constants is declared here, and defaults are set only for these keys.
 * Any other key read from the store gets the JFace fallback of false, 0 or an empty string, where
 * CDT's initializer sets many more defaults.
 */
public class PreferenceConstants {

	public static final String EDITOR_MATCHING_BRACKETS = "matchingBrackets"; //$NON-NLS-1$
	public static final String EDITOR_MATCHING_BRACKETS_COLOR = "matchingBracketsColor"; //$NON-NLS-1$
	public static final String EDITOR_INACTIVE_CODE_ENABLE = "inactiveCodeEnable"; //$NON-NLS-1$
	public static final String EDITOR_INACTIVE_CODE_COLOR = "inactiveCodeColor"; //$NON-NLS-1$
	public static final String EDITOR_EVALUATE_TEMPORARY_PROBLEMS = "handleTemporaryProblems"; //$NON-NLS-1$
	public static final String EDITOR_SUB_WORD_NAVIGATION = "subWordNavigation"; //$NON-NLS-1$
	public static final String CODEASSIST_PROPOSALS_BACKGROUND = "content_assist_proposals_background"; //$NON-NLS-1$
	public static final String CODEASSIST_PROPOSALS_FOREGROUND = "content_assist_proposals_foreground"; //$NON-NLS-1$

	public static final String CODEASSIST_AUTOACTIVATION = "content_assist_autoactivation"; //$NON-NLS-1$
	public static final String CODEASSIST_AUTOACTIVATION_DELAY = "content_assist_autoactivation_delay"; //$NON-NLS-1$
	public static final String CODEASSIST_AUTOINSERT = "content_assist_autoinsert"; //$NON-NLS-1$
	public static final String CODEASSIST_PREFIX_COMPLETION = "content_assist_prefix_completion"; //$NON-NLS-1$
	public static final String CODEASSIST_ORDER_PROPOSALS = "content_assist_order_proposals"; //$NON-NLS-1$

	public static final String EDITOR_CLOSE_STRINGS = "closeStrings"; //$NON-NLS-1$
	public static final String EDITOR_CLOSE_BRACKETS = "closeBrackets"; //$NON-NLS-1$
	public static final String EDITOR_CLOSE_ANGULAR_BRACKETS = "closeAngularBrackets"; //$NON-NLS-1$
	public static final String EDITOR_CLOSE_BRACES = "closeBraces"; //$NON-NLS-1$
	public static final String EDITOR_WRAP_STRINGS = "wrapStrings"; //$NON-NLS-1$
	public static final String EDITOR_SMART_PASTE = "smartPaste"; //$NON-NLS-1$
	public static final String EDITOR_SMART_TAB = "smart_tab"; //$NON-NLS-1$

	public static final String SCALABILITY_DETECT = "scalability.detect"; //$NON-NLS-1$
	public static final String SCALABILITY_NUMBER_OF_LINES = "scalability.numberOfLines"; //$NON-NLS-1$
	public static final String SCALABILITY_SEMANTIC_HIGHLIGHT = "scalability.semanticHighlight"; //$NON-NLS-1$
	public static final String EDITOR_SEMANTIC_HIGHLIGHTING_ENABLED = "semanticHighlighting.enabled"; //$NON-NLS-1$

	/** The store of the C/C++ UI settings (CDT UI's plug-in store). */
	public static IPreferenceStore getPreferenceStore() {
		return CUIPlugin.getDefault().getPreferenceStore();
	}

	public static void initializeDefaultValues(IPreferenceStore store) {
		store.setDefault(EDITOR_MATCHING_BRACKETS, true);
		PreferenceConverter.setDefault(store, EDITOR_MATCHING_BRACKETS_COLOR, new RGB(170, 170, 170));
		store.setDefault(EDITOR_INACTIVE_CODE_ENABLE, true);
		PreferenceConverter.setDefault(store, EDITOR_INACTIVE_CODE_COLOR, new RGB(224, 224, 224));
		store.setDefault(EDITOR_EVALUATE_TEMPORARY_PROBLEMS, true);
		store.setDefault(EDITOR_SUB_WORD_NAVIGATION, true);
		PreferenceConverter.setDefault(store, CODEASSIST_PROPOSALS_BACKGROUND, new RGB(255, 255, 255));
		PreferenceConverter.setDefault(store, CODEASSIST_PROPOSALS_FOREGROUND, new RGB(0, 0, 0));

		store.setDefault(CODEASSIST_AUTOACTIVATION, true);
		store.setDefault(CODEASSIST_AUTOACTIVATION_DELAY, 500);
		store.setDefault(CODEASSIST_AUTOINSERT, true);
		store.setDefault(CODEASSIST_PREFIX_COMPLETION, false);
		store.setDefault(CODEASSIST_ORDER_PROPOSALS, false);

		store.setDefault(EDITOR_CLOSE_STRINGS, true);
		store.setDefault(EDITOR_CLOSE_BRACKETS, true);
		store.setDefault(EDITOR_CLOSE_ANGULAR_BRACKETS, true);
		store.setDefault(EDITOR_CLOSE_BRACES, true);
		store.setDefault(EDITOR_WRAP_STRINGS, true);
		store.setDefault(EDITOR_SMART_PASTE, true);
		store.setDefault(EDITOR_SMART_TAB, true);

		store.setDefault(SCALABILITY_DETECT, true);
		store.setDefault(SCALABILITY_NUMBER_OF_LINES, 5000);
		store.setDefault(SCALABILITY_SEMANTIC_HIGHLIGHT, true);
		store.setDefault(EDITOR_SEMANTIC_HIGHLIGHTING_ENABLED, true);
	}

	/** Registered in plugin.xml (org.eclipse.core.runtime.preferences). */
	public static class Initializer extends AbstractPreferenceInitializer {
		public void initializeDefaultPreferences() {
			initializeDefaultValues(getPreferenceStore());
		}
	}
}
