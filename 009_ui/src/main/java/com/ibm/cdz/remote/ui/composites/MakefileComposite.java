/*
 * Wraps a labeled text box that edits the options string of an IMakeObject, passing the given
 * IVariableSupportProvider when the box is created. createControls must run before loadValues,
 * saveValues or setEnabled, since those use the text field it creates. loadValues copies the
 * object's options into the box, and saveValues writes the box text back; nothing is copied
 * automatically between the two.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.extnpt.api.IMakeObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.util.UIControls;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class MakefileComposite {
	
	
	private IMakeObject obj;
	private IVariableSupportProvider provider;
	private Text options;
	
	public MakefileComposite(IMakeObject obj, IVariableSupportProvider provider) {
		this.obj = obj;
		this.provider = provider;
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public Control createControls(Composite parent) {
		Composite container = new Composite(parent , SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		CommonControls.createLabel(container, Messages.MakefileComposite_MakeLabel);
		
		// The cast requires the returned box to carry GridData layout data; FILL makes the box
		// span the container width.
		options = UIControls.createVariableTextBox(container, provider, 1);
		((GridData)options.getLayoutData()).horizontalAlignment = GridData.FILL;
		
		return container;
	}
	
	public void loadValues() {
		options.setText(obj.getOptions());
	}
	
	public void saveValues() {
		obj.setOptions(options.getText());
	}

	public void setEnabled(boolean state) {
		options.setEnabled(state);
	}
}
