/*
 * Stand-in for RSE's action that lets the user choose a remote file of a connection (in the
 * remote file dialog, opened on the given folder).
 */
package org.eclipse.rse.files.ui.actions;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

public class SystemSelectRemoteFileAction {

	private final Shell shell;
	private final String title;
	private IHost host;
	private String rootFolder;
	private IRemoteFile selectedFile;

	public SystemSelectRemoteFileAction(Shell shell, String title, String description) {
		this.shell = shell;
		this.title = title;
	}

	/** The connection and the folder the dialog opens on. */
	public void setRootFolder(IHost host, String rootFolder) {
		this.host = host;
		this.rootFolder = rootFolder;
	}

	/** Opens the dialog; nothing happens without a connection. */
	public void run() {
		selectedFile = null;
		if (host == null)
			return;
		SystemRemoteFileDialog dialog = new SystemRemoteFileDialog(shell, title, host);
		try {
			if (rootFolder != null)
				dialog.setPreSelection(RemoteFileUtility.getFileSubSystem(host).getRemoteFileObject(rootFolder, null));
		} catch (Exception e) {
			// opened without a folder
		}
		if (dialog.open() == Window.OK && dialog.getSelectedObject() instanceof IRemoteFile)
			selectedFile = (IRemoteFile) dialog.getSelectedObject();
	}

	/** The chosen file, or null. */
	public IRemoteFile getSelectedFile() {
		return selectedFile;
	}
}
