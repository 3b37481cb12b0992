/*
 * Stand-in for RSE's base of forms: a group of controls, built on demand into a parent composite,
 * that listens to the events of its own buttons (handleEvent).
 */
package org.eclipse.rse.ui;

import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemBaseForm implements Listener {

	private Shell shell;
	private final ISystemMessageLine messageLine;

	public SystemBaseForm(Shell shell, ISystemMessageLine messageLine) {
		this.shell = shell;
		this.messageLine = messageLine;
	}

	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/** Builds the form's controls; returns the control to get the focus first. */
	public abstract Control createContents(Composite parent);
}
