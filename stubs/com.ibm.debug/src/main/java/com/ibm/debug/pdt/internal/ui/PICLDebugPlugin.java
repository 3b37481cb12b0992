/*
 * Stand-in for PDT's UI plug-in class: its message dialog.
 */
package com.ibm.debug.pdt.internal.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PICLDebugPlugin {

	/** Shows the message in an error (isError) or information dialog; to be called on the UI thread. */
	public static void showMessageDialog(Shell shell, String message, boolean isError) {
		if (shell == null)
			shell = Display.getDefault().getActiveShell();
		if (isError)
			MessageDialog.openError(shell, "Debug", message); //$NON-NLS-1$
		else
			MessageDialog.openInformation(shell, "Debug", message); //$NON-NLS-1$
	}
}
