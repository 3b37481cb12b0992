/*
 * Builds the listing-options section of a remote compile preference page and moves its values
 * between SWT widgets and an IListingObject. createControl must run first to create the nine
 * checkboxes, the filename box and its browse button. loadValues then fills them from the object,
 * sets the filename controls' enabled state and records a snapshot, which isChanged compares with
 * the current widget state; saveValues writes the widgets back to the object. The filename text
 * and browse button are enabled only while the LIST or SOURCE checkbox is selected, a rule applied
 * by the two selection listeners, validateEnableState and setEnabled.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IBrowseHandler;
import com.ibm.cdz.common.extnpt.api.IListingObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.util.UIControls;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class RemoteCompileListingPreferenceTab implements Listener {

	private Listener container;
	private Composite entryTable;
	private Button AGGREGATECheckbox;
	private Button ATTRIBUTECheckbox;
	private Button FULLCheckbox;
	private Button OFFSETCheckbox;
	private Button SHOWINCCheckbox;
	private Button XREFCheckbox;
	private Button EXPMACCheckbox;
	private Button LISTCheckbox;
	private Button SOURCECheckbox;
	private Text listFilenameText;
	private Button listFilenameBrowseButton;
	/**
	 * The last_ fields hold the widget values captured by backupValues when loadValues runs;
	 * isChanged reports a change as soon as any widget differs from its field.
	 */
	private boolean last_AGGREGATECheckbox;
	private boolean last_ATTRIBUTECheckbox;
	private boolean last_FULLCheckbox;
	private boolean last_OFFSETCheckbox;
	private boolean last_SHOWINCCheckbox;
	private boolean last_XREFCheckbox;
	private boolean last_EXPMACCheckbox;
	private boolean last_LISTCheckbox;
	private boolean last_SOURCECheckbox;
	/**
	 * Starts as an empty string rather than null, so the equals call in isChanged has a non-null
	 * receiver even before backupValues has run.
	 */
	private String last_listFilenameText = ""; //$NON-NLS-1$
	private IListingObject obj;
	private IBrowseHandler browseHandler;
	private IVariableSupportProvider consumer;

	/**
	 * Only stores the collaborators; no widgets exist until createControl is called.
	 */
	public RemoteCompileListingPreferenceTab(Listener container, IListingObject obj, IBrowseHandler handler,
			IVariableSupportProvider consumer) {
		this.container = container;
		this.obj = obj;

		browseHandler = handler;
		this.consumer = consumer;
	}

	public Control createControl(Composite parent) {
		TraceUtil.getInstance().write(this.getClass().getName(),
				"started createControl() method"); //$NON-NLS-1$
		entryTable = CommonControls.createComposite(parent);
		
		// TPF setting groups
		Group ListingGroup = CommonControls
				.createGroup(
						entryTable,
						Messages.RemoteCompileListingPreferenceTab_Listing_2,
						1);
		Composite listingComposite = CommonControls.createComposite(
				ListingGroup, 4);
		
		AGGREGATECheckbox = CommonControls
				.createCheckbox(
						listingComposite,
						Messages.RemoteCompileListingPreferenceTab_AGGREGATE_3);
		ATTRIBUTECheckbox = CommonControls
				.createCheckbox(
						listingComposite,
						Messages.RemoteCompileListingPreferenceTab_ATTRIBUTE_4);
		FULLCheckbox = CommonControls
				.createCheckbox(listingComposite,
						Messages.RemoteCompileListingPreferenceTab_FULL_5);
		OFFSETCheckbox = CommonControls
				.createCheckbox(
						listingComposite,
						Messages.RemoteCompileListingPreferenceTab_OFFSETCheckbox_6);
		SHOWINCCheckbox = CommonControls
				.createCheckbox(
						listingComposite,
						Messages.RemoteCompileListingPreferenceTab_SHOWINC_7);
		XREFCheckbox = CommonControls.createCheckbox(listingComposite,
				Messages.RemoteCompileListingPreferenceTab_XREF_8);
		EXPMACCheckbox = CommonControls
				.createCheckbox(listingComposite,
						Messages.RemoteCompileListingPreferenceTab_EXPMAC_9);
		LISTCheckbox = CommonControls.createCheckbox(listingComposite,
				Messages.RemoteCompileListingPreferenceTab_LIST_10);
		// The listener reads SOURCECheckbox, listFilenameText and listFilenameBrowseButton, which
		// are assigned later in this method; it runs only on a user selection, after createControl
		// has finished.
		LISTCheckbox.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent event) {
		          listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		          listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		      }
		});
		SOURCECheckbox = CommonControls.createCheckbox(listingComposite,
				Messages.RemoteCompileListingPreferenceTab_SOURCE_11);
		SOURCECheckbox.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent event) {
		          listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		          listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		      }
		});
	
		// LISTING FILENAME
		Composite listFilenameComposite = CommonControls.createComposite(
				ListingGroup, 4, false, true);
		CommonControls
				.createLabel(
						listFilenameComposite,
						Messages.RemoteCompileListingPreferenceTab_Filename__12);
		// The text box and browse button are created after both listeners, which refer to them,
		// and share one row.
		listFilenameText = UIControls.createVariableTextBox(listFilenameComposite, consumer,2);
		listFilenameBrowseButton = createBrowseButton(listFilenameComposite);

		TraceUtil.getInstance().write(this.getClass().getName(),
				"ending createContent() method"); //$NON-NLS-1$
		return entryTable;
	}

	/** Load the default values into the display_tab */
	public void loadValues() {
		TraceUtil.getInstance().write(this.getClass().getName(),
				"started loadValues() method"); //$NON-NLS-1$

		// Copies each flag and the filename from the object. validateEnableState must follow so
		// the filename controls match the restored LIST and SOURCE states. backupValues must come
		// last so the snapshot holds the loaded values.
		AGGREGATECheckbox.setSelection(obj.isAGGREGATE());
		ATTRIBUTECheckbox.setSelection(obj.isATTRIBUTE());
		FULLCheckbox.setSelection(obj.isFULL());
		OFFSETCheckbox.setSelection(obj.isOFFSET());
		SHOWINCCheckbox.setSelection(obj.isSHOWINC());
		XREFCheckbox.setSelection(obj.isXREF());
		EXPMACCheckbox.setSelection(obj.isEXPMAC());
		LISTCheckbox.setSelection(obj.isLIST());
		SOURCECheckbox.setSelection(obj.isSOURCE());
		listFilenameText.setText(obj.getFilename());

		validateEnableState();
		backupValues();
		TraceUtil.getInstance().write(this.getClass().getName(),
				"ending loadValues() method"); //$NON-NLS-1$
	}

	private Button createBrowseButton(Composite parent) {

		Button b = new Button(parent, SWT.PUSH);

		b.setText(Messages.RemoteCompileGeneralPreferenceTab_Browse____6);
		// Clicks on the button are reported to this tab's handleEvent, which routes them to
		// handleSelection.
		b.addListener(SWT.Selection, this);
		return b;
	}

	/**
	 * Method declared on Listener.
	 */
	@Override
	public void handleEvent(Event event) {
		// Only SWT.Selection events are acted on; every other event type is ignored.
		switch (event.type) {
		case SWT.Selection:
			handleSelection(event);
			break;
		}
	}

	private void handleSelection(Event event) {
		// Event Handling from Listener
		Widget widget = event.widget;

		// Passes the key "Compile.Listing.LIST_FILENAME" and the filename text box to the browse
		// handler, so the handler is given the box whose text is to be filled; the second argument
		// is null.
		if (widget == listFilenameBrowseButton) {
			browseHandler.handleBrowse("Compile.Listing.LIST_FILENAME", null, listFilenameText); //$NON-NLS-1$
		}
	}

	protected void createSpacer(Composite composite, int columnSpan) {
		Label label = new Label(composite, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = columnSpan;
		label.setLayoutData(gd);
	}

	public void validateEnableState() {
		// Example: with LIST off and SOURCE on, both controls are enabled; with both off, both are
		// disabled.
		listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
	}

	/**
	 * Passes entryTable and the flag to CommonControls.setEnabledHelper. When enabling,
	 * validateEnableState runs afterwards so the filename controls stay disabled unless LIST or
	 * SOURCE is selected.
	 */
	public void setEnabled(boolean enabled) {
		CommonControls.setEnabledHelper(entryTable, enabled);
		if (enabled) {
			validateEnableState();
		}
	}

	/** Copy the widget values into the data_objects */
	public void saveValues() {
		TraceUtil.getInstance().write(this.getClass().getName(),
				"started save() method"); //$NON-NLS-1$
		// Writes every checkbox and the filename into the object. The snapshot is not refreshed
		// here, so isChanged keeps comparing against the values from the last loadValues.
		obj.setAGGREGATE(AGGREGATECheckbox.getSelection());
		obj.setATTRIBUTE(ATTRIBUTECheckbox.getSelection());
		obj.setFULL(FULLCheckbox.getSelection());
		obj.setOFFSET(OFFSETCheckbox.getSelection());
		obj.setSHOWINC(SHOWINCCheckbox.getSelection());
		obj.setXREF(XREFCheckbox.getSelection());
		obj.setEXPMAC(EXPMACCheckbox.getSelection());
		obj.setLIST(LISTCheckbox.getSelection());
		obj.setSOURCE(SOURCECheckbox.getSelection());
		obj.setFilename(listFilenameText.getText());
		TraceUtil.getInstance().write(this.getClass().getName(),
				"ending save() method"); //$NON-NLS-1$
	}

	private void backupValues() {
		last_AGGREGATECheckbox = AGGREGATECheckbox.getSelection();
		last_ATTRIBUTECheckbox = ATTRIBUTECheckbox.getSelection();
		last_FULLCheckbox = FULLCheckbox.getSelection();
		last_OFFSETCheckbox = OFFSETCheckbox.getSelection();
		last_SHOWINCCheckbox = SHOWINCCheckbox.getSelection();
		last_XREFCheckbox = XREFCheckbox.getSelection();
		last_EXPMACCheckbox = EXPMACCheckbox.getSelection();
		last_LISTCheckbox = LISTCheckbox.getSelection();
		last_SOURCECheckbox = SOURCECheckbox.getSelection();
		last_listFilenameText = listFilenameText.getText();
	}

	public boolean isChanged(){
		// Checks the filename first, then each checkbox, and returns true at the first difference.
		// For example, loading with XREF off and then ticking it makes this true until loadValues
		// runs again; ticking it back off makes it false, since only the current state is
		// compared.
		if (!last_listFilenameText.equals(listFilenameText.getText()))
			return true;
		if(last_AGGREGATECheckbox != AGGREGATECheckbox.getSelection())
			return true;
		if(last_ATTRIBUTECheckbox != ATTRIBUTECheckbox.getSelection())
			return true;
		if(last_FULLCheckbox != FULLCheckbox.getSelection())
			return true;
		if(last_OFFSETCheckbox != OFFSETCheckbox.getSelection())
			return true;
		if(last_SHOWINCCheckbox != SHOWINCCheckbox.getSelection())
			return true;
		if(last_XREFCheckbox != XREFCheckbox.getSelection())
			return true;
		if(last_EXPMACCheckbox != EXPMACCheckbox.getSelection())
			return true;
		if(last_LISTCheckbox != LISTCheckbox.getSelection())
			return true;
		if(last_SOURCECheckbox != SOURCECheckbox.getSelection())
			return true;
		return false;
	}

}
