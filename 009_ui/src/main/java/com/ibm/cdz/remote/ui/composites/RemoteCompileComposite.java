/*
 * Builds a scrollable form of four collapsible sections (general, listing, diagnostic, other) for
 * remote compile options. Each section wraps a tab object fed from the matching part of the
 * compile object. After createControl has built those tabs, the remaining public methods pass
 * loading, saving, change checks and enable-state validation on to them. createControl must run
 * first, because the tab fields stay null until then.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.extnpt.api.IBrowseHandler;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.UIUtils;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class RemoteCompileComposite extends com.ibm.tpf.util.TwistieSectionExpansionHandler implements Listener
{
	/**
	 * Holds the section controls; setEnabled walks it to enable or disable them together.
	 */
	private Composite entryTable; // this is the main composite for this form
	/**
	 * Static, so every construction overwrites it with the runtime class name, giving ":
	 * com.ibm.cdz.remote.ui.composites.RemoteCompileComposite: " for this class.
	 */
	public static String TRACEPREFIX = null;

	private RemoteCompileGeneralPreferenceTab general; // general composite

	private RemoteCompileListingPreferenceTab listings; // listing composite

	private RemoteCompileDiagnosticPreferenceTab diagnostics;

	private RemoteCompileOtherPreferenceTab other;
	/**
	 * Supplies one sub-object per section; the browse handler goes to the general and listing
	 * tabs, and the consumer goes to every tab except the diagnostic one.
	 */
	private IRemoteCompileObject obj;
	private IBrowseHandler browseHandler;
	private IVariableSupportProvider consumer;

	public RemoteCompileComposite(IRemoteCompileObject obj, IBrowseHandler handler, IVariableSupportProvider consumer)
	{
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		this.obj = obj;
		this.browseHandler = handler;
		this.consumer = consumer;
	}

	public Control createControl(Composite parent)
	{
		// The value returned below is the ScrolledComposite that is the parent of this composite,
		// not the composite itself.
		entryTable = CommonControls.createScrollableComposite(parent);

		UIUtils.updateBackgroundColor(entryTable);

		// create the various sections
		createGeneralSection(entryTable);
		createListingSection(entryTable);
		createDiagnosticSection(entryTable);
		createOtherOptionsSection(entryTable);

		// register for scroll listeners - we have some custom controls in the
		// panel
		// that will flush the scroll wheel events to the child thereby
		// disabling
		// the ability to scroll. This gets around that
		ScrolledComposite scrollComp = (ScrolledComposite) CommonControls.getParentScrolledComposite(entryTable);
		CommonControls.activateScrollListeners(scrollComp, entryTable);

		return scrollComp;
	}

	/**
	 * Create the general section, expanded by default.
	 * 
	 * @param parent
	 */
	protected void createGeneralSection(Composite parent)
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,
				Messages.RemoteCompilePreferencePage_General, 1, true);
		// Every section registers this object as its expansion listener, so all four share one
		// handler.
		expandableComp.addExpansionListener(this);

		// create the general composite
		general = new RemoteCompileGeneralPreferenceTab(this, obj.getGeneralObject(), browseHandler, consumer);
		// Each tab gets this composite as its owner and builds its controls inside the section,
		// which then shows them as its client.
		expandableComp.setClient(general.createControl(expandableComp));
	}

	protected void createListingSection(Composite parent)
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,
				Messages.RemoteCompilePreferencePage_Listing, 1, false);
		expandableComp.addExpansionListener(this);

		// create the listings composite
		listings = new RemoteCompileListingPreferenceTab(this, obj.getListingObject(), browseHandler, consumer);
		expandableComp.setClient(listings.createControl(expandableComp));
	}

	/**
	 * Create diagnostics section
	 * @param parent
	 */
	protected void createDiagnosticSection(Composite parent)
	{
		// create the diagnostic composite
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,
				Messages.RemoteCompilePreferencePage_Diagnostic, 1, false);
		expandableComp.addExpansionListener(this);

		// Unlike the other tabs, the diagnostic tab gets neither the browse handler nor the
		// variable consumer.
		diagnostics = new RemoteCompileDiagnosticPreferenceTab(this, obj.getDiagnosticObject());
		expandableComp.setClient(diagnostics.createControl(expandableComp));
	}

	protected void createOtherOptionsSection(Composite parent)
	{
		// create the other compiler options composite
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,
				Messages.RemoteCompilePreferencePage_Other, 1, false);
		expandableComp.addExpansionListener(this);

		// This tab gets the variable consumer but no browse handler.
		other = new RemoteCompileOtherPreferenceTab(this, obj.getOtherObject(), consumer);
		expandableComp.setClient(other.createControl(expandableComp));
	}

	@Override
	public void handleEvent(Event event)
	{

	}

	public void validateEnableState()
	{
		// Only the general, listing and diagnostic tabs are validated here, in that order.
		general.validateEnableState();
		listings.validateEnableState();
		diagnostics.validateEnableState();
	}

	public void setEnabled(boolean enabled)
	{
		// Enabling turns every control on first, then validation switches dependent ones back off.
		// Disabling skips validation, so all controls stay off.
		CommonControls.setEnabledHelper(entryTable, enabled);
		if (enabled)
		{
			// Make sure elements are enabled/disabled based on the properties
			validateEnableState();
		}
	}

	public void loadValues()
	{
		// Loads all four tabs in section order.
		general.loadValues();
		listings.loadValues();
		diagnostics.loadValues();
		other.loadValues();
	}

	public void saveValues()
	{
		general.saveValues();
		listings.saveValues();
		diagnostics.saveValues();
		other.saveValues();
	}

	public boolean isChanged()
	{
		// The OR stops at the first changed tab, so later tabs are not queried once one reports a
		// change.
		if (general.isChanged() || listings.isChanged() || diagnostics.isChanged() || other.isChanged())
		{
			return true;
		}

		return false;
	}
}
