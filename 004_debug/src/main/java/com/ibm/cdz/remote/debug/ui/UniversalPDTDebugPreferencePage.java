package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.cdz.remote.debug.UniversalPDTLaunchEnginePathPreference;
import com.ibm.etools.systems.launch.UniversalLaunchUtil;

import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.propertypages.SystemBooleanFieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for choosing the debug engine (automatic or specified), editing the table of
 * per-host engine paths, and the stop-in-main flag.
 */
public class UniversalPDTDebugPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPropertyChangeListener, IUniversalPDTLaunchConstants {
 
	private IPreferenceStore preferenceStore = null;
	private BooleanFieldEditor stopInMainEditor = null;
	private RadioGroupFieldEditor engineGroupEditor = null;
	private Group engineGroupBorder = null;
	private UniversalPDTEnginePathEntryForm pathForm = null;
	private List<Object> restoredEnginePaths = null;
	private UniversalPDTLaunchEnginePathPreference enginePathPreference = null;
	
	protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	
	/**
	 * This is the default constructor for the UniversalPDTDebugPreferencePage
	 */
	public UniversalPDTDebugPreferencePage()
	{

		super();
		
	//set primary label
				
		setTitle(PDTLaunchPlugin.getString("com.ibm.cdz.remote.debug.preference.root.page"));  //$NON-NLS-1$
		// The page and its field editors all use the plugin's preference store.
		setPreferenceStore(PDTLaunchPlugin.getDefault().getPreferenceStore());
				
	// Store and item in group
		preferenceStore = PDTLaunchPlugin.getDefault().getPreferenceStore();
		enginePathPreference = new UniversalPDTLaunchEnginePathPreference( preferenceStore);
		// The stop-in-main default is true; performDefaults restores this value.
		preferenceStore.setDefault( "com.ibm.cdz.remote.debug.preference.stopInMain", true); //$NON-NLS-1$
						
	}
	
	/**
	 * 
	 * @see PreferencePage#createContents(Composite)
	 * 
	 */
	protected Control createContents(Composite parent) {
		
		int layoutCompositeNumberOfColumns=1;
		
        Composite layoutComposite = SystemWidgetHelpers.createComposite(parent, layoutCompositeNumberOfColumns);        
    //   create radiobutton field for engine preference
        UniversalLaunchUtil.installSeparator(layoutComposite, 20);
        createEngineBlock(layoutComposite);                
        UniversalLaunchUtil.installSeparator(layoutComposite, 10);
        
    //	 create the box that says whether to stop in main
       stopInMainEditor = new SystemBooleanFieldEditor( "com.ibm.cdz.remote.debug.preference.stopInMain", stringsResourceBundle, "com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.stopInMain.", layoutComposite); //$NON-NLS-1$ //$NON-NLS-2$
       
       stopInMainEditor.setPreferenceStore(preferenceStore);
       
       stopInMainEditor.setPage(this);
       // Loading comes after the store and page are set, so the checkbox shows the stored value.
       stopInMainEditor.load();
	   
       UniversalLaunchUtil.installSeparator(layoutComposite, 20);     
        
       SystemWidgetHelpers.setCompositeHelp(parent, "com.ibm.cdz.remote.debug.remotepdt_preference_page"); //$NON-NLS-1$
        
        Dialog.applyDialogFont(parent);
        
        return layoutComposite;
						
		
	}
	private void createEngineBlock(Composite layoutComposite)
	{
		// box the engine options
		engineGroupBorder =  SystemWidgetHelpers.createGroupComposite(layoutComposite, 1, stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.groupTitleDebugEngine.label")); //$NON-NLS-1$

		// create the "automatic" "specify" pair of buttons
		engineGroupEditor = new RadioGroupFieldEditor("com.ibm.cdz.remote.debug.preference.engineGroup", //$NON-NLS-1$
									"", //No title  //$NON-NLS-1$
									1,
									new String[][] { 
		                        { stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.automaticDebugEngine.label"), "com.ibm.cdz.remote.debug.preference.engineAutoMatic" },  //$NON-NLS-1$ //$NON-NLS-2$
								{  stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.specifyDebugEngine.label"), "com.ibm.cdz.remote.debug.preference.engineSpecify" },  //$NON-NLS-1$ //$NON-NLS-2$
	                        },
									engineGroupBorder
			);
		engineGroupEditor.setPreferenceStore(preferenceStore);
        engineGroupEditor.setPage(this);
        engineGroupEditor.load();
        // The listener is attached only after load, and the initial table enablement is set
        // explicitly below rather than through propertyChange.
        engineGroupEditor.setPropertyChangeListener(this);
        
        UniversalLaunchUtil.installSeparator(layoutComposite, 20);
		// create the composite to hold the table 
		pathForm = new UniversalPDTEnginePathEntryForm(engineGroupBorder, "", this);
		pathForm.createContents();
		// The workbench calls init before the page contents are created, so paths restored there
		// are already available here; when they are null the table starts empty.
		if (restoredEnginePaths != null)
		    pathForm.setEntries(restoredEnginePaths);
		// This has to run after the path form exists, because it enables or disables that form to
		// match the selected radio button.
		setEngineTableEnablement();
			
	   
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
		// restore from enginepath preference 
		restoredEnginePaths = restoreEnginePathPreference(preferenceStore);				
	}

	/**
	 * sets enablement on the table and its button
	 */
	private void setEngineTableEnablement()
	{
		// set enablement based on the radio group

		Control[] children = engineGroupEditor.getRadioBoxControl(engineGroupBorder).getChildren();
		// Only the automatic button is checked: when it is selected the table is disabled,
		// otherwise it is enabled.
		for (int i=0; i<children.length; i++)
			if (children[i] instanceof Button)
			{
				Button currentButton = (Button)children[i];
				// This assumes each radio button holds its preference value as a String in its
				// data.
				String currentButtonData = (String)currentButton.getData();
				
				if (currentButtonData.equals("com.ibm.cdz.remote.debug.preference.engineAutoMatic")) //$NON-NLS-1$
				{
					if (currentButton.getSelection())
						pathForm.setEnablement(false);
					else
					{
						pathForm.setEnablement(true);
					}
				}
			}
		
	}  

	/**
	 * Method declared on IPreferencePage.
	 */
	public boolean performOk() {
		// do the store on all fields editor(s)
		engineGroupEditor.store();		
		// save from table into engine path preference
		saveEngineTablePreferences( pathForm.getEntries() );
		// Returning true lets the page close after all values are stored.
		stopInMainEditor.store();
		return true;
	}
	
	/**
	 * Save the engine table preferences
	 */
	private void saveEngineTablePreferences( List<?> entries)
	{
		// Entries are added after init and saved once at the end. Each entry must be an
		// EnginePathVariable or the cast fails; a null list saves with no entries added.
		enginePathPreference.init();
		if (entries != null)
		{
			for (int i=0; i<entries.size(); i++)
			{
				enginePathPreference.addEnginePath(
							(( EnginePathVariable) entries.get(i)).getHostName(),
							(( EnginePathVariable) entries.get(i)).getEnginePath() );
			}
		}		
		enginePathPreference.savePreferenceEnginePath();
	}

	
	/**
	 *  Handle that defaults button has been pressed
	 */
	public void performDefaults()
	{	
		 // This will restore the label and default pushbutton values and set the others to default values   
		stopInMainEditor.loadDefault();
		engineGroupEditor.loadDefault();
		// Enablement is recomputed from the buttons after the radio group is reset to its default.
		// The engine path table contents are not reset here.
		setEngineTableEnablement();
	}
	
	/**
	 * Restore from preference store.  Retrieve engine path preference from
	 * the preferenceStore to allow for all edits.
	 */
	public List<Object> restoreEnginePathPreference(IPreferenceStore preferenceStore)
	{
		// The list comes from the engine path preference object built in the constructor.
		List<Object> defaultList = enginePathPreference.getPreferenceEnginePaths();
		return defaultList;
	}
		
	/** 
	 * @see IPropertyChangeListener#propertyChange
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Only value changes are handled; other property events from the field editors are
		// ignored.
		if (event.getProperty().equals( FieldEditor.VALUE ))
		{
			Object eventSource = event.getSource();
			// when radio box selected, trigger the enablement of engine path table
			if (event.getSource() instanceof RadioGroupFieldEditor)
			{
				String preferenceName = ((RadioGroupFieldEditor)eventSource).getPreferenceName();
			    String preferenceValue = (String)event.getNewValue();
			    
			    if (preferenceName.equals("com.ibm.cdz.remote.debug.preference.engineGroup")) //$NON-NLS-1$
			    { 
				    // The specify value enables the path table; any other value of the engine
				    // group disables it.
				    if (preferenceValue.equals("com.ibm.cdz.remote.debug.preference.engineSpecify")) //$NON-NLS-1$
				    {
				    	pathForm.setEnablement(true);
				    	
				    }
				    else
				    	pathForm.setEnablement(false);
			    }
			}

		}
	}
			
}
