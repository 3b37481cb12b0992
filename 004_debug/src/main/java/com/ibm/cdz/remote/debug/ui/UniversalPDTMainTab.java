/*
 * Provides the main launch configuration tab for a remote program launch: the user picks a
 * connection, a class to run and a working directory, plus a stop-in-main option in debug mode.
 * setDefaults seeds the attributes, prefilling them from an executable remote class file selected
 * in the workbench. initializeFrom copies attributes into the widgets and passes the chosen host
 * to any UniversalPDTDebugTab. performApply writes the widgets back and isValid rejects an empty
 * class or working directory. createControl must run before initializeFrom or performApply,
 * because both use the widgets without null checks. The tab is also an IRunnableContext that runs
 * work modally against its own progress part.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.etools.systems.launch.LaunchPlugin;
import com.ibm.etools.systems.launch.UniversalLaunchUtil;
import com.ibm.etools.systems.launch.sourceLookup.RemoteSourceContainerDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFileAction;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.widgets.SystemHostCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class UniversalPDTMainTab extends AbstractLaunchConfigurationTab implements IUniversalPDTLaunchConstants, IRunnableContext {

	private static final String SLASH = "/";
	private static final String TOOLTIP = "tooltip";
	private static final String LABEL = "label";
	/**
	 * Used by setDefaults as the initial working directory, so a fresh configuration passes the
	 * working-directory check in isValid.
	 */
	private static final String PERIOD = "."; //$NON-NLS-1$
	private static final String EMPTY = "";

	// remote connection information
	private IHost connection = null;
	/**
	 * Created in createControl; performApply, initializeFrom and both browse actions read the host
	 * from it, not from the connection field.
	 */
	private SystemHostCombo connectionCombo = null; // combo box for selecting the remote connection

	// The localized resource bundle
	protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	
	// Main tab widgets
	private Text classText;
	private Button classBrowseButton;
	private Text workingDirText;
	private Button workingDirBrowseButton;
	/**
	 * Only created in debug mode, so it stays null in run mode and every access is guarded by
	 * isDebugMode.
	 */
	private Button stopInMainCheckBox;
	/**
	 * Returned by getProgressMonitor as the monitor for run, and canceled in dispose.
	 */
	private ProgressMonitorPart progressMonitorPart = null;
	
	/**
	 * Builds, top to bottom: the connection combo, the class row, the working directory row, the
	 * debug-only checkbox and a progress part. Each editable widget reports changes through
	 * updateLaunchConfigurationDialog, which lets the dialog apply and revalidate the tab.
	 */
	public void createControl(Composite parent) {

		// single-column layout composite, filled horizontally
		int parentSpan = 1;
		int layoutCompositeNumberOfColumns = 1;
		Composite layoutComposite = SystemWidgetHelpers.createComposite(parent, layoutCompositeNumberOfColumns);
		((GridData)layoutComposite.getLayoutData()).horizontalAlignment = GridData.FILL;
		((GridData)layoutComposite.getLayoutData()).verticalAlignment = GridData.BEGINNING;
		setControl(layoutComposite);

		// create spacer
		createVerticalSpacer(layoutComposite, 3);

		// build the top combo
		int connectionCompositeNumberOfColumns = 1;
		Composite connectionComposite = SystemWidgetHelpers.createComposite(layoutComposite, parentSpan, connectionCompositeNumberOfColumns, false, null,
				SWT.DEFAULT, SWT.DEFAULT);
		// Only z/OS connections are supported
		IRSESystemType[] supportedTypes = new IRSESystemType[1];
		// The combo is limited to this one system type, so only hosts of that type can be chosen.
		supportedTypes[0] = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system");
		if (supportedTypes != null) {
			connectionCombo = new SystemHostCombo(connectionComposite, SWT.NONE, supportedTypes, null, true);
		}

		connectionCombo.setData("org.eclipse.e4.ui.css.id", "debug-composite");
		
		// Changing the host needs a dialog update so that performApply records the new profile and
		// alias names.
		connectionCombo.addSelectionListener(new SelectionAdapter() {
			/*
			 * @see SelectionListener#widgetSelected(SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent evt) {
				updateLaunchConfigurationDialog();
			}
		});
		
		// Spacer
		createVerticalSpacer(layoutComposite, 1);		
		
		// build class composite and field
		Composite classComposite = new Composite(layoutComposite, SWT.NONE);
		GridLayout myLayout = new GridLayout();
		// Two columns: the label spans both on the first row (horizontalSpan 2), and the text
		// field and browse button share the second row.
		myLayout.numColumns = 2;
		myLayout.marginHeight = 0;
		myLayout.marginWidth = 0;
		classComposite.setLayout(myLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		classComposite.setLayoutData(gd);

		Label classLabel = new Label(classComposite, SWT.NONE);
		classLabel.setText(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.label"));
		gd = new GridData();
		gd.horizontalSpan = 2;
		classLabel.setLayoutData(gd);

		classText = new Text(classComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		classText.setLayoutData(gd);
		classText.setToolTipText(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.tooltip"));
		classText.addModifyListener(new ModifyListener() {

			/*
			 * @see ModifyListener#modifyText(ModifyEvent)
			 */
			public void modifyText(ModifyEvent evt) {
				updateLaunchConfigurationDialog();
			}
		});

		classBrowseButton = createPushButton(classComposite, stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.ui.browsePrompt"), null);
		classBrowseButton.setToolTipText(stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.browse.tooltip"));

		classBrowseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evt) {
				browseClass();
			}
		});
		
		// Spacer
		createVerticalSpacer(layoutComposite, 1);
		
		// build working dir composite and field
		Composite workingPathComposite = new Composite(layoutComposite, SWT.NONE);
		myLayout = new GridLayout();
		myLayout.numColumns = 2;
		myLayout.marginHeight = 0;
		myLayout.marginWidth = 0;
		workingPathComposite.setLayout(myLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		workingPathComposite.setLayoutData(gd);

		Label directoryLabel = new Label(workingPathComposite, SWT.NONE);
		directoryLabel.setText(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.workingDir.label"));
		gd = new GridData();
		gd.horizontalSpan = 2;
		directoryLabel.setLayoutData(gd);
		workingDirText = new Text(workingPathComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		workingDirText.setLayoutData(gd);
		workingDirText.setToolTipText(stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.workingDir.tooltip"));
		// Goes through modifyWorkingPath, which only updates the dialog; subclasses can override
		// it to react to path edits.
		workingDirText.addModifyListener(new ModifyListener() {

			/*
			 * @see ModifyListener#modifyText(ModifyEvent)
			 */
			public void modifyText(ModifyEvent evt) {
				modifyWorkingPath();
			}
		});
		workingDirBrowseButton = createPushButton(workingPathComposite, stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.ui.browsePrompt"), null);
		workingDirBrowseButton.setToolTipText(stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.workingDir.browse.tooltip"));

		workingDirBrowseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evt) {
				browseWorkingPath();
			}
		});
		
		// create spacer
		createVerticalSpacer(layoutComposite, 1);		

		// build stop in main checkbox
		createStopInMain(layoutComposite);
		
		// create progressMonitor
		GridLayout pmlayout = new GridLayout();
		pmlayout.numColumns = 1;
		progressMonitorPart = new ProgressMonitorPart(layoutComposite, pmlayout, SWT.DEFAULT);
		progressMonitorPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progressMonitorPart.setVisible(true);
	
		SystemWidgetHelpers.setCompositeHelp(layoutComposite, "com.ibm.cdz.remote.debug.zosunix_main");
	}
	
	/**
	 * In run mode no checkbox is built, and the field remains null.
	 */
	private void createStopInMain(Composite layoutComposite) {
		//Don't build control if in run mode rather than debug mode
		if (!isDebugMode()) {
			return;
		}

		int stopInMainCompositeNumberOfColumns = 2;
		Composite stopInMainComposite = SystemWidgetHelpers.createComposite(layoutComposite, stopInMainCompositeNumberOfColumns, 2, false, null,
				0, 0);

		stopInMainCheckBox = SystemWidgetHelpers.createCheckBox(stopInMainComposite, null, stringsResourceBundle
	.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.stopInMain.label"), stringsResourceBundle
	.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.stopInMain.tooltip"));
	
		// This initial check is only a placeholder; initializeFrom replaces it with the stored
		// attribute.
		stopInMainCheckBox.setSelection(true);
		
		stopInMainCheckBox.addSelectionListener(new SelectionAdapter() {
			/*
			 * @see SelectionListener#widgetSelected(SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent evt) {
				updateLaunchConfigurationDialog();
			}
		});
	}
	
	// True when the launch configuration dialog is in debug mode
	private boolean isDebugMode() {
		// Compares the dialog mode with "debug" ignoring case; any other mode, such as run, counts
		// as not debug.
		if (getLaunchConfigurationDialog().getMode().equalsIgnoreCase("debug"))
			return true;
		else
			return false;

	}
	
	/**
	 * Writes plain defaults first: no connection, no class, working directory ".", a default
	 * source path, and the preference value for stop-in-main in debug mode. A workbench selection
	 * may then overwrite some of them. With no usable selection, Main stays empty, so isValid
	 * fails until a class is entered.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		IPreferenceStore preferenceStore = PDTLaunchPlugin.getDefault().getPreferenceStore();
		configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY);
		configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY);
 		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.HasAssociatedProject", true);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.DefaultSourcePath", true);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Project", EMPTY);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Main", EMPTY);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", PERIOD);
	
		if (isDebugMode()){
			boolean preferenceStopInMain = preferenceStore.getBoolean("com.ibm.cdz.remote.debug.preference.stopInMain");
			configuration.setAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", preferenceStopInMain);
		}

		IStructuredSelection workbenchSelection = LaunchPlugin.getActiveWorkbenchSelection();
		// With no workbench selection only the plain defaults are kept.
		if (workbenchSelection == null) {
			return;
		}
		
		// A non-null adapter means the selection is an RSE element; anything else goes to the CDT
		// path, which changes nothing.
		ISystemRemoteElementAdapter systemRemoteFileAdapter = UniversalLaunchUtil.getRSESelection(workbenchSelection);
	
		// RSE adapter selected
		if (systemRemoteFileAdapter != null) {
			prefillDefaultFromRSE(workbenchSelection, systemRemoteFileAdapter, configuration);
	
		}
		else {// CDT selection
			prefillDefaultFromCDT(workbenchSelection.toArray(), configuration);
		}
		
		
	}

	
	private void prefillDefaultFromCDT(Object[] objects, ILaunchConfigurationWorkingCopy configuration) {
		// CDT selections are not used to prefill defaults
	}

	/**
	 * Only the first selected element is looked at. It must be an IRemoteFile with subtype "class"
	 * (ignoring case) that is executable; otherwise the defaults from setDefaults are kept. On a
	 * match it clears HasAssociatedProject, takes the connection from the file's host, uses the
	 * file name as Main and derives a working directory.
	 */
	private void prefillDefaultFromRSE(IStructuredSelection selection, ISystemRemoteElementAdapter systemRemoteFileAdapter,
			ILaunchConfigurationWorkingCopy configuration) {
		Object selectedObject = selection.getFirstElement();
		if (selectedObject instanceof IRemoteFile
				&& "class".equalsIgnoreCase(systemRemoteFileAdapter.getRemoteSubType(selectedObject))) {
			IRemoteFile remoteFile = (IRemoteFile) selectedObject;
			if (!remoteFile.isExecutable())
			{
				return;
			}
			
			
			String typeName = remoteFile.getName();
			String defaultWorkingDir = null;
			// The working directory defaults to the parent of the class's real parent folder
			IRemoteFile parent = UniversalLaunchUtil.getRealParentRemoteFile(remoteFile);
			boolean isWindows = UniversalLaunchUtil.isLocalWindows(remoteFile.getHost());
			// Only non-Windows hosts get a separator-prefixed working directory
			if (!isWindows) {
				// The string concatenation never yields null, so only the getParentPath branch can
				// reach the root fallback below.
				defaultWorkingDir = remoteFile.getSeparator() + parent.getParentNoRoot();
			}
			else {
				defaultWorkingDir = parent.getParentPath();
			}
			// Fall back to the classfile root if there is no parent
			if (defaultWorkingDir == null) {
				defaultWorkingDir = remoteFile.getRoot();
			}		
			
			configuration.setAttribute("com.ibm.cdz.remote.debug.attr.HasAssociatedProject", false);
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", remoteFile.getHost().getSystemProfileName());
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", remoteFile.getHost().getAliasName());
			configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Main", typeName);
			configuration.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", defaultWorkingDir);
	
		
	
		}
	}

	/**
	 * Attributes missing from the configuration read as empty strings. The connection is looked up
	 * by profile and alias names. A CoreException is swallowed, so widgets set before the failure
	 * keep their new values and the rest keep their old ones. The debug tabs are told about the
	 * combo's current host, which may be null.
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			String systemConnectionProfileName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY);
			String systemConnectionAliasName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY);
			connection = UniversalLaunchUtil.getSystemConnection(systemConnectionProfileName, systemConnectionAliasName);
			String mainType = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.Main", EMPTY);
			String workingPath = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", EMPTY);
			connectionCombo.select(connection);
			classText.setText(mainType);
			workingDirText.setText(workingPath);
			if (isDebugMode()){
				// A configuration without this attribute shows the checkbox checked.
				stopInMainCheckBox.setSelection(configuration.getAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", true));
			}
		} catch (CoreException e) {

		}

		ILaunchConfigurationTab[] tabs = getLaunchConfigurationDialog().getTabs();
		for (int i=0;i< tabs.length;i++) {
			if (tabs[i] instanceof UniversalPDTDebugTab) {
				((UniversalPDTDebugTab) tabs[i]).systemConnectionUpdated(connectionCombo.getHost());
			}
		}
	}

	/**
	 * With no host selected, both connection names are stored as empty strings. Class and
	 * directory are trimmed, so an entry of only spaces, e.g. "   ", is stored as "" and then
	 * fails isValid.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		IHost systemConnection = connectionCombo.getHost();
		if (systemConnection == null) {
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY);
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY);
		} else {
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", systemConnection.getSystemProfileName());
			configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", systemConnection.getAliasName());
		}

		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Main", classText.getText().trim());
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", workingDirText.getText().trim());

		// In run mode the attribute is left untouched, so a value saved earlier in debug mode is
		// kept.
		if (isDebugMode()){
			if (stopInMainCheckBox.getSelection()) {
				configuration.setAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", true);
			}
			else {
				configuration.setAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", false);
			}
					
		}
	}

	/**
	 * Clears old messages first so a fixed error does not linger. The class is checked before the
	 * working directory, so only the first failing field is reported. The connection is not
	 * checked here.
	 */
	public boolean isValid(ILaunchConfiguration launchConfig) {
		setErrorMessage(null);
		setMessage(null);
	
		try {
			String mainType = launchConfig.getAttribute("com.ibm.cdz.remote.debug.attr.Main", EMPTY);
			// Comparing with EMPTY ignoring case is just an emptiness test; surrounding spaces
			// were already trimmed by performApply.
			if (mainType.equalsIgnoreCase(EMPTY)) {
				setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.error.invalidMain"));
				return false;
			}
	
			String workingDirectory = launchConfig.getAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", EMPTY);
			if (workingDirectory.equalsIgnoreCase(EMPTY)) {
				setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.error.invalidWorkingDir"));
				return false;
			}
	
			return true;
		} catch (CoreException e) {
			setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.exception"));
			PDTLaunchPlugin.logError("Failed to retrieve information from launch configuration", e);
			return false;
		}
	
	}

	/**
	 * Saving is allowed even when isValid fails.
	 */
	public boolean canSave() {
		return true;
	}

	public String getName() {
		return stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.label");
	}

	public Image getImage() {
		return PDTLaunchPlugin.getDefault().getImage("com.ibm.cdz.remote.debug.full/obj16/tab_main.icon");
	}
	
	protected void browseClass() {
		
			browseClassFromRSE();

	}
	
	/**
	 * Needs a selected host with a file subsystem, connecting it first if needed. The browse
	 * dialog opens at the working directory text, or at "/" when that is empty. A chosen file
	 * fills the class field with its name and the working directory with its real parent's
	 * absolute path. Both setText calls fire the modify listeners, so the dialog updates without
	 * an explicit call.
	 */
	protected void browseClassFromRSE() {

		if (connectionCombo.getHost() == null || RemoteFileUtility.getFileSubSystem(connectionCombo.getHost()) == null) {
			setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.error.connectionFailed"));
			return;
		}
		if (!RemoteFileUtility.getFileSubSystem(connectionCombo.getHost()).isConnected())
			try {
				// A NullProgressMonitor means no progress is shown while connecting; any exception
				// aborts the browse with the connection error.
				RemoteFileUtility.getFileSubSystem(connectionCombo.getHost()).connect(new NullProgressMonitor(), false);
			} catch (Exception e) {
				// Connecting failed, stop handling the browse event
				setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.error.connectionFailed"));
				return;
			}

		String rootFolder = workingDirText.getText().trim();
		if (rootFolder.equalsIgnoreCase(EMPTY)) {
			rootFolder = SLASH;
		}

		SystemSelectRemoteFileAction action = new SystemSelectRemoteFileAction(PDTLaunchPlugin.getActiveWorkbenchShell(),
				stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.dialog.label"),
				stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.dialog.tooltip"));
		action.setRootFolder(connectionCombo.getHost(), rootFolder);
		
		// Errors from the dialog are only logged; execution continues to getSelectedFile, where
		// null (cancel or failure) leaves both fields unchanged.
		try {
			action.run();
		} catch (Exception e) {
			PDTLaunchPlugin.logError("unexpected error",e);
		}

		IRemoteFile result = action.getSelectedFile();
		if (result == null) {
			return;
		}

		String typeName = result.getName();

		IRemoteFile parent = UniversalLaunchUtil.getRealParentRemoteFile(result);
		String defaultWorkingDir = parent.getAbsolutePath();	
		
		// Fall back to the executable root if there is no parent path
		if (defaultWorkingDir == null) {
			defaultWorkingDir = result.getRoot();
		}
			
		
		classText.setText(typeName);
		workingDirText.setText(defaultWorkingDir);

	}	

	
	/**
	 * Has the same behavior as browseClass: both go to the RSE browser.
	 */
	protected void browseClassFromProject() {
		browseClassFromRSE();

	}
	
	protected void modifyWorkingPath(){
		updateLaunchConfigurationDialog();
	}
		
	/**
	 * Opens the remote folder dialog at "/" on the combo's host, which may be null. Only the first
	 * returned entry is used; an empty or null result leaves the field unchanged.
	 */
	protected void browseWorkingPath() {
		IHost systemConnection = connectionCombo.getHost();
		RemoteSourceContainerDialog dialog = new RemoteSourceContainerDialog(getShell(), 43104, 0, false, false,
				systemConnection, "/");
		IRemoteFile[] result = dialog.open();
		if (result != null && result.length > 0)
		{
			workingDirText.setText(result[0].getAbsolutePath());
			updateLaunchConfigurationDialog();
		}
	}

	protected void updateLaunchConfigurationDialog() {
		super.updateLaunchConfigurationDialog();
	}
	
	/**
	 * Runs the runnable through ModalContext with this tab's progress part as the monitor and the
	 * shell's display. fork decides whether it runs on a separate thread.
	 */
	@Override
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException,
			InterruptedException {
		ModalContext.run(runnable, fork, getProgressMonitor(), getShell().getDisplay());

	}
	
    /** Returns the current progress monitor.
     *
     * @return the current progress monitor or <code>null</code> if none
     */
    protected IProgressMonitor getProgressMonitor() {
        return progressMonitorPart;
    }

    /**
     * Canceling the progress part signals any operation still polling that monitor to stop.
     */
    public void dispose() {
    	if (progressMonitorPart != null) {
    		progressMonitorPart.setCanceled(true);	
    	}    	
    }
}
