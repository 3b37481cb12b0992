/*
 * Runs Open Declaration for remote C and C++ editors. run first lets the include action handle a
 * selection on an include line. Otherwise it schedules a UI job that widens the selection to the
 * word at its offset and asks a DefaultOpenDeclOrDefProvider for a declaration. When that gives no
 * resource, the job retries with the provider found for the "remote" context. A found location is
 * shown by putting a temporary text marker on the target resource, opening it in an editor,
 * copying the current editor context into that editor and jumping to the marker.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;

import java.text.MessageFormat;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.search.actions.OpenDeclarationsAction;
import org.eclipse.cdt.internal.ui.text.CWordFinder;
import org.eclipse.cdt.internal.ui.util.EditorUtility;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteOpenDeclarationAction extends OpenDeclarationsAction {
	
	/**
	 * Cached by getOpenDeclOrDefProvider, so once set, the same provider is returned whatever
	 * context type is asked for later.
	 */
	private IOpenDeclOrDefProvider _searchProvider;
	private RemoteOpenIncludeEditorAction _openInclude;
	private IRemoteEditor _rEditor;
   
	/**
	 * The job runs in the UI thread; init must be called before scheduling, or the null node makes
	 * it return CANCEL_STATUS.
	 */
	public class SearchJob extends UIJob
	{
				
		private ITextSelection node;

		public SearchJob(String name)
		{
			super(name);
		}

		public void init(ITextSelection node)
		{
			this.node = node;
		}

		public IStatus runInUIThread(IProgressMonitor monitor)
		{
			try
			{
				if (node == null)
				{
					return Status.CANCEL_STATUS;
				}

				IFile resourceFile = null;

				resourceFile = (IFile) fEditor.getInputCElement().getResource();

				IEditorContext context = null;
				String contextId = null;
				// The instanceof test also fails for a null editor, leaving context and contextId
				// null; contextId is then passed to getDefaultOpenDeclOrDefProvider, which ignores
				// it.
				if (_rEditor instanceof IRemoteEditor)
				{
    				context = _rEditor.getEditorContext();
					contextId = context.getContextType();
				}
				String selectionText = node.getText();
				int selectionTextLength = 0;
				if (selectionText != null)
				{
					selectionTextLength = selectionText.length();
				}
				
				IDocument document = fEditor.getDocumentProvider().getDocument(fEditor.getEditorInput());
				// The search uses the whole word around the selection offset, so a partly selected
				// identifier is still looked up in full. A null region leaves rlocation null, and
				// the failure is reported below.
				IRegion region = CWordFinder.findWord(document, node.getOffset());				
				
				ResourceLocation rlocation = null;
				if (region != null)
				{
					try
					{
				    	 selectionText = document.get(region.getOffset(), region.getLength());
				    	 selectionTextLength = 0;
						if (selectionText != null)
						{
							selectionTextLength = selectionText.length();
						}
					}
					catch (BadLocationException e)
					{
						// After this error selectionText keeps the raw selection text, but the
						// region's offset is still used for the search.
						SystemBasePlugin.logError("Unexpected error opening declaraion " + region.getOffset() + " " + region.getLength(), e);
					}
					IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);	
					if (defaultOperation !=  null)
					{
				    	// false asks the provider for declarations rather than definitions.
				    	rlocation = defaultOperation.search(_rEditor, resourceFile, selectionText, region.getOffset(), selectionTextLength, false, monitor);
					}
					
					if (rlocation == null || rlocation.getResource() == null)
					{
						// The fallback also runs when the default provider found a location but no
						// resource. It is skipped when the remote provider is the same instance as
						// the default.
						IOpenDeclOrDefProvider defaultRemoteOperation = getOpenDeclOrDefProvider("remote");
						IOpenDeclOrDefProvider operation = defaultRemoteOperation;
						if (operation != null && defaultOperation != operation)
						{
				    		rlocation = operation.search(_rEditor, resourceFile, selectionText, region.getOffset(), selectionTextLength, false, monitor);
						}
					}
				}
				if (rlocation == null)
				{
					reportSelectionMatchFailure();
					return Status.CANCEL_STATUS;
				}
				IASTFileLocation location = rlocation.getASTFileLocation();
				IResource resource = rlocation.getResource();
				// A location or resource that is still missing ends the job as OK without
				// navigating or showing a message.
				if ((location == null) || (resource == null))
				{
					return Status.OK_STATUS;
				}
				String fileName = location.getFileName();

				if (fileName==null) {
					reportSymbolLookupFailure(node.getText());
					return Status.CANCEL_STATUS;
				}

				// Show the result to the user.

				int start = location.getNodeOffset();
				// The marker covers the node's characters; offset 120 with length 3 marks
				// characters 120 up to 123.
				int end = start + location.getNodeLength();
				try
				{
					clearStatusLine();
					// This is a temporary marker used only to navigate. It is deleted once
					// navigation ends.
					IMarker marker = resource.createMarker("org.eclipse.core.resources.textmarker");
					try
					{
					MarkerUtilities.setCharStart(marker, start);
					MarkerUtilities.setCharEnd(marker, end);
					IEditorPart part = EditorUtility.openInEditor(resource);
					// The target editor receives the current context so that later lookups there
					// use the same context; CEditors get it through their info provider adapter,
					// LPEX editors through CDZUtility.
					if (part instanceof CEditor)
					{
	    				RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider)part.getAdapter(RemoteCEditorInfoProvider.class);
	    				if (provider != null)
	    				{
	    					provider.setEditorContext(context);
	    					provider.resetContext();
	    				}	
					}
					else if (part instanceof SystemzLpex)
					{
						 IRemoteEditor remote = CDZUtility.getRemoteEditor((SystemzLpex)part);
						 remote.setEditorContext(context);
		                 remote.resetContext();
					}
					IDE.gotoMarker(part, marker);
					return Status.OK_STATUS;
					}
					finally
					{
						// Runs even when opening the editor throws, so the temporary marker never
						// outlives the navigation.
						marker.delete();
					}
				}
				catch (Exception x)
				{
					SystemBasePlugin.logError("Unexpected error opening declaration: " + location.getFileName(), x);
					return Status.CANCEL_STATUS;
				}
			}
			catch (Exception e)
			{
				SystemBasePlugin.logError("Unexpected error opening declaration" , e);
				return Status.CANCEL_STATUS;
			}
		}
	
	}

	
	public RemoteOpenDeclarationAction(CEditor editor, IRemoteEditor rEditor)
	{
		super(editor);
		// The include action works on the same CEditor, so its enablement follows this editor's
		// selection.
		_openInclude = new RemoteOpenIncludeEditorAction(editor);
		_rEditor = rEditor;
	}
	
	public void setSearchOperation(IOpenDeclOrDefProvider operation)
	{
		_searchProvider = operation;
	}
	
	/**
	 * Lookup order is the provider set by setSearchOperation, then the extension registered for
	 * contextType, then the plugin's default provider.
	 */
	public IOpenDeclOrDefProvider getOpenDeclOrDefProvider(String contextType)
	{
		if (_searchProvider == null)
		{
		   _searchProvider = ExtensionPointManager.getInstance().getOpenDeclOrDefProvider(contextType);
		}
		
		if (_searchProvider == null)
		{
		  _searchProvider = CDZPlugin.getDefault().getOpenDeclOrDefProvider();
		}

		return _searchProvider;
	}
	
	public IOpenDeclOrDefProvider getDefaultOpenDeclOrDefProvider(String contextType)
	{
		// contextType is not used, and each call builds a new provider instance.
		return new DefaultOpenDeclOrDefProvider();
	}
	
	@Override
	public void run()
	{		

        // Enablement depends on the line of the current selection, so it is recomputed before it
        // is checked.
        _openInclude.refreshEnabled();
        
		if (_openInclude.isEnabled())
		{
			_openInclude.run();
	
			return;
		}
		
		ITextSelection node = getSelectedStringFromEditor();
		if (node == null)
		{
			return;
		}
		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob,new Object[]{node.getText()});
		SearchJob runnable = new SearchJob(msg);
		runnable.init(node);
		// INTERACTIVE priority makes the job run ahead of longer background jobs.
		runnable.setPriority(Job.INTERACTIVE);
		runnable.schedule();			
	}
}
