package com.ibm.cdz.remote.debug;

import com.ibm.cdz.remote.debug.internal.RemotePDTLaunchMessages;
import com.ibm.cdz.remote.debug.ui.UniversalPDTDebugTab;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.etools.systems.launch.UniversalLaunchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ILaunchGroup;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Launch Shortcut for Universal PDT Launch.
 */
public class UniversalPDTLaunchShortcut implements ILaunchShortcut, IUniversalPDTLaunchConstants
{
	/**
	 * This is the default for a missing working directory attribute when comparing configurations.
	 */
	private static final String PERIOD = "."; //$NON-NLS-1$
	private static final String EMPTY = ""; //$NON-NLS-1$
	protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	/**
	 * Stored by both launch methods. The three-argument findLaunchConfiguration reads it when it
	 * has to prompt.
	 */
	private String mode;
	//Flag used to track if launch shortcut should be launched in prompt mode.
	private boolean promptMode = false;
	//Flag set when the user cancels the selection dialog during a remote launch.
	private boolean selectionCancelled = false;
	/**
	 * Constructor
	 */
	public UniversalPDTLaunchShortcut()
	{
		super();
	}

	// Finds the launch configuration for the project of the selected elements and opens the launch configuration dialog on it.
	public void searchAndLaunch(Object[] selectedElements, String mode)
	{
		String projectName = EMPTY;
		if (null != selectedElements && selectedElements.length > 0) {
			// find the project resource associated with the selected element
			IProject cproject = null;
			for (int i = 0; i < selectedElements.length; i++) {
				if (selectedElements[i] instanceof IAdaptable) {
					// Editor inputs and workbench elements reach this point as adaptables.
					// Elements with no IResource adapter are skipped.
					IResource resource = (IResource) ((IAdaptable)selectedElements[i]).getAdapter(IResource.class);
					if (null != resource) {
						cproject = resource.getProject();
						if (null != cproject) {
							// The first segment of a resource's full path is its project name. The
							// first selected element that resolves to a project wins. If none
							// does, projectName stays empty.
							projectName = resource.getFullPath().segment(0);
							break;
						}
					}
				}
			}
		}
		
		// This is reached even when no project was found, with an empty projectName.
		ILaunchConfiguration config = findLaunchConfiguration(projectName, mode);
		// A null config means the user cancelled the selection dialog.
		if (config != null) {
			showLaunchConfigurationsDialog(config, mode);
		}
	}

	/**
	 * Find an existing launch configuration for the specified project or create one if one does not exist.
	 * 
	 * @param projectName the name of the project whose launch configuration is looked up
	 * @param mode the debug mode in which to launch the debugger
	 * @return the launch configuration to use for launching a debug session or null if the user cancelled the selection
	 */
	protected ILaunchConfiguration findLaunchConfiguration(
		String projectName,
		String mode)
	{
		ILaunchConfigurationType configType = getLaunchConfigType();
		List<ILaunchConfiguration> candidateConfigs = new ArrayList<ILaunchConfiguration>();

		try {
			ILaunchConfiguration[] configs = DebugPlugin.getDefault()
					.getLaunchManager()
					.getLaunchConfigurations(configType);
			for (int i = 0; i < configs.length; i++) {
				ILaunchConfiguration config = configs[i];
				// With several configurations for the same project, the user picks one. With none,
				// a new one is created. If reading the configurations throws, the list stays
				// empty, so a new configuration is created as well.
				if (projectName.trim() != EMPTY && config.getAttribute("com.ibm.cdz.remote.debug.attr.Project", EMPTY).equals(projectName)) { //$NON-NLS-1$
					candidateConfigs.add(config);
				}
			}
		}
		catch (CoreException e) {
			PDTLaunchPlugin.
				logError(stringsResourceBundle.getString("launch.shortcut.Launch_failed__unexpected_exception"), e); //$NON-NLS-1$
		}

		int candidateCount = candidateConfigs.size();
		if (candidateCount < 1) {
			return createConfiguration(projectName);
		} else if (candidateCount == 1) {
			return candidateConfigs.get(0);
		} else {
			// Prompt the user to choose a config.  A null result means the user
			// cancelled the dialog, in which case this method returns null,
			// since cancelling the dialog should also cancel launching anything.
			ILaunchConfiguration config = chooseConfiguration(candidateConfigs, mode);
			if (config != null) {
				return config;
			}
		}
		
		return null;
	}

	/**
	 * Find an existing launch configuration for the specified program, working directory and connection.
	 * 
	 * @param typeName the name of the program to debug
	 * @param workingPath the working directory of the program
	 * @param systemConnection the connection the program resides on
	 * @return the launch configuration to use for launching a debug session or null if not found
	 */
	protected ILaunchConfiguration findLaunchConfiguration(
		String typeName,
		String workingPath,
		IHost systemConnection)
	{
		selectionCancelled = false;
		ILaunchConfigurationType configType = getLaunchConfigType();
		List<ILaunchConfiguration> candidateConfigs = new ArrayList<ILaunchConfiguration>();

		try {
			ILaunchConfiguration[] configs = DebugPlugin.getDefault()
					.getLaunchManager()
					.getLaunchConfigurations(configType);
			for (int i = 0; i < configs.length; i++) {
				ILaunchConfiguration config = configs[i];
				if (typeName.trim() != EMPTY 
					&& config.getAttribute("com.ibm.cdz.remote.debug.attr.Main", EMPTY).equals(typeName) //$NON-NLS-1$
					&& (config.getAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", PERIOD).equals(workingPath))) //$NON-NLS-1$
				{
					String connectionProfile = config.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY); //$NON-NLS-1$
					String connectionAlias = config.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY); //$NON-NLS-1$
					if (connectionProfile.equals(systemConnection.getSystemProfileName())
						&& (connectionAlias.equals(systemConnection.getAliasName())))
					{
						candidateConfigs.add(config);
					}
				}
			}
		}
		catch (CoreException e) {
			PDTLaunchPlugin.
				logError(stringsResourceBundle.getString("launch.shortcut.Launch_failed__unexpected_exception"), e); //$NON-NLS-1$
		}

		int candidateCount = candidateConfigs.size();
		if (candidateCount < 1) {
			// Returning null makes searchAndLaunchFromRSE create a new configuration for this file
			// and connection.
			return null;
		} else if (candidateCount == 1) {
			return candidateConfigs.get(0);
		} else {
			// Prompt the user to choose a config.  A null result means the user
			// cancelled the dialog, in which case this method returns null.
			ILaunchConfiguration config = chooseConfiguration(candidateConfigs, mode);
			if (config != null) {
				return config;
			}
			selectionCancelled = true;
		}
		
		return null;
	}

	/**
	 * Show a selection dialog that allows the user to choose one of the
	 * specified launch configurations. Return the chosen config, or
	 * <code>null</code> if the user cancelled the dialog.
	 */
	protected ILaunchConfiguration chooseConfiguration(List<ILaunchConfiguration> configList, String mode) {
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setElements(configList.toArray());
		dialog.setTitle(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.shortcut.dialog.selectLC.label")); //$NON-NLS-1$
		dialog.setMultipleSelection(false);
		int result = dialog.open();
		// The dialog is modal, so open() returns only after it closes. The label provider is no
		// longer needed once the result is known.
		labelProvider.dispose();
		if (result == Window.OK) {
			return (ILaunchConfiguration) dialog.getFirstResult();
		} else {
			return null;
		}
	}

	/**
	 *  Returns a new, default launch configuration.
	 */
	protected ILaunchConfiguration createConfiguration(String projectName) {
		ILaunchConfiguration config = null;;
		ILaunchConfigurationWorkingCopy workingCopy = null;
		try {
			ILaunchConfigurationType configType = getLaunchConfigType();
			// A null container stores the configuration locally in the workspace. The generated
			// name is based on projectName and made unique among existing configurations.
			workingCopy = configType.newInstance(null, getLaunchManager().generateLaunchConfigurationName(projectName));
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.HasAssociatedProject", true); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.Project", projectName); //$NON-NLS-1$
			// now save and return
			config = workingCopy.doSave();
			// Only this overload turns on prompt mode. searchAndLaunchFromRSE reads the flag to
			// choose between opening the dialog and launching silently.
			setPromptMode(true);
		} catch (CoreException ce) {
			PDTLaunchPlugin.logError("failed to create launch configuration", ce);
		}
		// Null if creating or saving the configuration failed. The error is only logged.
		return config;
	}

	protected ILaunchConfigurationType getLaunchConfigType() {
		return getLaunchManager().getLaunchConfigurationType("com.ibm.cdz.remote.debug.UniversalPDTLaunch"); //$NON-NLS-1$
	}

	/**
	 *  Show the launch configuration for the chosen launch config.
	 */
	protected void showLaunchConfigurationsDialog(ILaunchConfiguration config, String mode) {
		StructuredSelection selection = new StructuredSelection(config);
		// The launch group comes from the configuration's type and the mode. The dialog opens with
		// this configuration preselected.
		ILaunchGroup group = DebugUITools.getLaunchGroup(config, mode);			
		DebugUITools.openLaunchConfigurationDialogOnGroup(PDTLaunchPlugin.getActiveWorkbenchShell(), selection, group.getIdentifier());
	}

	/**
	 * Search for a launch configuration from RSE.  This is called when launched from a Remote file to find or create
	 * the launch configuration for that file and launch it.
	 * @param selection Current selection
	 * @param systemRemoteFileAdapter Remote element adapter of the selection
	 * @param mode Current mode (debug or run)
	 */
	protected void searchAndLaunchFromRSE(IStructuredSelection selection, ISystemRemoteElementAdapter systemRemoteFileAdapter, String mode)
	{
		// Only the first element of the selection is considered. Any others are ignored.
		Object selectedObject = selection.getFirstElement(); 
		if (!(selectedObject instanceof IRemoteFile))
		{
			//Show error dialog if selection does not refer to a remote file.
			PICLDebugPlugin.showMessageDialog((Shell) null, RemotePDTLaunchMessages.CRRDG8301, true);
			return;
		}

		IRemoteFile remoteFile = (IRemoteFile)selectedObject;
		IRSESystemType systemType = remoteFile.getHost().getSystemType();
		String systemId = systemType.getId();
		// These system types are refused. The error dialog appears only in debug mode, so in run
		// mode the method just returns without any message.
		if ((systemId.equalsIgnoreCase("org.eclipse.rse.systemtype.windows")) ||  //$NON-NLS-1$
				(systemId.equalsIgnoreCase("org.eclipse.rse.systemtype.linux")) || //$NON-NLS-1$
				(systemId.equalsIgnoreCase("org.eclipse.rse.systemtype.local")) || //$NON-NLS-1$
				(systemId.equalsIgnoreCase("org.eclipse.rse.systemtype.iseries"))) //$NON-NLS-1$
		{
			//Remote launches are not supported for Linux/Windows/ISeries/Local system types
			if (mode.equalsIgnoreCase(ILaunchManager.DEBUG_MODE))
			{
				PICLDebugPlugin.showMessageDialog((Shell) null, RemotePDTLaunchMessages.CRRDG8301, true);
			}
			return;
		}
		String typeName = remoteFile.getName();
		// The parent path becomes the working directory, and it is also part of the match used to
		// find an existing configuration.
		String defaultWorkingDir = remoteFile.getParentPath();
		// If directory is null, then the working directory will be the root.
		if (defaultWorkingDir == null)
			defaultWorkingDir = remoteFile.getRoot();

		//Create the name of the launch configuration from the file name.
		String launchName = typeName;
		ILaunchConfiguration config = findLaunchConfiguration(launchName, defaultWorkingDir, remoteFile.getHost());
		if (config == null && !selectionCancelled)
		{
			//Config doesn't already exist so create a new one.
			config = createConfiguration(launchName, defaultWorkingDir, remoteFile.getHost());
		}
		if (config == null)
		{
			return;
		}
		//Launch or show the launch configuration dialog as necessary.  Launch will occur silently unless prompt mode has
		//been set.
		try {
			// A silent launch happens only while promptMode is false. Otherwise the user reviews
			// the configuration in the dialog first.
			if (!promptMode)
			{
				config.launch(mode, null);
			}
			else {
				showLaunchConfigurationsDialog(config, mode);
			}
		} catch (CoreException e) {
			PDTLaunchPlugin.logError("failed to launch configuration:",e);
		}
	}

	/**
	 *  Returns a new, default launch configuration.
	 */
	protected ILaunchConfiguration createConfiguration(String typeName,
			String path, IHost connection) {
		ILaunchConfiguration config = null;;
		ILaunchConfigurationWorkingCopy workingCopy = null;
		try {
			ILaunchConfigurationType configType = getLaunchConfigType();
			// The configuration name is derived from the remote file name and made unique among
			// existing configurations.
			workingCopy = configType.newInstance(null, getLaunchManager().generateLaunchConfigurationName(typeName));
			boolean hasAssociatedProject = false;
			// This must run before the attributes below. With no associated project it clears the
			// connection profile, alias, Main and WorkingDirectory to empty, so running it later
			// would wipe the values set here.
			setDefaultAttributes(workingCopy, hasAssociatedProject);
			//Save systemconnection info in the launch configuration
			workingCopy.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", connection.getSystemProfileName()); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", connection.getAliasName()); //$NON-NLS-1$
			//Main program file name must be passed in prior to launching the debugger
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.Main", typeName); //$NON-NLS-1$
			//Working directory must be specifed prior to launching the debugger.  Defaults to remote file's parent
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory",path); //$NON-NLS-1$
			//Remote launch configurations do not support prompting for arguments so set to empty string.
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments", ""); //$NON-NLS-1$ //$NON-NLS-2$
			//Transfer debug enginepath and using debug tool settings from preference to launch configuration;
			IPreferenceStore preferenceStore = PDTLaunchPlugin.getDefault().getPreferenceStore();
			//Dealing with 'Use debug tool'
			boolean preferenceUseDebugTool = preferenceStore.getBoolean("com.ibm.cdz.remote.debug.preference.useDebugTool"); //$NON-NLS-1$
			// This is copied from the preference when the configuration is created. Later
			// preference changes do not affect it.
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.UseDebugTool", preferenceUseDebugTool); //$NON-NLS-1$
			//Dealing with 'Debug engine path'
			String preferenceEnginePath = preferenceStore.getString("com.ibm.cdz.remote.debug.preference.engineGroup"); //$NON-NLS-1$
			// Only when the preference names a specific engine is auto-resolve turned off. The
			// per-connection path, looked up by alias, is copied only if one is stored. Otherwise
			// the configuration keeps no engine path and auto-resolve is on.
			if (preferenceEnginePath.equals("com.ibm.cdz.remote.debug.preference.engineSpecify")) //$NON-NLS-1$
			{
				workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false); //$NON-NLS-1$
				String preferencedPath = (new UniversalPDTLaunchEnginePathPreference(preferenceStore)).getPreferenceEnginePath(connection.getAliasName());
				if (null != preferencedPath)
				{
					workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", preferencedPath); //$NON-NLS-1$
				}
			}
			else
			{
				workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", true); //$NON-NLS-1$
			}
			//Dealing with stop in main preference
			boolean preferenceStopInMain = preferenceStore.getBoolean("com.ibm.cdz.remote.debug.preference.stopInMain"); //$NON-NLS-1$
			// This is copied from the preference when the configuration is created. Later
			// preference changes do not affect it.
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", preferenceStopInMain); //$NON-NLS-1$
			// now save and return
			config = workingCopy.doSave();
		} catch (CoreException ce) {
			PDTLaunchPlugin.logError("failed to create launch configuration", ce);
		}
		// Null if creating or saving the configuration failed. The error is only logged.
		return config;
	}

	/**
	 * With an associated project, only the flag is written. Without one, the project and
	 * connection fields are reset to empty defaults.
	 */
	protected void setDefaultAttributes(ILaunchConfigurationWorkingCopy workingCopy, boolean hasAssociatedProject) {
		workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.HasAssociatedProject", hasAssociatedProject); //$NON-NLS-1$
		if (!hasAssociatedProject) {
			workingCopy.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.Project", EMPTY); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.Main", EMPTY); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", EMPTY); //$NON-NLS-1$
			workingCopy.setAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", UniversalPDTDebugTab.ID_IDX); //$NON-NLS-1$
		}
	}

	protected ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();
	}

	protected Shell getShell() {
		return PDTLaunchPlugin.getActiveWorkbenchShell();
	}

	public void launch(IEditorPart editor, String mode) {
		//Keep mode around for later reference.
		this.mode = mode;
		
		IEditorInput input = editor.getEditorInput();
		// The editor input is the only element, and it is adapted to a workspace resource to find
		// the project.
		searchAndLaunch(new Object[] {input}, mode);
	}

	public void launch(ISelection selection, String mode) {
		//Keep mode around for later reference.
		this.mode = mode;
		
		if (selection instanceof IStructuredSelection) {
			//Pass off to the appropriate method to handle selection based based on whether it is local or remote.
			ISystemRemoteElementAdapter systemRemoteFileAdapter = UniversalLaunchUtil.getRSESelection((IStructuredSelection) selection);
			// A non-null RSE adapter means the selection holds remote elements, so they go down
			// the remote path. Anything else is treated as a workspace selection.
			if (systemRemoteFileAdapter != null)
			{
				searchAndLaunchFromRSE((IStructuredSelection) selection, systemRemoteFileAdapter, mode);
			}
			else
			{
				searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
			}
		} else {
			//Selection is not local or remote so show error dialog.
			//Since this method just returns a void, we are unable to return a status to tell if operation was successful
			//Therefore, we must show a simple dialog to notify user of failure.
			PICLDebugPlugin.showMessageDialog((Shell) null, RemotePDTLaunchMessages.CRRDG8301, true);
		}
	}
	
	/**
	 * Determine if we are in prompt mode or not.
	 * @param needPrompt set to true if we need the prompting dialog (prompt mode).
	 */
	public void setPromptMode(boolean needPrompt)
	{
		promptMode = needPrompt;
	}

	/**
	 * Determine if we are in prompt mode or not.
	 * @return true if we are currently in prompt mode.
	 */
	public boolean getPromptMode()
	{
		return promptMode;
	}
}
