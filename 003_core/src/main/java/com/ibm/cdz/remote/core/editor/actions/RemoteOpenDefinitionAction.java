/*
 * Implements Open Definition for a remote C editor. run schedules a SearchJob on the UI thread for
 * the selected text. The job widens the selection to the surrounding word and searches first with
 * a new default provider, then with the provider resolved for the "remote" context, passing true
 * where the declaration action passes false. The editor context comes from the editor's
 * RemoteCEditorInfoProvider adapter and is handed to the editor opened at the result. A temporary
 * text marker carries the target range and is deleted afterwards.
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

/**
 * Opens the definition associated with the selection The component locates the
 * definition/implementation based on the EDITOR input. This provides the
 * ability to connect to the remote system and find the definition of the
 * selection. The custom projects editor will be used to open the associated
 * file.
 * 
 */
public class RemoteOpenDefinitionAction extends SelectionParseAction {

	/**
	 * Cached provider. After the first lookup or setSearchOperation it is returned regardless of
	 * the requested context type.
	 */
	private IOpenDeclOrDefProvider _searchProvider;
	public static final String OPEN_DEF = "com.ibm.cdz.remote.core.opendef"; //$NON-NLS-1$

	/**
	 * Creates the action and sets its text.
	 * 
	 * @param editor the C editor holding the selection
	 */
	public RemoteOpenDefinitionAction(CEditor editor) {
		super(editor);
		this.setText(Messages.RemoteOpenDefinitionAction_1);
	}

	public void setSearchOperation(IOpenDeclOrDefProvider operation) {
		_searchProvider = operation;
	}

	/**
	 * Lazy lookup: the extension point for the context type first, then the plugin-wide default.
	 * The first non-null result sticks.
	 */
	public IOpenDeclOrDefProvider getOpenDeclOrDefProvider(String contextType) {
		if (_searchProvider == null) {
			_searchProvider = ExtensionPointManager.getInstance()
					.getOpenDeclOrDefProvider(contextType);
		}
		if (_searchProvider == null) {
			_searchProvider = CDZPlugin.getDefault()
					.getOpenDeclOrDefProvider();
		}
		return _searchProvider;
	}

	public IOpenDeclOrDefProvider getDefaultOpenDeclOrDefProvider(
			String contextType) {
		return new DefaultOpenDeclOrDefProvider();
	}

	/**
	 * Unlike the declaration action, there is no include check; every selection goes to the search
	 * job.
	 */
	public void run() {
		ITextSelection node = getSelectedStringFromEditor();
	
		if (node == null) {
			return;
		}
		// run with a progress monitor					
		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob, node.getText());
		// The inner instance shares fEditor and the provider cache with this action. init must
		// precede schedule.
		SearchJob runnable = this.new SearchJob(
				msg);
		runnable.init(node);
		runnable.setPriority(Job.INTERACTIVE);
		runnable.schedule();

	}

	public class SearchJob extends UIJob {

		private ITextSelection node;

		public SearchJob(String name) {
			super(name);
		}

		public void init(ITextSelection node) {
			this.node = node;
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			IFile resourceFile = null;
			// Assumes fEditor is a CEditor with an IFile resource. No catch surrounds this, so a
			// failed cast escapes the job.
			resourceFile = (IFile) ((CEditor) fEditor).getInputCElement()
					.getResource();

			IEditorContext context = null;
			String contextId = null;
			if (fEditor instanceof CEditor) {

				// Without the adapter, context and contextId stay null and null is propagated to
				// the opened editor.
				RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider)fEditor.getAdapter( RemoteCEditorInfoProvider.class );
				if( provider != null ) {
					context = provider.getEditorContext();
					contextId = context.getContextType();
				}

			}

			// Kept when no word region is found or reading the region fails.
			String selectionText = node.getText();

			IDocument document = fEditor.getDocumentProvider().getDocument(
					fEditor.getEditorInput());

			// Search forward and backwards for the appropriate selection
			IRegion region = CWordFinder.findWord(document, node.getOffset());

			try {
				if (region != null) {
					selectionText = document.get(region.getOffset(), region
							.getLength());
				}
			} catch (BadLocationException e) {
				SystemBasePlugin.logError(
						"Unexpected error opening declaraion " + //$NON-NLS-1$
								region.getOffset() + " " + region.getLength(), //$NON-NLS-1$
						e);
			}

			// A missing word region is reported immediately. The try above does nothing in that
			// case.
			if (region == null) {
				reportSelectionMatchFailure();
				return Status.CANCEL_STATUS;
			}

			IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);
			// The remote adapter may be null; it is passed to both searches as is.
			IRemoteEditor remote = (IRemoteEditor)fEditor.getAdapter(IRemoteEditor.class);
			// The region's length is used here rather than the string's length. The two are the
			// same whenever document.get succeeded.
			ResourceLocation rlocation = defaultOperation.search(remote,
					resourceFile, selectionText, region.getOffset(), region
					.getLength(), true, monitor);

			// Fallback when nothing was found or the result has no resource. It is skipped if the
			// remote provider is the same object as the default.
			if (rlocation == null || rlocation.getResource() == null) {
				IOpenDeclOrDefProvider operation = getOpenDeclOrDefProvider("remote"); //$NON-NLS-1$
				if (operation != null && defaultOperation != operation) {
					rlocation = operation.search(remote, resourceFile,
							selectionText, region.getOffset(), region
							.getLength(), true, monitor);
				}
			}

			if (rlocation != null) {
				IASTFileLocation location = rlocation.getASTFileLocation();
				IResource resource = rlocation.getResource();
				// A location without AST file data ends with OK and does not navigate.
				if (location == null) {
					return Status.OK_STATUS;
				}

				String fileName = location.getFileName();
				// The failure message uses the original selection text.
				if (fileName == null || resource == null) {
					reportSymbolLookupFailure(node.getText());
					return Status.CANCEL_STATUS;
				}

				int start = location.getNodeOffset();
				// End is exclusive, e.g. offset 40 and length 5 mark characters 40 to 44.
				int end = start + location.getNodeLength();
				IMarker marker = null;
				try {
					clearStatusLine();
					marker = resource
							.createMarker("org.eclipse.core.resources.textmarker"); //$NON-NLS-1$
					MarkerUtilities.setCharStart(marker, start);
					MarkerUtilities.setCharEnd(marker, end);
					// The context is propagated to whichever editor opens, CDT-based or LPEX,
					// before jumping to the marker.
					IEditorPart part = EditorUtility.openInEditor(resource);

					if (part instanceof CEditor) {
						RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider) part.getAdapter( RemoteCEditorInfoProvider.class );
						if( provider != null ) {
							provider.setEditorContext(context);
							provider.resetContext();
						}
					}//if
					else if (part instanceof SystemzLpex) {
						IRemoteEditor editor = CDZUtility.getRemoteEditor((SystemzLpex) part);
						editor.setEditorContext(context);
						editor.resetContext();
					} //else if

					IDE.gotoMarker(part, marker);

					// On success the marker is deleted here. The catch block below covers failures
					// that occur after it was created.
					marker.delete();

				} catch (Exception e) {
					// Failures while opening or marking are logged and return CANCEL.
					SystemBasePlugin.logError("Unexpected error opening definition", e); //$NON-NLS-1$
					if (marker != null) {
						try {
							marker.delete();
						} catch (Exception ex) {
							SystemBasePlugin.logError("Unable to delete text marker", ex); //$NON-NLS-1$
						}
					}
					return Status.CANCEL_STATUS;
				}

				return Status.OK_STATUS;
			}

			// Neither provider returned a location.
			reportSelectionMatchFailure();
			return Status.CANCEL_STATUS;
		}

	}

}
