/*
 * Stand-in for CDT UI's image descriptor registry: makes one image per descriptor on the display
 * and keeps it until the display is disposed, so callers never dispose the images.
 */
package org.eclipse.cdt.internal.ui.viewsupport;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageDescriptorRegistry {

	private final Map<ImageDescriptor, Image> fRegistry = new HashMap<ImageDescriptor, Image>();
	private final Display fDisplay;

	public ImageDescriptorRegistry() {
		this(Display.getDefault());
	}

	public ImageDescriptorRegistry(Display display) {
		fDisplay = display;
		fDisplay.asyncExec(() -> fDisplay.disposeExec(this::dispose));
	}

	/** The image of the descriptor (made on first use), or null for a null descriptor. */
	public synchronized Image get(ImageDescriptor descriptor) {
		if (descriptor == null)
			return null;
		Image image = fRegistry.get(descriptor);
		if (image == null) {
			image = descriptor.createImage(fDisplay);
			fRegistry.put(descriptor, image);
		}
		return image;
	}

	public synchronized void dispose() {
		for (Image image : fRegistry.values())
			if (image != null)
				image.dispose();
		fRegistry.clear();
	}
}
