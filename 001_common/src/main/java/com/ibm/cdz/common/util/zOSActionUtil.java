/*
 * Runs a shell command on the host behind a file's subsystem, with the file's parent directory as
 * the working directory. The command is prefixed with export statements built from caller-supplied
 * variables and the command subsystem's environment variables. Output lines are collected, the
 * console view is opened on the UI thread, and the command and its output are echoed there. The
 * collected output is returned only when the caller asks for it.
 */
package com.ibm.cdz.common.util;

import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class zOSActionUtil {

	/**
	 * Created lazily by getInstance; the private constructor keeps other classes from creating
	 * further instances.
	 */
	private static zOSActionUtil util;
	
	public static zOSActionUtil getInstance(){
		if(util == null)  util = new zOSActionUtil();
		return util;
	}

	private zOSActionUtil(){}
	
	/**
	 * Returns the output as every line read, each followed by "\n", when needOutput is true;
	 * otherwise returns null. It also returns null if running the command throws.
	 */
	public String runRemoteCommand(IRemoteFile file, IRemoteFileSubSystem system, String command, HashMap envVars, boolean needOutput){	
		IRemoteCmdSubSystem cmdSystem = RemoteCommandHelpers.getCmdSubSystem(system.getHost());
		IRemoteFile parent = file.getParentRemoteFile();		
		SimpleCommandOperation commandOperation = new SimpleCommandOperation(cmdSystem, parent, true);	
		// For envVars {A="1", B=null}, the caller part is "export A=1;export B;", followed by the
		// subsystem's own variables. HashMap iteration order is unspecified, so the order of
		// caller exports can vary.
		String exports = createExportStatements(envVars, cmdSystem.getEnvironmentVariableList());
		
		try {
			// A failure here is printed and null is returned; no output is read or echoed.
			commandOperation.runCommandInShell(exports, command, true);
		} catch (Exception e) { e.printStackTrace(); return null;}

		StringBuffer output = new StringBuffer();
		// readLine(true) is called until it returns null, so every output line is gathered before
		// anything is written to the console.
		String line = commandOperation.readLine(true);					
		while(line != null){
			output.append(line);
			output.append("\n");
			line = commandOperation.readLine(true);
		}
		
		showView("com.ibm.tpf.util.ui.TPFCommonConsole");
		TPFCommonConsole.write("> " + command);
		if(output != null) TPFCommonConsole.write(output.toString());
		if(needOutput) return output.toString();
		else return null;
	}
	
	private String createExportStatements(HashMap envVars, IRemoteSystemEnvVar[] systemVars) {
		// The empty string is returned only when both sources are null; if just one is null, the
		// other is still exported.
		if(envVars == null && systemVars == null) return "";
		StringBuffer buffer = new StringBuffer();
		
		if(envVars != null){
			Iterator iter = envVars.keySet().iterator();
			while(iter.hasNext()){
				String var = (String)iter.next();
				String value = (String)envVars.get(var);
				buffer.append("export ");
				buffer.append(var);
				if(value != null){
					buffer.append("=");
					buffer.append(value);
				}
				buffer.append(";");
			}
		}
		
		if(systemVars != null){
			for(int i = 0; i < systemVars.length; i++){
				IRemoteSystemEnvVar var = systemVars[i];
				String value = var.getValue();
				buffer.append("export ");
				buffer.append(var.getName());
				if(value != null){
					buffer.append("=");
					buffer.append(value);
				}
				buffer.append(";");
			}
		}
		return buffer.toString();
	}
	
	
	/**
	 * Show an IViewPart
	 * @param viewID The view ID of the required view
	 */
	public static void showView(final String viewID) {        
		// syncExec blocks the calling thread until the UI thread has run this block, so the view
		// is open before the console writes that follow it.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage page = window.getActivePage();
					if (page != null){
						try {
							IViewPart view = page.findView(viewID);
							if (view == null){							
								// bring up the console view
								// it does not exist yet, lets create it, but
								// remember which one has current focus
								IWorkbenchPart activePart = page.getActivePart();
								page.showView(viewID);
								// showView activates the newly created view, so reactivating the
								// saved part gives focus back to it.
								page.activate(activePart);
							}
							else{
								// An existing view is only raised, not created again.
								page.bringToTop(view);
							}
						}
						catch (PartInitException pie){ }
					}
				}
			}
        });
	}
	
}
