/*
 * Stand-in for RSE's action that lets the user choose remote folders (in the remote folder
 * dialog, which hands back one folder).
 */
package org.eclipse.rse.files.ui.actions;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.files.ui.dialogs.SystemSelectRemoteFileOrFolderDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

public class SystemSelectRemoteFolderAction {

	private final Shell shell;
	private boolean multiple;
	private IRemoteFile[] selectedFolders = new IRemoteFile[0];

	public SystemSelectRemoteFolderAction(Shell shell) {
		this.shell = shell;
	}

	/** The dialog lists every connection of the registry, this one among them. */
	public void setDefaultConnection(IHost host) {
	}

	/** The dialog lists every connection of the registry, this one among them. */
	public void setHost(IHost host) {
	}

	/** The stand-in has no new-connection prompt. */
	public void setShowNewConnectionPrompt(boolean show) {
	}

	/** The stand-in has no property sheet or new-folder prompt. */
	public void setShowPropertySheet(boolean show, boolean showNewFolderPrompt) {
	}

	public void setMultipleSelectionMode(boolean multiple) {
		this.multiple = multiple;
	}

	public void run() {
		selectedFolders = new IRemoteFile[0];
		SystemSelectRemoteFileOrFolderDialog dialog = new SystemSelectRemoteFileOrFolderDialog(shell, false);
		dialog.setMultipleSelectionMode(multiple);
		dialog.setPreSelection(preSelection);
		if (dialog.open() == Window.OK && dialog.getSelectedObject() instanceof IRemoteFile)
			selectedFolders = new IRemoteFile[] { (IRemoteFile) dialog.getSelectedObject() };
	}

	private IRemoteFile preSelection;

	/** The folder the dialog shows selected when it opens. */
	public void setPreSelection(IRemoteFile folder) {
		preSelection = folder;
	}

	/** The stand-in's dialog hands back one folder, so its folders never have several parents. */
	public void setAllowForMultipleParents(boolean allow) {
	}

	/** The chosen folder, or null when none was chosen. */
	public IRemoteFile getSelectedFolder() {
		return selectedFolders.length > 0 ? selectedFolders[0] : null;
	}

	/** The chosen folders; empty when none was chosen. */
	public IRemoteFile[] getSelectedFolders() {
		return selectedFolders;
	}
}
