/*
 * Provides a launch configuration tab where the user edits a free-text program arguments string,
 * kept under the ProgramArguments attribute. createControl builds a bordered group with a
 * multi-line text field, and each edit calls updateLaunchConfigurationDialog. initializeFrom
 * copies the stored attribute into the field, performApply writes the trimmed text back, and
 * setDefaults seeds an empty string. createControl must run before initializeFrom or performApply,
 * because both use the text field it creates. Any input passes validation, and the tab's labels
 * come from the plugin's string bundle.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class UniversalPDTArgumentsTab extends AbstractLaunchConfigurationTab implements IUniversalPDTLaunchConstants {
	
	/**
	 * Used both as the default attribute value and as the field text when the attribute is absent
	 * or unreadable.
	 */
	private static final String EMPTY =""; //$NON-NLS-1$
		
	// Controls
	private Text pgmArgumentsText = null;
	/**
	 * Supplies the group label, tooltip and tab name; ResourceBundle.getString throws
	 * MissingResourceException if a key is missing.
	 */
	protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin
	.getStringsResourceBundle();
	/**
	 * Create the page controls
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		
		int layoutCompositeNumberOfColumns=1;
		
        Composite layoutComposite = SystemWidgetHelpers.createComposite(parent, layoutCompositeNumberOfColumns);
        ( (GridData) layoutComposite.getLayoutData()).horizontalAlignment = GridData.FILL;
        ( (GridData) layoutComposite.getLayoutData()).verticalAlignment = GridData.BEGINNING;
        // Registers the outer composite as this tab's top-level control, which the launch dialog
        // obtains through getControl.
        setControl(layoutComposite);
        createVerticalSpacer(layoutComposite,3);
		Font font = parent.getFont();
				
		// Zero margins on this inner grid keep the argument group flush with the outer composite.
		Composite pgmArgumentsComposite = new Composite(layoutComposite, SWT.NONE);
		GridLayout myLayout = new GridLayout();
		myLayout.numColumns = 2;
		myLayout.marginHeight = 0;
		myLayout.marginWidth = 0;
		pgmArgumentsComposite.setLayout(myLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);		
		pgmArgumentsComposite.setLayoutData(gd);
		
		Group group = new Group(pgmArgumentsComposite, SWT.NONE);
		group.setFont(font);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		group.setText (stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.argumentsTab.pgmArguments.label")); //$NON-NLS-1$
		
		// Multi-line and wrapping with a vertical scrollbar, so long or multi-line argument text
		// stays editable; inner newlines survive into the stored value.
		pgmArgumentsText = new Text(group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		pgmArgumentsText.setToolTipText(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.argumentsTab.pgmArguments.tooltip")); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		// The hints set a preferred size of about 100 by 80 pixels, and the grab flags let the
		// field grow past it when the dialog is resized.
		gd.heightHint = 80;
		gd.widthHint = 100;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		pgmArgumentsText.setLayoutData(gd);
		pgmArgumentsText.setFont(font);
		pgmArgumentsText.addModifyListener(
		       new ModifyListener() {
		          public void modifyText(ModifyEvent evt) {
		        	  // Tells the launch dialog that the tab's content changed, so the dialog can
		        	  // refresh its buttons and messages on every keystroke.
		        	  updateLaunchConfigurationDialog();
		          }
		       }
		    );
		
		// set help for entire dialog
        SystemWidgetHelpers.setCompositeHelp(
      		  layoutComposite, "com.ibm.cdz.remote.debug.zosunix_args"); //$NON-NLS-1$
	}
		


	/**
	 * Set default parameters for the ILaunchConfiguration
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */	
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
			// Stores an empty string rather than leaving the attribute unset, so a new
			// configuration starts with a defined value.
			configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments",EMPTY); //$NON-NLS-1$
		
	}
	

	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {

		String pgmArguments=null;
		try {
			// A null default marks a missing attribute; a CoreException is mapped to null as well,
			// so both cases show as empty text.
			pgmArguments = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments",(String) null); //$NON-NLS-1$
			

		} catch (CoreException e) {
			pgmArguments = null;			
		}


		if (pgmArguments == null) {

			pgmArgumentsText.setText(EMPTY);
		} else {
			pgmArgumentsText.setText(pgmArguments);
		}

	}


	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Trimming drops leading and trailing whitespace, including newlines: for example "  -v x
		// \n" is stored as "-v x", while inner spacing is kept.
		String pgmArguments = pgmArgumentsText.getText().trim();
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments", pgmArguments); //$NON-NLS-1$
		
	}

	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#activated(ILaunchConfigurationWorkingCopy)
	 */
	public void activated(ILaunchConfigurationWorkingCopy workingCopy) {
		//Empty method
	}
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#deactivated(ILaunchConfigurationWorkingCopy)
	 */
	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {
		//Empty Method
	}
	
	/**
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#isValid(ILaunchConfiguration)
	 */
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// No checks are made, so empty or arbitrary argument text never blocks saving or
		// launching.
		return true;
	}
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	public String getName() {
		return stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.argumentsTab.label"); //$NON-NLS-1$
	}
	
	@Override
	public Image getImage()
	{
		// The tab icon is fetched from the plugin by this key rather than built here.
		return PDTLaunchPlugin.getDefault().getImage("com.ibm.cdz.remote.debug.full/obj16/tab_arguments.icon");
	}
}
