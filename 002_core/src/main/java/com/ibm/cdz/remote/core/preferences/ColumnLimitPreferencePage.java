/*
 * Preference page that shows a column-limit label and hands saving and default-restoring to an
 * options object when one is present. Both performOk and performDefaults work against the CDT UI
 * preference store: performOk passes that store directly, and doGetPreferenceStore returns it to
 * getPreferenceStore. Items recorded through addToList are passed one by one to the options object
 * when defaults are restored.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for the column limit settings, backed by the CDT UI preference store.
 *
 */
public class ColumnLimitPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IRemoteCEditorOptionsComposite {

    private AdditionalCPPOptions _options;
    
    public ColumnLimitPreferencePage() {
    }

    
    @Override
    protected Control createContents(Composite parent) {
    	Control control =  createOtherTab(parent);
    	PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.editorpage");  //$NON-NLS-1$
    	return control;
    }

    
	/**
	 * Builds an outer composite with no margins that fills the parent both ways, then an inner
	 * two-column composite, also with no margins, that holds only the label; the inner composite
	 * is what is returned.
	 */
	private Control createOtherTab(Composite folder) {
		GridLayout gl= new GridLayout();
		gl.marginHeight= 0;
		gl.marginWidth= 0;
		folder= new Composite(folder, SWT.NONE);
		folder.setLayout(gl);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite= new Composite(folder, SWT.NULL);
		gl= new GridLayout(2, false);
		gl.marginHeight= 0;
		gl.marginWidth= 0;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		CommonControls.createLabel(composite, Messages.ContextFormPage_8_2);
			
		return composite;
	}
	
	private List<Item> _items = new ArrayList<Item>();
	/**
	 * Items keep their insertion order and duplicates are not filtered, so a pair added twice is
	 * reset twice.
	 */
	public void addToList(String text, Object data){
		Item item = new Item(text, data);
		_items.add(item);
	}
	
	/**
	 * Without an options object nothing is written and the page simply returns the superclass
	 * result.
	 */
	public boolean performOk() {
		if(_options!=null){
			_options.performOk(PreferenceConstants.getPreferenceStore());
		}
		
		return super.performOk();
	}
	
	public void init(IWorkbench workbench) {
	}

	/**
	 * Restore the default values for the preferences labeled specifically by this class
	 * and subclass
	 */
	protected void performDefaults() {
		super.performDefaults();

		if (_options!=null) {
			for(Item item: _items){
				_options.performDefaults(getPreferenceStore(), item);
			}
		}

	}
	
	/*
	 * @see PreferencePage#doGetPreferenceStore()
	 */
	protected IPreferenceStore doGetPreferenceStore() {
		return PreferenceConstants.getPreferenceStore();
	}


}
