package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.Context;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.remote.ui.Messages;

import java.util.HashMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractAction extends Action
{
	private IStructuredSelection selection;
	protected IVariableSupportProvider provider;

	public AbstractAction(String actionText, IStructuredSelection selection, IVariableSupportProvider provider)
	{
		super(actionText);
		this.selection = selection;
		this.provider = provider;
	}

	public void run()
	{
		TraceUtil.getInstance().write(this.getClass().getName(), "started run() method");
		
		final Object[] objs = selection.toArray();
		if (objs != null)
		{
			// One job handles the whole selection in order, one unit of work per element.
			Job job = new Job(getText())
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					monitor.beginTask(getText(), objs.length);
					for (int i = 0; i < objs.length; i++)
					{
						IContext context = null;
						String filePath = null;
						if (objs[i] instanceof IRemoteFile)
						{
							IRemoteFile file = (IRemoteFile) objs[i];
							context = new Context(file);
							filePath = file.getAbsolutePath();
						}
						else if (objs[i] instanceof IAdaptable)
						{
							context = (Context) ((IAdaptable) objs[i]).getAdapter(IContext.class);
							filePath = context.getAbsolutePath();
						}
						monitor.subTask(Messages.getReplacedMessage(Messages.AbstractAction_TaskDetail, new Object[] { filePath }));

						try
						{
							performAction(context);
						}
						catch (CoreException e)
						{
							// The first CoreException ends the job with its status, and later
							// elements are not processed.
							return e.getStatus();
						}
						
						// Cancellation is checked only after an element finishes, so the current
						// element always completes before cancelling takes effect.
						if (monitor.isCanceled())
						{
							return Status.CANCEL_STATUS;
						}
						monitor.worked(1);
					}
					monitor.done();
					return Status.OK_STATUS;
				}
				
				private void performAction(IContext context) throws CoreException
				{
					// Elements whose context has no command handler are skipped, but they still
					// count as worked.
					if (context.getCommandHandler() != null)
					{
						String command = constructCommand(context);
						// The command goes through the variable provider with this context, so
						// variables are substituted per file.
						final String output = context.getCommandHandler().handleCommand(provider.resolve(command, new Object[] { context }), getEnvironmentVariables(), needOutput());
						// Post-processing runs on the display thread. syncExec blocks the job
						// until it returns, so outputs are handled in selection order.
						Display.getDefault().syncExec(new Runnable()
						{
							public void run()
							{
								performPostProcessing(output);
							}
						});
					}
				}
			};
			job.setPriority(Job.SHORT);
			job.setUser(true);
			// Jobs on overlapping selections run one after another; see RemoteFileSchedulingRule.
			job.setRule(new RemoteFileSchedulingRule(objs));
			job.schedule();
			
		}
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending run() method");
	}
	
	public abstract String constructCommand(IContext context) throws CoreException;
	public abstract boolean needOutput();
	
	public void performPostProcessing(String output)
	{
		
	}
	
	/**
	 * Subclasses return the variables to pass to handleCommand; the default passes null.
	 */
	public HashMap getEnvironmentVariables()
	{
		return null;
	}
	
	/**
	 * The purpose of this scheduling rule is to insure serialization
	 * of jobs within this workbench, based on the files and directories
	 * that are involved. No runnable with this rule can be executed
	 * while another runnable with this rule and any overlapping IRemoteFiles
	 * is running. This has implications for other runnables that
	 * potentially touch the same resources. If they are laid in
	 * the path of this serialization they will suffer delays.
	 * 
	 * This rule should only be used on the initial invocation off
	 * of our run() of the runnable, and never for nested runnables.
	 * Otherwise this can lead to deadlock. The reason is that in
	 * the nesting case, a child's rule can stack on a parents lock, and
	 * as a result of this remain blocked waiting for itself to finish.
	 * This is due to the Eclipse rule/lock mechanism.
	 */
	private static class RemoteFileSchedulingRule implements ISchedulingRule
	{
		private Object[] files;
		
		public RemoteFileSchedulingRule(Object[] files)
		{
			this.files = files;
		}
		
		/*
		 * contains() of this scheduling rule must return true for the
		 * input scheduling rule in order for this scheduling rule to
		 * cause all other conflicting scheduling rules to be preempted.
		 */
		public boolean contains(ISchedulingRule rule)
		{
			// Contained regardless of which files either rule covers.
			if ((rule instanceof RemoteFileSchedulingRule) || (rule instanceof IResource))
			{
				return true;
			}
			
			return false;
		}
		
		/*
		 * isConflicting() for this scheduling rule returns true if
		 * the rule to check for isConflicting must be blocked until
		 * this rule completes. isConflicting() returns false if
		 * the rule to check can safely run prior to this rule.
		 */
		public boolean isConflicting(ISchedulingRule rule)
		{
			// Only other rules of this class can conflict, so workspace resource rules never block
			// this one.
			if (!(rule instanceof RemoteFileSchedulingRule))
			{
				return false;
			}
		
			RemoteFileSchedulingRule fileRule = (RemoteFileSchedulingRule)rule;
			return isConflictingSelection(fileRule.files);
		}
		
		private boolean isConflictingSelection(Object[] filesToCheck)
		{
			for (int i = 0; i < files.length; i++)
			{
				for (int j = 0; j < filesToCheck.length; j++)
				{
					// Two rules conflict when any element of one equals any element of the other;
					// every pair is compared.
					if (filesToCheck[j].equals(files[i]))
					{
						return true;
					}
				}							
			}
			
			return false;
		}
	}	
}
