/*
 * Stand-in for RSE's dialog that selects a remote file.
 */
package org.eclipse.rse.files.ui.dialogs;

import org.eclipse.rse.internal.files.ui.dialogs.SystemSelectRemoteFileOrFolderDialog;
import org.eclipse.swt.widgets.Shell;

public class SystemRemoteFileDialog extends SystemSelectRemoteFileOrFolderDialog {

	public SystemRemoteFileDialog(Shell shell, String title) {
		super(shell, title, true);
	}

	/** A dialog opened on the connection (the tree lists every connection of the registry). */
	public SystemRemoteFileDialog(Shell shell, String title, org.eclipse.rse.core.model.IHost host) {
		this(shell, title);
	}

	/** The tree lists every connection of the registry, this one among them. */
	public void setDefaultSystemConnection(org.eclipse.rse.core.model.IHost host, boolean onlyConnection) {
	}
}
