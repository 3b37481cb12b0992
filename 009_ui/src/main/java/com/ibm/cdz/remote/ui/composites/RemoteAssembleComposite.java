/*
 * Builds a form for remote assemble options, loads it from an IRemoteAssembleObject, tracks user
 * edits, and writes the values back to that object. createControl must run first, because it
 * creates every widget that the other methods read. After that, loadValues fills the widgets from
 * the object, enables the dependent fields, and takes a baseline copy of every value. isChanged
 * compares the current widgets against that baseline, and saveValues copies each widget back into
 * the object. Selection events from the browse buttons and option checkboxes go to handleEvent,
 * which either delegates to the browse handler or enables the text fields that depend on each
 * checkbox.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.extnpt.api.IBrowseHandler;
import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.util.UIControls;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.UIUtils;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TwistieSectionExpansionHandler;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Extends the twistie expansion handler so the same object can be registered as each section's
 * expansion listener, and implements Listener so it can receive the widgets' SWT events.
 */
public class RemoteAssembleComposite extends TwistieSectionExpansionHandler implements Listener
{
    private Shell shell;
    /**
     * Scrollable composite that holds all four groups; setEnabled uses it to enable or disable
     * every control in the form at once.
     */
    private Composite entryTable;

    private Text outputFileNameText;
    private Button outputFileNameBrowseButton;
    
    private Button LIBMACCheckbox;
    private Text searchPathText;
    private Button searchPathBrowseButton;

    private Button OBJECTCheckbox;
    private Text FLAGText;
    private Button RENTCheckbox;
    private Button XOBJECTCheckbox;
    private Text XOBJECTText;
    private Button DXREFCheckbox;
    private Text LINECOUNTText;
    
    private Button ESDCheckbox;
    private Button LISTFileNameCheckbox;
    private Text LISTFileNameText;
    private Button LISTFileNameBrowseButton;
    private Button RLDCheckbox;
    private Button XREFCheckbox;
    private Text XREFText;
    private Text otherOptionsText;
    
    private boolean last_generateADATACheckbox;
    private boolean last_generateDebugInfoCheckbox;
    private String last_outputFileNameText = ""; //$NON-NLS-1$
    private boolean last_LIBMACCheckbox;
    private String last_exclusionFileNameText = ""; //$NON-NLS-1$
    private String last_ADATAAllocationText = ""; //$NON-NLS-1$
    private String last_searchPathText = ""; //$NON-NLS-1$
    private boolean last_OBJECTCheckbox;
    private String last_FLAGText = ""; //$NON-NLS-1$
    private boolean last_RENTCheckbox;
    private boolean last_XOBJECTCheckbox;
    private String last_XOBJECTText = ""; //$NON-NLS-1$
    private boolean last_DXREFCheckbox;
    private String last_LINECOUNTText = ""; //$NON-NLS-1$
    private boolean last_ESDCheckbox;
    private boolean last_LISTFileNameCheckbox;
    private String last_LISTFileNameText = ""; //$NON-NLS-1$
    private boolean last_RLDCheckbox;
    private boolean last_XREFCheckbox;
    private String last_XREFText = ""; //$NON-NLS-1$
    private String last_otherOptionsText = ""; //$NON-NLS-1$

    private String last_ASMAOPTText = ""; //$NON-NLS-1$
    /**
     * Receives this composite as a whole when verifyPageContents runs, so it can reach the widgets
     * through the public getters.
     */
    private RemoteAssembleValidator validator = new RemoteAssembleValidator();

    private IRemoteAssembleObject obj;
    private IBrowseHandler browseHandler;
    private IVariableSupportProvider consumer;

    /**
     * Stores only its collaborators and creates no widgets. The model, the browse handler and the
     * variable provider are used later, by loadValues/saveValues, by the browse buttons and by
     * every variable text box.
     */
    public RemoteAssembleComposite(IRemoteAssembleObject obj, IBrowseHandler handler, IVariableSupportProvider consumer) {
		this.obj = obj;
		this.browseHandler = handler;
		this.consumer = consumer;
	}
    
	/**
	 * Builds the four groups in display order inside one scrollable composite. It returns the
	 * enclosing ScrolledComposite rather than entryTable, so the caller places the scrolling
	 * wrapper in its layout.
	 */
	public Control createControl(Composite parent)
	{
        shell = parent.getShell();
        entryTable = CommonControls.createScrollableComposite(parent);

        UIUtils.updateBackgroundColor(entryTable);
        createFileManagementGroup(entryTable);
        createObjectCodeControlGroup(entryTable);
        createListingGroup(entryTable);
        createAdditionalGroup(entryTable);

        // The scrolled parent is looked up after all groups exist, so the scroll listeners are
        // activated on the finished content.
        ScrolledComposite scrollComp = (ScrolledComposite)CommonControls.getParentScrolledComposite(entryTable);
        CommonControls.activateScrollListeners(scrollComp, entryTable);
        return scrollComp;
	}

	/**
	 * Copies each model value into its widget. Every getter used here must return non-null for the
	 * text fields, since Text.setText rejects null.
	 */
	public void loadValues()
	{
        outputFileNameText.setText(obj.getOutputFilename());
        LIBMACCheckbox.setSelection(obj.isLIBMAC());
        searchPathText.setText(obj.getSearchPath());
        OBJECTCheckbox.setSelection(obj.isOBJECT());
        FLAGText.setText(obj.getFLAG());
        RENTCheckbox.setSelection(obj.isRENT());
        XOBJECTCheckbox.setSelection(obj.isXOBJECT());
        XOBJECTText.setText(obj.getXOBJECT_Text());
        DXREFCheckbox.setSelection(obj.isDXREF());
        LINECOUNTText.setText(obj.getLINECOUNT());
        ESDCheckbox.setSelection(obj.isESD());
        LISTFileNameCheckbox.setSelection(obj.isLIST());
        LISTFileNameText.setText(obj.getLIST_Filename());
        RLDCheckbox.setSelection(obj.isRLD());
        XREFCheckbox.setSelection(obj.isXREF());
        XREFText.setText(obj.getXREF_Text());
        otherOptionsText.setText(obj.getOtherOptions());        
        
        // Setting a checkbox's selection in code does not fire a Selection event, so the dependent
        // fields would keep a stale enabled state without this call.
        validateEnableState();
        // The baseline is taken last, after every widget holds the loaded value, so isChanged
        // returns false right after a load until the user edits something.
        backupValues();
	}

    private void backupValues()
    {
        // Records the baseline that isChanged compares against, covering each checkbox and text
        // field that saveValues writes. The other last_ fields keep their initial values.
        last_LIBMACCheckbox = LIBMACCheckbox.getSelection();
        last_OBJECTCheckbox = OBJECTCheckbox.getSelection();
        last_RENTCheckbox = RENTCheckbox.getSelection();
        last_XOBJECTCheckbox = XOBJECTCheckbox.getSelection();
        last_DXREFCheckbox = DXREFCheckbox.getSelection();
        last_ESDCheckbox = ESDCheckbox.getSelection();
        last_LISTFileNameCheckbox = LISTFileNameCheckbox.getSelection();
        last_RLDCheckbox = RLDCheckbox.getSelection();
        last_XREFCheckbox = XREFCheckbox.getSelection();
        
        last_outputFileNameText = outputFileNameText.getText();
        last_searchPathText = searchPathText.getText();
        last_FLAGText = FLAGText.getText();
        last_XOBJECTText = XOBJECTText.getText();
        last_LINECOUNTText = LINECOUNTText.getText();
        last_LISTFileNameText = LISTFileNameText.getText();
        last_XREFText = XREFText.getText();
        last_otherOptionsText = otherOptionsText.getText();
    }
    
    /**
     * Uses a plain twistie composite rather than the separate section-plus-client pattern of the
     * other groups, so no expansion listener is added here.
     */
    private void createFileManagementGroup(Composite parent)
    {
        Composite fileManagementGroup = CommonControls.createTwistieComposite(parent,
                        Messages.RemoteAssemblePreferenceComposite_File_Management_2,4,true);

        CommonControls.createLabel(fileManagementGroup,
                Messages.RemoteAssemblePreferenceComposite_Output_filename_3);
        // Variable text boxes get the consumer so that the variable support it provides is
        // available in each of these fields.
        outputFileNameText = UIControls.createVariableTextBox(fileManagementGroup, consumer, 2);
        // Each browse button is registered with this listener in createBrowseButton, and
        // handleSelection tells them apart by comparing widget identity.
        outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);
        
        LIBMACCheckbox = CommonControls.createCheckbox(fileManagementGroup, Messages.RemoteAssemblePreferenceComposite_LIBMAC_11, 4);
        
        CommonControls.createLabel(fileManagementGroup,
                Messages.RemoteAssemblePreferenceComposite_Search_path_12);
        
        searchPathText = UIControls.createVariableTextBox(fileManagementGroup, consumer,2);
        searchPathBrowseButton = createBrowseButton(fileManagementGroup);
        
    }


    /**
     * Lays out the object code options as a twistie section whose client composite holds the
     * checkboxes and text boxes. XOBJECT's text box is enabled only while its checkbox is
     * selected.
     */
    private void createObjectCodeControlGroup(Composite parent)
    {
        ExpandableComposite expandableComp = CommonControls.createTwistieSection(
                        parent, Messages.RemoteAssemblePreferenceComposite_Object_Code_Control_14,1,true);
        
        // Registering this object lets the inherited handler react when the section expands or
        // collapses.
        expandableComp.addExpansionListener(this);
        
        Composite objectCodeControlGroup = CommonControls.createComposite(expandableComp, 3);
        
        // The client must be set so the section shows and hides this composite when it is toggled.
        expandableComp.setClient(objectCodeControlGroup);
        
        OBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup,
                        Messages.RemoteAssemblePreferenceComposite_OBJECT_15);
        Label FLAGLabel = CommonControls.createLabel(objectCodeControlGroup,
                        Messages.RemoteAssemblePreferenceComposite_FLAG_16);
        CommonControls.indent(FLAGLabel,65);
        FLAGText = UIControls.createVariableTextBox(objectCodeControlGroup, consumer, 1);
        CommonControls.indent(FLAGText, 30);
        
        RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteAssemblePreferenceComposite_RENT_17);
        
        XOBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup,
                        Messages.RemoteAssemblePreferenceComposite_XOBJECT_18);
        // Only the XOBJECT checkbox in this group gets a listener, because it is the only one with
        // a dependent field. OBJECT and RENT have none.
        XOBJECTCheckbox.addListener(SWT.Selection, this);
        CommonControls.indent(XOBJECTCheckbox, 65);
        
        XOBJECTText = UIControls.createVariableTextBox(objectCodeControlGroup, consumer, 1);
        CommonControls.indent(XOBJECTText, 30);
        
    }

    /**
     * Creates a push button with the shared Browse label and routes its Selection events through
     * handleEvent.
     */
    private Button createBrowseButton(Composite parent)
    {
        Button b = new Button(parent, SWT.PUSH);
        b.setText(Messages.RemoteAssemblePreferenceComposite_Browse____6);
        b.addListener(SWT.Selection, this);
        return b;
    }

    /**
     * Builds the listing section. LIST controls both a file name box and its browse button, and
     * XREF controls its text box. DXREF, ESD and RLD are standalone checkboxes.
     */
    private void createListingGroup(Composite parent)
    {
        ExpandableComposite expandableComp = CommonControls.createTwistieSection(
                        parent, Messages.RemoteAssemblePreferenceComposite_Listing_19,1,true);
        expandableComp.addExpansionListener(this);
        
        Composite listingGroup = CommonControls.createComposite(expandableComp, 4);
        
        expandableComp.setClient(listingGroup);
        
        DXREFCheckbox = CommonControls.createCheckbox(listingGroup,
                        Messages.RemoteAssemblePreferenceComposite_DXREF_20);
        Label LINECOUNTLabel = CommonControls.createLabel(listingGroup, Messages.RemoteAssemblePreferenceComposite_LINECOUNT_21);
        CommonControls.indent(LINECOUNTLabel, 75);
        LINECOUNTText = UIControls.createVariableTextBox(listingGroup, consumer, 2);
        // Modify events from this box reach handleEvent, which acts only on Selection events, so
        // typing a line count changes no enable state.
        LINECOUNTText.addListener(SWT.Modify, this);
        ((GridData)LINECOUNTText.getLayoutData()).grabExcessHorizontalSpace = false;
        
        ESDCheckbox = CommonControls.createCheckbox(listingGroup,
                        Messages.RemoteAssemblePreferenceComposite_ESD_22);

        LISTFileNameCheckbox = CommonControls.createCheckbox(listingGroup,
                        Messages.RemoteAssemblePreferenceComposite_LIST_filename_23);
        LISTFileNameCheckbox.addListener(SWT.Selection, this);
        CommonControls.indent(LISTFileNameCheckbox, 75);
        
        LISTFileNameText = UIControls.createVariableTextBox(listingGroup, consumer, 1);
        
        LISTFileNameBrowseButton = createBrowseButton(listingGroup);
        
        RLDCheckbox = CommonControls.createCheckbox(listingGroup, Messages.RemoteAssemblePreferenceComposite_RLD_25);

        XREFCheckbox = CommonControls.createCheckbox(listingGroup, Messages.RemoteAssemblePreferenceComposite_XREF_26);
        
        XREFCheckbox.addListener(SWT.Selection, this);
        CommonControls.indent(XREFCheckbox, 75);
        
        XREFText = UIControls.createVariableTextBox(listingGroup, consumer, 2);
        
        ((GridData) XREFText.getLayoutData()).grabExcessHorizontalSpace = false;
    }

    /**
     * Holds the free-form other options field in a section whose grid columns are forced to equal
     * width.
     */
    private void createAdditionalGroup(Composite parent)
    {
        ExpandableComposite expandableComp = CommonControls.createTwistieSection(
                        parent, Messages.RemoteAssemblePreferenceComposite_Additional_27, 1, true);
        
        expandableComp.addExpansionListener(this);

        Composite additionalGroup = CommonControls.createComposite(expandableComp,4);        
        expandableComp.setClient(additionalGroup);
        
        ((GridLayout)additionalGroup.getLayout()).makeColumnsEqualWidth = true;

        CommonControls.createLabel(additionalGroup, Messages.RemoteAssemblePreferenceComposite_Other_options_28);
        otherOptionsText = UIControls.createVariableTextBox(additionalGroup,consumer,3);
    }

    /**
     * Returns the validator's result for the current widget values. A non-null SystemMessage
     * presumably describes a problem, but that depends on the validator.
     */
    public SystemMessage verifyPageContents()
    {
        return validator.validate(this);
    } 

    /**
     * The getters below expose the widgets themselves rather than their values, so any code
     * holding this composite can read or change them directly.
     */
    public Button getDXREFCheckbox()
    {
        return DXREFCheckbox;
    }

    public Button getESDCheckbox()
    {
        return ESDCheckbox;
    }

    public Text getFLAGText()
    {
        return FLAGText;
    }
    
    public Button getLIBMACCheckbox()
    {
        return LIBMACCheckbox;
    }

    
    public Text getLINECOUNTText()
    {
        return LINECOUNTText;
    }

    public Button getLISTFileNameBrowseButton()
    {
        return LISTFileNameBrowseButton;
    }

    public Button getLISTFileNameCheckbox()
    {
        return LISTFileNameCheckbox;
    }

    public Text getLISTFileNameText()
    {
        return LISTFileNameText;
    }

    public Button getOBJECTCheckbox()
    {
        return OBJECTCheckbox;
    }

    public Text getOtherOptionsText()
    {
        return otherOptionsText;
    }
    
    public Button getOutputFileNameBrowseButton()
    {
        return outputFileNameBrowseButton;
    }

    public Text getOutputFileNameText()
    {
        return outputFileNameText;
    }

    public Button getRENTCheckbox()
    {
        return RENTCheckbox;
    }

    public Button getRLDCheckbox()
    {
        return RLDCheckbox;
    }

    public Button getSearchPathBrowseButton()
    {
        return searchPathBrowseButton;
    }

    public Text getSearchPathText()
    {
        return searchPathText;
    }

    public Button getXOBJECTCheckbox()
    {
        return XOBJECTCheckbox;
    }

    public Text getXOBJECTText()
    {
        return XOBJECTText;
    }

    public Button getXREFCheckbox()
    {
        return XREFCheckbox;
    }

    public Text getXREFText()
    {
        return XREFText;
    }
    
    /**
     * Only Selection events are handled. Any other event type delivered to this listener falls
     * through and is ignored.
     */
    public void handleEvent(Event event)
    {
        switch (event.type)    
        {
            case SWT.Selection:
                handleSelection(event);
                break;
            default:
                break;
        }
    }
    /**
     * Checks the source widget in order: the three browse buttons first, then the three checkboxes
     * that have dependent fields. A widget matching none of them is ignored.
     */
    private void handleSelection(Event event)
    {
        
        if (event.widget == outputFileNameBrowseButton)
        {
            // The output and list file browses pass null as the starting value, while the search
            // path browse passes the current text. Each browse passes the text box it belongs to,
            // along with a key that names the option.
            browseHandler.handleBrowse("Assemble.Output_Filename", null, outputFileNameText); //$NON-NLS-1$
        }
        else if (event.widget == searchPathBrowseButton)
        {
            String existingPath = searchPathText.getText();
            browseHandler.handleBrowse("Assemble.Search_Path", existingPath, searchPathText); //$NON-NLS-1$
        }
        else if (event.widget == LISTFileNameBrowseButton)
        {
            browseHandler.handleBrowse("Assemble.List_Filename", null, LISTFileNameText); //$NON-NLS-1$
        }
        else if (event.widget == XOBJECTCheckbox)
        {
            // The dependent field follows the checkbox's new state. For example, unchecking
            // XOBJECT disables XOBJECTText but leaves its text in place, so saveValues still
            // writes that text.
            XOBJECTText.setEnabled(XOBJECTCheckbox.getSelection());
        }        
        else if (event.widget == LISTFileNameCheckbox)
        {
            // LIST controls two widgets, so the file name box and its browse button are always
            // enabled or disabled together.
            LISTFileNameText.setEnabled(LISTFileNameCheckbox.getSelection());
            LISTFileNameBrowseButton.setEnabled(LISTFileNameCheckbox.getSelection());
        }
        else if (event.widget == XREFCheckbox)
        {
            XREFText.setEnabled(XREFCheckbox.getSelection());
        }
    }    

    /**
     * Applies the same checkbox-to-field rules as handleSelection, but for all three checkboxes at
     * once. It is used after a load and after the form is re-enabled, because in those cases no
     * Selection event fires.
     */
    public void validateEnableState()
    {
        XOBJECTText.setEnabled(XOBJECTCheckbox.getSelection());
        LISTFileNameText.setEnabled(LISTFileNameCheckbox.getSelection());
        LISTFileNameBrowseButton.setEnabled(LISTFileNameCheckbox.getSelection());
        XREFText.setEnabled(XREFCheckbox.getSelection());
    }

    /**
     * Enables or disables every control under entryTable in one pass.
     */
    public void setEnabled(boolean enabled)
    {
        CommonControls.setEnabledHelper(entryTable, enabled);
        // Re-enabling everything would also enable fields whose checkbox is off. The follow-up
        // call disables them again, so with XREF unchecked XREFText stays disabled after
        // setEnabled(true).
        if (enabled)
        {
            validateEnableState();
        }
    }

    /**
     * Writes every widget back into the model, including text from fields that are currently
     * disabled. It does not refresh the baseline, so isChanged keeps reporting changes until
     * loadValues runs again.
     */
    public void saveValues()
	{
        obj.setOutputFilename(outputFileNameText.getText());
        obj.setLIBMAC(LIBMACCheckbox.getSelection());
        obj.setSearchPath(searchPathText.getText());
        obj.setOBJECT(OBJECTCheckbox.getSelection());
        obj.setFLAG(FLAGText.getText());
        obj.setRENT(RENTCheckbox.getSelection());
        obj.setXOBJECT(XOBJECTCheckbox.getSelection());
        obj.setXOBJECT_Text(XOBJECTText.getText());
        obj.setDXREF(DXREFCheckbox.getSelection());
        obj.setLINECOUNT(LINECOUNTText.getText());
        obj.setESD(ESDCheckbox.getSelection());
        obj.setLIST(LISTFileNameCheckbox.getSelection());
        obj.setLIST_Filename(LISTFileNameText.getText());
        obj.setRLD(RLDCheckbox.getSelection());
        obj.setXREF(XREFCheckbox.getSelection());
        obj.setXREF_Text(XREFText.getText());
        obj.setOtherOptions(otherOptionsText.getText());
    }

    
    /**
     * Reports true as soon as any text field or checkbox differs from the baseline taken in
     * backupValues. Text is compared with equals, so adding and then removing a character counts
     * as unchanged.
     */
    public boolean isChanged()
    {
        
        if (!last_outputFileNameText.equals(outputFileNameText.getText()))
            return true;
        if (!last_searchPathText.equals(searchPathText.getText()))
            return true;
        if(!last_FLAGText.equals(FLAGText.getText()))
            return true;
        if(!last_XOBJECTText.equals(XOBJECTText.getText()))
            return true;
        if(!last_LISTFileNameText.equals(LISTFileNameText.getText()))
            return true;
        if(!last_XREFText.equals(XREFText.getText()))
            return true;
        if(!last_otherOptionsText.equals(otherOptionsText.getText()))
            return true;
        
        if (last_LIBMACCheckbox != LIBMACCheckbox.getSelection())
            return true;
        if (last_OBJECTCheckbox != OBJECTCheckbox.getSelection())
            return true;
        if (last_RENTCheckbox != RENTCheckbox.getSelection())
            return true;
        if (last_XOBJECTCheckbox != XOBJECTCheckbox.getSelection())
            return true;
        if (last_DXREFCheckbox != DXREFCheckbox.getSelection())
            return true;
        if (last_ESDCheckbox != ESDCheckbox.getSelection())
            return true;
        if (last_LISTFileNameCheckbox != LISTFileNameCheckbox.getSelection())
            return true;
        if (last_RLDCheckbox != RLDCheckbox.getSelection())
            return true;
        if (last_XREFCheckbox != XREFCheckbox.getSelection())
            return true;
        // LINECOUNT is checked last, after the checkboxes. Only the order differs; the result is
        // the same as if it were checked with the other text fields.
        if(!last_LINECOUNTText.equals(LINECOUNTText.getText()))
            return true;
        
        return false;
    }
}
