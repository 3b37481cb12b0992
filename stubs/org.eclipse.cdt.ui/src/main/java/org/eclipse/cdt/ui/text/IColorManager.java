/*
 * Stand-in for CDT UI's color manager of the C/C++ editor.
 */
package org.eclipse.cdt.ui.text;

import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.swt.graphics.Color;

public interface IColorManager extends ISharedTextColors {

	/** The color stored in the C/C++ UI preferences under the key, or null. */
	Color getColor(String key);
}
