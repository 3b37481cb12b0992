/*
 * Stand-in for RSE's base plug-in logging: messages go to the log of the RSE stand-in bundle.
 * It is also the base of RSE-style UI plug-in classes (a bundle activator): the active workbench
 * window and shell, and an image registry that the subclass fills in initializeImageRegistry()
 * with putImageInRegistry (paths in the subclass's bundle, under getIconPath()).
 */
package org.eclipse.rse.ui;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class SystemBasePlugin extends AbstractUIPlugin {

	static final String PLUGIN_ID = "org.eclipse.rse"; //$NON-NLS-1$

	static void log(int severity, String message, Throwable exception) {
		IStatus status = new Status(severity, PLUGIN_ID, message, exception);
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(status);
		} else {
			System.err.println(status);
			if (exception != null)
				exception.printStackTrace();
		}
	}

	public static void logError(String message) {
		log(IStatus.ERROR, message, null);
	}

	public static void logError(String message, Throwable exception) {
		log(IStatus.ERROR, message, exception);
	}

	public static void logWarning(String message) {
		log(IStatus.WARNING, message, null);
	}

	public static void logInfo(String message) {
		log(IStatus.INFO, message, null);
	}

	/** The active workbench window, or null (also when no workbench runs). */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/** The shell of the active workbench window, or null. */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}

	/** The folder of the plug-in's icons, relative to its bundle. */
	public String getIconPath() {
		return "icons/"; //$NON-NLS-1$
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
		initializeImageRegistry();
	}

	/** Puts the plug-in's images in the registry (putImageInRegistry); called once, on first use. */
	protected void initializeImageRegistry() {
	}

	/** Registers the image at path (in this plug-in's bundle) under id. */
	public ImageDescriptor putImageInRegistry(String id, String path) {
		ImageDescriptor descriptor = ImageDescriptor.createFromURL(FileLocator.find(getBundle(), new Path(path), null));
		getImageRegistry().put(id, descriptor);
		return descriptor;
	}

	public Image getImage(String id) {
		return getImageRegistry().get(id);
	}

	public ImageDescriptor getImageDescriptor(String id) {
		return getImageRegistry().getDescriptor(id);
	}
}
