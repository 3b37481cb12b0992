/*
 * Stand-in for RSE's message dialog: shows a system message (its id, text and help text).
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

public class SystemMessageDialog {

	private final Shell shell;
	private final SystemMessage message;

	public SystemMessageDialog(Shell shell, SystemMessage message) {
		this.shell = shell;
		this.message = message;
	}

	public int open() {
		String text = message.getFullMessageID() + ": " + message.getLevelOneText(); //$NON-NLS-1$
		String help = message.getLevelTwoText();
		if (help != null && help.length() > 0)
			text += "\n\n" + help; //$NON-NLS-1$
		char indicator = message.getIndicator();
		int kind = indicator == 'E' || indicator == 'U' ? MessageDialog.ERROR
				: indicator == 'W' ? MessageDialog.WARNING : MessageDialog.INFORMATION;
		MessageDialog.open(kind, shell, "System Message", text, 0); //$NON-NLS-1$
		// Always 0 in this stub, whatever button closed the dialog, while RSE's dialog, a JFace
		// window, returns the code it closed with.
		return 0;
	}
}
