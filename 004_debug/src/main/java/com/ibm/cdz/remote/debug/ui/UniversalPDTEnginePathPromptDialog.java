/*
 * A prompt dialog that collects a host name and an engine path in two single-line text fields. The
 * fields are prefilled from the constructor values: empty strings for Add and the row's text for
 * Edit. processOK validates both fields and copies their text into hostName and path only when it
 * is non-blank, and it returns false to keep the dialog open. The getters therefore return the
 * confirmed values after open returns OK, and the initial values otherwise.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import java.util.ResourceBundle;

import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UniversalPDTEnginePathPromptDialog extends SystemPromptDialog
		implements IUniversalPDTLaunchConstants {

	private static final String EMPTY = "";
	private Text hostTextField = null;
	private Text pathTextField = null;
	private String hostName = null;
	private String path = null;
	private ResourceBundle stringsResourceBundle = null;

	public UniversalPDTEnginePathPromptDialog(Shell shell, String title) {
		super(shell, title);
		// Empty defaults give createInner non-null text to put in the fields.
		hostName = EMPTY;
		path = EMPTY;
		stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	}

	public UniversalPDTEnginePathPromptDialog(Shell shell, String title,
			String hostName, String path) {
		super(shell, title);
		this.hostName = hostName;
		this.path = path;
		stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	}

	protected Control createInner(Composite parent) {
		Composite entryComposite = new Composite(parent, SWT.NONE);
		GridLayout myLayout = new GridLayout();
		myLayout.numColumns = 2;
		myLayout.marginHeight = 0;
		myLayout.marginWidth = 0;
		entryComposite.setLayout(myLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		entryComposite.setLayoutData(gd);

		Label hostLabel = new Label(entryComposite, SWT.NONE);
		hostLabel
				.setText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.host.label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 2;
		hostLabel.setLayoutData(gd);

		hostTextField = new Text(entryComposite, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		hostTextField.setLayoutData(gd);
		((GridData) hostTextField.getLayoutData()).widthHint = 300;

		hostTextField
				.setToolTipText(
				stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.host.tooltip")); //$NON-NLS-1$
		hostTextField.setText(hostName);

		Label pathLabel = new Label(entryComposite, SWT.NONE);
		pathLabel
				.setText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.path.label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 2;
		pathLabel.setLayoutData(gd);

		pathTextField = new Text(entryComposite, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		pathTextField.setLayoutData(gd);
		((GridData) pathTextField.getLayoutData()).widthHint = 300;
		pathTextField
				.setToolTipText(
				stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.path.tooltip")); //$NON-NLS-1$
		pathTextField.setText(path);
		return parent;
	}

	/**
	 * The cursor starts in the host field.
	 */
	protected Control getInitialFocusControl() {
		return hostTextField;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPath() {
		return path;
	}

	protected boolean processOK() {
		// Host is checked before path, so when both are blank the error and the focus go to the
		// host field. Trimming rejects whitespace-only input such as "   ".
		if ((hostTextField.getText() == null)
				|| (hostTextField.getText().trim().equals(EMPTY))) {
			setErrorMessage(stringsResourceBundle
					.getString("com.ibm.cdz.remote.debug.preference.dialog.table.invalid.label")); //$NON-NLS-1$
			hostTextField.setFocus();
			return false;
		} else {
			// The untrimmed text is stored, so " h1 " keeps its spaces. hostName can change here
			// even when the path check below fails.
			hostName = hostTextField.getText();
		}

		if ((pathTextField.getText() == null)
				|| (pathTextField.getText().trim().equals(EMPTY))) {
			setErrorMessage(stringsResourceBundle
					.getString("com.ibm.cdz.remote.debug.preference.dialog.table.invalid.label")); //$NON-NLS-1$
			pathTextField.setFocus();
			return false;
		} else {
			path = pathTextField.getText();
		}
		return true;
	}
}
