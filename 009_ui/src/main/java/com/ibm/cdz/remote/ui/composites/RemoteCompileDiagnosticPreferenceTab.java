package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IDiagnosticObject;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/** 
 * Creates the Diagnostic Preferences Tab page contents
 * of the C/C++ Remote Compile property page
 */
public class RemoteCompileDiagnosticPreferenceTab implements Listener {

	/**
	 * listener of the parent composite of this class
	 */
	private Listener container = null;

	/**
	 * The top-level parent composite of this class
	 */
	private Composite entryTable = null;

	// widgets
	/*
	 * The following are widgets for the Diagnostic RSE preferences page   
	 *
	 */
	// diagnostic parent
	private Button CHECKOUTCheckbox; // Global option
	/**
	 * Each option below also has a last_ field, an obj getter and setter, and a line in
	 * loadValues, saveValues, backupValues and isChanged. The diagnostic and informational options
	 * also appear in their Select and Enable helpers, and the debug options in
	 * DEBUGCheckboxEnable. Adding an option means updating all of these.
	 */
	private Button ACCURACYCheckbox; // Specific option
	private Button ENUMCheckbox;  // Specific option
	private Button EXTERNCheckbox;  // Specific option
	private Button GENERALCheckbox;  // Specific option
	private Button GOTOCheckbox;  // Specific option
	private Button INITCheckbox;  // Specific option
	private Button PARMCheckbox;  // Specific option
	private Button PORTCheckbox;  // Specific option
	private Button PPCHECKCheckbox;  // Specific option
	private Button PPTRACECheckbox;  // Specific option
	private Button TRUNCCheckbox;  // Specific option
	private Button CHECKOUTALLCheckbox; // Global option
	private Button CHECKOUTNONECheckbox; // Global option

	//informational parent
	private Button INFOCheckbox; // Global option
	private Button CLSCheckbox; // Specific option
	private Button CMPCheckbox; // Specific option
	private Button CNDCheckbox; // Specific option
	private Button CNVCheckbox; // Specific option
	private Button CNSCheckbox; // Specific option
	private Button CPYCheckbox; // Specific option
	private Button EFFCheckbox; // Specific option
	private Button ENUCheckbox; // Specific option
	private Button GNRCheckbox; // Specific option
	private Button GENCheckbox; // Specific option
	private Button LANCheckbox; // Specific option
	private Button PARCheckbox; // Specific option
	private Button PORCheckbox; // Specific option
	private Button PPCCheckbox; // Specific option
	private Button PPTCheckbox; // Specific option
	private Button REACheckbox; // Specific option
	private Button RETCheckbox; // Specific option
	private Button TRDCheckbox; // Specific option
	private Button UNDCheckbox; // Specific option
	private Button USECheckbox; // Specific option
	private Button VFTCheckbox; // Specific option
	private Button INFOALLCheckbox; // Global option
	private Button INFONONECheckbox; // Global option

	// debug parent
	private Button TESTCheckbox; // Global option
	private Button HOOKCheckbox; // Specific option
	private Button SYMCheckbox; // Specific option
	private Button BLOCKCheckbox; // Specific option
	private Button LINECheckbox; // Specific option
	private Button PATHCheckbox; // Specific option


	//	holders to identify if changed
	// diagnostic
	private boolean last_CHECKOUTCheckbox;
	/**
	 * These hold the selections captured by backupValues. They are false until loadValues runs for
	 * the first time.
	 */
	private boolean last_ACCURACYCheckbox;
	private boolean last_ENUMCheckbox;
	private boolean last_EXTERNCheckbox;
	private boolean last_GENERALCheckbox; 
	private boolean last_GOTOCheckbox;
	private boolean last_INITCheckbox;
	private boolean last_PARMCheckbox;
	private boolean last_PORTCheckbox;
	private boolean last_PPCHECKCheckbox;
	private boolean last_PPTRACECheckbox;
	private boolean last_TRUNCCheckbox;
	private boolean last_CHECKOUTALLCheckbox;
	private boolean last_CHECKOUTNONECheckbox;

	// informational
	private boolean last_INFOCheckbox;
	private boolean last_CLSCheckbox;
	private boolean last_CMPCheckbox;
	private boolean last_CNDCheckbox;
	private boolean last_CNVCheckbox;
	private boolean last_CNSCheckbox;
	private boolean last_CPYCheckbox;
	private boolean last_EFFCheckbox;
	private boolean last_ENUCheckbox;
	private boolean last_GNRCheckbox;
	private boolean last_GENCheckbox;
	private boolean last_LANCheckbox;
	private boolean last_PARCheckbox;
	private boolean last_PORCheckbox;
	private boolean last_PPCCheckbox;
	private boolean last_PPTCheckbox;
	private boolean last_REACheckbox;
	private boolean last_RETCheckbox;
	private boolean last_TRDCheckbox;
	private boolean last_UNDCheckbox;
	private boolean last_USECheckbox;
	private boolean last_VFTCheckbox;
	private boolean last_INFOALLCheckbox;
	private boolean last_INFONONECheckbox;

	// debug
	private boolean last_TESTCheckbox;
	private boolean last_HOOKCheckbox;
	private boolean last_SYMCheckbox;
	private boolean last_BLOCKCheckbox;
	private boolean last_LINECheckbox;
	private boolean last_PATHCheckbox;

	// values
	/**
	 * the object representing the diagnostic options for the
	 * C/C++ Remote Compiler property page
	 */
	private IDiagnosticObject obj;

	/**
	 * Constructor for RemoteCompileDiagnosticPreferenceTab
	 * 
	 * @param container  the parent container of this composite
	 * @param obj    this objects container widget values
	 */
	public RemoteCompileDiagnosticPreferenceTab(Listener container, IDiagnosticObject obj) {
		// No widgets are built here. createControl has to be called before the page can load, save
		// or compare values.
		this.container = container;
		this.obj = obj;
	}

	/**
	 * Creates the composite control of this class.
	 * @param parent the parent composite
	 * @return the top-level composite that was created
	 */
	public Control createControl(Composite parent) {	
		TraceUtil.getInstance().write(this.getClass().getName(), "started createControl() method"); //$NON-NLS-1$
		// This must run before loadValues, saveValues, isChanged, validateEnableState or
		// setEnabled. Every widget field stays null until then, and those methods dereference
		// them.
		entryTable = CommonControls.createComposite(parent);
		// Children are laid out in creation order, so the diagnostic group comes before the debug
		// group in entryTable.
		createDiagnosticGroup(entryTable);
		createDebugGroup(entryTable);

		TraceUtil.getInstance().write(this.getClass().getName(), "ending createControl() method"); //$NON-NLS-1$
		return entryTable;
	}


	/**
	 * Populates the widgets in this page with the data in the diagnostic object
	 */
	public void loadValues() {		
		TraceUtil.getInstance().write(this.getClass().getName(), "started loadValues() method"); //$NON-NLS-1$
		// diagnostic parent
		CHECKOUTCheckbox.setSelection(obj.isCHECKOUT()); // Global option

		// informational parent
		INFOCheckbox.setSelection(obj.isINFO()); // Global option

		// diagnostic child options
		ACCURACYCheckbox.setSelection(obj.isACCURACY());  // Specific option
		ENUMCheckbox.setSelection(obj.isENUM());  // Specific option
		EXTERNCheckbox.setSelection(obj.isEXTERN());  // Specific option
		GENERALCheckbox.setSelection(obj.isGENERAL());  // Specific option
		GOTOCheckbox.setSelection(obj.isGOTO());  // Specific option
		INITCheckbox.setSelection(obj.isINIT());  // Specific option
		PARMCheckbox.setSelection(obj.isPARM());  // Specific option
		PORTCheckbox.setSelection(obj.isPORT());  // Specific option
		PPCHECKCheckbox.setSelection(obj.isPPCHECK());  // Specific option
		PPTRACECheckbox.setSelection(obj.isPPTRACE());  // Specific option
		TRUNCCheckbox.setSelection(obj.isTRUNC());  // Specific option
		// ALL and NONE are loaded as stored, even if both are true. validateEnableState then
		// settles them.
		CHECKOUTALLCheckbox.setSelection(obj.isCHECKOUT_ALL()); // Global option
		CHECKOUTNONECheckbox.setSelection(obj.isCHECKOUT_NONE()); // Global option

		// informational child options
		CLSCheckbox.setSelection(obj.isCLS()); // Specific option
		CMPCheckbox.setSelection(obj.isCMP()); // Specific option
		CNDCheckbox.setSelection(obj.isCND()); // Specific option
		CNVCheckbox.setSelection(obj.isCNV()); // Specific option
		CNSCheckbox.setSelection(obj.isCNS()); // Specific option
		CPYCheckbox.setSelection(obj.isCPY()); // Specific option
		EFFCheckbox.setSelection(obj.isEFF()); // Specific option
		ENUCheckbox.setSelection(obj.isENU()); // Specific option
		GNRCheckbox.setSelection(obj.isGNR()); // Specific option
		GENCheckbox.setSelection(obj.isGEN()); // Specific option
		LANCheckbox.setSelection(obj.isLAN()); // Specific option
		PARCheckbox.setSelection(obj.isPAR()); // Specific option
		PORCheckbox.setSelection(obj.isPOR()); // Specific option
		PPCCheckbox.setSelection(obj.isPPC()); // Specific option
		PPTCheckbox.setSelection(obj.isPPT()); // Specific option
		REACheckbox.setSelection(obj.isREA()); // Specific option
		RETCheckbox.setSelection(obj.isRET()); // Specific option
		TRDCheckbox.setSelection(obj.isTRD()); // Specific option
		UNDCheckbox.setSelection(obj.isUND()); // Specific option
		// The order of these calls does not matter, because setSelection fires no listener. The
		// ALL and NONE rules are applied only by validateEnableState below.
		INFONONECheckbox.setSelection(obj.isINFO_NONE()); // Global option
		VFTCheckbox.setSelection(obj.isVFT()); // Specific option
		INFOALLCheckbox.setSelection(obj.isINFO_ALL()); // Global option
		USECheckbox.setSelection(obj.isUSE()); // Specific option

		// debug parent
		TESTCheckbox.setSelection(obj.isTEST()); // Global option
		// debug child options
		HOOKCheckbox.setSelection(obj.isHOOK()); // Specific option
		SYMCheckbox.setSelection(obj.isSYM()); // Specific option
		BLOCKCheckbox.setSelection(obj.isBLOCK()); // Specific option
		LINECheckbox.setSelection(obj.isLINE()); // Specific option
		PATHCheckbox.setSelection(obj.isPATH()); // Specific option
		
		// The setSelection calls above do not fire SWT selection listeners, so neither the parent
		// enable rules nor the ALL/NONE rules have run yet. This call applies them. If the object
		// has both ALL and NONE set for a group, ALL wins: every child is selected and NONE is
		// cleared. It must run before backupValues so the snapshot holds these adjusted
		// selections. Otherwise isChanged could return true right after loading, for example when
		// the object has CHECKOUT_ALL on but ACCURACY off.
		validateEnableState();
		
		// back up state so we can tell if changed
		backupValues();
		TraceUtil.getInstance().write(this.getClass().getName(), "ending loadValues() method"); //$NON-NLS-1$
	}

	/**
	 * Creates the composite group for the CHECKOUT diagnostic options 
	 * that appear under the Diagnostic group
	 * @param parent - The parent composite
	 */
	private void createDiagnosticGroup(Composite parent){
		TraceUtil.getInstance().write(this.getClass().getName(), "started createDiagnosticGroup() method"); //$NON-NLS-1$
		Group diagnosticGroup = CommonControls.createGroup(parent, Messages.RemoteCompileDiagnosticPreferenceTab_Diagnostic_2, 2);

		CHECKOUTCheckbox = CommonControls.createCheckbox(diagnosticGroup, Messages.RemoteCompileDiagnosticPreferenceTab_CHECKOUT_3);
		// The parent checkbox only enables or disables its children. Their selections are kept,
		// and saveValues still writes them while they are disabled.
		CHECKOUTCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// based on the CHECKOUTCheckox, enable all check boxes that are the CHECKOUT parent
				CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
			}
		});

		// Both parent checkboxes are created before the two option composites. The layout places
		// the group's children in this creation order.
		INFOCheckbox = CommonControls.createCheckbox(diagnosticGroup, Messages.RemoteCompileDiagnosticPreferenceTab_INFO_4);
		INFOCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// based on the INFOcheckbox, enable all check boxes that are the INFO parent
				INFOCheckboxEnable(INFOCheckbox.getSelection());
			}
		});

		// add the CHECKOUT and INFO option columns
		createCHECKOUT(diagnosticGroup);
		createINFO(diagnosticGroup);

		TraceUtil.getInstance().write(this.getClass().getName(), "ending createDiagnosticGroup() method"); //$NON-NLS-1$
	}

	/**
	 *	creates the composite of the Debug options group
	 * @param parent - The parent composite
	 */
	private void createDebugGroup(Composite parent){
		TraceUtil.getInstance().write(this.getClass().getName(), "started createDebugGroup() method"); //$NON-NLS-1$
		// A default GridLayout has one column, so TEST sits above the indented composite of debug
		// children.
		Group debugGroup = new Group(parent, SWT.NONE);
		GridLayout debugGroupLayout = new GridLayout();
		debugGroup.setLayout(debugGroupLayout);
		GridData debugGroupData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		debugGroup.setLayoutData(debugGroupData);
		debugGroup.setText(Messages.RemoteCompileDiagnosticPreferenceTab_Debug_5);

		// populate the debug group
		createDebug(debugGroup);
		TraceUtil.getInstance().write(this.getClass().getName(), "endingDebugGroup() method"); //$NON-NLS-1$
	}

	/**
	 * Creates checkboxes and composite for CHECKOUT group in the Diagnostic tab
	 * @param parent - The parent composite
	 */
	private void createCHECKOUT(Composite parent){
		TraceUtil.getInstance().write(this.getClass().getName(), "started createCHECKOUT() method"); //$NON-NLS-1$
		Composite checkoutComposite = new Composite(parent, SWT.NONE);
		checkoutComposite.setLayout(new GridLayout());
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		// A 10 pixel indent sets the children visually under the CHECKOUT parent box.
		data.horizontalIndent = 10;  //indent to denote group membership
		checkoutComposite.setLayoutData(data);

		ACCURACYCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_ACCURACY_6);
		ENUMCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_ENUM_7);
		EXTERNCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_EXTERN_8);
		GENERALCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_GENERAL_9);
		GOTOCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_GOTO_10);
		INITCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_INIT_11);
		PARMCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PARM_12);
		PORTCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PORT_13);
		PPCHECKCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PPCHECK_14);
		PPTRACECheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PPTRACE_15);
		TRUNCCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_TRUNC_16);

		// add the ALL selection check box
		CHECKOUTALLCheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_ALL_17);
		CHECKOUTALLCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// if turning on, turn everything on
				if (CHECKOUTALLCheckbox.getSelection()){
					// Only the click that turns ALL on acts. Unchecking ALL leaves the children as
					// they are. The setSelection calls here do not fire the NONE listener, so the
					// two listeners cannot trigger each other. After any click on ALL or NONE, at
					// most one of the two is selected.
					CHECKOUTCheckboxSelect(true);

					// need to deselect none if on
					CHECKOUTNONECheckbox.setSelection(false);			
				}
			}
		});

		// add the NONE selection check box
		CHECKOUTNONECheckbox = CommonControls.createCheckbox(checkoutComposite, Messages.RemoteCompileDiagnosticPreferenceTab_NONE_18);
		CHECKOUTNONECheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// if turning on, turn everything off
				if (CHECKOUTNONECheckbox.getSelection()){
					// Turning NONE on clears all 11 children and ALL. Unchecking NONE changes
					// nothing else.
					CHECKOUTCheckboxSelect(false);

					// need to deselect all if on
					CHECKOUTALLCheckbox.setSelection(false);					
				}
			}
		});

		TraceUtil.getInstance().write(this.getClass().getName(), "ending createCHECKOUT() method"); //$NON-NLS-1$
	}

	/**
	 * Creates the composite which generates a 2 column display of information checkboxes
	 * @param parent - the parent composite of this group
	 */
	private void createINFO(Composite parent){
		TraceUtil.getInstance().write(this.getClass().getName(), "started createINFO() method"); //$NON-NLS-1$
		Composite infoComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns. Checkboxes fill left then right, row by row, in creation order.
		layout.numColumns = 2;
		infoComposite.setLayout(layout);
		GridData data = new GridData();
		data.horizontalAlignment= GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		data.horizontalIndent = 10;  //indent to denote group membership
		infoComposite.setLayoutData(data);

		// create the the checkboxes, use 2 column display
		CLSCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CLS_19);
		CMPCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CMP_20);
		CNDCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CND_21);
		CNVCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CNV_22);
		CNSCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CNS_23);
		CPYCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_CPY_24);
		EFFCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_EFF_25);
		ENUCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_ENU_26);
		GNRCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_GNR_27);
		GENCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_GEN_28);
		LANCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_LAN_29);
		PARCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PAR_30);
		PORCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_POR_31);
		PPCCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PPC_32);
		PPTCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PPT_33);
		REACheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_REA_34);
		RETCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_RET_35);
		TRDCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_TRD_36);
		UNDCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_UND_37);

		// add the NONE selection check box
		INFONONECheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_NONE_38);
		INFONONECheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// if turning on, turn everything off
				if (INFONONECheckbox.getSelection()){
					// Clears all 21 informational children. The NONE box itself stays checked, and
					// ALL is unchecked below.
					INFOCheckboxSelect(false);

					// need to deselect all if on
					INFOALLCheckbox.setSelection(false);					
				}
			}
		});

		// Creation order fixes the grid cells in this 2-column composite. The 19 boxes from CLS to
		// UND fill rows 1 to 10. NONE is the 20th box and takes row 10 on the right. VFT and ALL
		// fill row 11, and USE sits alone on the left of row 12. Inserting or moving a create call
		// shifts every cell after it.
		VFTCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_VFT_39);
		INFOALLCheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_ALL_40);
		INFOALLCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// if turning on, turn everything on
				if (INFOALLCheckbox.getSelection()){
					// Selects all 21 informational children, including VFT and USE, which are
					// created after NONE and ALL.
					INFOCheckboxSelect(true);

					// need to deselect none if on
					INFONONECheckbox.setSelection(false);				
				}
			}
		});

		USECheckbox = CommonControls.createCheckbox(infoComposite, Messages.RemoteCompileDiagnosticPreferenceTab_USE_41);

		TraceUtil.getInstance().write(this.getClass().getName(), "ending createINFO() method"); //$NON-NLS-1$
	}

	/**
	 * Creates the debug options group under the Debug parent options
	 * @param parent - the parent composite of this group
	 */
	private void createDebug(Composite parent){
		TraceUtil.getInstance().write(this.getClass().getName(), "started createDebug() method"); //$NON-NLS-1$
		// TEST parent to control debug debug options
		TESTCheckbox = CommonControls.createCheckbox(parent, Messages.RemoteCompileDiagnosticPreferenceTab_TEST_42);
		// TEST only enables or disables the five debug children and never changes their
		// selections. The debug group has no ALL or NONE boxes.
		TESTCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event){
				// based on the TEST checkbox, enable all check boxes that are under the TEST parent
				DEBUGCheckboxEnable(TESTCheckbox.getSelection());
			}
		});

		// create the composite container for the control group
		Composite debugComposite = new Composite(parent, SWT.NONE);
		GridLayout debugLayout = new GridLayout();
		// A single column stacks the five debug children vertically.
		debugLayout.numColumns = 1;
		debugComposite.setLayout(debugLayout);
		GridData debugCompositeData = new GridData();
		debugCompositeData.grabExcessHorizontalSpace = true;
		debugCompositeData.horizontalIndent = 10; //used to display control as part of a group
		debugComposite.setLayoutData(debugCompositeData);

		// add the HOOK checkbox
		HOOKCheckbox = CommonControls.createCheckbox(debugComposite, Messages.RemoteCompileDiagnosticPreferenceTab_HOOK_43);

		// add the sym checkbox
		SYMCheckbox = CommonControls.createCheckbox(debugComposite, Messages.RemoteCompileDiagnosticPreferenceTab_SYM_44);

		// add the block checkbox
		BLOCKCheckbox = CommonControls.createCheckbox(debugComposite, Messages.RemoteCompileDiagnosticPreferenceTab_BLOCK_45);

		// add the line checkbox
		LINECheckbox = CommonControls.createCheckbox(debugComposite, Messages.RemoteCompileDiagnosticPreferenceTab_LINE_46);

		// add the path checkbox
		 PATHCheckbox = CommonControls.createCheckbox(debugComposite, Messages.RemoteCompileDiagnosticPreferenceTab_PATH_47);
	 	
	 	TraceUtil.getInstance().write(this.getClass().getName(), "ending createDebug() method"); //$NON-NLS-1$
	}

	/**
	 * Control selection for all diagnostic options
	 * @param genericSelection
	 */
	private void CHECKOUTCheckboxSelect(boolean genericSelection){
		// Only the 11 diagnostic children are set here. The CHECKOUT parent and the ALL and NONE
		// boxes are left untouched.
		ACCURACYCheckbox.setSelection(genericSelection);
		ENUMCheckbox.setSelection(genericSelection);
		EXTERNCheckbox.setSelection(genericSelection);
		GENERALCheckbox.setSelection(genericSelection);
		GOTOCheckbox.setSelection(genericSelection);
		INITCheckbox.setSelection(genericSelection);
		PARMCheckbox.setSelection(genericSelection);
		PORTCheckbox.setSelection(genericSelection);
		PPCHECKCheckbox.setSelection(genericSelection);
		PPTRACECheckbox.setSelection(genericSelection);
		TRUNCCheckbox.setSelection(genericSelection);
	}

	/**
	 * Control selection for all informational options
	 * @param genericSelection
	 */
	private void INFOCheckboxSelect(boolean genericSelection){
		// The 21 informational children are set here. The INFO parent and the ALL and NONE boxes
		// are left untouched.
		CLSCheckbox.setSelection(genericSelection);
		CMPCheckbox.setSelection(genericSelection);
		CNDCheckbox.setSelection(genericSelection);
		CNVCheckbox.setSelection(genericSelection);
		CNSCheckbox.setSelection(genericSelection);
		CPYCheckbox.setSelection(genericSelection);
		EFFCheckbox.setSelection(genericSelection);
		ENUCheckbox.setSelection(genericSelection);
		GNRCheckbox.setSelection(genericSelection);
		GENCheckbox.setSelection(genericSelection);
		LANCheckbox.setSelection(genericSelection);
		PARCheckbox.setSelection(genericSelection);
		PORCheckbox.setSelection(genericSelection);
		PPCCheckbox.setSelection(genericSelection);
		PPTCheckbox.setSelection(genericSelection);
		REACheckbox.setSelection(genericSelection);
		RETCheckbox.setSelection(genericSelection);
		TRDCheckbox.setSelection(genericSelection);
		UNDCheckbox.setSelection(genericSelection);
		USECheckbox.setSelection(genericSelection);
		VFTCheckbox.setSelection(genericSelection);
	}

	/**
	 * Control enablement of all diagnostic options
	 * @param genericEnable
	 */
	private void CHECKOUTCheckboxEnable(boolean genericEnable){
		// ALL and NONE are disabled along with the children. When CHECKOUT is unchecked, they
		// cannot be clicked to change the children.
		ACCURACYCheckbox.setEnabled(genericEnable);
		ENUMCheckbox.setEnabled(genericEnable);
		EXTERNCheckbox.setEnabled(genericEnable);
		GENERALCheckbox.setEnabled(genericEnable);
		GOTOCheckbox.setEnabled(genericEnable);
		INITCheckbox.setEnabled(genericEnable);
		PARMCheckbox.setEnabled(genericEnable);
		PORTCheckbox.setEnabled(genericEnable);
		PPCHECKCheckbox.setEnabled(genericEnable);
		PPTRACECheckbox.setEnabled(genericEnable);
		TRUNCCheckbox.setEnabled(genericEnable);
		CHECKOUTALLCheckbox.setEnabled(genericEnable); // Global option
		CHECKOUTNONECheckbox.setEnabled(genericEnable); // Global option
	}

	/**
	 * Control enablement of all informational options
	 * @param genericEnable
	 */
	private void INFOCheckboxEnable(boolean genericEnable){
		// As with CHECKOUT, ALL and NONE are enabled and disabled together with the 21 children.
		CLSCheckbox.setEnabled(genericEnable);
		CMPCheckbox.setEnabled(genericEnable);
		CNDCheckbox.setEnabled(genericEnable);
		CNVCheckbox.setEnabled(genericEnable);
		CNSCheckbox.setEnabled(genericEnable);
		CPYCheckbox.setEnabled(genericEnable);
		EFFCheckbox.setEnabled(genericEnable);
		ENUCheckbox.setEnabled(genericEnable);
		GNRCheckbox.setEnabled(genericEnable);
		GENCheckbox.setEnabled(genericEnable);
		LANCheckbox.setEnabled(genericEnable);
		PARCheckbox.setEnabled(genericEnable);
		PORCheckbox.setEnabled(genericEnable);
		PPCCheckbox.setEnabled(genericEnable);
		PPTCheckbox.setEnabled(genericEnable);
		REACheckbox.setEnabled(genericEnable);
		RETCheckbox.setEnabled(genericEnable);
		TRDCheckbox.setEnabled(genericEnable);
		UNDCheckbox.setEnabled(genericEnable);
		USECheckbox.setEnabled(genericEnable);
		VFTCheckbox.setEnabled(genericEnable);
		INFOALLCheckbox.setEnabled(genericEnable); // Global option
		INFONONECheckbox.setEnabled(genericEnable); // Global option
	}

	/**
	 * Control enablement of all debug options
	 * @param genericEnable
	 */
	private void DEBUGCheckboxEnable(boolean genericEnable){
		// TEST is left enabled, since it controls these five boxes.
		HOOKCheckbox.setEnabled(genericEnable);
		SYMCheckbox.setEnabled(genericEnable);
		BLOCKCheckbox.setEnabled(genericEnable);
		LINECheckbox.setEnabled(genericEnable);
		PATHCheckbox.setEnabled(genericEnable);
	}

	/**
	 * Action to take when event occurs
	 *  
	 * @param event the event that happened
	 */
	@Override
	public void handleEvent(Event event) {
		// Events are passed on to the listener given to the constructor. That listener must be
		// non-null by the time an event arrives.
		container.handleEvent(event);
	}

	// all get methods
	
	public Button getACCURACYCheckbox() {
		// Like every getter below, this returns null until createControl has run.
		return ACCURACYCheckbox;
	}

	public Button getBLOCKCheckbox() {
		return BLOCKCheckbox;
	}
	
	public Button getCHECKOUTALLCheckbox() {
		return CHECKOUTALLCheckbox;
	}
	
	public Button getCHECKOUTCheckbox() {
		return CHECKOUTCheckbox;
	}

	public Button getCHECKOUTNONECheckbox() {
		return CHECKOUTNONECheckbox;
	}
	
	public Button getCLSCheckbox() {
		return CLSCheckbox;
	}

	public Button getCMPCheckbox() {
		return CMPCheckbox;
	}
	
	public Button getCNDCheckbox() {
		return CNDCheckbox;
	}

	public Button getCNSCheckbox() {
		return CNSCheckbox;
	}
	
	public Button getCNVCheckbox() {
		return CNVCheckbox;
	}

	public Button getCPYCheckbox() {
		return CPYCheckbox;
	}
	
	public Button getEFFCheckbox() {
		return EFFCheckbox;
	}

	public Button getENUCheckbox() {
		return ENUCheckbox;
	}
	
	public Button getENUMCheckbox() {
		return ENUMCheckbox;
	}

	public Button getEXTERNCheckbox() {
		return EXTERNCheckbox;
	}
	
	public Button getGENCheckbox() {
		return GENCheckbox;
	}

	public Button getGENERALCheckbox() {
		return GENERALCheckbox;
	}
	
	public Button getGNRCheckbox() {
		return GNRCheckbox;
	}

	public Button getGOTOCheckbox() {
		return GOTOCheckbox;
	}
	
	public Button getHOOKCheckbox() {
		return HOOKCheckbox;
	}

	public Button getINFOALLCheckbox() {
		return INFOALLCheckbox;
	}
	
	public Button getINFOCheckbox() {
		return INFOCheckbox;
	}

	public Button getINFONONECheckbox() {
		return INFONONECheckbox;
	}
	
	public Button getINITCheckbox() {
		return INITCheckbox;
	}

	public Button getLANCheckbox() {
		return LANCheckbox;
	}
	
	public Button getLINECheckbox() {
		return LINECheckbox;
	}

	public Button getPARCheckbox() {
		return PARCheckbox;
	}
	
	public Button getPARMCheckbox() {
		return PARMCheckbox;
	}

	public Button getPATHCheckbox() {
		return PATHCheckbox;
	}
	
	public Button getPORCheckbox() {
		return PORCheckbox;
	}

	public Button getPORTCheckbox() {
		return PORTCheckbox;
	}
	
	public Button getPPCCheckbox() {
		return PPCCheckbox;
	}

	public Button getPPCHECKCheckbox() {
		return PPCHECKCheckbox;
	}
	
	public Button getPPTCheckbox() {
		return PPTCheckbox;
	}

	public Button getPPTRACECheckbox() {
		return PPTRACECheckbox;
	}
	
	public Button getREACheckbox() {
		return REACheckbox;
	}

	public Button getRETCheckbox() {
		return RETCheckbox;
	}
	
	public Button getSYMCheckbox() {
		return SYMCheckbox;
	}

	public Button getTESTCheckbox() {
		return TESTCheckbox;
	}
	
	public Button getTRDCheckbox() {
		return TRDCheckbox;
	}

	public Button getTRUNCCheckbox() {
		return TRUNCCheckbox;
	}
	
	public Button getUNDCheckbox() {
		return UNDCheckbox;
	}

	public Button getUSECheckbox() {
		return USECheckbox;
	}
	
	public Button getVFTCheckbox() {
		return VFTCheckbox;
	}
	
	/**
	 * Goes through the widget and validates their enablement state
	 */
	public void validateEnableState(){
		
//		get the current diagnostic settings 
		CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
		
		// if all was selected, make sure they are all selected
		if (CHECKOUTALLCheckbox.getSelection()){
			// Unchecking a single child by hand never clears ALL. So while ALL stays checked, each
			// call here (from loadValues or setEnabled(true)) selects every child again.
			CHECKOUTCheckboxSelect(true);
			
			// should not have "none" if all is on
			CHECKOUTNONECheckbox.setSelection(false);						
		}
		
		// This block runs after the ALL block. When ALL and NONE are both selected on entry, ALL
		// has already cleared NONE, so this block is skipped. Swapping the two blocks would make
		// NONE win instead.
		if (CHECKOUTNONECheckbox.getSelection()){
			CHECKOUTCheckboxSelect(false);
			CHECKOUTALLCheckbox.setSelection(false);						
		}
			
		// setup your infoType settings now
		INFOCheckboxEnable(INFOCheckbox.getSelection());
		if (INFOALLCheckbox.getSelection()){
			INFOCheckboxSelect(true);
			
			INFONONECheckbox.setSelection(false);						
		}
		
		// Same order rule as for CHECKOUT: ALL is checked first, so it wins when both ALL and NONE
		// are selected.
		if (INFONONECheckbox.getSelection()){
			INFOCheckboxSelect(false);
			INFOALLCheckbox.setSelection(false);						
		}
					
		// setup your debug selection
		DEBUGCheckboxEnable(TESTCheckbox.getSelection());
				
	}
		
	/**
	 * Enables or disables all widgets in this page. When enabling, the children
	 * widgets are then individually enabled/disabled according to their parent options
	 *  
	 * @param enable    true for enabled, false for disabled
	 */
	public void setEnabled(boolean enable) {
		// entryTable is null until createControl has run, so this call needs the page to have been
		// built first.
		CommonControls.setEnabledHelper(entryTable,enable);
		// Enabling through the helper turns on every widget, including children of unchecked
		// parents. validateEnableState then disables those children again, and it may also change
		// selections when an ALL or NONE box is checked. When disabling, there is nothing to
		// restore.
		if (enable) {
			validateEnableState();
		}
	}

	/**
	 * Saves the values off the widgets in this page into the diagnostic object
	 */
	public void saveValues() {
		// The widget state is written exactly as it is, including disabled children and both ALL
		// and NONE flags. The backup snapshot is not refreshed here, so isChanged keeps comparing
		// against the values from the last loadValues.
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method"); //$NON-NLS-1$
		//diagnostic parents
		obj.setCHECKOUT(CHECKOUTCheckbox.getSelection()); // Global option
		obj.setINFO(INFOCheckbox.getSelection()); // Global option		
		
		// save diagnostic options
		obj.setACCURACY(ACCURACYCheckbox.getSelection());
		obj.setENUM(ENUMCheckbox.getSelection());
		obj.setEXTERN(EXTERNCheckbox.getSelection());
		obj.setGENERAL(GENERALCheckbox.getSelection());
		obj.setGOTO(GOTOCheckbox.getSelection());
		obj.setINIT(INITCheckbox.getSelection());
		obj.setPARM(PARMCheckbox.getSelection());
		obj.setPORT(PORTCheckbox.getSelection());
		obj.setPPCHECK(PPCHECKCheckbox.getSelection());
		obj.setPPTRACE(PPTRACECheckbox.getSelection());
		obj.setTRUNC(TRUNCCheckbox.getSelection());
		// Both flags are saved as they stand. After loadValues, or a click on either box, at most
		// one of them is true.
		obj.setCHECKOUT_ALL(CHECKOUTALLCheckbox.getSelection()); // Global option
		obj.setCHECKOUT_NONE(CHECKOUTNONECheckbox.getSelection()); // Global option
		
		// save informational options
		obj.setCLS(CLSCheckbox.getSelection()); // Specific option
		obj.setCMP(CMPCheckbox.getSelection()); // Specific option
		obj.setCND(CNDCheckbox.getSelection()); // Specific option
		obj.setCNV(CNVCheckbox.getSelection()); // Specific option
		obj.setCNS(CNSCheckbox.getSelection()); // Specific option
		obj.setCPY(CPYCheckbox.getSelection()); // Specific option
		obj.setEFF(EFFCheckbox.getSelection()); // Specific option
		obj.setENU(ENUCheckbox.getSelection()); // Specific option
		obj.setGNR(GNRCheckbox.getSelection()); // Specific option
		obj.setGEN(GENCheckbox.getSelection()); // Specific option
		obj.setLAN(LANCheckbox.getSelection()); // Specific option
		obj.setPAR(PARCheckbox.getSelection()); // Specific option
		obj.setPOR(PORCheckbox.getSelection()); // Specific option
		obj.setPPC(PPCCheckbox.getSelection()); // Specific option
		obj.setPPT(PPTCheckbox.getSelection()); // Specific option
		obj.setREA(REACheckbox.getSelection()); // Specific option
		obj.setRET(RETCheckbox.getSelection()); // Specific option
		obj.setTRD(TRDCheckbox.getSelection()); // Specific option
		obj.setUND(UNDCheckbox.getSelection()); // Specific option
		obj.setINFO_NONE(INFONONECheckbox.getSelection()); // Global option
		obj.setVFT(VFTCheckbox.getSelection()); // Specific option
		obj.setINFO_ALL(INFOALLCheckbox.getSelection()); // Global option
		obj.setUSE(USECheckbox.getSelection()); // Specific option
		
		// save debug options
		obj.setTEST(TESTCheckbox.getSelection()); // Global option
		// save debug children
		obj.setHOOK(HOOKCheckbox.getSelection()); // Specific option
		obj.setSYM(SYMCheckbox.getSelection()); // Specific option
		obj.setBLOCK(BLOCKCheckbox.getSelection()); // Specific option
		obj.setLINE(LINECheckbox.getSelection()); // Specific option
		obj.setPATH(PATHCheckbox.getSelection()); // Specific option
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * Save the selectionState of this page. This is used to tell if any values were changed
	 */
	private void backupValues() {
		// This snapshot is taken only from loadValues, after validateEnableState has run. It
		// covers the parents and the ALL and NONE boxes as well as the children.
		last_CHECKOUTCheckbox = CHECKOUTCheckbox.getSelection();
		last_ACCURACYCheckbox = ACCURACYCheckbox.getSelection();
		last_ENUMCheckbox = ENUMCheckbox.getSelection();
		last_EXTERNCheckbox = EXTERNCheckbox.getSelection();
		last_GENERALCheckbox = GENERALCheckbox.getSelection();
		last_GOTOCheckbox = GOTOCheckbox.getSelection();
		last_INITCheckbox = INITCheckbox.getSelection();
		last_PARMCheckbox = PARMCheckbox.getSelection();
		last_PORTCheckbox = PORTCheckbox.getSelection();
		last_PPCHECKCheckbox = PPCHECKCheckbox.getSelection();
		last_PPTRACECheckbox = PPTRACECheckbox.getSelection();
		last_TRUNCCheckbox = TRUNCCheckbox.getSelection();
		last_CHECKOUTALLCheckbox = CHECKOUTALLCheckbox.getSelection();
		last_CHECKOUTNONECheckbox = CHECKOUTNONECheckbox.getSelection();
		last_INFOCheckbox = INFOCheckbox.getSelection();
		last_CLSCheckbox = CLSCheckbox.getSelection();
		last_CMPCheckbox = CMPCheckbox.getSelection();
		last_CNDCheckbox = CNDCheckbox.getSelection();
		last_CNVCheckbox = CNVCheckbox.getSelection();
		last_CNSCheckbox = CNSCheckbox.getSelection();
		last_CPYCheckbox = CPYCheckbox.getSelection();
		last_EFFCheckbox = EFFCheckbox.getSelection();
		last_ENUCheckbox = ENUCheckbox.getSelection();
		last_GNRCheckbox = GNRCheckbox.getSelection();
		last_GENCheckbox = GENCheckbox.getSelection();
		last_LANCheckbox = LANCheckbox.getSelection();
		last_PARCheckbox = PARCheckbox.getSelection();
		last_PORCheckbox = PORCheckbox.getSelection();
		last_PPCCheckbox = PPCCheckbox.getSelection();
		last_PPTCheckbox = PPTCheckbox.getSelection();
		last_REACheckbox = REACheckbox.getSelection();
		last_RETCheckbox = RETCheckbox.getSelection();
		last_TRDCheckbox = TRDCheckbox.getSelection();
		last_UNDCheckbox = UNDCheckbox.getSelection();
		last_USECheckbox = USECheckbox.getSelection();
		last_VFTCheckbox = VFTCheckbox.getSelection();
		last_INFOALLCheckbox = INFOALLCheckbox.getSelection();
		last_INFONONECheckbox = INFONONECheckbox.getSelection();
		last_TESTCheckbox = TESTCheckbox.getSelection();
		last_HOOKCheckbox = HOOKCheckbox.getSelection();
		last_SYMCheckbox = SYMCheckbox.getSelection();
		last_BLOCKCheckbox = BLOCKCheckbox.getSelection();
		last_LINECheckbox = LINECheckbox.getSelection();
		last_PATHCheckbox = PATHCheckbox.getSelection();
	}

	/**
	 * Determines if a widget in this page has changed its value since the last time
	 * this page was loaded
	 * 
	 * @return true if a value has changed. False otherwise
	 */
	public boolean isChanged() {
		// check for a difference in the diagnostic parents
		if (last_CHECKOUTCheckbox != CHECKOUTCheckbox.getSelection()) return true;
		
		// check for difference in the diagnostic children
		if (last_ACCURACYCheckbox != ACCURACYCheckbox.getSelection()) return true;
		if (last_ENUMCheckbox != ENUMCheckbox.getSelection()) return true;
		if (last_EXTERNCheckbox != EXTERNCheckbox.getSelection()) return true;
		if (last_GENERALCheckbox != GENERALCheckbox.getSelection()) return true;
		if (last_GOTOCheckbox != GOTOCheckbox.getSelection()) return true;
		if (last_INITCheckbox != INITCheckbox.getSelection()) return true;
		if (last_PARMCheckbox != PARMCheckbox.getSelection()) return true;
		if (last_PORTCheckbox != PORTCheckbox.getSelection()) return true;
		if (last_PPCHECKCheckbox != PPCHECKCheckbox.getSelection()) return true;
		if (last_PPTRACECheckbox != PPTRACECheckbox.getSelection()) return true;
		if (last_TRUNCCheckbox != TRUNCCheckbox.getSelection()) return true;
		// ALL and NONE are compared on their own. Toggling one of them counts as a change even
		// when every child selection matches the snapshot.
		if (last_CHECKOUTALLCheckbox != CHECKOUTALLCheckbox.getSelection()) return true;
		if (last_CHECKOUTNONECheckbox != CHECKOUTNONECheckbox.getSelection()) return true;

		// check for difference on the Informational parent
		if (last_INFOCheckbox != INFOCheckbox.getSelection()) return true;
		
		// check for difference on the informational children
		if (last_CLSCheckbox != CLSCheckbox.getSelection()) return true;
		if (last_CMPCheckbox != CMPCheckbox.getSelection()) return true;
		if (last_CNDCheckbox != CNDCheckbox.getSelection()) return true;
		if (last_CNVCheckbox != CNVCheckbox.getSelection()) return true;
		if (last_CNSCheckbox != CNSCheckbox.getSelection()) return true;
		if (last_CPYCheckbox != CPYCheckbox.getSelection()) return true;
		if (last_EFFCheckbox != EFFCheckbox.getSelection()) return true;
		if (last_ENUCheckbox != ENUCheckbox.getSelection()) return true;
		if (last_GNRCheckbox != GNRCheckbox.getSelection()) return true;
		if (last_GENCheckbox != GENCheckbox.getSelection()) return true;
		if (last_LANCheckbox != LANCheckbox.getSelection()) return true;
		if (last_PARCheckbox != PARCheckbox.getSelection()) return true;
		if (last_PORCheckbox != PORCheckbox.getSelection()) return true;
		if (last_PPCCheckbox != PPCCheckbox.getSelection()) return true;
		if (last_PPTCheckbox != PPTCheckbox.getSelection()) return true;
		if (last_REACheckbox != REACheckbox.getSelection()) return true;
		if (last_RETCheckbox != RETCheckbox.getSelection()) return true;
		if (last_TRDCheckbox != TRDCheckbox.getSelection()) return true;
		if (last_UNDCheckbox != UNDCheckbox.getSelection()) return true;
		if (last_USECheckbox != USECheckbox.getSelection()) return true;
		if (last_VFTCheckbox != VFTCheckbox.getSelection()) return true;
		if (last_INFOALLCheckbox != INFOALLCheckbox.getSelection()) return true;
		if (last_INFONONECheckbox != INFONONECheckbox.getSelection()) return true;

		// check for difference in the debug parent
		if (last_TESTCheckbox != TESTCheckbox.getSelection()) return true;
		// check for difference in the debug children
		if (last_HOOKCheckbox != HOOKCheckbox.getSelection()) return true;
		if (last_SYMCheckbox != SYMCheckbox.getSelection()) return true;
		if (last_BLOCKCheckbox != BLOCKCheckbox.getSelection()) return true;
		if (last_LINECheckbox != LINECheckbox.getSelection()) return true;
		if (last_PATHCheckbox != PATHCheckbox.getSelection()) return true;

		// no difference was found
		return false;
	}

}
