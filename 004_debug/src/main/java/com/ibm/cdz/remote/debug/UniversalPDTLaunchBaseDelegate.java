package com.ibm.cdz.remote.debug;

import com.ibm.cdz.remote.debug.impl.RemoteDBXCommandLauncherImpl;
import com.ibm.cdz.remote.debug.ui.UniversalPDTDebugTab;
import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.etools.systems.launch.IRemoteCommandLauncher;
import com.ibm.etools.systems.launch.RemoteProcess;
import com.ibm.etools.systems.launch.UniversalLaunchUtil;
import com.ibm.etools.systems.launch.impl.RemoteCommandLauncherImpl;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.debug.ui.HybridStartupInfo;
import com.ibm.ftt.debug.ui.util.RemoteUtil;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;

public class UniversalPDTLaunchBaseDelegate implements ILaunchConfigurationDelegate, IUniversalPDTLaunchConstants
{
	private static final char SEMICOLON = ';';
	private static final String LIBPATH = "LIBPATH"; //$NON-NLS-1$
	private static final String PATH = "PATH"; //$NON-NLS-1$
	private static final char QUOTE = '\"';
	private static final String EMPTY = ""; //$NON-NLS-1$
	
	protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	protected IRemoteCommandLauncher remoteCommandLauncher =null;
	private String pathSeparator= ":"; //$NON-NLS-1$
	private String engineExecutablePath= null;
	
	private static class RemoteCommandLaunchThread extends Thread{
		IRemoteCommandLauncher remoteCommandLauncher =null;
		
		public RemoteCommandLaunchThread(IRemoteCommandLauncher remoteCommandLauncher) {
			this.remoteCommandLauncher = remoteCommandLauncher;
		}
		
		public void run(){
			try{
				remoteCommandLauncher.runCommand(new NullProgressMonitor());
			}catch (Exception e) {
				SystemBasePlugin.logError("Unknown error running command", e); //$NON-NLS-1$
			}
		
		}
	
	}
	
	private static class OpenPerspectiveThread extends Thread {
	    public OpenPerspectiveThread(ILaunch launch) {
		}
		
		public void run()
		{
			openPerspective(DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.show_debug_perspective_default")); //$NON-NLS-1$
		}
		
		
		public void openPerspective(final String perspectiveID) {
			IWorkbench workbench = RSEUIPlugin.getDefault().getWorkbench();
			IWorkbenchWindow workbenchWindow = RSEUIPlugin.getActiveWorkbenchWindow();
			try
			{
				workbench.showPerspective(perspectiveID, workbenchWindow);
			}
			catch(WorkbenchException excp)
			{
				PDTLaunchPlugin.logError("Failed to switch to perspective "+perspectiveID, excp); //$NON-NLS-1$
			}
		}	
	}
	
	/**
	 * Default paths for debug engines, loaded once from the debugLocator extension point
	 */
	private static DebugEngineDefaultPath[] defaultEnginePaths;
	
	/*
	 * @Override method
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration configuration, String mode,ILaunch launch, IProgressMonitor monitor) throws CoreException
	{
        // The delegate instance can serve several launches, so the path recorded by a previous
        // launch is cleared first.
        engineExecutablePath=null;

		if(monitor== null){
			monitor = new NullProgressMonitor();
		}
		// There are two units of work: one when the connection is established, the other after the
		// remote command has run.
		monitor.beginTask(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.info.launching.begin")+configuration.getName(),2); //$NON-NLS-1$
		monitor.subTask(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.info.launching.verifyLC")); //$NON-NLS-1$
		String mainType = verifyMainTypeName(configuration);
		Shell shell = PDTLaunchPlugin.getActiveWorkbenchShell();
		if(mainType==null||mainType.length()==0) abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.noMain"), null, ERR_CODE_NO_MAIN); //$NON-NLS-1$
		//get the host and connect
		String systemConnectionProfileName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", EMPTY); //$NON-NLS-1$
		String systemConnectionAliasName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY); //$NON-NLS-1$
		IHost systemConnection = UniversalLaunchUtil.getSystemConnection(systemConnectionProfileName, systemConnectionAliasName);
		IRemoteFileSubSystem fileSubSystem = RemoteFileUtility.getFileSubSystem(systemConnection); 
		// pathSeparator must be set here, before appendWorkingPathToPath uses it later in this
		// launch.
		this.pathSeparator =fileSubSystem.getPathSeparator();
		//get user defined program arguments
		String programArguments= getProgramArguments(configuration);
		//get remote working directory
		String workingPath = getRemoteWorkingDirectory(configuration);
		
		//verify if the working directory exist
		if(!pathExist(workingPath,systemConnection,monitor)){
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.workingDirectoryNotExist"), null, ERR_CODE_LAUNCH_WORKINGFOLDER_NOTEXIST); //$NON-NLS-1$
		}
		//get the user defined environment variables that will be set on the target server
		Map<String,String> environments = getEnvironments(configuration);
		
		//connect to the host
		try
		{
			RemoteCommandHelpers.getCmdSubSystem(systemConnection).connect(monitor, false);
		}
		catch (Exception e)
		{
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.invalidRSEConnection"), null, ERR_CODE_INVALID_RSECONNECTION); //$NON-NLS-1$
		}
		//if canceled, abort.
		if (monitor.isCanceled())
		{
			// A cancel during connecting stops the launch before any launcher or debug target is
			// created.
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.launchCanceled"), null, ERR_CODE_LAUNCH_CANCEL); //$NON-NLS-1$
		}
		monitor.worked(1);
		monitor.subTask(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.info.launching.invokeApp")); //$NON-NLS-1$
		
		
		
		boolean useDebugTool = isUseDebugTool(configuration);
		boolean useID = isUseIntegratedDebugger(configuration);

		boolean isCCMode = false;
		isCCMode = mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode());

		if(mode.equals(ILaunchManager.DEBUG_MODE)||(isCCMode)){
			// Debug and coverage modes use the DBX launcher, which later receives the debug
			// target. Run mode uses the plain launcher.
			remoteCommandLauncher = new RemoteDBXCommandLauncherImpl(shell, systemConnection, null, workingPath);
		} else {
		    remoteCommandLauncher = new RemoteCommandLauncherImpl(shell, systemConnection, null, workingPath);
		}
		
		PICLEngineParameters configurationParameters = new PICLEngineParameters(mainType, programArguments);
		/* Handle "Append environment to native environment" */
		boolean append = true; // Default to true
		// Environment variables are appended to the native environment unless the configuration
		// explicitly says otherwise.
		if (configuration.hasAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES))
		{
		    append = configuration.getAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES, true);
		}	
		//generate the command to launch the debugger or launch the program
		IRemoteCmdSubSystem cmdSubSystem = RemoteCommandHelpers.getCmdSubSystem(systemConnection);
		IRemoteSystemEnvVar[] oldVars = cmdSubSystem.getEnvironmentVariableList();
		String setEnvCmd = "";
		//set up in debug mode, used again when the command is built below
		IPDTDebugTarget debugTarget = null;
		String dbxLocation = null;
		if (mode.equals(ILaunchManager.DEBUG_MODE)||(mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode()))) {
		    
		    String uiPort = RemoteUtil.getLocalClientPort();
		    // The daemon must already be listening before the remote engine is started, because
		    // the engine connects back to the local client port.
		    boolean listenSuccessful = CoreDaemon.startListening();
		    if (!listenSuccessful) { 
		        abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.pdtDaemonFailed"), null, ERR_CODE_LAUNCH_PDT_DAEMON_FAIL); //$NON-NLS-1$
		        return;
		    }
        
		    String uiHost  = resolveHost(configuration,systemConnection);
						   			
			//set the UI host and UI port the debug engine connects back to
			configurationParameters.setUIHost(uiHost);
			configurationParameters.setUIPort(uiPort);
			
			// Get stopInMain value from configuration
			boolean runToMain = getRuntoMain(configuration);
			 			
			
			// The key ties the engine's connection back to this launch. It is stored with the
			// debug target in the daemon and is passed to the remote side either as
			// EQA_STARTUP_KEY or as _DBX_EPDCSTARTUP.
			int key = CoreDaemon.generateKey();
			configurationParameters.setKey(key);
			PICLAbstractStartupInfo loadInfo = null;

				// With the integrated debugger the startup info carries a process ID; otherwise it
				// carries the program name and parameters.
				HybridStartupInfo info = new HybridStartupInfo(useID);
				if(useID){
					 info.setProcessID("1");
				}
				else{
				
					 info.setProgramName(configurationParameters.getMainType());
					 info.setProgramParms(configurationParameters.getProgramArguments());
				}
			
			
		
			info.setLaunchConfig(configuration);
			
			// Stopping in main maps to startup behaviour 1, and any other setting maps to 2.
			if(runToMain){
				info.setStartupBehaviour(1);
			}
			else{
				info.setStartupBehaviour(2);
			}
			
			
			debugTarget = getDebugTarget(launch,info, configuration,key);
	
			// store the created target in the daemon
			CoreDaemon.storeDebugTarget((debugTarget),key);
			
			//update the CC options
			if(isCCMode){
				CCLaunchUtils.getCCInfoProvider().updateCCOptions(debugTarget, configuration, useDebugTool);
			}
			
			if(remoteCommandLauncher instanceof RemoteDBXCommandLauncherImpl )
			{
				((RemoteDBXCommandLauncherImpl)remoteCommandLauncher).setDebugTarget(debugTarget);
			}
			dbxLocation = getDBXLocation(configuration,systemConnection);
			String dbxLibpath =  getDBXLibpath(configuration);
			StringBuilder stepLib = new StringBuilder();
			// The debug tool and the integrated debugger are configured through exported LE
			// variables rather than through the dbx command line.
			if (useDebugTool || useID){
				StringBuffer hostBuffer = new StringBuffer();
				
				boolean isDbmActive = DebugLaunchUtils.isDebugManagerReady(systemConnection.getName());
				IZOSSystemImage systemImage = DebugLaunchUtils.getConnection(systemConnection.getName());
				String testOption = DebugLaunchUtils.getTestParm(isDbmActive, systemImage, useID, null, null, null, null, 
						null, null);
				hostBuffer.append(QUOTE);
				hostBuffer.append(testOption);
				hostBuffer.append(QUOTE);	
				if(useID){
					stepLib.append("export STEPLIB=\"$STEPLIB:$RSE_DSN_SFELLOAD:$RSE_DSN_SFEKLOAD\";"); //$NON-NLS-1$
				}
				// In coverage mode with the debug tool, the key is prefixed with CC. For key 1234
				// this gives "CC,1234"; otherwise it gives "1234".
				String startupKey = (mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode()) && useDebugTool ? "CC," : "")+ configurationParameters.getKey();
				// An example result is export STEPLIB="...";export EQA_STARTUP_KEY=1234;export
				// _CEE_RUNOPTS="<test option>". The STEPLIB part is present only for the
				// integrated debugger.
				setEnvCmd = stepLib.toString()+ "export EQA_STARTUP_KEY="+ startupKey + ";export _CEE_RUNOPTS="+ hostBuffer.toString();
			}
			else {
				// use dbx for debugging
				environments.put("_DBX_EPDCSTARTUP", "-startupKey="+key); //$NON-NLS-1$ //$NON-NLS-2$
				char sep = fileSubSystem.getSeparatorChar();
				String dbxPath;
				if(dbxLocation !=null && dbxLocation.length() >0){
					int index= dbxLocation.lastIndexOf(sep);
					
					// The directory of the dbx executable is added to PATH, so "/opt/x/bin/dbx"
					// adds "/opt/x/bin". A location with no separator, or with only a leading one,
					// leaves PATH unchanged.
					if(index >0){
						dbxPath = dbxLocation.substring(0, index);					
						appendWorkingPathToPath(environments, dbxPath);
					}
				}
				if(dbxLibpath.length() >0){
					// The user libpath goes in front of the existing LIBPATH: "/a/lib;/b/lib" (as the
					// Debug tab stores it) becomes "/a/lib:/b/lib:$LIBPATH". This joins with a literal
					// colon, not with pathSeparator.
					dbxLibpath = dbxLibpath.replace(SEMICOLON, ':') + ":$"+LIBPATH; //$NON-NLS-1$
					environments.put(LIBPATH, dbxLibpath);
				}
			}
		}
		
		
		// Values are looked up by the names array, so both arrays share the same order.
		String[] environmentNames = getEnvironmentNames(environments);
		String[] environmentValues = getEnvironmentValues(environmentNames,environments);
		// setEnvCmd is rebuilt as the user's export commands followed by the debugger variables
		// built above. In run mode it holds only the user's exports.
		setEnvCmd = getEnvironmentVariableListCommand(append, setEnvCmd, oldVars, environmentNames, environmentValues);
		if(mode.equals(ILaunchManager.DEBUG_MODE) || isCCMode){
			if(useDebugTool || useID){
				// The target is added to the launch and handed to the launcher before the command
				// string is set and run.
				launch.addDebugTarget(debugTarget);
				((IRemotePDTCommandLauncher)remoteCommandLauncher).setDebugTarget(debugTarget);
				String cmdString = createRunCmdString(configurationParameters,RemoteFileUtility.getFileSubSystem(systemConnection).getPathSeparator());
				
				if(PDTLaunchPlugin.isTracingON())	
				{
					String info= "UniversalPDTLaunchBaseDelegate.launch() \nProgram launch command : "+ cmdString; //$NON-NLS-1$
					PDTLaunchPlugin.logInfo(info);
				}
				cmdString = setEnvCmd +SEMICOLON + cmdString;
				remoteCommandLauncher.setCommandString(cmdString);
			}
			else{
				// use dbx for debugging
				
				//check to see if dbx exist
				IRemoteFile dbxExecutable = null;
				try{
					dbxExecutable = fileSubSystem.getRemoteFileObject(dbxLocation, monitor);
				}catch(Exception e){
					PDTLaunchPlugin.logError(e.getMessage());
				}
				// dbx must exist as a regular file. A lookup that throws is logged and treated the
				// same as a missing file.
				if(dbxExecutable==null || !dbxExecutable.exists() || !dbxExecutable.isFile())
				{
					// The return after abort is not reached, because abort always throws.
					abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.dbxNotExist"), null, ERR_CODE_LAUNCH_DBX_NOTEXIST); //$NON-NLS-1$
					return;
				}	
				
				
				launch.addDebugTarget(debugTarget);
				((IRemotePDTCommandLauncher)remoteCommandLauncher).setDebugTarget(debugTarget);
				configurationParameters.setEnginePath(dbxLocation);
				String cmdString = createDBGCmdString(configurationParameters, pathSeparator);
				// The environment prefix and its separator are added only when there is something
				// to export.
				if(!setEnvCmd.trim().isEmpty()){
					cmdString = setEnvCmd+ ";"+cmdString; //$NON-NLS-1$
				}
				if(PDTLaunchPlugin.isTracingON())	
				{
					String info= "UniversalPDTLaunchBaseDelegate.launch() \nPICL debug engine launch command : "+ cmdString; //$NON-NLS-1$
					PDTLaunchPlugin.logInfo(info);
				}			
				remoteCommandLauncher.setCommandString(cmdString);
				//if canceled, just return.
				if (monitor.isCanceled())
				{
				    // On cancellation here the command is never run and no perspective is opened.
				    return;
				}
			}
		}
		else{
			// As for dbx below, the environment prefix and its separator come only when there is
			// something to export (a lone leading ';' is a shell syntax error).
			String cmdString = (setEnvCmd.trim().isEmpty() ? EMPTY : setEnvCmd +SEMICOLON) + createRunCmdString(configurationParameters,RemoteFileUtility.getFileSubSystem(systemConnection).getPathSeparator());
			remoteCommandLauncher.setCommandString(cmdString);
			if(PDTLaunchPlugin.isTracingON())	
			{
				String info= "UniversalPDTLaunchBaseDelegate.launch() \nProgram launch command : "+ cmdString; //$NON-NLS-1$
				System.out.println(info);
				PDTLaunchPlugin.logInfo(info);
			}
			//register the started program with the launch
			RemoteProcess remoteProcess = remoteCommandLauncher.getProcess();
			// Only a launcher that reports a process gets an IProcess registered with the launch.
			if(remoteProcess != null)
			{
				IProcess runtimeProcess = DebugPlugin.newProcess(launch, remoteProcess, mainType);
				launch.addProcess(runtimeProcess);
			}
		}
		OpenPerspectiveThread openThread = new OpenPerspectiveThread(launch);
		// syncExec runs the perspective thread's run() on the UI thread. The perspective therefore
		// opens before the remote command starts on its own thread, and launch() does not wait for
		// runCommand to return.
		Display.getDefault().syncExec(openThread);
		
		RemoteCommandLaunchThread remoteCommandLaunchThread = new RemoteCommandLaunchThread(remoteCommandLauncher);
		remoteCommandLaunchThread.start();
		
		//if canceled, abort.
		if (monitor.isCanceled())
		{
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.launchCanceled"), null, ERR_CODE_LAUNCH_CANCEL); //$NON-NLS-1$
			return;
		}
		monitor.worked(1);
		monitor.done();
	}
	/*
	 *  gets debug target or creates a new one
	 */	
	private IPDTDebugTarget getDebugTarget(ILaunch launch, PICLAbstractStartupInfo loadInfo, ILaunchConfiguration configuration, int debugTargetKey)
	{
		// A specialized target supplied by the core plugin takes precedence. Otherwise a generic
		// PICLDebugTarget is built from the startup info's engine connection.
		Object debugTarget = PDTCorePlugin.getSpecializedDebugTarget(launch, loadInfo, configuration, debugTargetKey);
		
		if (debugTarget == null)
		{   //create generic debug target
			debugTarget = new PICLDebugTarget(launch, loadInfo, loadInfo.getEngineConnection());
		}
		return (IPDTDebugTarget)debugTarget;
	}
	
	/**
	 * Determine if the integrated debugger should be used
	 * @param configuration
	 * @return true if the integrated debugger should be used
	 * @throws CoreException
	 */
	public static boolean isUseIntegratedDebugger(ILaunchConfiguration configuration)throws CoreException {
		boolean ret= false;
		// ENGINE 0 selects the integrated debugger. Any other value, or no ENGINE attribute,
		// returns false.
		if(configuration.hasAttribute("com.ibm.cdz.remote.debug.attr.ENGINE")){ //$NON-NLS-1$
			int engine=configuration.getAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", UniversalPDTDebugTab.ID_IDX); //$NON-NLS-1$
			if(engine==UniversalPDTDebugTab.ID_IDX){
				return true;
			}
			ret=false;
		}
		return ret;
	}

    /**
	 * Determine if debug tool should be used for debugging LE applications
	 * @param configuration
	 * @return true if debug tool should be used for debugging
	 * @throws CoreException
	 */
	public static boolean isUseDebugTool(ILaunchConfiguration configuration)throws CoreException {
		boolean ret= false;
		// ENGINE 1 selects the debug tool. When ENGINE is absent, the older UseDebugTool flag
		// decides, defaulting to false. Other ENGINE values select neither, and dbx is used.
		if(configuration.hasAttribute("com.ibm.cdz.remote.debug.attr.ENGINE")){ //$NON-NLS-1$
			int engine=configuration.getAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", UniversalPDTDebugTab.ID_IDX); //$NON-NLS-1$
			if(engine==UniversalPDTDebugTab.DT_IDX){
				return true;
			}
			ret=false;
		}
		else{			
			ret = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.UseDebugTool", false); //$NON-NLS-1$
		}
		return ret;
	}
	
	/*
	 * Return the export commands for the environment variables, followed by setEnvCmd
	 */
	private String getEnvironmentVariableListCommand(boolean append, String setEnvCmd,
			IRemoteSystemEnvVar[] oldVars, String[] environmentNames,
			String[] environmentValues) {
		// The result is "export A=1;export B=2;export K=5" for variables A=1 and B=2 with
		// setEnvCmd "export K=5". Values are written unquoted.
		StringBuilder sb = new StringBuilder();
		if (environmentNames != null && environmentNames.length > 0)
		{
			for (int i = 0; i < environmentNames.length; i++)
			{
				if(sb.length() > 0)
				{
					sb.append(SEMICOLON);
				}
				sb.append("export "); //$NON-NLS-1$
				sb.append(environmentNames[i]);
				sb.append('=');
				sb.append(environmentValues[i]);
			}
		}
		
		//append "debug" variables on the end
		if(setEnvCmd != null && !setEnvCmd.trim().equals(EMPTY))
		{
			if(sb.length() > 0)
			{
				sb.append(SEMICOLON);
			}
			sb.append(setEnvCmd);
		}
		
		return sb.toString();
	}
	private boolean getRuntoMain(ILaunchConfiguration configuration)
	{

		// Stopping in main is the default, both when the attribute is absent and when it cannot be
		// read.
		boolean runToMain=true;
		try 
		{
			runToMain =configuration.getAttribute("com.ibm.cdz.remote.debug.attr.stopInMain", true); //$NON-NLS-1$
		}
		catch (CoreException e) 
		{
			runToMain=true;
		}
		return runToMain;
	}
	private String getDBXLocation(ILaunchConfiguration configuration,IHost systemConnection)
	{
		String dbxLocation ="";
		
		try {
			// Auto-resolve is the default. Remote connections take the path from the debugLocator
			// extension, and local Windows takes it from the installed PICL engine. Any other
			// local connection, or a read error, yields "".
			boolean isAutoDebugEnginePath = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", true); //$NON-NLS-1$
			if (isAutoDebugEnginePath){
				String connectionType = systemConnection.getSystemType().getId();
				boolean isLocalEngine = connectionType.equalsIgnoreCase("org.eclipse.rse.systemtype.local"); //$NON-NLS-1$
				boolean isLocalWindows = UniversalLaunchUtil.isLocalWindows(systemConnection);
				if (!isLocalEngine){
					dbxLocation = getDBXExecutablePath(systemConnection);
				}
				else {
					// Local Engine
					if (isLocalWindows){
						dbxLocation = resolveLocalWindowsEnginePath();
					}
				}
			}
			else{
				dbxLocation = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		
		} catch (CoreException e) {
			dbxLocation = "";
			
		}
	
		return dbxLocation;
	}
	private String getDBXLibpath(ILaunchConfiguration configuration)
	{
		String dbxLibpath ="";
		try
		{
			dbxLibpath = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.dbxLibPath", dbxLibpath); //$NON-NLS-1$
		}
		catch(Exception e)
		{
			
		}
		return dbxLibpath;
	}
	
	private String resolveLocalWindowsEnginePath(){
		IPDTDebuggerEngine piclLauncher = null;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("com.ibm.debug.pdt.debuggerengines"); //$NON-NLS-1$
		//if cannot find the extension point, return
		if (point == null){
			return ""; //$NON-NLS-1$
		}
		//obtain a list of debug engine
		IConfigurationElement[] elements= point.getConfigurationElements();
		for (int i= 0; i < elements.length; i++)
		{
			IConfigurationElement element= elements[i];
			// Only the first engine whose os, arch and type (picl) match the running platform and
			// that builds an IPDTDebuggerEngine is used.
			if (element.getAttribute("os").equals(Platform.getOS()) && //$NON-NLS-1$
				element.getAttribute("arch").equals(Platform.getOSArch()) && //$NON-NLS-1$
				element.getAttribute("type").equals("picl")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				
				try
				{
					Object callback= element.createExecutableExtension("class"); //$NON-NLS-1$
					if(callback instanceof IPDTDebuggerEngine)
					{
						piclLauncher = (IPDTDebuggerEngine)callback;
						//use the first PICL launcher found
						break;
					}
				}
				catch(CoreException exception)
				{
				}
			}			
		}
		//if no extension found
		if(piclLauncher==null)
		{
			return ""; //$NON-NLS-1$
		}	
		String enginePath=piclLauncher.getInstallDirectory().getPath();
		
		//Windows executable path need separator '\' instead of '/'
		if(enginePath.indexOf('/') >=0)
		{
			// A leading '/' is dropped before converting separators, so "/C:/eng/" becomes
			// "C:\eng\".
			if(enginePath.indexOf('/')==0)
			{
				enginePath=enginePath.substring(1).replace('/', '\\');
			}
			else
			{
				enginePath=enginePath.replace('/', '\\');
			}
		}
		// "bin" and the local separator are appended directly to the converted install path.
		return enginePath+"bin"+File.separator; //$NON-NLS-1$
	}
			
	/*
	 * read from configuration the user defined program arguments
	 */
	private String getProgramArguments(ILaunchConfiguration configuration)
	{
		String programArguments="";
		try 
		{
			programArguments = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments", programArguments); //$NON-NLS-1$
			
		}
		catch (CoreException e) 
		{
			PDTLaunchPlugin.logError(e.getMessage(), e);
		}
		return programArguments;
	}



	/**
	 *  Throws a core exception with an error status object built from the
	 * given message, lower level exception, and error code.
	 * @throws CoreException 
	 * 
	 */
	protected void abort(String errorString, Throwable exception, int errorCode) throws CoreException 
	{
		// The error is logged only when tracing or error logging is on. The exception is thrown in
		// every case, so code after a call to abort does not run.
		if(PDTLaunchPlugin.isTracingON()||PDTLaunchPlugin.isErrorLoggingON())
		{
			String info="UniversalPDTLaunchBaseDelegate.abort() \n throws exception "+errorString+"\nerror code: "+ errorCode;//$NON-NLS-1$ //$NON-NLS-2$
			PDTLaunchPlugin.logError(info);
		}

		throw new CoreException(new Status(IStatus.ERROR, PDTLaunchPlugin.getPluginID(), errorCode, errorString, exception));
	}
	
	
	/*
	 * a class name of the main class specified on the configuration
	 */
	private String verifyMainTypeName(ILaunchConfiguration configuration) 
	{
		String mainType="";
		try 
		{
			mainType = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.Main", mainType); //$NON-NLS-1$
		}
		catch (CoreException e) 
		{
			PDTLaunchPlugin.logError(e.getMessage(), e);
		}
		return mainType;
	}
	
	/*
	 * resolve the host
	 */
	private String resolveHost(ILaunchConfiguration configuration, IHost connection) throws CoreException
	{
		String connectionHost=null;
		IRemoteFileSubSystem system = RemoteFileUtility.getFileSubSystem(connection);
		IConnectorService connectorService =system.getConnectorService();
		
		// Only DStore connections can report the client IP the engine connects back to. Other
		// connector services abort with code 105.
		if(connectorService instanceof DStoreConnectorService)
		{
			
			connectionHost= ((DStoreConnectorService)connectorService).getClientIP();		
		}
		else
		{
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.error.invalidHost"), null, ERR_CODE_LAUNCH_INVALIDHOST); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		
		return connectionHost;
	}
		
	
	
	/*
	 *  Cleans up the listeners and processes for the given launch 
	 */
	protected void cleanuUp(ILaunch launch)
	{
		try
		{
			IProcess[] processList = launch.getProcesses();
			if(processList==null)return;
			// An empty process list throws here, and the generic catch below swallows it, so
			// nothing is terminated. The target is terminated only when a process exists.
			IProcess activeIseriesProcess=processList[0];
			
			IDebugTarget activeDebugTarget = launch.getDebugTarget();
			if(activeIseriesProcess!= null)
			{
				activeIseriesProcess.terminate(); //always terminate the process first otherwise if the target is terminated first a dialog will pop-up to ask if the process should be terminated. 
				if(activeDebugTarget!= null)
				{
				activeDebugTarget.terminate();
				}
			}
			
		} catch (DebugException e) {
			
		} catch (Exception e) {
		
		}
		
	}

	// Convert Map of environment variable value pairs into
	// the array it represents.
	private String[] getEnvironmentNames(Map<String, String> environments)
	{
		// A null or empty map gives an empty array, so no export commands are produced.
		if (environments != null && environments.size() > 0)
		{
			String[] names = new String[environments.size()];
			environments.keySet().toArray(names);
			return names;
		}
		return new String[0];
	}

	// Get environment variable values into the array of names
	private String[] getEnvironmentValues(String[] keys,Map<String,String>environments)
	{
		if(keys!=null&&keys.length>0)
		{
			String[] values =new String[keys.length];
			for(int i=0; i<values.length; i++)
			{
				values[i] = environments.get(keys[i]);
			}
			return values;
		}
		return new String[0];
	}
	
	/**
	 * This produces "<engine> -p host:port  main args", with two spaces before the main type.
	 */
	public String createDBGCmdString(PICLEngineParameters configurationParameters, String pathSeperator)
	{
		//build the cmd line needed to invoke the debug engine
		StringBuffer cmdStringBuffer = new StringBuffer();
		
		cmdStringBuffer.append(configurationParameters.getDebugEnginePath().trim());
		cmdStringBuffer.append(" -p ");         //$NON-NLS-1$
		cmdStringBuffer.append(configurationParameters.getUIHost());// -p <uiHost>:<uiPort>
		cmdStringBuffer.append(':');
		cmdStringBuffer.append(configurationParameters.getUIPort());
		cmdStringBuffer.append(' ');
		
		cmdStringBuffer.append(' ');
		
		// main program and arguments
		cmdStringBuffer.append(configurationParameters.getMainType());
		cmdStringBuffer.append(' ');
		cmdStringBuffer.append(configurationParameters.getProgramArguments());
		return cmdStringBuffer.toString();
		
	}
	
	public String createRunCmdString(PICLEngineParameters configurationParameters, String pathSeperator)
	{
		String cmdString ="";
		
		// The program is run relative to the working directory: main "app" with arguments "-v"
		// gives "./app -v". With no arguments the result is "./app", with nothing trailing.
		cmdString= cmdString.trim() +" ./"+configurationParameters.getMainType()+" ";
		cmdString= cmdString.trim()+" "+configurationParameters.getProgramArguments();
		
		return cmdString.trim();
	}
	
	
	/*
	 * Get environment map of key=value pairs
	 */
	protected Map<String, String>getEnvironments(ILaunchConfiguration configuration) throws CoreException																		
	{
		try
		{
			// A copy: the launch adds to it (PATH, LIBPATH, ...), and the configuration keeps its own.
			Map<String, String>environments = new HashMap<String, String>(configuration.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, new HashMap()));
			return environments;
		}
		catch (CoreException e) 
		{
			PDTLaunchPlugin.logError("Failed to retrieve attributes from launch configuration", e);
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.unexpected"), e, ERR_CODE_LAUNCH_UNEXPECTED);  //$NON-NLS-1$
			return null;
		}
	}
	
	
	/*
	 * add a working path to $PATH
	 */
	public void appendWorkingPathToPath(Map<String,String>environments, String workingPath)
	{
		String existingPath =(String)environments.get(PATH);
		if(existingPath==null)
		{
			// With no user PATH entry the shell's own PATH is extended, giving "$PATH:/opt/x/bin"
			// when the separator is ':'. A user-supplied PATH is extended instead.
			environments.put(PATH, "$PATH"+this.pathSeparator+workingPath); //$NON-NLS-1$
		}
		else
		{
			environments.put(PATH, existingPath+this.pathSeparator+workingPath);
		}
		
	}
	
	/*
	 * Return the location of the  debugger executable. Subclass should return the path to the right debug engine executable
	 */
	public  String getDBXExecutablePath(IHost systemConnection)
	{
		
		String connectionType = systemConnection.getSystemType().getId();
		String picl_default_path=loadEngineDefaultPathExtension(connectionType);
		
		// The resolved path is kept in engineExecutablePath as well as returned.
		engineExecutablePath= picl_default_path;
			
		return engineExecutablePath;
	
	}
	

	/**
	 * The extension point is read only once per class, under this lock, and later calls only
	 * search the cached array.
	 */
	private static synchronized String loadEngineDefaultPathExtension(String connectionType)
	{
		// create an array of default debug engine paths
		if(defaultEnginePaths== null)
		{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint("com.ibm.cdz.remote.debug.debugLocator"); //$NON-NLS-1$
			if(point!= null)
			{
				
				IExtension[] extensions = point.getExtensions();	
				// The array has one slot per extension. Slots whose first element is not
				// engineLocator stay null and are skipped by the search below.
				defaultEnginePaths= new DebugEngineDefaultPath[extensions.length]; //create a class object with default engine information
				String id="";
				String connection="";
				String defaultPath="";
				for(int i=0; i<extensions.length; i++)
				{
					IConfigurationElement[] elements= extensions[i].getConfigurationElements();
					if(elements!= null && elements.length >0)
					{
						if("engineLocator".equals(elements[0].getName()))
						{
						
							id= elements[0].getAttribute("id"); //$NON-NLS-1$
							
							connection= elements[0].getAttribute("systemType"); //$NON-NLS-1$
							defaultPath=elements[0].getAttribute("defaultPath"); //$NON-NLS-1$
							defaultEnginePaths[i]= new DebugEngineDefaultPath(id, connection, defaultPath);
							
						}
					}
					else
					{
						PDTLaunchPlugin.logError("UniversalPDTLaunchBaseDelegate.loadEngineDefaultPathExtension:  Error loading source locator", null); //$NON-NLS-1$
					}
				}		
			}
			else
			{
				PDTLaunchPlugin.logError("UniversalPDTLaunchBaseDelegate.loadEngineDefaultPathExtension:  Error loading debugLocator extension point", null); //$NON-NLS-1$
			}
		}
		for(int i=0; i< defaultEnginePaths.length; i++)
		{
			if(defaultEnginePaths[i]==null)
			{
				continue;
			}
			// The system type is matched ignoring case, and the first match wins. With no match
			// the result is "".
			if(defaultEnginePaths[i].getSystemType().equalsIgnoreCase(connectionType))
			{
				return defaultEnginePaths[i].getDefaultPath();
			}
		}
		return "";	 //$NON-NLS-1$
		
	}
	
	/*
	 * get the remote working path of the remote machine (e.g. ./usr/bin )
	 */
	protected String getRemoteWorkingDirectory(ILaunchConfiguration configuration) throws CoreException 
	{
		String workingDirectory=null;
		
		try {
			// An absent attribute yields null, which pathExist rejects, so the launch aborts with
			// code 107.
			workingDirectory = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", (String) null); //$NON-NLS-1$
			
		}
		catch (CoreException e) 
		{
			PDTLaunchPlugin.logError("Failed to retrieve attributes from launch configuration", e);
			abort(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.launching.unexpected"), e, ERR_CODE_LAUNCH_UNEXPECTED);  //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		
		return workingDirectory; 
	}
	
	/*
	 *  Verify if the path exist on the remote host
	 */
	private  boolean pathExist(String remoteFolder, IHost systemConnection, IProgressMonitor monitor) 
	{
		
		 // Null or blank paths and lookup failures all count as missing. Only existence is
		 // checked, not whether the path is a directory.
		 if (remoteFolder == null || remoteFolder.trim().equals("")) //$NON-NLS-1$
		 {
			 return false;
		 }
		 IRemoteFile remoteFile = null;
		try
		{
			 remoteFile = RemoteFileUtility.getFileSubSystem(systemConnection).getRemoteFileObject(remoteFolder,monitor);
		} catch (SystemMessageException e) 
		{
			return false;
		}

		 if (remoteFile == null)
		 {
			 return false;
		 }	 
		return remoteFile.exists();
	}
	

	
	private static class PICLEngineParameters
	{
		private String mainType=""; //$NON-NLS-1$
		private String programArguments="";  //$NON-NLS-1$
		private String uiHost="";  //$NON-NLS-1$
		private String uiPort= "";  //$NON-NLS-1$
		private String enginePath="";  //$NON-NLS-1$
		private int key =0;


		public PICLEngineParameters(String mainType, String programArguments)
		{
		
			this.mainType= mainType;
			this.programArguments= programArguments;
		}
		
		/**
		 * The int key is handed out as its decimal string, for example 1234 becomes "1234".
		 */
		public String getKey()
		{
			return Integer.toString(key);
		}
		public void setKey(int debugTargetKey)
		{
			key = debugTargetKey;
		}
		public void setEnginePath(String enginePath)
		{
			this.enginePath = enginePath;
		}
		public void setUIPort(String uiPort)
		{
			this.uiPort =uiPort;
		}
		public void setUIHost(String uiHost)
		{
			this.uiHost =uiHost;
		}
		/*
		 * get the path to the debug engine
		 */
		public String getDebugEnginePath()
		{
			return this.enginePath;
		}
		/*
		 * get main type
		 */
		public String getMainType()
		{
			return this.mainType;
		}
		/*
		 * get user defined program arguments
		 */
		public String getProgramArguments()
		{
			return this.programArguments;
		}

		/*
		 * return the ui host
		 */
		public String getUIHost()
		{
			return this.uiHost;
		}


		/*
		 * return the ui port
		 */
		public String getUIPort()
		{
			return this.uiPort;
		}
	}
}
