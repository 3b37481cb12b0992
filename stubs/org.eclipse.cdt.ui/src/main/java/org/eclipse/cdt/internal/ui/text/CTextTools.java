/*
 * Stand-in for CDT UI's text tools: the color manager of the C/C++ editor and its document
 * partitioning.
 */
package org.eclipse.cdt.internal.ui.text;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.ui.text.ICPartitions;
import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class CTextTools {

	private final IPreferenceStore fStore;
	private final ColorManager fColorManager = new ColorManager();

	public CTextTools(IPreferenceStore store) {
		fStore = store;
	}

	public IColorManager getColorManager() {
		return fColorManager;
	}

	public String getDocumentPartitioning() {
		return ICPartitions.C_PARTITIONING;
	}

	public IPreferenceStore getPreferenceStore() {
		return fStore;
	}

	/** Colors by RGB, made once and disposed together. */
	private class ColorManager implements IColorManager {
		private final Map<RGB, Color> fColors = new HashMap<RGB, Color>();

		public synchronized Color getColor(RGB rgb) {
			if (rgb == null)
				return null;
			Color color = fColors.get(rgb);
			if (color == null) {
				color = new Color(rgb);
				fColors.put(rgb, color);
			}
			return color;
		}

		public Color getColor(String key) {
			if (fStore == null || !fStore.contains(key))
				return null;
			return getColor(PreferenceConverter.getColor(fStore, key));
		}

		/**
		 * Only forgets the cached colors without calling dispose on them, while CDT's color
		 * manager disposes each color it made.
		 */
		public synchronized void dispose() {
			fColors.clear();
		}
	}
}
