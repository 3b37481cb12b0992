/*
 * Loads the contributions to the cppPreferencePage extension point once into a static list sorted
 * by priority, then gives each instance its own prefixed copies of them. The constructor builds
 * the controls of every copy, either inside an additional-options group or straight in the parent.
 * The instance methods then fan preference-page events (initialize, defaults, OK, change checks)
 * out to those copies. The static methods work on the shared originals and trigger the loading on
 * first use.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCPreferencePageConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class AdditionalCPPOptions
{
    /**
     * Passed to setPrefix on each copied configuration, so the copies read and write keys under
     * this prefix.
     */
    public static final String PREFIX = "RemoteCEditor."; //$NON-NLS-1$
    /**
     * Shared by all instances; null means not loaded yet, while an empty list means loaded with no
     * usable contributions.
     */
    private static List<IRemoteCPreferencePageConfiguration> _configurations = null;
    /**
     * This instance's copies, which own the controls built in the constructor and receive the page
     * events.
     */
    private List<IRemoteCPreferencePageConfiguration> _pageConfigurations = null;
    /**
     * Only created when showGroup is true; otherwise it stays null.
     */
    private Group _group;
    
    /**
     * Convenience form that always wraps the contributed controls in the titled group.
     */
    public AdditionalCPPOptions(IRemoteCEditorOptionsComposite editorOptionsCPPComposite, Composite parent)
    {
    	this(true, editorOptionsCPPComposite, parent);
    }
    public AdditionalCPPOptions(boolean showGroup, IRemoteCEditorOptionsComposite editorOptionsCPPComposite, Composite parent)
    {
        // Replaces the parent's layout with a single-column GridLayout, so the group or the
        // contributed controls stack vertically.
        parent.setLayout(new GridLayout());
        if(showGroup)
        {
	        _group = new Group(parent, SWT.NONE);
	        _group.setText(Messages.ADDITIONAL_OPTIONS);
	        _group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	        _group.setLayout(new GridLayout());
        }
        
        // Must run before copyConfigurations, which iterates the static list and would find it
        // null on first use.
        AdditionalCPPOptions.loadConfigurations();
        copyConfigurations();
        
        // Create the controls of each configuration
        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
        {
        	if(showGroup) configuration.createControls(editorOptionsCPPComposite, _group);
        	else configuration.createControls(editorOptionsCPPComposite, parent);
        }
    }
    
    /**
     * Builds this instance's list from copy() of each shared configuration, prefixing each one, in
     * the same priority order as the originals.
     */
    private void copyConfigurations()
    {
        _pageConfigurations = new ArrayList<IRemoteCPreferencePageConfiguration>();
        for (IRemoteCPreferencePageConfiguration configuration : _configurations)
        {
            IRemoteCPreferencePageConfiguration c = configuration.copy();
            c.setPrefix(PREFIX);
            _pageConfigurations.add(c);
        }
    }

	/**
	 * Triggers loading, then answers true only if at least one contribution was instantiated.
	 */
	public static boolean hasConfigurations()
    {
        AdditionalCPPOptions.loadConfigurations();
        if (_configurations != null && _configurations.size() > 0)
            return true;
        else
            return false;
    }

	private static void loadConfigurations()
    {
        // Loads lazily and once: later calls see a non-null list and return at once, even if it
        // ended up empty.
        if (_configurations == null)
        {
            _configurations = new ArrayList<IRemoteCPreferencePageConfiguration>();
            IConfigurationElement[] elements = RegistryFactory.getRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.cppPreferencePage"); //$NON-NLS-1$
            for (int i = 0; i < elements.length; i++)
            {
                // A contribution whose class cannot be created is logged and skipped, so the list
                // holds only those that loaded.
                try
                {
                    _configurations.add((IRemoteCPreferencePageConfiguration) elements[i].createExecutableExtension("class")); //$NON-NLS-1$
                }
                catch (CoreException e)
                {
                    SystemBasePlugin.logError("Exception while loading cppPreferencePage extensions: " + e.getMessage(), e); //$NON-NLS-1$
                }
            }
            
            // Ascending priority, so a lower value comes first; for example priorities 10 and 5
            // give the order 5, 10.
            Collections.sort(_configurations, new Comparator<IRemoteCPreferencePageConfiguration>()
            	{
					public int compare(IRemoteCPreferencePageConfiguration object1,
							IRemoteCPreferencePageConfiguration object2)
					{
						return object1.getPriority() - object2.getPriority();
					}
            	}
            );
        }
    }
	public void setEnabled(boolean enabled)
	{
		_group.setEnabled(enabled);
	}
	public void validateEnableState()
	{
        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
        {
        	configuration.validateEnableState();
        }
	}
	/**
	 * Stops at the first configuration whose performDefaults returns true, so an item is reset by
	 * at most one; if the second of three returns true, the third is not asked.
	 */
	public void performDefaults(IPreferenceStore store, Item item)
	{
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
	        {
	        	if(configuration.performDefaults(store, item))
	        		break;
	        }
		}
	}
	/**
	 * Uses the shared originals, not copies, so it needs no instance and no controls.
	 */
	public static void initDefaults(IPreferenceStore store)
	{
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _configurations)
	        {
	        	configuration.initDefaults(store);
	        }
		}
	}
	public void performOk(IPreferenceStore store)
	{
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
	        {
	        	configuration.performOk(store);
	        }
		}
	}
	public void initializeValues(IPreferenceStore store)
	{
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
	        {
	        	configuration.initializeValues(store);
	        }
		}
	}
	public void saveToLastValues()
	{
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
	        {
	        	configuration.saveToLastValues();
	        }
		}
	}
	/**
	 * Ends the loop as soon as one copy reports a change, so result is true if any copy changed
	 * and the remaining copies are not asked.
	 */
	public boolean isChanged()
	{
		boolean result = false;
		
		if(hasConfigurations())
		{
	        for (IRemoteCPreferencePageConfiguration configuration : _pageConfigurations)
	        {
	        	result |= configuration.isChanged();
	        	if(result) break;
	        }
		}
		
		return result;
	}
	
	/**
	 * Returns the shared list itself, so a caller's changes to it are seen by every instance.
	 */
	public static List<IRemoteCPreferencePageConfiguration> getConfigurations()
	{
		loadConfigurations();
		return _configurations;
	}
}
