package com.ibm.cdz.remote.ui.propertypages;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.persistence.RemoteAssembleObject;
import com.ibm.cdz.remote.ui.BrowseHandler;
import com.ibm.cdz.remote.ui.VariableSupportProvider;
import com.ibm.cdz.remote.ui.composites.HierarchyChoiceComposite;
import com.ibm.cdz.remote.ui.composites.RemoteAssembleComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Remote assemble options for a subsystem or for one remote file. A file page can defer to the
 * subsystem settings through a choice composite.
 */
public class RemoteAssemblePropertyPage extends SystemBasePropertyPage implements Listener{
	/**
	 * Remote Assemble Page
	 */
	private RemoteAssembleComposite remAssemble;
	/**
	 * Decide whether to use subsystem level or file level properties for remote assemble
	 */
	private HierarchyChoiceComposite choiceComp;
	/**
	 * Object that drives UI
	 */
	private RemoteAssembleObject obj;
	/**
	 * Create Content Area
	 * @param parent
	 * @return Control
	 */
	protected Control createContentArea(Composite parent) {
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz, "started createContentArea() method");
		
		//instantiate RemoteAssembleObject instance based on the element type
		obj = (getElement() instanceof IRemoteFile) ? 
			  new RemoteAssembleObject((IRemoteFile)getElement()) :
		      new RemoteAssembleObject((SubSystem)getElement());
		
		//only if comes from file and not from subsystem
		if (	getElement() instanceof IRemoteFile){
			//create and add choice composite
			choiceComp = new HierarchyChoiceComposite();
			// Created before the assemble composite on the same parent, so the choice appears
			// above the options. It exists only for file pages, so handleEvent fires only there.
			choiceComp.createContents(parent);
			choiceComp.addSelectionChangedListener(this);
			//set initially the use subsystem props based on the obj.isUseSubSystemProperties() value
			choiceComp.setUseSubSystemSettings(obj.isUseSubSystemProperties());					
		}
		//create and add remote assemble composite
		remAssemble = new RemoteAssembleComposite(this.obj, new BrowseHandler(getShell()), VariableSupportProvider.getInstance());
		// The controls must exist before loadValues copies the object's values into them.
		Composite contentArea = (Composite)remAssemble.createControl(parent);
		//load values into the gui
		obj.load();
		remAssemble.loadValues();
		//only if comes from file and not from subsystem
		if (getElement() instanceof IRemoteFile){
			//set enablement based on obj.isUseSubSystemProperties()
			remAssemble.setEnabled(!obj.isUseSubSystemProperties());
		}
		// Runs after every control is created so the dialog font reaches all of them.
		Dialog.applyDialogFont(contentArea);
		//file remote assemble hover help
		if (getElement() instanceof IRemoteFile){
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.remoteassemblefileprop"); 
		}
		else
		{//subsystem remote assemble hover help		
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.ussremoteassembleprop");
		}
		
		TraceUtil.getInstance().write(clazz, "ending createContentArea() method");
		return contentArea;
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#wantMnemonics()
	 */
	protected boolean wantMnemonics() {
		return false;
	}
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#verifyPageContents()
	 */
	protected boolean verifyPageContents() {
		// A null result from the composite means the contents are valid. Any non-null result keeps
		// the page from being accepted.
		if (remAssemble.verifyPageContents() == null) {
			return true;
		}
		return false;
	}
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#performOk()
	 */
	public boolean performOk() {
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz, "started performOk() method");
		// Widget values are copied into the object before save persists it. Reversing the order
		// would store the values loaded when the page opened.
		remAssemble.saveValues();
		obj.save();
		TraceUtil.getInstance().write(clazz, "ending performOk() method");
		return true;
	}
	/**
	 * Notifier for the selectionChange of the choiceComposite 
	 */
	public void handleEvent(Event event) {
		String clazz = this.getClass().getName();
		// Only the identical Boolean.TRUE selects subsystem settings. Any other data, including
		// null, selects file-level settings.
		TraceUtil.getInstance().write(clazz, "started handleEvent() method -"+ " event.data = " + event.data);
		//set useStoredSettings of the RemoteAssembleObject
		obj.setUseSubSystemProperties(event.data == Boolean.TRUE);
		
		//if we have switched to the subsystem settings, then refresh the states.
		if( event.data == Boolean.TRUE){
			// The object is reloaded only when switching to subsystem settings, so the disabled
			// widgets show the inherited values. Switching back keeps whatever the widgets hold
			// for editing.
			obj.load();
			remAssemble.loadValues();
		}
		
		//let's set enablement of the remote assemble options
		remAssemble.setEnabled(event.data == Boolean.TRUE ? false : true);
		TraceUtil.getInstance().write(clazz, "ending handleEvent() method");
	}
}
