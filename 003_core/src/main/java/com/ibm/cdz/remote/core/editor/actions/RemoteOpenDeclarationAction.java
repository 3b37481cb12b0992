/*
 * Implements Open Declaration for a remote C editor. run hands off to the include-opening action
 * when that action is enabled; otherwise it schedules a SearchJob on the UI thread for the
 * selected text. The job widens the selection to the surrounding word and searches with a new
 * default provider. If that finds nothing, it tries each include of the current file that sits in
 * the same local directory, by opening it in an editor. As a last resort it uses the provider
 * resolved for the "remote" context. A found location is opened through a temporary text marker,
 * and the target editor is given the originating editor context.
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

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.search.actions.OpenDeclarationsAction;
import org.eclipse.cdt.internal.ui.text.CWordFinder;
import org.eclipse.cdt.internal.ui.util.EditorUtility;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteOpenDeclarationAction extends OpenDeclarationsAction {
	/**
	 * Cached provider: once it is set by setSearchOperation or by the first lookup,
	 * getOpenDeclOrDefProvider returns it whatever context type is asked for.
	 */
	private IOpenDeclOrDefProvider _searchProvider;
	private RemoteOpenIncludeEditorAction _openInclude;
	/**
	 * Supplies the editor context and is passed as the editor to the first and last searches; may
	 * be null, in which case the context stays null.
	 */
	private IRemoteEditor _rEditor;
	
	/**
	 * Runs on the UI thread because it reads the editor document and opens editors. init must be
	 * called before scheduling, or the job ends with CANCEL.
	 */
	public class SearchJob extends UIJob {

		private ITextSelection node;

		public SearchJob(String name) {
			super(name);
		}

		public void init(ITextSelection node) {
			this.node = node;
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				if (node == null) {
					return Status.CANCEL_STATUS;
				}

				IFile resourceFile = null;
				// Assumes fEditor is a CEditor whose input element's resource is an IFile. A
				// failed cast is caught by the outer catch, logged, and returns CANCEL.
				resourceFile = (IFile) ((CEditor) fEditor).getInputCElement()
						.getResource();

				IEditorContext context = null;
				String contextId = null;

				// The field is declared as IRemoteEditor, so this test only guards against null.
				if (_rEditor instanceof IRemoteEditor) {
					context = _rEditor.getEditorContext();
					contextId = context.getContextType();
				}//if
				

				// The raw selection text is the fallback. It is replaced by the word around the
				// offset when CWordFinder finds one.
				String selectionText = node.getText();
				int selectionTextLength = 0;
				if (selectionText != null) {
					selectionTextLength = selectionText.length();
				}

				IDocument document = fEditor.getDocumentProvider().getDocument(
						fEditor.getEditorInput());

				// Search forward and backwards for the appropriate selection
				IRegion region = CWordFinder.findWord(document,
						node.getOffset());
				ResourceLocation rlocation = null;

				if (region != null) {

					try {
						selectionText = document.get(region.getOffset(),
								region.getLength());
						// If document.get throws, selectionText and its length keep the values
						// taken from the raw selection.
						selectionTextLength = 0;
						if (selectionText != null) {
							selectionTextLength = selectionText.length();
						}
					} catch (BadLocationException e) {
						SystemBasePlugin.logError("Unexpected error opening declaraion " + //$NON-NLS-1$
								region.getOffset() + " " + region.getLength(), e); //$NON-NLS-1$
					}

					// The context id is ignored here; each run gets a fresh
					// DefaultOpenDeclOrDefProvider.
					IOpenDeclOrDefProvider defaultOperation = getDefaultOpenDeclOrDefProvider(contextId);
					/* Default Declaration search */

					if (defaultOperation != null) {
						// The false flag is what separates this from the definition action, which
						// passes true to the same search.
						rlocation = defaultOperation.search(_rEditor,
								resourceFile, selectionText, region
										.getOffset(), selectionTextLength,
								false, monitor);

						/*
						 * If the current Declaration search not found perform
						 * search on include files.
						 */
						if (rlocation == null) {

							// The parent element's location URI is treated as the directory of the
							// current file. new File(URI) throws for a non-file URI, which
							// disables the sibling-include search.
							ICElement parent = ((CEditor) fEditor)
									.getInputCElement().getParent();
							if (parent != null) {

								File temp = null;
								File path = null;
								try {
									path = new File(parent
											.getLocationURI());
								} catch (RuntimeException e) {
									// Not a local file location; the sibling include search is skipped.
								}
								// Directory entries are keyed by simple file name. An include
								// matches only when its element name equals a name exactly, so
								// "foo.h" matches a sibling foo.h but "sub/foo.h" does not.
								Map<String, File> files = new HashMap<String, File>();

								File[] listed = (path != null) ? path.listFiles() : null;
								if (listed != null) {
									for (File file : listed) {

										files.put(file.getName(), file);
									}
								}

								IInclude[] includes = ((CEditor) fEditor)
										.getInputCElement().getIncludes();

								if (includes != null && includes.length > 0) {

									for (int i = 0; i < includes.length; i++) {
										String fileName = includes[i]
												.getElementName();
										temp = null;
										if (fileName != null
												&& files.containsKey(fileName)) {

											temp = files.get(fileName);
											// The local path is mapped back to a workspace file.
											// Files outside the workspace give null and are
											// skipped.
											IPath location = Path.fromOSString(temp.getAbsolutePath());

											if (location != null) {
												IFile curFile = null;

												IWorkspace workspace = resourceFile
														.getWorkspace();
												IWorkspaceRoot rootWorkspace = null;
												if (workspace != null) {
													rootWorkspace = workspace
															.getRoot();
													if (rootWorkspace != null) {
														curFile = rootWorkspace
																.getFileForLocation(location);
													}
												}

												IWorkbench workbench = PlatformUI
														.getWorkbench();
												IWorkbenchWindow window = null;
												IWorkbenchPage page = null;
												if (workbench != null) {
													window = workbench
															.getActiveWorkbenchWindow();
													if (window != null) {
														page = window
																.getActivePage();
													}
												}
												IEditorPart curEditor = null;
												IRemoteEditor curRemoteEditor = null;

												if (page != null
														&& curFile != null) {
													// An editor the user already had open on the file stays open.
													boolean wasOpen = page.findEditor(new FileEditorInput(curFile)) != null;
													IEditorPart openedEditor = IDE
															.openEditor(
																	page,
																	curFile);
													// Editors are matched by input name, not identity,
													// so every open editor whose input shares the
													// include's name is tried until one yields a
													// location.
													IEditorReference[] editorRefs = page
															.getEditorReferences();
													for (int j = 0; j < editorRefs.length; j++) {
														if (curFile.getName().equals(editorRefs[j]
																.getEditorInput()
																.getName())) {
															// Passing true restores the editor if it has not
															// been instantiated yet, so its remote adapter can
															// be obtained.
															curEditor = editorRefs[j].getEditor(true);
															
															if (curEditor instanceof RemoteCEditor) {
																curRemoteEditor = (IRemoteEditor) curEditor.getAdapter(IRemoteEditor.class);
																// The eight-argument search exists only on
																// DefaultOpenDeclOrDefProvider. It searches the
																// include's editor using the word's offset and
																// length from the current document.
																if (defaultOperation instanceof DefaultOpenDeclOrDefProvider) {
																	rlocation = ((DefaultOpenDeclOrDefProvider) defaultOperation).search(curRemoteEditor, curFile, selectionText, region.getOffset(), selectionTextLength, false, monitor, true);
																}//if
															}//if
														}//if
														// The first non-null location ends the scan
														// of editors.
														
														if (rlocation != null) {
															break;
														}//if
													} //for
													// Closes only the editor opened for this search.
													// This runs whether or not a location was found.
													if (!wasOpen) {
														page.closeEditor(openedEditor, true);
													}

												}//if

											}//if

										}//if
									}//for
								}//if

							}//if

						}//if

					}//if

					/* If Declaration not found perform general Remote Search. */

					if (rlocation == null || rlocation.getResource() == null) {
						// Fallback when no location or a location without a resource came back.
						// The identity check avoids running the same provider object twice.
						IOpenDeclOrDefProvider operation = getOpenDeclOrDefProvider("remote"); //$NON-NLS-1$
						if (operation != null && defaultOperation != operation) {
							rlocation = operation.search(_rEditor, resourceFile,
									selectionText, region.getOffset(),
									selectionTextLength, false, monitor);
						}
					}//if

				}//if

				/* If no location found for declaration report Failure. */

				if (rlocation == null) {
					// Reached when no word region was found or every search came up empty.
					reportSelectionMatchFailure();
					return Status.CANCEL_STATUS;
				}

				IASTFileLocation location = rlocation.getASTFileLocation();
				IResource resource = rlocation.getResource();

				// When the location or resource is null nothing is opened, and the job still ends
				// with OK after the outer try.
				if (location != null && resource != null) {
					String fileName = location.getFileName();
					if (fileName != null) {
						int start = location.getNodeOffset();
						// End is exclusive, e.g. node offset 120 and length 8 select characters
						// 120 to 127.
						int end = start + location.getNodeLength();

						IMarker marker = null;
						try {
							clearStatusLine();
							// The marker only carries the character range for gotoMarker. The
							// finally block deletes it on success, on failure, and after the
							// return.
							marker = resource
									.createMarker("org.eclipse.core.resources.textmarker"); //$NON-NLS-1$
							MarkerUtilities.setCharStart(marker, start);
							MarkerUtilities.setCharEnd(marker, end);
							IEditorPart part = EditorUtility
									.openInEditor(resource);
							
							if (part instanceof CEditor) {
								// The originating editor's context is copied into the opened
								// editor so that later lookups there resolve in the same context.
								RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider) part.getAdapter( RemoteCEditorInfoProvider.class );
								if( provider != null ) {
									provider.setEditorContext(context);
									provider.resetContext();
								}
							}//if
							else if (part instanceof SystemzLpex) {
								// LPEX editors receive the context through the remote editor that
								// CDZUtility derives from them.
								IRemoteEditor editor = CDZUtility.getRemoteEditor((SystemzLpex) part);
								editor.setEditorContext(context);
								editor.resetContext();
							} //else if
							
							IDE.gotoMarker(part, marker);
							return Status.OK_STATUS;
						} catch (Exception x) {
							SystemBasePlugin.logError("Unexpected error opening declaration: " //$NON-NLS-1$
									+ location.getFileName(), x);
							return Status.CANCEL_STATUS;
						} finally {
							if (marker != null) {
								try {
									marker.delete();
								} catch (CoreException ce) {
									SystemBasePlugin.logError("Unexpected error deleting marker", ce); //$NON-NLS-1$
								}
							}
						}

					} else {
						// The failure message quotes the original selection text, not the widened
						// word.
						reportSymbolLookupFailure(node.getText());
						return Status.CANCEL_STATUS;
					}

				}

			} catch (Exception e) { // catch all
				SystemBasePlugin.logError(
						"Unexpected error opening declaration", e); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}

			return Status.OK_STATUS;
		}

	}

	/**
	 * The include action is bound to the same editor, so run can check first whether the selection
	 * is an include.
	 */
	public RemoteOpenDeclarationAction(CEditor editor, IRemoteEditor rEditor) {
		super(editor);
		_openInclude = new RemoteOpenIncludeEditorAction(editor);
		
		_rEditor = rEditor;
	}

	public void setSearchOperation(IOpenDeclOrDefProvider operation) {
		_searchProvider = operation;
	}

	/**
	 * Lazy lookup: first the extension point registered for the context type, then the plugin-wide
	 * default. The result is cached.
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
	 * Opening an include takes priority. refreshEnabled re-evaluates the current selection before
	 * isEnabled is tested.
	 */
	public void run() {
		// try to open include
		_openInclude.refreshEnabled();
		if (_openInclude.isEnabled()) {
			_openInclude.run();
			return;
		}

		ITextSelection node = getSelectedStringFromEditor();
	
		if (node == null) {
			return;
		}
		// run with a progress monitor					
		String msg = MessageFormat.format(Messages.RemoteOpenDeclarationJob, node.getText());
		// An inner instance, so the job reads fEditor and the providers of this action.
		RemoteOpenDeclarationAction.SearchJob runnable = this.new SearchJob(
				msg);
		runnable.init(node);
		runnable.setPriority(Job.INTERACTIVE);
		runnable.schedule();

	}

}
