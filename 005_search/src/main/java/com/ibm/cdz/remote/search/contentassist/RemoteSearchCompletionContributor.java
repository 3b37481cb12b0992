/*
 * Adds completion proposals to a C/C++ editor by querying a remote search subsystem. Each call
 * first flushes pending buffer updates through the synchronizer. It then resolves the editor's
 * file to a remote editable object and that object's subsystem. These results are cached with the
 * file, so later requests on the same file skip the lookups until the cached object goes stale.
 * When a connected subsystem is found, each returned RemoteContentAssistProposal becomes a
 * CCompletionProposal appended to the caller's list. The inner job class runs the same query under
 * a progress monitor and holds its results.
 */
package com.ibm.cdz.remote.search.contentassist;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.editor.contentassist.IRemoteDeferrableCompletionContributor;
import com.ibm.cdz.remote.search.Messages;
import com.ibm.cdz.remote.search.SearchPlugin;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;
import com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem;
import com.ibm.cdz.remote.search.util.RemoteWorkingCopySynchronizer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTCompletionNode;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.internal.ui.text.contentassist.CProposalContextInformation;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class RemoteSearchCompletionContributor implements IRemoteDeferrableCompletionContributor {

	/**
	 * These three fields cache the state of the last request and are written only inside the
	 * synchronized contributeCompletionProposals.
	 */
	private IFile _currentFile;
    private ISystemEditableRemoteObject _currentRemoteFile;
    private ICDZSubSystem _currentSearchSubSystem;
    private RemoteWorkingCopySynchronizer _bufferSynchronizer = RemoteWorkingCopySynchronizer.getInstance();
    
	/* (non-Javadoc)
	 * @see com.ibm.cdz.remote.core.editor.contentassist.IRemoteDeferrableCompletionContributor#contributeCompletionProposals(org.eclipse.jface.text.ITextViewer, int, org.eclipse.cdt.core.model.IWorkingCopy, org.eclipse.cdt.core.dom.ast.ASTCompletionNode, java.lang.String, java.util.List)
	 */
	public synchronized void contributeCompletionProposals(ITextViewer viewer, int invocationOffset, IWorkingCopy workingCopy, ASTCompletionNode astCn, String prefix, List proposals) {
	
		//Make sure all remotely synched buffers are synched
		if (_bufferSynchronizer.updatesPending())
			_bufferSynchronizer.synchronizeBuffers();
		
        ISystemEditableRemoteObject remoteFile = null;
        //Determine whether the file changed from our last request.  
		IFile file = (IFile) workingCopy.getResource();
        // Identity comparison: the cached remote object is reused unless it is null or stale, in
        // which case it is looked up again.
        if (file == _currentFile)
        {
            // need to determine whether or not connection state has changed
        	if (!(_currentRemoteFile == null || _currentRemoteFile.isStale()))
        	{
	    		remoteFile = _currentRemoteFile;
        	}
        	else {

	            remoteFile = RemoteEditableUtil.getRemoteEditable(file, false); 
	            // On a failed lookup no proposals are added, and the previous subsystem stays
	            // cached.
	            if (remoteFile == null)
	            	return;
	            
	    		_currentRemoteFile = remoteFile;

	            if (isApplicable(remoteFile))
	        		_currentSearchSubSystem = getCDZSubSystem(remoteFile);
	    		else
	    			_currentSearchSubSystem = null;
	    		
	    		
	        }
        }
        else
        {
            // File is new.  
        	remoteFile = RemoteEditableUtil.getRemoteEditable(file, false);
            // For a new file remoteFile may be null; then isApplicable is false and the subsystem
            // becomes null. Because the cached remote object is null, the next request on this
            // file retries the lookup.
            _currentFile = file;
            _currentRemoteFile = remoteFile;
            
            if (isApplicable(remoteFile))
        		_currentSearchSubSystem = getCDZSubSystem(remoteFile);
    		else
    			_currentSearchSubSystem = null;
            
        }
        // Without a subsystem, or while it is disconnected, the proposals list is left untouched.
        if ((_currentSearchSubSystem!=null) && (_currentSearchSubSystem.isConnected()))
        {
				// Runs synchronously on the calling thread with a NullProgressMonitor.
				Object[] contentAssistProposals = doRemoteLookup(remoteFile, invocationOffset, prefix);
					RemoteContentAssistProposal proposal;
					String text, name, help, type, key;
					CCompletionProposal completionProposal;
					int rep_len, rep_offset, replacement_str_len;
					String replacement_str;
					Image image;
					for (int i = 0; i < contentAssistProposals.length; i++)
					{
						// The cast requires every result to be a RemoteContentAssistProposal,
						// otherwise a ClassCastException is thrown.
						proposal = (RemoteContentAssistProposal)contentAssistProposals[i];
						text = proposal.getText();
						name = proposal.getName();
						help = proposal.getHelp();
						type = proposal.getType();
						key = proposal.getId();
						proposal.getContainingFileName();
						{
							// The replacement range covers the typed prefix: at offset 120 with
							// prefix "pri", it starts at 117 with length 3.
							rep_len = prefix.length();
							rep_offset = invocationOffset - rep_len;
							// For a name such as "foo()" this gives 4, the position of the closing
							// parenthesis.
							replacement_str_len = name.length() - 1;
							replacement_str = text ;
							image = null;
							image = SearchPlugin.getCImage(type);
								
							// Every proposal receives the same fixed relevance of 5.
							completionProposal = new CCompletionProposal(name,
									rep_offset, rep_len, image, replacement_str, key, 5,
									viewer);
							
							// Only plain functions get the cursor position; C++ functions and
							// templates do not.
							if (type.equals("Ctype_Function")) //$NON-NLS-1$
							{
								completionProposal.setCursorPosition(replacement_str_len);
							}
							
							if (help.length() > 0)
							{
								// Shows the help text as context information anchored at the
								// invocation offset.
								CProposalContextInformation contextInformation = new CProposalContextInformation(
										name, help);
								contextInformation
										.setContextInformationPosition(invocationOffset);
								completionProposal.setContextInformation(contextInformation);
							}
							
							proposals.add(completionProposal);
						}
					}
        	}
	}
	
	/**
	 * Returns an empty array for a null remote file. Otherwise it needs _currentSearchSubSystem to
	 * be set, which the caller checks first.
	 */
	protected Object[] doRemoteLookup(ISystemEditableRemoteObject remoteFile, int invocationOffset, String prefix)
	{
		if (remoteFile != null)
		{
			return _currentSearchSubSystem.getCompletionProposals(remoteFile, invocationOffset, prefix, new NullProgressMonitor());
		}
		return new Object[0];
	}
	
	/**
	 * Prefers the system registry's runnable context and falls back to the active workbench
	 * window.
	 */
	protected IRunnableContext getRunnableContext(Shell shell)
	{
		IRunnableContext context = RSECorePlugin
				.getTheSystemRegistry()
				.getRunnableContext();
		if (context != null)
			return context;
		return SystemBasePlugin.getActiveWorkbenchWindow();
	}
		
	protected ICDZSubSystem getCDZSubSystem(ISystemEditableRemoteObject remoteFile)
	{
		return UniversalCDTSearchSubSystem.getSearchSubSystem(remoteFile);
	}
	
	protected boolean isApplicable(ISystemEditableRemoteObject remoteFile)
	{
		// Only SystemEditableRemoteFile instances qualify; null yields false.
		if (remoteFile instanceof SystemEditableRemoteFile)
		{
			return true;
		}
		return false;
	}

	/**
	 * Same query as doRemoteLookup but with a real progress monitor. It reads the outer
	 * _currentSearchSubSystem when run executes, not when the job is constructed.
	 */
	public class RemoteContentAssistJob implements IRunnableWithProgress
	{
		private ISystemEditableRemoteObject _remoteFile;
		private int _offset;
		private String _filter;
		private Object[] _results;

		public RemoteContentAssistJob(ISystemEditableRemoteObject remoteFile, int offset, String filter)
		{
			super();
			_remoteFile = remoteFile;
			_offset = offset;
			_filter = filter;
		}
		
		public void run(IProgressMonitor monitor)
		{
			monitor.beginTask(Messages.RemoteSearchCompletionContributor_0, IProgressMonitor.UNKNOWN);
			_results = _currentSearchSubSystem.getCompletionProposals(_remoteFile, _offset, _filter, monitor);
			monitor.done();
		}
		
		public Object[] getResults()
		{
			return _results;
		}

		public boolean isDone()
		{
			// Stays false until run has stored a non-null result, including when the subsystem
			// itself returned null.
			if (_results == null)
			{
				return false;
			}
			return true;
		}

	}
	
}
