/*
 * Runs Open Definition for remote C and C++ editors along the same path as Open Declaration, but
 * asks the providers for definitions and has no include-line step. The UI job takes the editor
 * context from the editor's RemoteCEditorInfoProvider adapter and the remote editor from its
 * IRemoteEditor adapter. It widens the selection to the enclosing word and tries a new
 * DefaultOpenDeclOrDefProvider, then the provider for the "remote" context. A result is shown
 * through a temporary text marker in the opened editor. Unlike the declaration job, exceptions
 * outside the navigation block are not caught inside runInUIThread.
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
import org.eclipse.cdt.internal.ui.search.actions.SelectionParseAction;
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

public class RemoteOpenDefinitionAction extends SelectionParseAction {

	/**
	 * Cached on first lookup, so later context types get the same provider.
	 */
	private IOpenDeclOrDefProvider _searchProvider;	
	
	public static final String OPEN_DEF="com.ibm.cdz.remote.core.opendef";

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
				IFile resourceFile = null;
				resourceFile = (IFile) fEditor.getInputCElement().getResource();

				IEditorContext context = null;
				String contextId = null;
				// Context is read only when the CEditor has an info provider adapter; otherwise
				// context and contextId stay null.
				if (fEditor instanceof CEditor)
				{
    				RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider)fEditor.getAdapter(RemoteCEditorInfoProvider.class);
    				if (provider != null)
    				{
    					context = provider.getEditorContext();
    					contextId = context.getContextType();
    				}
				}
				String selectionText = node.getText();
				IDocument document = fEditor.getDocumentProvider().getDocument(fEditor.getEditorInput());
				IRegion region = CWordFinder.findWord(document, node.getOffset());				
				// A word must be found before searching, because the region's offset and length
				// feed both provider calls.
				if (region == null)
				{
					reportSelectionMatchFailure();
					return Status.CANCEL_STATUS;
				}
				try
				{
					if (region != null)
					{
				    	 selectionText = document.get(region.getOffset(), region.getLength());
					}
				}
				catch (BadLocationException e)
				{
					// After this error selectionText keeps the raw selection text, while the
					// region's offset and length are still passed on.
					SystemBasePlugin.logError("Unexpected error opening declaraion " + region.getOffset() + " " + region.getLength(), e);
				}
				IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);	
				IRemoteEditor remote = (IRemoteEditor)fEditor.getAdapter(IRemoteEditor.class);
				// true asks for definitions, and the length comes from the word region, not from
				// the text.
				ResourceLocation rlocation = defaultOperation.search(remote, resourceFile, selectionText, region.getOffset(), region.getLength(), true, monitor);
				if (rlocation == null || rlocation.getResource() == null)
				{
					IOpenDeclOrDefProvider operation = getOpenDeclOrDefProvider("remote");
					// Retries only when the remote provider is a different instance from the
					// default one.
					if (defaultOperation != operation)
					{
			    	   rlocation = operation.search(remote, resourceFile, selectionText, region.getOffset(), region.getLength(), true, monitor);
					}
				}
				if (rlocation != null)
				{
					IASTFileLocation location = rlocation.getASTFileLocation();
					IResource resource = rlocation.getResource();
					// A missing location ends the job as OK with no message. A missing file name
					// or resource reports a lookup failure for the original selection text.
					if (location != null)
					{
						String fileName = location.getFileName();
						if (fileName != null && resource != null)
						{
							int start = location.getNodeOffset();
							// Offset 40 with node length 6 marks characters 40 up to 46.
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
								// Copies the current context into the opened editor, through its
								// info provider for a CEditor or through CDZUtility for an LPEX
								// editor.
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
									 IRemoteEditor editor = CDZUtility.getRemoteEditor((SystemzLpex)part);
									 editor.setEditorContext(context);
	                                 editor.resetContext();
								}
								IDE.gotoMarker(part, marker);
								return Status.OK_STATUS;
								}
								finally
								{
									// Deletes the navigation marker even when opening the editor
									// throws.
									marker.delete();
								}
							}
							catch (Exception e)
							{
								SystemBasePlugin.logError("Unexpected error opening definition", e); //$NON-NLS-1$
								return Status.CANCEL_STATUS;
							}
						}
						else
						{
							reportSymbolLookupFailure(node.getText());
							return Status.CANCEL_STATUS;
						}
					}
					else
						return Status.OK_STATUS;
				}
				// Reached only when both providers returned null.
				reportSelectionMatchFailure();
				return Status.CANCEL_STATUS;
			}
	
	
}

	
	public RemoteOpenDefinitionAction(CEditor editor)
	{
		super(editor);
		setText(Messages.RemoteOpenDefinitionAction_1);
	}
	
	public void setSearchOperation(IOpenDeclOrDefProvider operation)
	{
		_searchProvider = operation;
	}
	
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
		return new DefaultOpenDeclOrDefProvider();
	}
	
	@Override
	public void run()
	{		
		ITextSelection node = getSelectedStringFromEditor();
		if (node == null)
		{
			return;
		}
		// Reuses the Open Declaration job message, with the selected text filled in.
		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob,new Object[]{node.getText()});
		SearchJob runnable = new SearchJob(msg);
		runnable.init(node);
		runnable.setPriority(Job.INTERACTIVE);
		runnable.schedule();			
	}
}
