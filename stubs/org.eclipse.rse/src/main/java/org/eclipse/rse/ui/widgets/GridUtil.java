/*
 * Stand-in for RSE's grid layout data helpers.
 */
package org.eclipse.rse.ui.widgets;

import org.eclipse.swt.layout.GridData;

public class GridUtil {

	/** Layout data that fills its cell both ways and takes the extra space. */
	public static GridData createFill() {
		return new GridData(GridData.FILL_BOTH);
	}
}
