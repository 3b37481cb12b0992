package com.ibm.cdz.remote.ui;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * Chooses a background colour for composites that follows the active Eclipse theme.
 */
public class UIUtils {

	private static final String DARK_THEME_ECLIPSE_ID_WIN = "org.eclipse.e4.ui.css.theme.e4_dark"; //$NON-NLS-1$
	private static final String DARK_THEME_ECLIPSE_ID_LINUX = "org.eclipse.e4.ui.css.theme.e4_dark_linux"; //$NON-NLS-1$
	private static final String DARK_THEME_ECLIPSE_ID_MAC = "org.eclipse.e4.ui.css.theme.e4_dark_macosx"; //$NON-NLS-1$
	private static final String THEME_ID = "themeid"; //$NON-NLS-1$
	private static final String DEFAULT_THEME_ID = "DEFAULT"; //$NON-NLS-1$
	private static final String ECLIPSE_THEME_PLUGIN_ID = "org.eclipse.e4.ui.css.swt.theme"; //$NON-NLS-1$

	private static Color bgColor = null;
	private static Color bgColorDark = null;

	private final static RGB bgColorRGB = new RGB(240, 240, 240);
	private final static RGB bgColorDarkRGB = new RGB(81, 88, 86);

	/**
	 * Get the current theme ID
	 *
	 * @return the theme ID
	 */
	public static String getCurrentThemeID() {

		IEclipsePreferences theme_prefs = InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID);
		// Without a stored theme ID the value is "DEFAULT", which counts as light.
		String curThemeID = theme_prefs.get(THEME_ID, DEFAULT_THEME_ID);

		return curThemeID;

	}

	/**
	 * Determine if the current Eclipse theme has a dark background
	 *
	 * @param curThemeID the current theme ID
	 * @return true if the theme has a dark background
	 */
	public static boolean isCurrentlyDarkTheme(String curThemeID) {

		boolean isCurrentlyDarkTheme = false;

		if (curThemeID != null) {
			// Only these three theme IDs count as dark; any other theme gets the light colour.
			isCurrentlyDarkTheme = (curThemeID.equals(DARK_THEME_ECLIPSE_ID_WIN)
					|| curThemeID.equals(DARK_THEME_ECLIPSE_ID_MAC) || curThemeID.equals(DARK_THEME_ECLIPSE_ID_LINUX));
		}

		return isCurrentlyDarkTheme;

	}

	/**
	 * Update the background color of the specified composite according to
	 * the current theme
	 *
	 * @param composite the composite to update
	 */
	public static void updateBackgroundColor(Composite composite) {

		// A null composite, shell or display leaves the background unchanged.
		if (composite != null && composite.getShell() != null && composite.getDisplay() != null) {

			String curThemeID = UIUtils.getCurrentThemeID();

			if (isCurrentlyDarkTheme(curThemeID)) {

				// Each colour is created once, on the display of the first composite that needs
				// it. Every later composite then shares the cached instance.
				if (bgColorDark == null) {
					bgColorDark = new Color(composite.getShell().getDisplay(), bgColorDarkRGB);
				}

				composite.setBackground(bgColorDark);

			} else {

				if (bgColor == null) {
					bgColor = new Color(composite.getShell().getDisplay(), bgColorRGB);
				}

				composite.setBackground(bgColor);

			}

		}
	}
}
