/*
 * Provides content assist for a remote C/C++ editor and alternates between local and remote
 * proposals on repeated invocation in one session. A completion listener on the editor's
 * ContentAssistant resets the mode to local at each session start. Each computeCompletionProposals
 * call then either returns a pending quick-fix completion once or gathers raw proposals. On an
 * #include line, raw proposals are remote folder entries. Otherwise they come from the registered
 * completion contributors, with the global template store briefly swapped for remote C templates.
 * The result is sorted alphabetically and adjacent equal entries are merged. The error field, the
 * completion mode and the quick-fix triple are shared state across calls.
 */
package com.ibm.cdz.remote.core.editor.contentassist;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.util.RemoteFileUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.quickfix.CDZQuickFixCompletionProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZQuickFixCompletionProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;
import com.ibm.cdz.remote.core.templates.CPPTemplateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.dom.ICodeReaderFactory;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.text.CParameterListValidator;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposalComparator;
import org.eclipse.cdt.internal.ui.text.contentassist.CContentAssistInvocationContext;
import org.eclipse.cdt.internal.ui.text.contentassist.CProposalContextInformation;
import org.eclipse.cdt.internal.ui.text.contentassist.DOMCompletionProposalComputer;
import org.eclipse.cdt.internal.ui.text.contentassist.HippieProposalComputer;
import org.eclipse.cdt.internal.ui.text.contentassist.TemplateCompletionProposalComputer;
import org.eclipse.cdt.internal.ui.text.doctools.DocCommentMultilineProposalComputer;
import org.eclipse.cdt.internal.ui.text.doctools.DocCommentSinglelineProposalComputer;
import org.eclipse.cdt.internal.ui.text.template.TemplateEngine;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.ICCompletionProposal;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public class RemoteContentAssistProcessor implements ICDZQuickFixCompletionProcessor, IRemoteContentAssistProcessor {

	/**
	 * Kept so getRawProposals can update the status line message after each computation.
	 */
	private IContentAssistant _assistant;
	private IEditorPart editor;
	private IRemoteEditor remoteEditor;
	/**
	 * Last problem text, returned by getErrorMessage. getRawProposals resets it and may set a
	 * generic message; computeCompletionProposals clears it again when any proposal was found.
	 */
	private String error;
	/**
	 * Set together with associatedMarker and model by setQuickFixCompletion, and consumed by the
	 * next computeCompletionProposals call, which nulls it so the quick-fix path runs once.
	 */
	ICDZInlineQuickFixMarkerResolution resolution;
	IMarker associatedMarker = null;
	AbstractMarkerAnnotationModel model = null;

	/**
	 * Resolved from the running workbench when the class loads; used as proposal icons for folders
	 * and files in #include completion.
	 */
	private static final Image dirImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	private static final Image fileImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);

	/**
	 * LOCAL runs contributors that are not IRemoteDeferrableCompletionContributor, REMOTE runs
	 * only the deferrable ones, and ALL runs both.
	 */
	public static final int COMPLETION_MODE_LOCAL = 0;
	public static final int COMPLETION_MODE_REMOTE = 1;
	public static final int COMPLETION_MODE_ALL = 2;
	private int _completionMode = COMPLETION_MODE_LOCAL;

	private String _contextId;

	protected IResourceResolver _resourceResolver;

	public void setContextType(String contextId) {
		_contextId = contextId;
	}

	public String getContextType() {
		return _contextId;
	}

	/**
	 * Resolves the remote editor from the editor itself or from its adapter; the assert only fires
	 * when assertions are enabled, so a null adapter otherwise reaches the other init unchecked.
	 */
	@Override
	public void init(IEditorPart editor, IContentAssistant assistant, IResourceResolver resourceResolver) {
		IRemoteEditor remote = null;
		if (editor instanceof IRemoteEditor) {
			remote = (IRemoteEditor) editor;
		} else {
			remote = (IRemoteEditor) editor.getAdapter(IRemoteEditor.class);
		}
		assert (remote != null);
		init(editor, remote, assistant, resourceResolver);
	}

	/**
	 * Stores the collaborators used by later calls; the session listener is added only when the
	 * editor is a CEditor and the assistant a ContentAssistant, so other assistants keep their
	 * mode and status settings between sessions.
	 */
	public void init(IEditorPart editor, IRemoteEditor remoteEditor, IContentAssistant assistant, IResourceResolver resourceResolver) {
		this.editor = editor;
		this.remoteEditor = remoteEditor;
		_resourceResolver = resourceResolver;

		_assistant = assistant;

		if (editor instanceof CEditor && assistant instanceof ContentAssistant) {
			((ContentAssistant) assistant).addCompletionListener(new ICompletionListener() {

				public void assistSessionEnded(ContentAssistEvent event) {
					// The assistant may serve other processors too, so events for them are
					// ignored.
					if (event.processor != RemoteContentAssistProcessor.this)
						return;

					// Restores the assistant to its normal single-shot behaviour once the session
					// ends.
					if (event.assistant instanceof ContentAssistant) {
						ContentAssistant ext = ((ContentAssistant) event.assistant);
						ext.setRepeatedInvocationMode(false);
						ext.setShowEmptyList(false);
						ext.setStatusLineVisible(false);
						ext.enablePrefixCompletion(true);
						ext.enableAutoInsert(true);
					}
				}

				public void assistSessionStarted(ContentAssistEvent event) {
					if (event.processor != RemoteContentAssistProcessor.this)
						return;

					// Every session begins in local mode, so the first invocation shows local
					// proposals.
					_completionMode = COMPLETION_MODE_LOCAL;

					if (event.assistant instanceof ContentAssistant) {
						ContentAssistant ext = ((ContentAssistant) event.assistant);
						// Repeated invocation lets the user press the trigger again in the same
						// session, which recomputes and toggles between local and remote proposals
						// as the status message advertises.
						ext.setRepeatedInvocationMode(true);
						ext.setStatusLineVisible(true);
						ext.setStatusMessage(Messages.ContentAssist_ShowRemoteProposals);
						ext.setShowEmptyList(true);
						// Prefix completion and auto insert are turned off so a single matching
						// proposal is not inserted at once, leaving the list open for the next
						// toggle.
						ext.enablePrefixCompletion(false);
						ext.enableAutoInsert(false);
					}

				}

				public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
				}
			});
		}
	}

	public void setCompletionMode(int mode) {
		_completionMode = mode;
	}

	/**
	 * True when the text from line start to the cursor, trimmed, begins with #include, e.g. "
	 * #include <std" at its end; any document exception, such as a bad offset, yields false.
	 */
	protected boolean isInPoundInclude(ITextViewer viewer, int offset) {
		try {

			IRegion line = viewer.getDocument().getLineInformationOfOffset(offset);
			String text = viewer.getDocument().get(line.getOffset(), offset - line.getOffset());
			if (text != null && text.trim().startsWith("#include")) //$NON-NLS-1$
			{
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Completes the file name after an opening < or quote that is not yet closed; < is checked
	 * first, so any line with < never reaches the quote branch. With a closing character already
	 * typed, nothing is added.
	 */
	protected void computeIncludeProposals(ITextViewer viewer, IFile file, int offset, List<ICompletionProposal> proposals) throws BadLocationException {
		// #include with no proposals yet made
		IRegion line = viewer.getDocument().getLineInformationOfOffset(offset);
		String text = viewer.getDocument().get(line.getOffset(), offset - line.getOffset());
		if (text != null && text.trim().startsWith("#include")) //$NON-NLS-1$
		{
			// looks like an #include statement
			IEditorContext context = remoteEditor.getEditorContext();
			IIncludeHandler handler = context.getIncludeHandler();
			IScannerInfo scanInfo = handler.getIncludeInformation(file, context);
			// Both indexes count in the untrimmed text, and the trimmed text starts with #include,
			// so a real delimiter always sits above index 0.
			int bIndex = text.indexOf('<');
			int qIndex = text.indexOf('"');

			String fileText = null;
			// Example: "#include <sys/ty" gives fileText "sys/ty", which is searched under each
			// system include path with '>' as closing character.
			if (bIndex > 0) {
				fileText = text.substring(bIndex + 1, text.length());
				char endChar = '>';
				if (fileText.indexOf(endChar) == -1) {
					String[] systemPaths = scanInfo.getIncludePaths();
					if (systemPaths != null) {
						for (int i = 0; i < systemPaths.length; i++) {
							String path = systemPaths[i];
							getIncludeProposalsFor(path, fileText, offset, proposals, endChar);
						}
						return;
					}
				}
			} else if (qIndex > 0) {
				fileText = text.substring(qIndex + 1, text.length());
				char endChar = '"';
				if (fileText.indexOf(endChar) == -1) {

					// Quoted includes use the local include path when the scanner info offers one,
					// and fall back to the general include paths otherwise.
					String[] localPaths = null;
					if (scanInfo instanceof IExtendedScannerInfo) {
						localPaths = ((IExtendedScannerInfo) scanInfo).getLocalIncludePath();
					} else {
						localPaths = scanInfo.getIncludePaths();
					}

					if (localPaths != null) {
						for (int i = 0; i < localPaths.length; i++) {
							String path = localPaths[i];
							getIncludeProposalsFor(path, fileText, offset, proposals, endChar);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Lists remote entries under path whose names start with the typed fragment and appends one
	 * proposal per entry to proposals.
	 */
	protected void getIncludeProposalsFor(String path, String fileText, int offset, List<ICompletionProposal> proposals, char endChar) {

		char fileSep = '/';

		// A leading slash (index 0) is not split. Example: path "/usr/include", fileText "sys/ty"
		// becomes path "/usr/include/sys" and fileText "ty", giving filter "ty*".
		int sepIndex = fileText.lastIndexOf(fileSep);
		if (sepIndex > 0) {
			path = path + fileSep + fileText.substring(0, sepIndex);
			fileText = fileText.substring(sepIndex + 1, fileText.length());
		}

		try {
			IRemoteFile folder = RemoteFileUtil.getRemoteFile(path);
			if (folder != null && folder.exists()) {
				Object[] files = null;
				String filter = fileText + "*"; //$NON-NLS-1$

				// The remote subsystem is queried only when the folder has no cached children for
				// this filter; getContents then reads that cache.
				if (!folder.hasContents(RemoteChildrenContentsType.getInstance(), filter)) {
					folder.getParentRemoteFileSubSystem().list(folder, filter, IFileService.FILE_TYPE_FILES_AND_FOLDERS, new NullProgressMonitor());
				}
				files = folder.getContents(RemoteChildrenContentsType.getInstance(), filter);

				if (files != null) {
					for (int f = 0; f < files.length; f++) {
						IRemoteFile pfile = (IRemoteFile) files[f];

						String name = pfile.getName();
						String proposal = name;

						if (pfile.isDirectory()) {
							proposal += fileSep;
						} else {
							// Folders get '/' so completion can continue into them; files get the
							// closing character, ending the include.
							proposal += endChar;
						}

						String help = pfile.getAbsolutePath();
						// Only the typed fragment is replaced. Example: cursor at 100 with
						// fragment "ty" replaces offsets 98 to 100 with "types.h>".
						int replacementLength = fileText.length();
						int replacementOffset = offset - replacementLength;

						CProposalContextInformation info = new CProposalContextInformation(proposal, help);
						CCompletionProposal cproposal = new CCompletionProposal(proposal, replacementOffset, replacementLength, pfile.isDirectory() ? dirImage : fileImage, name, 1);
						cproposal.setContextInformation(info);
						proposals.add(cproposal);

					}
				}

			}
		} catch (Exception e) {

			// A listing failure for one path keeps proposals from earlier paths and records the
			// message in error.
			e.printStackTrace();
			error = e.toString();
		}

	}

	public ICodeReaderFactory getCodeReaderFactory() {
		return CDZUtility.getCodeReaderFactory();
	}

	/**
	 * Builds the unsorted proposal list for the current mode, then advances the mode for the next
	 * invocation.
	 */
	private List<ICompletionProposal> getRawProposals(ITextViewer viewer, IFile file, IWorkingCopy workingCopy, int offset) {
		error = null;
		IASTCompletionNode node = null;

		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();

		if (!isInPoundInclude(viewer, offset)) {

			// The AST completion node is parsed only for local or all modes and only with a
			// backing file; on failure it stays null and contributors get a context without one.
			if (_completionMode != COMPLETION_MODE_REMOTE && file != null) {
				try {
					node = CDZUtility.getNodeForCompletion(getCodeReaderFactory(), remoteEditor, file, offset);
				} catch (Exception e) {
					e.printStackTrace();
					node = null;
					TraceUtil.getInstance().write(getClass().getName(), "Local completion node is null due to error: " + e.getMessage());
				}
			}
			// Set even if proposals follow; computeCompletionProposals clears it when the list is
			// not empty.
			if (error == null)
				error = Messages.RemoteContentAssistProcessor_0;

			Vector<?> contributors = ExtensionPointManager.getInstance().getCompletionContributors();

			Vector<ICompletionProposalComputer> lastDeferred = new Vector<ICompletionProposalComputer>();

			// Doc comment and hippie (word-based) computers are skipped in every mode.
			for (int i = 0; i < contributors.size(); i++) {
				ICompletionProposalComputer contributor = (ICompletionProposalComputer) contributors.get(i);

				// TODO: is there no better way to take request for
				// DocCommentProposals?
				if (contributor instanceof DocCommentMultilineProposalComputer || contributor instanceof DocCommentSinglelineProposalComputer || contributor instanceof HippieProposalComputer) {
					continue;
				}

				// Ensure that only templates defined in the
				// remote templates are used
				if (contributor instanceof TemplateEngine) {
					((TemplateEngine) contributor).getResults().clear();
				}

				// Deferrable contributors count as remote; all others as local.
				boolean isDeferrable = (contributor instanceof IRemoteDeferrableCompletionContributor);

				if (_completionMode == COMPLETION_MODE_ALL || _completionMode == COMPLETION_MODE_REMOTE) {
					if (isDeferrable) {

						try {
							proposals.addAll(contributor.computeCompletionProposals(new RemoteCContentAssistInvocationContext(viewer, editor, node, offset), new NullProgressMonitor()));
						} catch (Exception e) {
							SystemBasePlugin.logError("unexpected error computing completion proposals", e); //$NON-NLS-1$
						}
					}
				}

				if (_completionMode == COMPLETION_MODE_ALL || _completionMode == COMPLETION_MODE_LOCAL) {

					if (!isDeferrable) {
						Template[] templates = null;
						TemplatePersistenceData[] old = null;
						List<TemplatePersistenceData> updatedTemplates = new ArrayList<TemplatePersistenceData>();
						// The template store is global to CDT. Its contents are temporarily
						// swapped for the remote C templates so the template computer proposes
						// only those. Existing entries are kept in old and deleted, and the added
						// ones are recorded for removal afterwards.
						if (CPPTemplateUtils.hasExtensions() && contributor instanceof TemplateCompletionProposalComputer) {
							// The remote C templates are read from the remote C template store
							// under the C template context id.
							templates = RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore()).getTemplates("org.eclipse.cdt.ui.text.templates.c"); //$NON-NLS-1$
							if (templates != null) {
								TemplateStore store = CUIPlugin.getDefault().getTemplateStore();
								old = store.getTemplateData(false);
								for (int t = 0; t < old.length; t++) {
									store.delete(old[t]);
								}
								for (int t = 0; t < templates.length; t++) {
									// Each remote template is added as enabled and tracked so only
									// these added entries are removed afterwards.
									TemplatePersistenceData data = new TemplatePersistenceData(templates[t], true);
									store.add(data);
									updatedTemplates.add(data);
								}
							}
						}

						try {
							// Do not calculate content assist template content
							// if the contributor is TemplateCompletionProposal
							// Computer and there is valid secondary language
							if (!(contributor instanceof TemplateCompletionProposalComputer) || !SecondaryLanguageUtils.isValidSecondaryLanguage(viewer, editor, offset)) {
								List<ICompletionProposal> result = null;
								// The DOM computer is replaced by a new
								// EnhancedDOMCompletionProposalComputer on each call, fed the same
								// remote invocation context.
								if (contributor instanceof DOMCompletionProposalComputer) {
									EnhancedDOMCompletionProposalComputer econtributor = new EnhancedDOMCompletionProposalComputer();
									result = econtributor.computeCompletionProposals(new RemoteCContentAssistInvocationContext(viewer, editor, node, offset), new NullProgressMonitor());
								} else {
									result = contributor.computeCompletionProposals(new RemoteCContentAssistInvocationContext(viewer, editor, node, offset), new NullProgressMonitor());
								}
								proposals.addAll(result);
							}
						} catch (Exception e) {
							SystemBasePlugin.logError("Unexected error with C/C++ content assist", e); //$NON-NLS-1$
						}

						// Undo the swap: drop the added ones, bring back the earlier entries, then
						// persist. This still runs when the computer throws, because that
						// exception is caught above.
						if (templates != null) {
							TemplateStore store = CUIPlugin.getDefault().getTemplateStore();
							for (TemplatePersistenceData data : updatedTemplates) {
								store.delete(data);
							}
							for (int t = 0; t < old.length; t++) {
								// TemplateStore.delete removes user-added entries but only marks
								// built-in ones deleted, so the former are added back and the
								// latter have their flag cleared.
								if (old[t].isUserAdded())
									store.add(old[t]);
								else
									old[t].setDeleted(false);
							}
							try {
								// Persists the restored store so the swap leaves no trace in the
								// saved templates.
								store.save();
							} catch (IOException e) {
								SystemBasePlugin.logError("Unexpected error during template proposal calculations", e); //$NON-NLS-1$
							}
						}
					} else {
						lastDeferred.add(contributor);
					}

				}

			}

		} else {
			try {
				// Any failure while listing include proposals becomes the error message instead of
				// escaping.
				computeIncludeProposals(viewer, file, offset, proposals);
			} catch (Exception e) {
				error = e.toString();
			}
		}

		// Example trace: a session starts LOCAL, the first call shows local proposals and switches
		// to REMOTE; the next invocation shows remote ones and switches back to LOCAL with the
		// show-local message.
		if (_completionMode == COMPLETION_MODE_LOCAL || _completionMode == COMPLETION_MODE_ALL) {
			// remote completion will occur next
			_completionMode = COMPLETION_MODE_REMOTE;
			if (_assistant instanceof ContentAssistant) {
				((ContentAssistant) _assistant).setStatusMessage(Messages.ContentAssist_ShowRemoteProposals);
			}
		} else if (_completionMode == COMPLETION_MODE_REMOTE) {
			_completionMode = COMPLETION_MODE_LOCAL;
			if (_assistant instanceof ContentAssistant) {
				((ContentAssistant) _assistant).setStatusMessage(Messages.ContentAssist_ShowLocalProposals);
			}
		} else if (_completionMode == COMPLETION_MODE_ALL) {
			_completionMode = COMPLETION_MODE_LOCAL;
			if (_assistant instanceof ContentAssistant) {
				((ContentAssistant) _assistant).setStatusMessage(""); //$NON-NLS-1$
			}
		}

		return proposals;
	}

	/**
	 * Returns a pending quick-fix completion if one is set, otherwise the sorted and merged
	 * proposals for the editor's working copy; any Throwable makes it return null with a generic
	 * error.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		try {
		Object[] completionsForQuickFix = null;
		// The quick-fix completion replaces normal content assist for exactly one call.
		if( resolution != null ) {
			completionsForQuickFix = CDZQuickFixCompletionProcessor.getCompletionsForQuickFix( viewer, resolution, associatedMarker, model );
			resolution = null;
		}
		else {		
			IWorkingCopy workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
			IFile file = (IFile) workingCopy.getResource();
			List<ICompletionProposal> proposals = this.getRawProposals(viewer, file, workingCopy, offset);
			ICCompletionProposal[] proposalArray = null;
			if (!proposals.isEmpty()) {
				error = null;

				// Every raw proposal must be an ICCompletionProposal for this array copy;
				// otherwise the throw is caught below and null is returned.
				proposalArray = proposals.toArray(new ICCompletionProposal[proposals.size()]);

				CCompletionProposalComparator proposalComparator = new CCompletionProposalComparator();
				proposalComparator.setOrderAlphabetically(true);

				// Sorting puts comparator-equal proposals next to each other, so one pass over
				// neighbours finds all duplicates.
				Arrays.sort(proposalArray, proposalComparator);
				int last = 0;
				int removed = 0;
				// last points at the surviving entry of the current run of equal proposals; later
				// equal entries are nulled and counted in removed.
				for (int i = 1; i < proposalArray.length; ++i) {
					if (proposalComparator.compare(proposalArray[last], proposalArray[i]) == 0) {
						// returnValue matters
						boolean lastIdDiffersFromDisplay = proposalArray[last].getIdString() != proposalArray[last].getDisplayString();
						boolean iIdDiffersFromDisplay = proposalArray[i].getIdString() != proposalArray[i].getDisplayString();
						if (!lastIdDiffersFromDisplay && iIdDiffersFromDisplay) {
							proposalArray[last] = proposalArray[i];
						}

						proposalArray[i] = null;
						++removed;
					} else {
						last = i;
					}
				}

				// Compacts out the nulled slots, keeping sorted order; e.g. length 3 with 1
				// removed yields a new array of 2.
				if (removed > 0) {
					ICCompletionProposal[] newArray = new ICCompletionProposal[proposalArray.length - removed];
					int j = 0;
					for (int i = 0; i < proposalArray.length; i++) {
						if (proposalArray[i] != null) {
							newArray[j++] = proposalArray[i];
						}
					}
					proposalArray = newArray;
				}
			} else {
				proposalArray = new ICCompletionProposal[0];
			}
			completionsForQuickFix = proposalArray;
		}
		return (ICompletionProposal[]) completionsForQuickFix;
		}
		catch( Throwable e ) {
			// The generic message is set and the throwable is written only to the trace log.
			error = Messages.RemoteContentAssistProcessor_0;
			TraceUtil.getInstance().write(getClass().getName(), e.toString());
		}
		
		return null;
	}

	/**
	 * No context information and no auto activation characters, so proposals appear only on
	 * explicit invocation.
	 */
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return error;
	}

	/**
	 * A new parameter list validator is created on every request.
	 */
	public IContextInformationValidator getContextInformationValidator() {
		return new CParameterListValidator();
	}

	/**
	 * Arms the one-shot quick-fix path; the marker and model are passed to the quick-fix
	 * completion on the next computeCompletionProposals call.
	 */
	@Override
	public void setQuickFixCompletion(ICDZInlineQuickFixMarkerResolution resolution, IMarker marker, AbstractMarkerAnnotationModel model) {
		this.resolution = resolution;
		this.associatedMarker = marker;
		this.model = model;
	}

	/**
	 * Invocation context that hands contributors the editor and a completion node already
	 * computed, or null, instead of deriving them itself.
	 */
	public static class RemoteCContentAssistInvocationContext extends CContentAssistInvocationContext {
		private IEditorPart editor;
		private IASTCompletionNode completionNode;

		public RemoteCContentAssistInvocationContext(ITextViewer viewer, IEditorPart editor, IASTCompletionNode completionNode, int offset) {
			super(viewer, offset, editor, true, true);

			this.editor = editor;
			this.completionNode = completionNode;
		}

		@Override
		public IEditorPart getEditor() {
			return editor;
		}

		@Override
		public IASTCompletionNode getCompletionNode() {
			return completionNode;
		}

		/**
		 * Looks up the editor input's working copy on every call rather than caching it.
		 */
		public ITranslationUnit getTranslationUnit() {
			return CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
		}
	}
}
