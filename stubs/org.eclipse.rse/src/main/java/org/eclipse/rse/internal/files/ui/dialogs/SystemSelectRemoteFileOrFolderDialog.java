/*
 * Stand-in for RSE's dialog that selects a remote file or folder: a prompt dialog around a
 * SystemSelectRemoteFileOrFolderForm; OK is enabled when the form's choice is complete.
 */
package org.eclipse.rse.internal.files.ui.dialogs;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.widgets.SystemSelectRemoteFileOrFolderForm;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SystemSelectRemoteFileOrFolderDialog extends SystemPromptDialog {

	private final boolean fileMode;
	private SystemSelectRemoteFileOrFolderForm form;
	private Control formControl;
	private boolean multipleSelectionMode;
	private IRemoteFile preSelection;
	private IHost host;

	public SystemSelectRemoteFileOrFolderDialog(Shell shell, boolean fileMode) {
		this(shell, fileMode ? "Select a Remote File" : "Select a Remote Folder", fileMode); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public SystemSelectRemoteFileOrFolderDialog(Shell shell, String title, boolean fileMode) {
		super(shell, title);
		this.fileMode = fileMode;
	}

	/** The form the dialog shows (subclasses may supply their own). */
	protected SystemSelectRemoteFileOrFolderForm getForm(boolean fileMode) {
		if (form == null)
			form = new SystemSelectRemoteFileOrFolderForm(getMessageLine(), this, fileMode);
		return form;
	}

	public void setMultipleSelectionMode(boolean multiple) {
		multipleSelectionMode = multiple;
	}

	/** Shows only this connection (null: all connections). */
	public void setHost(IHost host) {
		this.host = host;
	}

	public void setPreSelection(IRemoteFile file) {
		preSelection = file;
	}

	protected Control createInner(Composite parent) {
		form = getForm(fileMode);
		form.setMultipleSelectionMode(multipleSelectionMode);
		form.setPreSelection(preSelection);
		form.setHost(host);
		form.addSelectionListener(() -> enableOkButton(form.isPageComplete()));
		formControl = form.createContents(parent);
		return formControl;
	}

	protected Control getInitialFocusControl() {
		return formControl;
	}

	protected boolean processOK() {
		if (!form.isPageComplete())
			return false;
		setOutputObject(form.getSelectedObject());
		return true;
	}

	/** The file or folder chosen with OK. */
	public Object getSelectedObject() {
		return getOutputObject();
	}
}
