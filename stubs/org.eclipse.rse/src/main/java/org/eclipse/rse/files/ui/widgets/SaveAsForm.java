/*
 * Stand-in for RSE's Save As form: the remote folder tree and a file name field.
 */
package org.eclipse.rse.files.ui.widgets;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SaveAsForm extends SystemSelectRemoteFileOrFolderForm {

	private Text fileNameText;
	private String fileName = ""; //$NON-NLS-1$

	public SaveAsForm(ISystemMessageLine msgLine, Object caller, boolean fileMode) {
		super(msgLine, caller, fileMode);
	}

	public Control createContents(Composite parent) {
		Composite composite = (Composite) super.createContents(parent);
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(row, SWT.NONE).setText("File name:"); //$NON-NLS-1$
		fileNameText = new Text(row, SWT.SINGLE | SWT.BORDER);
		fileNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Object selected = getSelectedObject();
		if (selected instanceof IRemoteFile && ((IRemoteFile) selected).isFile())
			fileName = ((IRemoteFile) selected).getName();
		fileNameText.setText(fileName);
		fileNameText.addModifyListener(e -> fileName = fileNameText.getText().trim());
		return composite;
	}

	/** The name typed for the file (inside the selected folder). */
	public String getFileName() {
		return fileName;
	}

	/** A folder with a file name, or a file, is a complete choice. */
	public boolean isPageComplete() {
		Object selected = getSelectedObject();
		if (!(selected instanceof IRemoteFile))
			return false;
		return ((IRemoteFile) selected).isFile() || fileName.length() > 0;
	}
}
