/*
 * Stand-in for the remote launch component's plug-in class: the selection of the active
 * workbench window.
 */
package com.ibm.etools.systems.launch;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class LaunchPlugin {

	/** The active window's selection when it is a structured one, otherwise null. */
	public static IStructuredSelection getActiveWorkbenchSelection() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return null;
		ISelection selection = window.getSelectionService().getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null;
	}
}
