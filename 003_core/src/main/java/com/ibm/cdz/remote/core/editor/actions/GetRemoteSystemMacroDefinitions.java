/*
 * Background job that fetches system macros for a compiler and its options from a subsystem,
 * stores them in a macro definition and saves it. It then schedules a second job that notifies a
 * listener on the UI thread. The one-argument constructor leaves all fields null, so such a job
 * returns an error status when run.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroSubSystem;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class GetRemoteSystemMacroDefinitions extends Job {
	private ISystemMacroDefinition definition;
	private ISystemMacroSubSystem subSystem;
	private String compiler;
	private String compileOptions;
	private IContextUpdateListener listener;
	
	public GetRemoteSystemMacroDefinitions(String name, ISystemMacroDefinition definition, ISystemMacroSubSystem subSystem, String compiler, String compileOptions, IContextUpdateListener listener) {
		super(name);
		this.definition = definition;
		this.subSystem = subSystem;
		this.compiler = compiler;
		this.compileOptions = compileOptions;
		this.listener = listener;
	}

	public GetRemoteSystemMacroDefinitions(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		if(monitor.isCanceled())
        	return Status.CANCEL_STATUS;
        monitor.beginTask(getName(), 100);
        monitor.internalWorked(5);
        // Any missing input ends the job with an error status before the subsystem is called.
        if(definition == null || subSystem == null || compiler == null || compileOptions == null){
        	return new Status(IStatus.ERROR, "com.ibm.cdz.remote.core.editor.actions.GetRemoteSystemMacroDefinitions", "Error occurred while retrieving remote system macro definitions."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        monitor.internalWorked(5);
        // The remote fetch is the long step and is credited 80 of the 100 units once it returns; a
        // cancel during the fetch is seen only afterwards, and the result is then discarded
        // unsaved.
        HashMap macroMap = subSystem.getSystemMacros(compiler, compileOptions);
        monitor.internalWorked(80);
        if(monitor.isCanceled())
        	return Status.CANCEL_STATUS;
        monitor.internalWorked(5);
        definition.setMacros(macroMap);
        // The definition is marked clean before saving so it is not reported as having unsaved
        // changes.
        definition.setDirty(false);
        definition.save();
        monitor.done();
		// The listener is notified from a separate job whose syncExec blocks that job until the UI
		// thread has run contextUpdated; this job itself returns OK without waiting.
		Job refreshDisplayJob = new Job(Messages.SystemMacroDefinition_RefreshUI){
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				if (listener != null) {
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							listener.contextUpdated();
						}
					});
				}
				return Status.OK_STATUS;
			}
		};
		refreshDisplayJob.schedule();
		return Status.OK_STATUS;
	}
}
