/*
 * Stand-in for RSE's prompt dialog: a titled dialog whose content a subclass builds in createInner,
 * with a message line, OK and Cancel, and an output object set when OK is pressed.
 */
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemPromptDialog extends Dialog implements ISystemMessageLine {

	private final String title;
	private Label messageLine;
	private Object outputObject;
	private boolean initialOKButtonEnabledState = true;
	private boolean needsProgressMonitor;

	public SystemPromptDialog(Shell shell, String title) {
		super(shell);
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

	/** The dialog's own content. */
	protected abstract Control createInner(Composite parent);

	/** The control that gets the focus when the dialog opens. */
	protected abstract Control getInitialFocusControl();

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout());
		Control inner = createInner(area);
		if (inner != null && inner.getLayoutData() == null)
			inner.setLayoutData(new GridData(GridData.FILL_BOTH));
		messageLine = new Label(area, SWT.WRAP);
		messageLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(initialOKButtonEnabledState);
	}

	public void create() {
		super.create();
		Control focus = getInitialFocusControl();
		if (focus != null && !focus.isDisposed())
			focus.setFocus();
	}

	/** Called when OK is pressed; false keeps the dialog open. */
	protected boolean processOK() {
		return true;
	}

	protected void okPressed() {
		if (processOK())
			super.okPressed();
	}

	public void setOutputObject(Object object) {
		outputObject = object;
	}

	public Object getOutputObject() {
		return outputObject;
	}

	public void setInitialOKButtonEnabledState(boolean enabled) {
		initialOKButtonEnabledState = enabled;
	}

	public void enableOkButton(boolean enabled) {
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null && !ok.isDisposed())
			ok.setEnabled(enabled);
	}

	/**
	 * The stub only stores the flag and builds no progress area, while RSE's prompt dialog adds a
	 * progress monitor part when this is set.
	 */
	public void setNeedsProgressMonitor(boolean needs) {
		needsProgressMonitor = needs;
	}

	public boolean getNeedsProgressMonitor() {
		return needsProgressMonitor;
	}

	protected ISystemMessageLine getMessageLine() {
		return this;
	}

	public void setErrorMessage(SystemMessage message) {
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void setErrorMessage(String message) {
		if (messageLine != null && !messageLine.isDisposed()) {
			messageLine.setText(message == null ? "" : message); //$NON-NLS-1$
			messageLine.getParent().layout();
		}
	}

	public void clearErrorMessage() {
		setErrorMessage((String) null);
	}
}
