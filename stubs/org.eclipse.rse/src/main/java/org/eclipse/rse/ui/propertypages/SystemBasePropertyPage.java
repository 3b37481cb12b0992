/*
 * Stand-in for RSE's base property page: a workbench property page whose content comes from
 * createContentArea, with itself as message line; the page may be left (OK, Apply, another page)
 * only when verifyPageContents accepts it.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class SystemBasePropertyPage extends PropertyPage implements ISystemMessageLine {

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createContentArea(composite);
		return composite;
	}

	/** Fills the page. */
	protected abstract Control createContentArea(Composite parent);

	/** Whether the page's values are acceptable. */
	protected abstract boolean verifyPageContents();

	/** Whether mnemonics are added to the page's labels (not done by the stand-in). */
	protected boolean wantMnemonics() {
		return true;
	}

	public ISystemMessageLine getMessageLine() {
		return this;
	}

	public boolean okToLeave() {
		return verifyPageContents() && super.okToLeave();
	}

	public void setErrorMessage(SystemMessage message) {
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void clearErrorMessage() {
		setErrorMessage((String) null);
	}
}
