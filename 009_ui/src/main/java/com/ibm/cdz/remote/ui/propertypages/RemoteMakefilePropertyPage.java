package com.ibm.cdz.remote.ui.propertypages;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.persistence.MakefileObject;
import com.ibm.cdz.remote.ui.VariableSupportProvider;
import com.ibm.cdz.remote.ui.composites.HierarchyChoiceComposite;
import com.ibm.cdz.remote.ui.composites.MakefileComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;

/**
 * Make options for a subsystem or for one remote file. A file page can defer to the subsystem
 * settings through a choice composite.
 */
public class RemoteMakefilePropertyPage extends SystemBasePropertyPage implements IWorkbenchPropertyPage, Listener{
	/**
	 * Remote make page
	 */
	private MakefileComposite composite;
	/**
	 * Apply on File or SubSystem level
	 */
	private MakefileObject obj;
	/**
	 * Decide whether to use subsystem or file level properties for remote make
	 */
	private HierarchyChoiceComposite choiceComp;
	/**
	 * Create Content Area
	 * @param parent
	 * @return Control
	 */
	protected Control createContentArea(Composite parent) {
		//instantiate MakefileObject instance based on the element type
		obj = (getElement() instanceof IRemoteFile) ? 
			  new MakefileObject((IRemoteFile)getElement()) :
		      new MakefileObject((SubSystem)getElement());
		
		//only if comes from file and not from subsystem
		if (	getElement() instanceof IRemoteFile){
			//create and add choice composite
			choiceComp = new HierarchyChoiceComposite();
			// Created before the make composite on the same parent, so it appears above the
			// options. It exists only for file pages, the only ones that receive handleEvent.
			choiceComp.createContents(parent);
			choiceComp.addSelectionChangedListener(this);
			//set initially the use subsystem props based on the obj.isUseSubSystemProperties() value
			choiceComp.setUseSubSystemSettings(obj.isUseSubSystemProperties());
							
		}
		this.composite = new MakefileComposite(this.obj, VariableSupportProvider.getInstance());
		// The controls must exist before loadValues fills them from the object.
		Composite contentArea = (Composite)this.composite.createControls(parent);
		//load values into the gui
		obj.load();
		composite.loadValues();
		//only if comes from file and not from subsystem
		if (getElement() instanceof IRemoteFile){
			//set enablement based on obj.isUseSubSystemProperties()
			composite.setEnabled(!obj.isUseSubSystemProperties());
		}
		// Runs after all controls are created so each one gets the dialog font.
		Dialog.applyDialogFont(contentArea);
		
		if (getElement() instanceof IRemoteFile){
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.makeoptionsfileprop"); 
		}
		else // For subsystem properties, F1 context sensitive help
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.ussmakeoptionsprop");
		}
		return contentArea;
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#verifyPageContents()
	 */
	protected boolean verifyPageContents() { 
		// No validation is done, so the page can always be accepted.
		return true;
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#wantMnemonics()
	 */
	protected boolean wantMnemonics() {
		return false;
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#performOk()
	 */
	public boolean performOk() {
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz, "started performOk() method");
		// Widget values are copied into the object before save; the reverse order would persist
		// the values loaded at open.
		composite.saveValues();
		//save stored settings
		obj.save();
		TraceUtil.getInstance().write(clazz, "ending performOk() method");
		return true;
	}
	
	/**
	 * Notifier for the selectionChange of the choiceComposite 
	 */	
	
	public void handleEvent(Event event) {
		String clazz = this.getClass().getName();
		// Only the identical Boolean.TRUE selects subsystem settings; null or other data means
		// file level.
		TraceUtil.getInstance().write(clazz, "started handleEvent() method -"+ " event.data = " + event.data);
		//set useStoredSettings of the MakefileObject
		obj.setUseSubSystemProperties(event.data == Boolean.TRUE);
		
		//if we have switched to the subsystem settings, then refresh the states.
		if( event.data == Boolean.TRUE){
			// Reloading only on a switch to subsystem settings makes the disabled widgets show
			// inherited values. A switch back keeps the current values editable.
			obj.load();
			composite.loadValues();
		}
		
		//let's set enablement of the make options
		composite.setEnabled(event.data == Boolean.TRUE ? false : true);
		TraceUtil.getInstance().write(clazz, "ending handleEvent() method");
	}
}
