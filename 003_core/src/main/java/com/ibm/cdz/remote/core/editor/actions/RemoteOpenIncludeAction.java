/*
 * Resolves a C include statement to a remote file and opens that file in an editor, handing it the
 * editor context of the editor the include came from. run() takes the include given at
 * construction, or else the one selected, and schedules an OpenIncludeJob. The job gets include
 * paths from the context's include handler and tries candidate paths through the resource
 * resolver. The first existing remote file goes to OpenRunnable on the display thread, which opens
 * it and passes the context on. Failures are reported asynchronously through the editor and, when
 * the selection provider is an outline page, through that page as well.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.RemoteCContentOutlinePage;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.ftt.lpex.systemz.SystemzLpex;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.editor.OpenIncludeAction;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

public class RemoteOpenIncludeAction extends OpenIncludeAction {
	
	/**
	 * Opens an editor, so it is posted with Display.asyncExec rather than run on the job's worker
	 * thread.
	 */
	public class OpenRunnable implements Runnable {
	
		private ISystemEditableRemoteObject _editable;
		private IEditorContext _context;
		
		public OpenRunnable(ISystemEditableRemoteObject editable, IEditorContext context) {
			_editable = editable;
			_context = context;
		}

		public void run() {
			
			IFile file = _editable.getLocalResource();
			// The local copy is reopened directly only when it exists and is cached; otherwise RSE
			// pulls the remote file down before opening it.
			if(file != null && file.exists() && CDZUtility.isFileCached(_editable))
			{
				try
				{
					_editable.openEditor();
				}
				catch(Exception e)
				{
					
				}
			}
			else
			{	
				//Calling the RSE Framework to pull down the remote file and
				//open it in an editor
				_editable.open(RSEUIPlugin.getActiveWorkbenchShell(), _editable.isReadOnly());

			}
			
			// Giving the opened editor the originating context lets the header resolve its own
			// includes with the same settings; only CEditor and SystemzLpex editors receive it.
			IEditorPart editorPart = _editable.getEditorPart();
			if (editorPart instanceof CEditor)
			{
				RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider) editorPart.getAdapter(RemoteCEditorInfoProvider.class);
				if (provider != null)
				{
					provider.setEditorContext(_context);
					provider.resetContext();
				}
			}
			else if (editorPart instanceof SystemzLpex)
			{
				IRemoteEditor editor = CDZUtility.getRemoteEditor((SystemzLpex) editorPart);
				editor.setEditorContext(_context);
				editor.resetContext();
			}
		}
	}

	public class OpenIncludeJob extends Job {
	
		/**
		 * Shadows the outer class's _include; the job works only with the include it was created
		 * for.
		 */
		private IInclude _include;
	
		public OpenIncludeJob(IInclude include) {
			super(MessageFormat.format(Messages.RemoteOpenDeclarationJob, include.getElementName()));
			_include = include;
		}
	
		public IStatus run(IProgressMonitor monitor) {
			try {
				IFile file = (IFile) _include.getUnderlyingResource();
				IScannerInfo scanInfo = null;
				IEditorContext editorContext = editor != null ? editor.getEditorContext() : null;
				// Without an include handler a plain ScannerInfo is used, and the path search
				// below runs only when the scanner information is an IExtendedScannerInfo.
				if(editorContext != null && editorContext.getIncludeHandler() != null)
				{
					scanInfo = editorContext.getIncludeHandler().getIncludeInformation(file, editorContext);
				}
				else
				{
					scanInfo = new ScannerInfo();
				}

				IResourceResolver resourceResolver = editorContext.getResourceResolver();
				if (scanInfo instanceof IExtendedScannerInfo) {
					String elementName = _include.getElementName();
					IExtendedScannerInfo exScanInfo = (IExtendedScannerInfo) scanInfo;
					String[] stdPaths= exScanInfo.getIncludePaths();
					String[] localPaths= exScanInfo.getLocalIncludePath();
					ISubSystem subsystem = RemoteEditableUtil.getRemoteSubSystem(file);
					if (subsystem != null) {
						// First tries the element name as a host-qualified path: the Java literal
						// is two backslashes, so host "myhost" and name "/u/inc/a.h" give
						// \\myhost/u/inc/a.h.
						ISystemEditableRemoteObject rFile = resourceResolver.getRemoteEditable("\\\\" + subsystem.getHost().getHostName() + elementName, false); //$NON-NLS-1$
						if (rFile != null && rFile.exists()) {
							OpenRunnable oRun = new OpenRunnable(rFile, editorContext);
							Display.getDefault().asyncExec(oRun);
							return Status.OK_STATUS;
						}
					}
					// Standard includes search only the standard paths; other includes search the
					// local paths first and then the standard paths.
					if (_include.isStandard()) {
					    for (int i = 0; i < stdPaths.length; i++) {
							String temp = stdPaths[i];
							
							//For standard includes, making the file path string with proper slashes
							int lastSlash = elementName.lastIndexOf('/');
							String elementPath = temp + "/" + elementName; 
							
							// Each lookup's path and duration are printed to standard output.
							System.out.println("resolving " +  elementPath + "..."); //$NON-NLS-1$
							long t1 = System.currentTimeMillis();
							ISystemEditableRemoteObject rFile = resourceResolver.getRemoteEditable(elementPath, false);
							long t2 = System.currentTimeMillis();
							System.out.println("time: " + (t2 - t1) + "ms");  //$NON-NLS-1$
							//Check to make sure it wasn't because the file name was not found
							if (lastSlash > 0 && (rFile == null || !rFile.exists()))
							{
								//If not, then refine the search to only the end of the path
								String subelementName = elementName.substring(lastSlash + 1);
								rFile = resourceResolver.getRemoteEditable(temp+ "/" + subelementName, false);
							}
							if (rFile != null && rFile.exists()) {
								OpenRunnable oRun = new OpenRunnable(rFile, editorContext);
								Display.getDefault().asyncExec(oRun);
								return Status.OK_STATUS;
							}
						}

						// Reached only after every standard path fails to give an existing file.
						showErrorMessage(Messages.RemoteOpenIncludeAction_1);
					} else {
						for (int i = 0; i < localPaths.length; i++) {
							String temp = localPaths[i];
							ISystemEditableRemoteObject rFile = resourceResolver.getRemoteEditable(temp + "/" + elementName); //$NON-NLS-1$
							if (rFile != null && rFile.exists()) {
								OpenRunnable oRun = new OpenRunnable(rFile, editorContext);
								Display.getDefault().asyncExec(oRun);
								return Status.OK_STATUS;
							}
						}
						
						for (int i = 0; i < stdPaths.length; i++) {
							String temp = stdPaths[i];
							ISystemEditableRemoteObject rFile = resourceResolver.getRemoteEditable(temp + "/" + elementName); //$NON-NLS-1$
							if (rFile != null && rFile.exists()) {
								OpenRunnable oRun = new OpenRunnable(rFile, editorContext);
								Display.getDefault().asyncExec(oRun);
								return Status.OK_STATUS;
							}
						}
						showErrorMessage(Messages.RemoteOpenIncludeAction_1);
					}
				}
				else
				{
					showErrorMessage(Messages.RemoteOpenIncludeAction_1);
				}
			} catch (Exception e) {
				showErrorMessage(Messages.RemoteOpenIncludeAction_1);
			}
			// The job reports OK in every case; failures reach the user only through
			// showErrorMessage.
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * Stays null when the action is built from a known include, so run() never reads a selection
	 * in that case.
	 */
	private ISelectionProvider provider;
	private IRemoteEditor editor;
	private IInclude _include;
	
	public RemoteOpenIncludeAction(ISelectionProvider provider, IRemoteEditor editor)
	{
		super(provider);
		this.provider = provider;
		this.editor = editor;
	}
	
	public RemoteOpenIncludeAction(IInclude include, IRemoteEditor editor)
	{
		super(null);
		this.editor = editor;
		this._include = include;
	}

	/**
	 * Returns silently when no single include is selected; resolving happens in a background Job
	 * so remote lookups do not block the UI thread.
	 */
	public void run() {
		IInclude include = _include;
		if (include == null)
		{
			include = getIncludeStatement(provider.getSelection());
			if (include == null)
			{
				return;
			} 
		}
		
		OpenIncludeJob ojob = new OpenIncludeJob(include);
		ojob.schedule();
	}

	/**
	 * Called from the job's worker thread, so the message is posted to the display thread before
	 * touching editor or outline widgets.
	 */
	private void showErrorMessage(final String message) {
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				editor.displayErrorMessage(message);
				if (provider instanceof RemoteCContentOutlinePage)
				{
					((RemoteCContentOutlinePage)provider).showErrorMessage(message);
				}
			}
		});
	}

	
	/**
	 * Yields an include only for a structured selection holding exactly one element whose type is
	 * C_INCLUDE; empty, unstructured or multi-element selections give null.
	 */
	private static IInclude getIncludeStatement(ISelection sel) {
		if (sel.isEmpty() || !(sel instanceof IStructuredSelection))
			return null;
		
		List list = ((IStructuredSelection) sel).toList();
		if (list.size() == 1) {
			Object element = list.get(0);
			if (element instanceof ICElement) {
				// 75 is the element type of an include statement
				if (((ICElement) element).getElementType() == ICElement.C_INCLUDE) {
					return (IInclude) element;
				}
			}
		}
		return null;
	}
	
}
