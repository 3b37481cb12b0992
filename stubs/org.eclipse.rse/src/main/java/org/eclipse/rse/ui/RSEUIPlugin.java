/*
 * Stand-in for RSE's UI plug-in class: its logging and the active workbench shell. The RSE
 * stand-in bundle has no activator, so getDefault makes the one instance on first use.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RSEUIPlugin extends SystemBasePlugin {

	private static RSEUIPlugin instance;

	public static synchronized RSEUIPlugin getDefault() {
		if (instance == null)
			instance = new RSEUIPlugin();
		return instance;
	}

	/** The shell of the active workbench window (or the display's active shell), or null. */
	public static Shell getActiveWorkbenchShell() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
			return window.getShell();
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}
}
