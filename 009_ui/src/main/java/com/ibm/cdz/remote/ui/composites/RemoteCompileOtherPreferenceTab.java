/*
 * Builds the additional-options section of a remote compile preference page with three text boxes,
 * filled from and written back to an IOtherObject's C, C++ and C-or-C++ option strings.
 * createControl must run before loadValues, which fills the boxes and snapshots them for
 * isChanged; saveValues writes the text back. Events received by this tab are forwarded to the
 * container listener. setEnabled walks the whole widget tree under the tab's composite.
 * verifyPageContents performs no checks and always returns null.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IOtherObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.util.UIControls;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class RemoteCompileOtherPreferenceTab implements Listener {

	private Listener container;
	private Composite entryTable;
	private Text otherCorCppOptionsText;
	private Text otherCOptionsText;
	private Text otherCppOptionsText;
	/**
	 * These stay null until loadValues calls backupValues, so isChanged must not be called before
	 * loadValues.
	 */
	private String last_otherCorCppOptionsText;
	private String last_otherCOptionsText;
	private String last_otherCppOptionsText;
	private IOtherObject obj;
	 private IVariableSupportProvider consumer;
		/**
	 * This is the Other Options tab
	 *  
	 */
	public RemoteCompileOtherPreferenceTab(Listener container, IOtherObject obj, IVariableSupportProvider consumer) {
		this.container = container;
		this.obj = obj;
		this.consumer=consumer;
		
	}

	
	public Control createControl(Composite parent) {
		TraceUtil.getInstance().write(this.getClass().getName(), "started createControl() method"); //$NON-NLS-1$
		entryTable = CommonControls.createComposite(parent);

		// COMPILE tab components
		Group additionalOptionsGroup = CommonControls.createGroup(entryTable, Messages.RemoteCompileOtherPreferenceTab_Additional_Options_2, 4);
		 // The cast relies on the group carrying a GridLayout; any other layout type would throw
		 // ClassCastException here.
		 GridLayout groupLayout = (GridLayout) additionalOptionsGroup.getLayout();
	      groupLayout.makeColumnsEqualWidth = true;
	    CommonControls.createLabel(additionalOptionsGroup, Messages.RemoteCompileOtherPreferenceTab_Other_options__3);
	    // Each label is followed by its text box, so creation order fixes the screen order: C
	    // options, C++ options, then the C-or-C++ box.
	    otherCOptionsText = UIControls.createVariableTextBox(additionalOptionsGroup, consumer,3);
		CommonControls.createLabel(additionalOptionsGroup, Messages.RemoteCompileOtherPreferenceTab_Other_options__4);
	    otherCppOptionsText = UIControls.createVariableTextBox(additionalOptionsGroup, consumer,3);
		CommonControls.createLabel(additionalOptionsGroup, Messages.RemoteCompileOtherPreferenceTab_Other_options__5);
	    otherCorCppOptionsText = UIControls.createVariableTextBox(additionalOptionsGroup, consumer,3);

		TraceUtil.getInstance().write(this.getClass().getName(), "ending createControl() method"); //$NON-NLS-1$
		return entryTable;
	}

	/** Load the default values into the display_tab */
	public void loadValues() {
		TraceUtil.getInstance().write(this.getClass().getName(), "started loadValues() method"); //$NON-NLS-1$
		otherCOptionsText.setText(obj.getCOptions());
		otherCppOptionsText.setText(obj.getCppOptions());
		otherCorCppOptionsText.setText(obj.getCOrCppOptions());
		backupValues();
		TraceUtil.getInstance().write(this.getClass().getName(), "ending loadValues() method"); //$NON-NLS-1$
	}

	public SystemMessage verifyPageContents() {
		SystemMessage msg = null;
		return msg;
	}

	

	/**
	 * Method declared on Listener.
	 */
	@Override
	public void handleEvent(Event event) {
		// Every event is passed on unchanged to the container listener given to the constructor.
		container.handleEvent(event);
	}

	public void setEnabled(boolean enabled) {

		// Visits each direct child of entryTable, recursing into composites before setting the
		// child itself, so widgets at any depth get the same flag; entryTable itself is left as it
		// is.
		Control[] list = entryTable.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	/**
	 * The same depth-first walk for one composite; recursion stops at controls that are not
	 * composites or have no children.
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	/** Copy the widget values into the data_objects */
	public void saveValues() {
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method"); //$NON-NLS-1$
		// Writes all three texts back to the object without refreshing the snapshot.
		obj.setCOptions(otherCOptionsText.getText());
		obj.setCppOptions(otherCppOptionsText.getText());
		obj.setCOrCppOptions(otherCorCppOptionsText.getText());
		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method"); //$NON-NLS-1$

	}

	private void backupValues(){
		last_otherCOptionsText = otherCOptionsText.getText();
		last_otherCppOptionsText = otherCppOptionsText.getText();
		last_otherCorCppOptionsText = otherCorCppOptionsText.getText();
	}
	
	public boolean isChanged(){
		// Returns true at the first box whose text differs from the snapshot. For example, typing
		// a character into the C++ box and deleting it again gives false, because only the final
		// text is compared.
		if(!last_otherCOptionsText.equals(otherCOptionsText.getText()))
			return true;
		if(!last_otherCppOptionsText.equals(otherCppOptionsText.getText()))
			return true;
		if(!last_otherCorCppOptionsText.equals(otherCorCppOptionsText.getText()))
			return true;
		return false;
	}
	
}
