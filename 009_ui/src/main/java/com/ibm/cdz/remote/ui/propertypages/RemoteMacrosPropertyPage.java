/*
 * Edits a single macro symbol string kept as a vendor attribute on the subsystem, keyed the same
 * way as include paths: "com.ibm.cdz" for the subsystem and that key plus the file's absolute path
 * for a file. On a file page a choice composite sets _useSSProperties, and initForms reloads and
 * enables or disables the form to match. performOk stores the choice under
 * "Symbol.UseSubSystem.Properties" and then saves the symbols unless the file inherits.
 */
package com.ibm.cdz.remote.ui.propertypages;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.composites.HierarchyChoiceComposite;
import com.ibm.cdz.remote.ui.composites.RemoteMacrosForm;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class RemoteMacrosPropertyPage extends AbstractCPropertyPage {
	
	private RemoteMacrosForm _symbolsForm;
	private HierarchyChoiceComposite _choiceComp;
	private boolean _useSSProperties;
	
	/**
	 * Get the symbol string for macros
	 */
	protected String getInitialSystemSymbols()
	{
		// Unlike the include page, an empty stored string is also replaced by the built-in
		// default.
		String syssymbolsStr = getSubSystem().getVendorAttribute("com.ibm.cdz", "symbols");
		if (syssymbolsStr == null || syssymbolsStr.length() == 0) {
			syssymbolsStr = "errno=(*__errno()),__TARGET_LIB__=0x20000000";
		}
		// A file entry overrides only when file settings are chosen and an entry is stored.
		if (isPropertiesForFile() && !_useSSProperties){
			IRemoteFile file = getRemoteFile();
			String localsyssymbolsStr = getSubSystem().getVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "symbols");
			if (localsyssymbolsStr != null) {
				syssymbolsStr = localsyssymbolsStr;
			}
		}
		return syssymbolsStr;
	}
	/**
	 * Set a new symbol string for macros
	 */
	protected void setSystemSymbols(String newSymbols)
	{
		if (isPropertiesForFile()){
			// Skips the write when the value equals what the file already resolves to, e.g. a file
			// with no entry whose form still holds the subsystem string gets no entry and keeps
			// following later subsystem changes.
			if (!newSymbols.equals(getInitialSystemSymbols())) {
				IRemoteFile file = getRemoteFile();
				getSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "symbols", newSymbols);
			}
		}
		else {
			getSubSystem().setVendorAttribute("com.ibm.cdz", "symbols", newSymbols);
		}
	}


	/**
	 * Create the page GUI
	 */
	protected Control createContentArea(Composite parent) {
		if (isPropertiesForFile()){
			//create and add choice composite
			_choiceComp = new HierarchyChoiceComposite();
			_choiceComp.createContents(parent);
			_choiceComp.addSelectionChangedListener(this);
			// Absence or "true" means inherit, so unconfigured files start on subsystem settings.
			String useSubSystemProperties = getSubSystem().getVendorAttribute("com.ibm.cdz" + getRemoteFile().getAbsolutePath(), "Symbol.UseSubSystem.Properties");
			_useSSProperties = (useSubSystemProperties == null || useSubSystemProperties.equals("true")) ? true : false;
			//set initially the use subsystem props 
			_choiceComp.setUseSubSystemSettings(_useSSProperties);
		}
		
		SystemWidgetHelpers.createLabel(parent, Messages.RemoteMacrosForm_Verbage);
		String sysPrompt = Messages.RemoteMacrosForm_Macros;
		_symbolsForm = new RemoteMacrosForm(getMessageLine(), getSubSystem(), sysPrompt);
		Control sysControl = _symbolsForm.createContents(parent);
		initForms();
		// For subsystem properties, F1 context sensitive help
		if (!isPropertiesForFile())

			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.ussmacrosprop"); 
		else // For file properties, F1 context sensitive help
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.macrosfileprop"); 
		return sysControl;

	}
	/**
	 * Loads the string for the current choice, refreshes the form, and enables it only for
	 * file-level editing.
	 */
	protected void initForms() {	
		String syssymbolsStr = getInitialSystemSymbols();
		_symbolsForm.setSymbols(syssymbolsStr);
		_symbolsForm.updateSymbols();
		_symbolsForm.setEnabled(!_useSSProperties);
	}
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#verifyPageContents()
	 */
	protected boolean verifyPageContents(){
		return true;
	}
	/**
	 * Save the new symbol string
	 */
	public boolean performOk() {
		if (isPropertiesForFile()){
			getSubSystem().setVendorAttribute("com.ibm.cdz" + getRemoteFile().getAbsolutePath(), "Symbol.UseSubSystem.Properties", _useSSProperties ? "true" : "false");
		}
		if (!isPropertiesForFile() || !_useSSProperties) {
			String syssymbols = _symbolsForm.getSymbols();
			setSystemSymbols(syssymbols);
		}
		return true;
	}
	
	
	/**
	 * Notifier for the selectionChange of the HierarchyChoiceComposite 
	 */
	public void handleEvent(Event event) {
		// Identity check against Boolean.TRUE; then the form is reloaded for the new choice.
		_useSSProperties = (event.data == Boolean.TRUE);
		initForms();
	}
}
