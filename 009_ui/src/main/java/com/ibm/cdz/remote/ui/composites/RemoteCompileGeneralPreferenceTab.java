/*
 * Builds and runs an SWT preference tab for general remote compile options, laid out in four
 * groups: file management, preprocessor, source code control and object code control. The
 * constructor only stores its collaborators, so createControl must run before any other method
 * that touches the widget fields. loadValues copies the IGeneralObject model into the widgets,
 * syncs which controls are enabled, and snapshots every value into the last_ fields. isChanged
 * compares the widgets against that snapshot, and saveValues writes the widgets back into the
 * model. Browse buttons and the M/N text boxes report to handleEvent, which handles browse clicks
 * and then forwards each event to the container listener.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IBrowseHandler;
import com.ibm.cdz.common.extnpt.api.IGeneralObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.util.UIControls;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This class allows the user to configure the General tab of the
 * Remote z/OS Compile Platform preferences. 
 */
public class RemoteCompileGeneralPreferenceTab implements Listener {
	
	/**
	 * Receives every event that reaches handleEvent, after any browse handling has run.
	 */
	private Listener container;
	
	private Shell shell;
	/**
	 * Root composite that holds all four groups; createControl returns it and setEnabled applies
	 * its flag to it.
	 */
	private Composite entryTable;
	
	private Text outputFileNameText;
    private Button outputFileNameBrowseButton;

	// File Management Group
    private Text includePathText;
    private Button includePathBrowseButton;
    private Text systemIncludePathText;
    private Button systemIncludePathBrowseButton;
    private Button TEMPINCCheckbox;
    private Text locationText;
    private Button locationBrowseButton;
    
    // Preprocessor Group
    private Text DEFINEMacrosText;
    private Button PPONLYCheckbox;
    private Text PPONLYFilenameText;
    
    // Source Code Control Group
    private Button SEQNUMBERCheckbox;
    private Button SEQNUMBERVersionCheckbox;
    private Text seqMText;
    private Text seqNText;
    
    // Object Code Control Group
    private Button CSECTCheckbox;
    private Text CSECTText;
    private Button DLLCheckbox;
    private Button CALLBACKANYCheckbox;
    private Button EXPORTALLCheckbox;
    private Button LONGNAMECheckbox;
    private Button RENTCheckbox;
    private Button STARTCheckbox;
    private Button OPTIMIZECheckbox;
    private Combo  LevelCombo;
    
    // Cached values
    private String last_outputFileNameText="";
    private String last_includePathText="";
    private String last_systemIncludePathText="";
    private boolean last_TEMPINCCheckbox;
    private String last_locationText="";
    private String last_DEFINEMacrosText="";
    private boolean last_PPONLYCheckbox;
    private String last_PPONLYFilenameText="";
    private boolean last_SEQNUMBERCheckbox;
    private String last_seqMText="";
    private String last_seqNText="";
    private boolean last_CSECTCheckbox;
    private String last_CSECTText="";
    private boolean last_DLLCheckbox;
    private boolean last_CALLBACKANYCheckbox;
    private boolean last_EXPORTALLCheckbox;
    private boolean last_LONGNAMECheckbox;
    private boolean last_RENTCheckbox;
    private boolean last_STARTCheckbox;
    private boolean last_OPTIMIZECheckbox;
    private boolean last_SEQNUMBERVersionCheckbox;
    private String last_LevelCombo="";
    
    /**
     * verifyPageContents hands the whole tab to this validator.
     */
    private RemoteCompileGeneralValidator validator = new RemoteCompileGeneralValidator();
    
    private IGeneralObject obj;    
  
    /**
     * Width hint in pixels applied to the optimization level combo.
     */
    private static final int DEFAULT_COMBO_WIDTH= 30; 
    /**
     * Opens the browse dialogs; handleSelection passes it a field key, an initial path or null,
     * and the Text box to fill.
     */
    private IBrowseHandler browseHandler;
    /**
     * Passed to every variable-aware text box that UIControls creates in this tab.
     */
    private IVariableSupportProvider consumer;
    
    /*
     * Creates the preference tab for Remote compiles
     */
	public RemoteCompileGeneralPreferenceTab(Listener container, 
			IGeneralObject obj, IBrowseHandler handler, IVariableSupportProvider consumer) {
		// No widgets exist yet, so every widget field stays null until createControl is called.
		this.container = container;
		this.obj = obj;
		this.browseHandler = handler;
		this.consumer = consumer;
	}
	
	
	/**
	 * Parent shell and root composite are set here, and the four groups are then added to
	 * entryTable in a fixed order; the getters, loadValues, saveValues and isChanged all depend on
	 * this having run.
	 */
	public Control createControl(Composite parent) {
		TraceUtil.getInstance().write(getClass().getName(), "started createControl() method"); //$NON-NLS-1$

		shell = parent.getShell();
		entryTable 	= CommonControls.createComposite(parent);
		
		createFileManagementGroup(entryTable);
		createPreprocessorGroup(entryTable);
		createSourceCodeControlGroup(entryTable);
		createObjectCodeControlGroup(entryTable);
		
		TraceUtil.getInstance().write(getClass().getName(), "ending createControl() method"); //$NON-NLS-1$
		return entryTable;
	}

	
	/* 
	 * Loads the values into the various components.
	 */
	public void loadValues() {
		// Needs createControl to have run first, because each widget field is dereferenced below.
		TraceUtil.getInstance().write(getClass().getName(), "started loadValues() method"); //$NON-NLS-1$
		
		// values from Preferences settings
		outputFileNameText.setText(obj.getOutputFilename());
        includePathText.setText(obj.getIncludePath());
        systemIncludePathText.setText(obj.getSystemIncludePath());
        TEMPINCCheckbox.setSelection(obj.isTEMPINC());
        locationText.setText(obj.getTEMPINC_Location());
        DEFINEMacrosText.setText(obj.getDEFINE());
        PPONLYCheckbox.setSelection(obj.isPPONLY());
        PPONLYFilenameText.setText(obj.getPPONLY_Filename());
        SEQNUMBERCheckbox.setSelection(obj.isSEQNUMBER());
        seqMText.setText(obj.getSEQ_M());
        SEQNUMBERVersionCheckbox.setSelection(obj.isUseMN());
        seqNText.setText(obj.getSEQ_N());
        EXPORTALLCheckbox.setSelection(obj.isEXPORTALL());
        
        LONGNAMECheckbox.setSelection(obj.isLONGNAME());
        RENTCheckbox.setSelection(obj.isRENT());
        STARTCheckbox.setSelection(obj.isSTART());
        CSECTCheckbox.setSelection(obj.isCSECT());
        DLLCheckbox.setSelection(obj.isDLL());
        OPTIMIZECheckbox.setSelection(obj.isOPTIMIZE());
        
        CSECTText.setText(obj.getCSECT_Text());
        CALLBACKANYCheckbox.setSelection(obj.isCALLBACKANY());
        // The stored level is matched against the combo items by UIControls rather than assigned
        // as free text.
        UIControls.setComboSelection(LevelCombo, obj.getOPTIMIZE_Level());
        
        
		// keep enabled/disabled up-to-date with current selections
		validateEnableState();

		// set back-up values so isChanged() can determine
		// if something changed or not.
		backupValues();
		
		TraceUtil.getInstance().write(getClass().getName(), "ending loadValues() method"); //$NON-NLS-1$
	}
	
	
	/**
     * Creates a group containing: Output filename, Include path, System include path
     * TEMPINC, Location
     */
	private void createFileManagementGroup(Composite parent) {
		TraceUtil.getInstance().write(getClass().getName(), "started createFileManagementGroup() method"); //$NON-NLS-1$
        
	    // Each path row fills the 4 columns as label + 2-column text + browse button (1 + 2 + 1).
	    // The TEMPINC row instead uses checkbox, Location label, a one-column text and its button.
	    int groupBoxColumns = 4;
        int textboxColumns = 2; // number of columns of text boxes to span
        
        Group fileManagementGroup = CommonControls.createGroup(parent, Messages.RemoteCompileGeneralPreferenceTab_File_Management_2, groupBoxColumns);
             
        CommonControls.createLabel(fileManagementGroup, Messages.RemoteCompileGeneralPreferenceTab_Output_filename__3);
        
        outputFileNameText = UIControls.createVariableTextBox(fileManagementGroup, consumer, textboxColumns);       
        outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);
        
        CommonControls.createLabel(fileManagementGroup, Messages.RemoteCompileGeneralPreferenceTab_Include_path__5);
        
        includePathText = UIControls.createVariableTextBox(fileManagementGroup, consumer, textboxColumns);
        includePathBrowseButton = createBrowseButton(fileManagementGroup);
        
        CommonControls.createLabel(fileManagementGroup, Messages.RemoteCompileGeneralPreferenceTab_System_include_path__7);
        
        systemIncludePathText = UIControls.createVariableTextBox(fileManagementGroup, consumer, textboxColumns);
        systemIncludePathBrowseButton = createBrowseButton(fileManagementGroup);       

        TEMPINCCheckbox = CommonControls.createCheckbox(fileManagementGroup, Messages.RemoteCompileGeneralPreferenceTab_TEMPINC_9);
        
        // Location text and its browse button are usable only while TEMPINC is checked;
        // validateEnableState applies the same rule after loads and re-enables.
        TEMPINCCheckbox.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
            	locationText.setEnabled(TEMPINCCheckbox.getSelection());
            	locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
            }
        });
        CommonControls.createLabel(fileManagementGroup, Messages.RemoteCompileGeneralPreferenceTab_Location__10);
        
        // Spans one column rather than two because the TEMPINC checkbox takes a cell at the start
        // of this row.
        locationText = UIControls.createVariableTextBox(fileManagementGroup, consumer, 1);
        locationBrowseButton = createBrowseButton(fileManagementGroup);
		
		TraceUtil.getInstance().write(getClass().getName(), "ending createFileManagementGroup() method"); //$NON-NLS-1$
	}
	
	/**
     * Creates the Preprocessor group box
     * Contains DEFINE macros, PPONLY and filename
     */
	private void createPreprocessorGroup(Composite parent) {
		TraceUtil.getInstance().write(getClass().getName(), "started createPreprocessorGroup() method"); //$NON-NLS-1$
	  
	    // The DEFINE row is label + 2-column text; the next row is PPONLY checkbox, Filename label
	    // and a one-column text, again 3 cells.
	    int groupBoxColumns = 3;
	    int textboxColumns = 2; // number of columns of text boxes to span
	  
	    Group preprocessorGroup = CommonControls.createGroup(parent, Messages.RemoteCompileGeneralPreferenceTab_Preprocessor_12, groupBoxColumns);
	  

        CommonControls.createLabel(preprocessorGroup, Messages.RemoteCompileGeneralPreferenceTab_DEFINE_macros__13);
        
        DEFINEMacrosText = UIControls.createVariableTextBox(preprocessorGroup, consumer, textboxColumns);

	    PPONLYCheckbox = CommonControls.createCheckbox(preprocessorGroup, Messages.RemoteCompileGeneralPreferenceTab_PPONLY_14);
	    
	    // The filename box is usable only while PPONLY is checked.
	    PPONLYCheckbox.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
            	PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
            }
        });	    
	    
        CommonControls.createLabel(preprocessorGroup, Messages.RemoteCompileGeneralPreferenceTab_Filename__15);
        
        PPONLYFilenameText = UIControls.createVariableTextBox(preprocessorGroup, consumer, 1);

	  
		TraceUtil.getInstance().write(getClass().getName(), "ending createPreprocessorGroup() method"); //$NON-NLS-1$
	}
	
	
	/**
     * Creates the Source Code Control group box
     * Contains SEQ NUMBER M and N
     */
    private void createSourceCodeControlGroup(Composite parent) { 
		TraceUtil.getInstance().write(getClass().getName(), "started createSourceCodeControlGroup() method");//$NON-NLS-1$
		
		// The 3 cells hold the SEQ NUMBER checkbox, the composite with both M and N boxes, and the
		// version checkbox.
		int groupBoxColumns = 3;
		int controlColumns = 1;
		
		Group sourceCodeControlGroup = CommonControls.createGroup(parent, Messages.RemoteCompileGeneralPreferenceTab_Source_Code_Control_16, groupBoxColumns);

		SEQNUMBERCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_SEQ_NUMBER_17 + "   " + Messages.RemoteCompileGeneralPreferenceTab_SEQ_MN_18); //$NON-NLS-1$
		
		// M, N and the version checkbox follow the SEQ NUMBER checkbox; the same rule is repeated
		// in validateEnableState.
		SEQNUMBERCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
				seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
				SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
			}
		});

		// The M and N boxes sit side by side in a row layout inside one grid cell, so the version
		// checkbox created between them still lands in the group's third cell.
		Composite MNComposite = new Composite(sourceCodeControlGroup, SWT.NONE);
        MNComposite.setLayout(new RowLayout());
        seqMText = UIControls.createVariableTextBox(MNComposite, consumer, controlColumns);
        // Fixed size of 60 by 15 pixels, set through RowData because the parent uses RowLayout.
        seqMText.setLayoutData(new RowData(60,15));
        // The tab listens for Modify here, so each edit of M or N goes through handleEvent, which
        // has no Modify case and only forwards it to the container.
        seqMText.addListener(SWT.Modify, this);
		
        SEQNUMBERVersionCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_SEQ_VERSION);
        

        seqNText = UIControls.createVariableTextBox(MNComposite, consumer, controlColumns);
        seqNText.setLayoutData(new RowData(60,15));
        seqNText.addListener(SWT.Modify, this);
        
  
		TraceUtil.getInstance().write(getClass().getName(), "ending createSourceCodeControlGroup() method"); //$NON-NLS-1$
	}
	
    /**
     * Creates the Object Code Control group box
     * Contains EXPORTALL, LONGNAME, RENT, START, CSECT + filename, DLL + CALLBACKANY, OPTIMIZE + level
     */
    private void createObjectCodeControlGroup(Composite parent) { 
		TraceUtil.getInstance().write(getClass().getName(), "started createObjectCodeControlGroup() method");//$NON-NLS-1$
		
		// Grid of 4 columns: EXPORTALL, LONGNAME, RENT and START fill the first row; CSECT, DLL,
		// OPTIMIZE and an empty label fill the second; the third row puts CSECTText, CALLBACKANY
		// and the level composite under their parent checkboxes.
		int groupBoxColumns = 4;
		
		int controlColumns = 1;
		
		Group objectCodeControlGroup = CommonControls.createGroup(parent, Messages.RemoteCompileGeneralPreferenceTab_Object_Code_Control_19, groupBoxColumns);
	
		EXPORTALLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_EXPORTALL_20);
		
		LONGNAMECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_LONGNAME_21);

		RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_RENT_22);
		
		STARTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_START_23);
		
		
		CSECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_CSECT_24);
		// The CSECT name box is usable only while CSECT is checked.
		CSECTCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CSECTText.setEnabled(CSECTCheckbox.getSelection());
			}
		});

		DLLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_DLL_25);
		// CALLBACKANY can be changed only while DLL is checked.
		DLLCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
				}
		});
		
		OPTIMIZECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_OPTIMIZE_26);
		// The level combo is usable only while OPTIMIZE is checked.
		OPTIMIZECheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
				}
		});    
		
		// empty cell to keep the grid aligned
		new Label(objectCodeControlGroup, SWT.NONE);
		
		CSECTText = UIControls.createVariableTextBox(objectCodeControlGroup, consumer, controlColumns);
		// The 20-pixel indent shows the text box as belonging to the CSECT checkbox above it.
		GridData gridData = new GridData();
        gridData.horizontalIndent = 20;
        CSECTText.setLayoutData(gridData);
		
        CALLBACKANYCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, Messages.RemoteCompileGeneralPreferenceTab_CALLBACKANY_27);

        CommonControls.indent(CALLBACKANYCheckbox, 20);
        
        // The composite keeps the Level label and combo together in a single cell of the outer
        // grid.
        Composite optimizeComposite = new Composite(objectCodeControlGroup, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalIndent = 20;
        optimizeComposite.setLayoutData(gridData);
  
        GridLayout optimizeCompositeFillLayout = new org.eclipse.swt.layout.GridLayout ();
        
        optimizeComposite.setLayout(optimizeCompositeFillLayout);
        
   		Label LevelLabel = CommonControls.createLabel(optimizeComposite, Messages.RemoteCompileGeneralPreferenceTab_Level_28);
    
        CommonControls.indent(LevelLabel, 20);
        
        
        LevelCombo = CommonControls.createCombo(optimizeComposite, true);
  
        // Reuses the layout data of the new combo; the cast needs that data to be a GridData, and
        // anything else fails here.
        gridData = (GridData) LevelCombo.getLayoutData();
		gridData.widthHint = DEFAULT_COMBO_WIDTH;		
		// Each item ends with a space, so LevelCombo.getText() returns that space as well, and
		// saveValues and isChanged use the text as it is.
		LevelCombo.setItems(new String[] {Messages.RemoteCompileGeneralPreferenceTab_0_29 + " ", Messages.RemoteCompileGeneralPreferenceTab_1_30 + " ", Messages.RemoteCompileGeneralPreferenceTab_2_31 + " "}); //$NON-NLS-1$
        
		TraceUtil.getInstance().write(getClass().getName(), "ending createObjectCodeControlGroup() method"); //$NON-NLS-1$

	}

    /**
     * Creates the Button for Browsing
     */
	private Button createBrowseButton(Composite parent) {
		// Every browse button reports to this tab, and handleSelection tells the buttons apart by
		// widget identity.
		Button b = new Button(parent, SWT.PUSH);
		b.setText(Messages.RemoteCompileGeneralPreferenceTab_Browse____6);
		b.addListener(SWT.Selection, this);
		return b;
	}

	/**
	 * The validator's SystemMessage is returned unchanged.
	 */
	public SystemMessage verifyPageContents() {
		return validator.validate(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Only Selection gets local handling; control then falls through so the container sees the
		// event whatever its type.
		switch (event.type) {
		  case SWT.Selection:
			handleSelection(event);
			break;
		}
		container.handleEvent(event);
	}
	
	private void handleSelection(Event event) {
		Widget widget = event.widget;
        
        // Output filename and location browses start with null as the existing path, while the two
        // include-path browses pass the box's current text.
        if (widget == outputFileNameBrowseButton) {
        	browseHandler.handleBrowse("Compile.General.Output_Filename", null, outputFileNameText); //$NON-NLS-1$
        }
        
        else if (widget == includePathBrowseButton ||
    		     widget == systemIncludePathBrowseButton) {
    		// Picks the Text box that will receive the result; the same widget test chooses the
    		// key string below.
    		Text text = null;
    		if (widget == includePathBrowseButton) {
    			text = includePathText;
    		} else {
    			text = systemIncludePathText;
    		}
    		String existingPath = text.getText();
    		browseHandler.handleBrowse(
    				widget == includePathBrowseButton ? "Compile.General.Include_Path" //$NON-NLS-1$
    			    		: "Compile.General.SysInclude_Path",  //$NON-NLS-1$
    					   existingPath,
    					   text);
		}
        else if (widget == locationBrowseButton) {
        	browseHandler.handleBrowse("Compile.General.Location", null, locationText); //$NON-NLS-1$
        }
	}


	/**
	 * Each widget getter returns the live control, not a copy of its value, and returns null until
	 * createControl has run.
	 */
	public Button getCALLBACKANYCheckbox() {
		return CALLBACKANYCheckbox;
	}

	public Button getCSECTCheckbox() {
		return CSECTCheckbox;
	}

	public Text getCSECTText() {
		return CSECTText;
	}

	public Text getDEFINEMacrosText() {
		return DEFINEMacrosText;
	}

	public Button getDLLCheckbox() {
		return DLLCheckbox;
	}

	public Button getEXPORTALLCheckbox() {
		return EXPORTALLCheckbox;
	}

	public Text getIncludePathText() {
		return includePathText;
	}

	public Combo getLevelCombo() {
		return LevelCombo;
	}

	public Text getLocationText() {
		return locationText;
	}

	public Button getLONGNAMECheckbox() {
		return LONGNAMECheckbox;
	}

	public Button getOPTIMIZECheckbox() {
		return OPTIMIZECheckbox;
	}

	public Text getOutputFileNameText() {
		return outputFileNameText;
	}

	public Button getPPONLYCheckbox() {
		return PPONLYCheckbox;
	}

	public Text getPPONLYFilenameText() {
		return PPONLYFilenameText;
	}

	public Button getRENTCheckbox() {
		return RENTCheckbox;
	}

	public Text getSeqMText() {
		return seqMText;
	}

	public Text getSeqNText() {
		return seqNText;
	}

	public Button getSEQNUMBERCheckbox() {
		return SEQNUMBERCheckbox;
	}

	public Button getSEQNUMBERVersionCheckbox() {
		return SEQNUMBERVersionCheckbox;
	}

	public Button getSTARTCheckbox() {
		return STARTCheckbox;
	}

	public Text getSystemIncludePathText() {
		return systemIncludePathText;
	}

	public Button getTEMPINCCheckbox() {
		return TEMPINCCheckbox;
	}

    /**
     * Same dependency rules as the checkbox listeners, applied all at once; loadValues and
     * setEnabled(true) call it because neither goes through those listeners.
     */
    public void validateEnableState() {
    	locationText.setEnabled(TEMPINCCheckbox.getSelection());
    	locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
    	PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
    	seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
    	seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
    	SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
    	CSECTText.setEnabled(CSECTCheckbox.getSelection());
    	CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
    	LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
    }

    /**
     * Applies the flag to everything under entryTable. When enabling, validateEnableState then
     * disables again each dependent whose parent checkbox is clear, so TEMPINC off keeps the
     * location box off.
     */
    public void setEnabled(boolean flag) {
    	CommonControls.setEnabledHelper(entryTable, flag);
    	if (flag)
    		validateEnableState();
    }
    

    
 
    /**
     * Writes every widget into the model whether or not the widget is enabled, so a dependent
     * value such as the TEMPINC location is kept even while its checkbox is clear. The last_
     * snapshot is not refreshed here.
     */
    public void saveValues() {
 		TraceUtil.getInstance().write(getClass().getName(), "started save() method");//$NON-NLS-1$
 		
 		obj.setOutputFilename(outputFileNameText.getText());
 		obj.setIncludePath(includePathText.getText());
 		obj.setSystemIncludePath(systemIncludePathText.getText());
 		obj.setTEMPINC(TEMPINCCheckbox.getSelection());
 		obj.setTEMPINC_Location(locationText.getText());
 		obj.setDEFINE(DEFINEMacrosText.getText());
 		obj.setPPONLY(PPONLYCheckbox.getSelection());
 		obj.setPPONLY_Filename(PPONLYFilenameText.getText());
 		obj.setSEQNUMBER(SEQNUMBERCheckbox.getSelection());
 		obj.setSEQ_M(seqMText.getText());
 		obj.setUseMN(SEQNUMBERVersionCheckbox.getSelection());
 		obj.setSEQ_N(seqNText.getText());
 		obj.setEXPORTALL(EXPORTALLCheckbox.getSelection());
 		
 		obj.setLONGNAME(LONGNAMECheckbox.getSelection());
 		obj.setRENT(RENTCheckbox.getSelection());
 		obj.setSTART(STARTCheckbox.getSelection());
 		obj.setCSECT(CSECTCheckbox.getSelection());
 		obj.setDLL(DLLCheckbox.getSelection());
 		obj.setOPTIMIZE(OPTIMIZECheckbox.getSelection());
 		
 		obj.setCSECT_Text(CSECTText.getText());
 		obj.setCALLBACKANY(CALLBACKANYCheckbox.getSelection());
 		// Stores the combo text as shown, trailing space included, rather than an item index.
 		obj.setOPTIMIZE_Level(LevelCombo.getText());
 		
 		TraceUtil.getInstance().write(getClass().getName(), "ending save() method");//$NON-NLS-1$
    }
    
    
    /**
     * Captures the current widget state as the baseline for isChanged; loadValues calls it after
     * loading and after validateEnableState.
     */
    private void backupValues() {
    	last_outputFileNameText=outputFileNameText.getText();
        last_includePathText=includePathText.getText();
        last_systemIncludePathText=systemIncludePathText.getText();
        last_TEMPINCCheckbox=TEMPINCCheckbox.getSelection();
        last_locationText=locationText.getText();
        last_DEFINEMacrosText=DEFINEMacrosText.getText();
        last_PPONLYCheckbox=PPONLYCheckbox.getSelection();
        last_PPONLYFilenameText=PPONLYFilenameText.getText();
        last_SEQNUMBERCheckbox=SEQNUMBERCheckbox.getSelection();
        last_SEQNUMBERVersionCheckbox=SEQNUMBERVersionCheckbox.getSelection();
        last_seqMText=seqMText.getText();
        last_seqNText=seqNText.getText();
        last_CSECTCheckbox=CSECTCheckbox.getSelection();
        last_CSECTText=CSECTText.getText();
        last_DLLCheckbox=DLLCheckbox.getSelection();
        last_CALLBACKANYCheckbox=CALLBACKANYCheckbox.getSelection();
        last_EXPORTALLCheckbox=EXPORTALLCheckbox.getSelection();
        last_LONGNAMECheckbox=LONGNAMECheckbox.getSelection();
        last_RENTCheckbox=RENTCheckbox.getSelection();
        last_STARTCheckbox=STARTCheckbox.getSelection();
        last_OPTIMIZECheckbox=OPTIMIZECheckbox.getSelection();
        last_LevelCombo=LevelCombo.getText();
		
    }
    
    /*
     * Returns status as to whether or not the preference page fields have changed since the last save.
     */
    public boolean isChanged() {
         
    	// Returns true at the first field that differs from the snapshot, so the order of checks
    	// does not affect the result. Only the final state counts: checking TEMPINC and then
    	// clearing it again leaves isChanged false.
    	if (!last_outputFileNameText.equals(outputFileNameText.getText()))
    		return true;
    	
    	if (!last_includePathText.equals(includePathText.getText()))
    		return true;
    	
    	if (!last_systemIncludePathText.equals(systemIncludePathText.getText()))
    		return true;
    	
    	if (!last_locationText.equals(locationText.getText()))
    		return true;
      
    	if (!last_DEFINEMacrosText.equals(DEFINEMacrosText.getText()))
    		return true; 
    	
    	if (!last_PPONLYFilenameText.equals(PPONLYFilenameText.getText()))
    		return true; 
    	
    	if (last_TEMPINCCheckbox != TEMPINCCheckbox.getSelection())
    		return true;
        
    	if (last_PPONLYCheckbox != PPONLYCheckbox.getSelection())
    		return true;
    
    	if (last_SEQNUMBERCheckbox != SEQNUMBERCheckbox.getSelection())
    		return true;
     
    	if (last_SEQNUMBERVersionCheckbox != SEQNUMBERVersionCheckbox.getSelection())
    		return true;
    	 
    	if (!last_seqMText.equals(seqMText.getText()))
    		return true;
       
    	if (!last_seqNText.equals(seqNText.getText()))
    		return true;
    	 
    	if (last_CSECTCheckbox != CSECTCheckbox.getSelection())
    		return true;
      
    	if (!last_CSECTText.equals(CSECTText.getText()))
    		return true;
    	 
    	if (last_DLLCheckbox != DLLCheckbox.getSelection())
    		return true;
      
    	if (last_CALLBACKANYCheckbox != CALLBACKANYCheckbox.getSelection())
    		return true;
     
    	if (last_EXPORTALLCheckbox != EXPORTALLCheckbox.getSelection())
    		return true;
      
    	if (last_LONGNAMECheckbox != LONGNAMECheckbox.getSelection())
    		return true; 
    
    	if (last_RENTCheckbox != RENTCheckbox.getSelection())
      		return true;
    	
    	if (last_STARTCheckbox != STARTCheckbox.getSelection())
      		return true;
    	if (last_OPTIMIZECheckbox != OPTIMIZECheckbox.getSelection())
      		return true;
      
    	if (!last_LevelCombo.equals(LevelCombo.getText()))
    		return true; 
  
        // Every text, checkbox and combo value equals the snapshot taken at the last loadValues.
        return false;
    }
    
  
	
	
}
