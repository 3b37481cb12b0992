/*
 * Edits the system and user include path strings kept as vendor attributes on the subsystem.
 * Subsystem values sit under the "com.ibm.cdz" key, and file values sit under that key with the
 * file's absolute path appended. On a file, a choice composite toggles _useSSProperties, and
 * handleEvent reloads both forms through initForms, which disables them while subsystem settings
 * apply. performOk stores the choice and writes the include strings only for the subsystem page or
 * when file-level values are in use.
 */
package com.ibm.cdz.remote.ui.propertypages;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.composites.HierarchyChoiceComposite;
import com.ibm.cdz.remote.ui.composites.RemoteIncludesForm;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class RemoteIncludesPropertyPage extends AbstractCPropertyPage {

	private RemoteIncludesForm _sysIncludesForm;
	private RemoteIncludesForm _usrIncludesForm;
	private HierarchyChoiceComposite _choiceComp;
	/**
	 * Only set on a file page, so it stays false for the subsystem page and the forms stay enabled
	 * there.
	 */
	private boolean _useSSProperties;

	/**
	 * Get the string for system include paths
	 */
	protected String getInitialSystemIncludes()
	{
		// A missing subsystem value falls back to "/usr/include".
		String sysincludesStr = getSubSystem().getVendorAttribute("com.ibm.cdz", "system.includes");
		if (sysincludesStr == null) {
			sysincludesStr = "/usr/include";
		}

		// A file entry replaces the subsystem value only when file settings are chosen and an
		// entry exists, e.g. a file with no stored entry shows the subsystem value.
		if (isPropertiesForFile() && !_useSSProperties){
			IRemoteFile file = getRemoteFile();
			String localsysincludesStr = getSubSystem().getVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "system.includes");
			if (localsysincludesStr != null) {
				sysincludesStr = localsysincludesStr;
			}
		}
		return sysincludesStr;
	}

	/**
	 * Get the string for user include paths
	 */
	protected String getInitialUserIncludes()
	{
		// Unlike system includes there is no default, so this can return null when nothing is
		// stored.
		String userincludesStr = getSubSystem().getVendorAttribute("com.ibm.cdz", "user.includes");

		if (isPropertiesForFile() && !_useSSProperties){
			IRemoteFile file = getRemoteFile();
			String localuserincludesStr = getSubSystem().getVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "user.includes");
			if (localuserincludesStr != null) {
				userincludesStr = localuserincludesStr;
			}
		}

		return userincludesStr;
	}
	
	/**
	 * Set a new string for system include paths
	 */
	protected void setSystemIncludes(String newIncludes)
	{
		// Writes the file key on any file page whatever _useSSProperties says; performOk is what
		// skips the call while subsystem settings apply.
		if (isPropertiesForFile()){
			IRemoteFile file = getRemoteFile();
			getSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "system.includes", newIncludes);
		}
		else {
			getSubSystem().setVendorAttribute("com.ibm.cdz", "system.includes", newIncludes);
		}
	}

	/**
	 * Set a new string for user include paths
	 */
	protected void setUserIncludes(String newIncludes)
	{
		if (isPropertiesForFile()){
			IRemoteFile file = getRemoteFile();
			getSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "user.includes", newIncludes);
		}
		else {
			getSubSystem().setVendorAttribute("com.ibm.cdz", "user.includes", newIncludes);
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
			// A missing attribute or "true" both mean inherit, so a file never configured starts
			// on subsystem settings.
			String useSubSystemProperties = getSubSystem().getVendorAttribute("com.ibm.cdz" + getRemoteFile().getAbsolutePath(), "Include.UseSubSystem.Properties");
			_useSSProperties = (useSubSystemProperties == null || useSubSystemProperties.equals("true")) ? true : false;
			//set initially the use subsystem props 
			_choiceComp.setUseSubSystemSettings(_useSSProperties);
		}

		// The user form is created before the system form, so it sits above it, and the system
		// form's control is returned.
		SystemWidgetHelpers.createLabel(parent, Messages.RemoteIncludesForm_Verbage);
		String usrPrompt = Messages.RemoteIncludesForm_UserIncludes;
		_usrIncludesForm = new RemoteIncludesForm(getMessageLine(), getSubSystem(), usrPrompt);
		_usrIncludesForm.createContents(parent);
		String sysPrompt = Messages.RemoteIncludesForm_SystemIncludes;
		_sysIncludesForm = new RemoteIncludesForm(getMessageLine(), getSubSystem(), sysPrompt);
		Control sysControl = _sysIncludesForm.createContents(parent);
		// Must follow creation of both forms because it writes into each.
		initForms();
		// For subsystem properties, F1 context sensitive help
		if (!isPropertiesForFile())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.ussincludepathprop"); 
		else // For file properties, F1 context sensitive help
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.ui.includepathfileprop");
		return sysControl;

	}

	/**
	 * Reads both strings for the current _useSSProperties, refreshes each form after setting it,
	 * then enables the forms only for file-level editing.
	 */
	protected void initForms() {
		String sysincludesStr = getInitialSystemIncludes();
		_sysIncludesForm.setIncludes(sysincludesStr);
		_sysIncludesForm.updateIncludes();
		String userincludesStr = getInitialUserIncludes();
		_usrIncludesForm.setIncludes(userincludesStr);
		_usrIncludesForm.updateIncludes();
		_sysIncludesForm.setEnabled(!_useSSProperties);
		_usrIncludesForm.setEnabled(!_useSSProperties);
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.rse.ui.propertypages.SystemBasePropertyPage#verifyPageContents()
	 */
	protected boolean verifyPageContents(){
		return true;
	}
	/**
	 * Save the new include string
	 */
	public boolean performOk() {
		if (isPropertiesForFile()){
			// Stored as "true" or "false" so the next opening restores the same choice.
			getSubSystem().setVendorAttribute("com.ibm.cdz" + getRemoteFile().getAbsolutePath(), "Include.UseSubSystem.Properties", _useSSProperties ? "true" : "false");
		}
		// While a file inherits, its own include entries are left untouched, so switching back
		// later shows them again.
		if (!isPropertiesForFile() || !_useSSProperties) {
			String sysincludes = _sysIncludesForm.getIncludes();
			setSystemIncludes(sysincludes);
			String userincludes = _usrIncludesForm.getIncludes();
			setUserIncludes(userincludes);
		}
		return true;
	}


	/**
	 * Notifier for the selectionChange of the HierarchyChoiceComposite 
	 */
	public void handleEvent(Event event) {
		// Compared with Boolean.TRUE by reference; any other data counts as file-level settings.
		_useSSProperties = (event.data == Boolean.TRUE);
		// Reloading shows subsystem values after switching to them and the stored file values
		// after switching back.
		initForms();
	}
}
