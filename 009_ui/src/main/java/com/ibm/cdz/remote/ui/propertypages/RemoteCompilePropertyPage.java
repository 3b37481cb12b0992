package com.ibm.cdz.remote.ui.propertypages;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.persistence.RemoteCompileObject;
import com.ibm.cdz.remote.ui.BrowseHandler;
import com.ibm.cdz.remote.ui.VariableSupportProvider;
import com.ibm.cdz.remote.ui.composites.HierarchyChoiceComposite;
import com.ibm.cdz.remote.ui.composites.RemoteCompileComposite;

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
 * Remote compile options for a subsystem or for one remote file. A file page can defer to the
 * subsystem settings through a choice composite.
 */
public class RemoteCompilePropertyPage extends SystemBasePropertyPage implements Listener{
	private RemoteCompileComposite remoteCompileComp;
	private HierarchyChoiceComposite choiceComp;
	private RemoteCompileObject obj;
	/**
	 * Create Content Area
	 * @param parent
	 * @return Control
	 */
	protected Control createContentArea(Composite parent) {
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz,
				"started createContentArea() method");
		//instantiate RemoteCompileObject instance based on the element type
		obj = (getElement() instanceof IRemoteFile) ? 
			  new RemoteCompileObject((IRemoteFile)getElement()) :
		      new RemoteCompileObject((SubSystem)getElement());
		
		//only if comes from file and not from subsystem
		if (	getElement() instanceof IRemoteFile){
			//create and add choice composite
			choiceComp = new HierarchyChoiceComposite();
			// Created first on the shared parent, so it sits above the compile options. It exists
			// only for file pages, and only there does handleEvent receive events.
			choiceComp.createContents(parent);
			choiceComp.addSelectionChangedListener(this);
			//set initially the use subsystem props based on the obj.isUseSubSystemProperties() value
			choiceComp.setUseSubSystemSettings(obj.isUseSubSystemProperties());
							
		}
		remoteCompileComp = new RemoteCompileComposite(this.obj, new BrowseHandler(getShell()), VariableSupportProvider.getInstance());
		// The composite's controls must exist before loadValues fills them from the object.
		Composite contentArea = (Composite)remoteCompileComp.createControl(parent);
		//load values into the gui
		obj.load();  
		remoteCompileComp.loadValues();
		//only if comes from file and not from subsystem
		if (getElement() instanceof IRemoteFile){
			//set enablement based on obj.isUseSubSystemProperties()
			remoteCompileComp.setEnabled(!obj.isUseSubSystemProperties());
		}
		// Applied after all controls exist so every one of them gets the dialog font.
		Dialog.applyDialogFont(contentArea);		
		
		//file remote compile hover help
		if (getElement() instanceof IRemoteFile){
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.remotecompilefileprop"); 
		}
		else
		{//subsystem remote compile hover help		
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.ussremotecompileprop");
		}

		TraceUtil.getInstance().write(clazz,
				"ending createContentArea() method");
		return contentArea;

	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#verifyPageContents()
	 */
	protected boolean verifyPageContents() {
		// No validation is done here, so the page can always be accepted.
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
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#performOk()
	 */
	public boolean performOk() {
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz, "started performOk() method");
		// Widget values go into the object first; saving before this would persist stale values.
		remoteCompileComp.saveValues();
		obj.save();
		TraceUtil.getInstance().write(clazz, "ending performOk() method");
		return true;
	}

	/**
	 * Notifier for the selectionChange of the choiceComposite 
	 */
	public void handleEvent(Event event) {
		// Only the identical Boolean.TRUE counts as subsystem settings. Null or any other data
		// means file-level settings.
		String clazz = this.getClass().getName();
		TraceUtil.getInstance().write(clazz,
				"started handleEvent() method -" + " event.data = " + event.data);
		//set useStoredSettings of the RemoteCompileObject
		obj.setUseSubSystemProperties(event.data == Boolean.TRUE);
		
		//if we have switched to the subsystem settings, then refresh the states.
		if(event.data == Boolean.TRUE){
			// The object is refreshed only on a switch to subsystem settings, so the widgets show
			// the inherited values. A switch back leaves the current widget values editable.
			obj.load();
			remoteCompileComp.loadValues();
		}	
		//let's set enablement of the remote compile options
		remoteCompileComp.setEnabled(event.data == Boolean.TRUE ? false : true);
		TraceUtil.getInstance().write(clazz, "ending handleEvent() method");
	}
}
