/*
 * Stand-in for the TPF toolkit's connection plug-in: shows the error list, which in the stand-in
 * is the workbench's Problems view (the error list entries are problem markers, see
 * RemoteActionHelper).
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ConnectionPlugin {

	public static void showErrorList() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		Display.getDefault().syncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
				window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			if (page != null) {
				try {
					page.showView(IPageLayout.ID_PROBLEM_VIEW, null, IWorkbenchPage.VIEW_VISIBLE);
				} catch (PartInitException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
