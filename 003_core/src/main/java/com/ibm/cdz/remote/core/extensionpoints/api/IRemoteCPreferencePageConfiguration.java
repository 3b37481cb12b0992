package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.preferences.Item;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

/**
 * One block of settings on the remote C editor preference page. It is driven through initDefaults,
 * initializeValues, performDefaults and performOk against an IPreferenceStore.
 */
public interface IRemoteCPreferencePageConfiguration {
	
	public void setPrefix(String prefix);
	
	/**
	 * Create controls associated with the preference page
	 * @param preferencePanel Options composite the configuration is added to
	 * @param parentPanel Composite to add controls to
	 */
	public void createControls(IRemoteCEditorOptionsComposite preferencePanel, Composite parentPanel);
	
	/**
	 * Validate current enable state
	 */
	public void validateEnableState();

	/**
	 * Set the values of the widgets to the default values associated with the preference store
	 * @param prefs The store of default values
	 * @param ph The preference item
	 */
	public boolean performDefaults(IPreferenceStore prefs, Item ph);

	public void initDefaults(IPreferenceStore _prefs);

	public void performOk(IPreferenceStore prefStore);

	public void initializeValues(IPreferenceStore _prefs);

	public void saveToLastValues();

	/**
	 * @return true if the configuration or values changed  
	 */
	public boolean isChanged();
	
	/**
	 * The keys returned here are the ones getItem looks up.
	 */
	public List<String> getKeyList();
	
	public Object getItem(String key);
	
	public int getPriority();
	
	public IRemoteCPreferencePageConfiguration copy();
}
