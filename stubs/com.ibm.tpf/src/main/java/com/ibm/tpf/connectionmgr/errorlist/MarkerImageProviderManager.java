/*
 * Stand-in for the TPF toolkit's provider of error list images: the workbench's image for the
 * marker's severity.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class MarkerImageProviderManager {

	public static Image getErrorListImageForMarker(IMarker marker) {
		int severity = marker == null ? -1 : marker.getAttribute(IMarker.SEVERITY, -1);
		String key;
		if (severity == IMarker.SEVERITY_ERROR)
			key = ISharedImages.IMG_OBJS_ERROR_TSK;
		else if (severity == IMarker.SEVERITY_WARNING)
			key = ISharedImages.IMG_OBJS_WARN_TSK;
		else
			key = ISharedImages.IMG_OBJS_INFO_TSK;
		return PlatformUI.getWorkbench().getSharedImages().getImage(key);
	}
}
