/*
 * Stand-in for CDT UI's documentation tool chooser on the editor preference page. No documentation
 * tool is installed here, so it offers only "None".
 */
package org.eclipse.cdt.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class DocCommentOwnerComposite extends Composite {

	public DocCommentOwnerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Group group = new Group(this, SWT.NONE);
		group.setText("Documentation tool comments"); //$NON-NLS-1$
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Combo combo = new Combo(group, SWT.READ_ONLY);
		combo.setItems(new String[] { "None" }); //$NON-NLS-1$
		combo.select(0);
	}
}
