/*
 * Supplies content-assist proposals to a remote C/C++ editor, alternating between local and remote
 * sources each time assist is triggered again in one session. computeCompletionProposals either
 * hands a pending quick-fix resolution to CDZQuickFixCompletionProcessor once, or asks
 * getRawProposals for a list that it then sorts alphabetically and removes duplicates from.
 * getRawProposals sends the file name typed in a #include line to getIncludeProposalsFor, which
 * lists remote folders. Otherwise it runs the registered completion contributors and keeps
 * deferrable ones for remote mode and the rest for local mode, then switches _completionMode for
 * the next call. init must run first, since it stores the editor, the assistant and the session
 * listener that resets the mode; the error field is shared by all of these and read back through
 * getErrorMessage.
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
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public class RemoteContentAssistProcessor implements  ICDZQuickFixCompletionProcessor, IRemoteContentAssistProcessor {

	// error
	private String error;

	private IEditorPart editor;

	private IRemoteEditor remoteEditor;

	/**
	 * Pending quick-fix set by setQuickFixCompletion; when non-null, the next
	 * computeCompletionProposals call returns its completions and clears it, so it is used once.
	 */
	ICDZInlineQuickFixMarkerResolution resolution;

	/**
	 * Marker passed along with resolution to the quick-fix completion call.
	 */
	IMarker associatedMarker = null;

	/**
	 * Annotation model passed along with resolution to the quick-fix completion call.
	 */
	AbstractMarkerAnnotationModel model = null;


	/**
	 * Invocation context handed to every contributor, carrying the editor and the parsed
	 * completion node, which may be null when local parsing was skipped or failed.
	 */
	public static class RemoteCContentAssistInvocationContext extends CContentAssistInvocationContext {

		private IEditorPart editor;

		private IASTCompletionNode completionNode;

		/**
		 * @param viewer
		 * @param editor
		 * @param completionNode
		 * @param offset
		 */
		public RemoteCContentAssistInvocationContext(ITextViewer viewer, IEditorPart editor, IASTCompletionNode completionNode, int offset) {
			super(viewer, offset, editor, true, true);
			this.editor = editor;
			this.completionNode = completionNode;
		}

		public IEditorPart getEditor() {
			return editor;
		}

		public IASTCompletionNode getCompletionNode() {
			return completionNode;
		}

		/**
		 * Looks up the working copy for the editor input through the shared working copy manager
		 * on every call rather than caching it.
		 */
		public ITranslationUnit getTranslationUnit() {
			return CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
		}

	}

	// images
	private static final Image dirImage = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
	/**
	 * Shared workbench folder and file icons, used by getIncludeProposalsFor to mark directory and
	 * file entries.
	 */
	private static final Image fileImage = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FILE");


	private IContentAssistant _assistant;

	/**
	 * LOCAL runs non-deferrable contributors, REMOTE runs deferrable ones and ALL runs both;
	 * getRawProposals reads the mode and then changes it.
	 */
	public static final int COMPLETION_MODE_LOCAL = 0;
	public static final int COMPLETION_MODE_REMOTE = 1;
	public static final int COMPLETION_MODE_ALL = 2;

	/**
	 * Each assist session start puts this back to LOCAL, so the first invocation always shows
	 * local proposals.
	 */
	private int _completionMode = COMPLETION_MODE_LOCAL;

	private String _contextId;

	/**
	 * @param contextId the contextType to set
	 */
	public void setContextType(String contextId) {
		_contextId = contextId;
	}

	/**
	 * @return the contextType
	 */
	public String getContextType() {
		return _contextId;
	}

	protected IResourceResolver _resourceResolver;

	/**
	 * Precondition: the editor must either implement IRemoteEditor or adapt to it; the assert is
	 * only checked when assertions are enabled.
	 */
	public void init(IEditorPart editor, IContentAssistant assistant, IResourceResolver resourceResolver) {
		IRemoteEditor remote = null;
		if (editor instanceof IRemoteEditor)
			remote = (IRemoteEditor) editor;
		else {
			remote = ((IRemoteEditor) editor.getAdapter(IRemoteEditor.class));
		}
		assert (remote != null);

		init(editor, remote, assistant, resourceResolver);
	}

	public void init(IEditorPart editor, IRemoteEditor remoteEditor, IContentAssistant assistant, IResourceResolver resourceResolver) {
		this.editor = editor;
		this.remoteEditor = remoteEditor;

		_resourceResolver = resourceResolver;
		_assistant = assistant;

		// The session listener is only registered when the editor is a CEditor and the assistant
		// is a JFace ContentAssistant; otherwise the mode is never reset by session events.
		if ((editor instanceof CEditor) && (assistant instanceof ContentAssistant)) {
			((ContentAssistant) assistant).addCompletionListener(new ICompletionListener() {

				public void assistSessionStarted(ContentAssistEvent event) {
					// One assistant can serve several processors, so events belonging to other
					// processors are ignored.
					if (event.processor != RemoteContentAssistProcessor.this)
						return;
					_completionMode = COMPLETION_MODE_LOCAL;
					if (event.assistant instanceof ContentAssistant) {
						ContentAssistant ext = (ContentAssistant) event.assistant;
						// Repeated invocation makes another trigger inside the open popup call
						// computeCompletionProposals again, which together with the mode switch in
						// getRawProposals moves between local and remote lists.
						ext.setRepeatedInvocationMode(true);
						ext.setStatusLineVisible(true);
						ext.setStatusMessage(Messages.ContentAssist_ShowRemoteProposals);
						// An empty list is still shown, and auto insert is off, so the popup stays
						// open with its status hint even when there are zero or one local
						// proposals.
						ext.setShowEmptyList(true);
						ext.enablePrefixCompletion(false);
						ext.enableAutoInsert(false);
					}
				}

				public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
				}

				public void assistSessionEnded(ContentAssistEvent event) {
					if (event.processor != RemoteContentAssistProcessor.this)
						return;
					if (event.assistant instanceof ContentAssistant) {
						ContentAssistant ext = (ContentAssistant) event.assistant;
						// Puts the assistant's default behaviour back once this processor's
						// session closes.
						ext.setRepeatedInvocationMode(false);
						ext.setShowEmptyList(false);
						ext.setStatusLineVisible(false);
						ext.enablePrefixCompletion(true);
						ext.enableAutoInsert(true);
					}
				}

			});
		}
	}

	/**
	 * Expects one of the COMPLETION_MODE constants; any other value makes getRawProposals run
	 * neither contributor pass and leaves the mode unchanged.
	 */
	public void setCompletionMode(int mode) {
		_completionMode = mode;
	}

	/**
	 * Returns whether the line text before the offset is an #include directive.
	 * @param viewer
	 * @param offset
	 * @return
	 */
	protected boolean isInPoundInclude(ITextViewer viewer, int offset) {
		// Looks only at the text from the start of the caret's line up to the caret, trimmed, so "
		// #include <st" counts; any exception yields false and normal completion runs instead.
		try {
			IRegion line = viewer.getDocument().getLineInformationOfOffset(offset);
			String text = viewer.getDocument().get(line.getOffset(), offset - line.getOffset());
			if ((text != null) && (text.trim().startsWith("#include"))) //$NON-NLS-1$
				return true;
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds proposals for the file name being typed in an #include directive.
	 * @param viewer
	 * @param file
	 * @param offset
	 * @param proposals
	 * @throws BadLocationException
	 */
	protected void computeIncludeProposals(ITextViewer viewer, IFile file, int offset, List proposals) throws BadLocationException {
		// Line text up to the caret, as in isInPoundInclude; include paths come from the editor
		// context's include handler for this file.
		IRegion line = viewer.getDocument().getLineInformationOfOffset(offset);
		String text = viewer.getDocument().get(line.getOffset(), offset - line.getOffset());
		if ((text != null) && (text.trim().startsWith("#include"))) //$NON-NLS-1$
		{
			IEditorContext context = remoteEditor.getEditorContext();
			IIncludeHandler handler = context.getIncludeHandler();
			IScannerInfo scanInfo = handler.getIncludeInformation(file, context);

			int bIndex = text.indexOf('<');
			int qIndex = text.indexOf('"');
			String fileText = null;
			// An opening '<' is checked before '"'; for "#include <sys/ty" fileText becomes
			// "sys/ty", and proposals are only computed while the closing character has not been
			// typed yet.
			if (bIndex > 0) {
				fileText = text.substring(bIndex + 1, text.length());
				char endChar = '>';
				if (fileText.indexOf(endChar)==-1) {
					// Compute system includes
					String systemPaths[] = scanInfo.getIncludePaths();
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
				if (fileText.indexOf(endChar)==-1) {
					String[] localPaths = null;
					// Quoted includes prefer the local include path of extended scanner info and
					// fall back to the plain include paths.
					if (scanInfo instanceof IExtendedScannerInfo)
						localPaths = ((IExtendedScannerInfo) scanInfo).getLocalIncludePath();
					else
						localPaths = scanInfo.getIncludePaths();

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
	 * Moves any folder part of the typed name onto the search path: path "/usr/include" with
	 * fileText "sys/ty" becomes folder "/usr/include/sys" with fileText "ty" and filter "ty*"; a
	 * leading '/' at index 0 is not split.
	 */
	protected void getIncludeProposalsFor(String path, String fileText, int offset, List proposals, char endChar) {
		char fileSep = '/';
		int sepIndex = fileText.lastIndexOf(fileSep);
		if (sepIndex > 0) {
			path = path + fileSep + fileText.substring(0, sepIndex);
			fileText = fileText.substring(sepIndex + 1, fileText.length());
		}

		IRemoteFile folder;
		try {
			folder = RemoteFileUtil.getRemoteFile(path);

			if ((folder != null) && (folder.exists())) {
				Object[] files = null;
				String filter = fileText + "*";
				// Asks the remote file subsystem to list the folder only when no cached contents
				// exist for this filter, then reads the cached children below.
				if (!folder.hasContents(RemoteChildrenContentsType.getInstance(), filter)) {
					folder.getParentRemoteFileSubSystem().list(folder, filter, 0,
							new NullProgressMonitor());
				}

				files = folder.getContents(RemoteChildrenContentsType.getInstance(), filter);

				if (files != null) {
					for (int f = 0; f < files.length; ++f) {
						IRemoteFile pfile = (IRemoteFile) files[f];

						String name = pfile.getName();
						String proposal = name;

						// Directories end in '/' so typing can continue into them, while files end
						// in the closing '>' or '"' that completes the directive.
						if (pfile.isDirectory()) {
							proposal += fileSep;
						}else{
							proposal += endChar;
						}

						String help = pfile.getAbsolutePath();

						// Only the fragment after the last '/' is replaced: with the caret at 100
						// and fragment "ty", the proposal replaces offset 98, length 2.
						int replacementLength = fileText.length();
						int replacementOffset = offset - replacementLength;


						CProposalContextInformation info = new CProposalContextInformation(proposal, help);
						CCompletionProposal cproposal = new CCompletionProposal(proposal, replacementOffset, replacementLength,
								(pfile.isDirectory() ? dirImage : fileImage), name, 1);
						cproposal.setContextInformation(info);
						proposals.add(cproposal);
					}
					return;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			error = e.toString();
		}
	}
	/**
	 * Code reader factory used by getRawProposals to parse the file for the local completion node;
	 * subclasses may override it.
	 */
	public ICodeReaderFactory getCodeReaderFactory() {
		return CDZUtility.getCodeReaderFactory();
	}


	/**
	 * Collects the proposals of the current completion mode and switches to the next mode.
	 * @param viewer
	 * @param file
	 * @param workingCopy
	 * @param offset
	 * @return
	 */
	private List getRawProposals(final ITextViewer viewer, final IFile file, final IWorkingCopy workingCopy, final int offset) {
		// Cleared so an error from the previous invocation is not reported for this one.
		error = null;

		// get the node
		IASTCompletionNode node = null;
		List proposals = new ArrayList();
		if (!isInPoundInclude(viewer, offset)) {
			// The file is only parsed for a completion node when local proposals may be needed and
			// a file exists; parse failures are traced and contributors then get a null node.
			if (_completionMode != COMPLETION_MODE_REMOTE && file != null)
				try {
					node = CDZUtility.getNodeForCompletion(getCodeReaderFactory(), remoteEditor, file, offset);
				} catch (Exception e) {
					e.printStackTrace();
					node = null;

					TraceUtil.getInstance().write(this.getClass().getName(), "Local completion node is null due to error: " + e.getMessage());
				}

			// Any result still leaves this default message; computeCompletionProposals clears
			// error again when it receives proposals.
			if (error == null)
				error = Messages.RemoteContentAssistProcessor_0;

			Vector contributors = ExtensionPointManager.getInstance().getCompletionContributors();

			Vector lastDeferred = new Vector();

			for (int i = 0; i < contributors.size(); i++) {
				ICompletionProposalComputer contributor = (ICompletionProposalComputer) contributors.get(i);
				// Doc-comment and hippie word computers are left out of this processor's
				// proposals.
				if (contributor instanceof DocCommentMultilineProposalComputer || contributor instanceof DocCommentSinglelineProposalComputer)
					continue;
				if (contributor instanceof HippieProposalComputer) {
					continue;
				}

				// TemplateEngine keeps results between calls, so they are cleared before this call
				// adds new ones.
				if (contributor instanceof TemplateEngine){
					//need to clear this
					((TemplateEngine)contributor).getResults().clear();
				}

				// Deferrable contributors count as remote ones; an exception from one is logged
				// and stored in error, and the loop goes on with the next contributor.
				boolean isDeferrable = contributor instanceof IRemoteDeferrableCompletionContributor;
				if ((_completionMode == COMPLETION_MODE_ALL) || (_completionMode == COMPLETION_MODE_REMOTE)) {
					if (isDeferrable) {
						System.out.println("remote content assist...");
						try {
							proposals.addAll(contributor.computeCompletionProposals(new RemoteCContentAssistInvocationContext(viewer, editor, node, offset), new NullProgressMonitor()));
						} catch (Exception e) {
							e.printStackTrace();
							error = e.toString();
							SystemBasePlugin.logError("Unexpected error with remote C/C++ content assist", e);
						}
						System.out.println("...remote content assist");
					}
				}
				if ((_completionMode == COMPLETION_MODE_ALL) || (_completionMode == COMPLETION_MODE_LOCAL)) {
					// Local contributors run here; their exceptions are only logged and do not set
					// error.
					if (!isDeferrable){

						Template[] templates = null;
						TemplatePersistenceData[] old = null;
						List<TemplatePersistenceData> updatedTemplates = new ArrayList();
						// Swaps the shared CDT template store so the template computer sees the
						// remote C templates. Existing entries are kept in old, so the restore step
						// below can bring them back.
						if (CPPTemplateUtils.hasExtensions() && contributor instanceof TemplateCompletionProposalComputer){
							// Reads the remote C templates registered under the C template context
							// id from the remote template preference store.
							templates = RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore()).getTemplates("org.eclipse.cdt.ui.text.templates.c");
							if (templates != null){

								//set up the template store to have remote templates installed
								TemplateStore store = CUIPlugin.getDefault().getTemplateStore();
								old = store.getTemplateData(false);
								for(int t=0;t<old.length;t++){
									store.delete(old[t]);
								}
								for(int t=0;t<templates.length;t++){
									TemplatePersistenceData data = new TemplatePersistenceData(templates[t],true);
									store.add(data);
									updatedTemplates.add(data);
								}
							}
						}

						try {

							// The template computer is skipped when SecondaryLanguageUtils reports
							// a valid secondary language at the offset; other contributors are not
							// affected by this check.
							if (!(contributor instanceof TemplateCompletionProposalComputer) || !SecondaryLanguageUtils.isValidSecondaryLanguage(viewer, editor, offset)){
								proposals.addAll(contributor.computeCompletionProposals(
										new RemoteCContentAssistInvocationContext(viewer, editor, node, offset),
										new NullProgressMonitor()));
							}
						}catch(Exception e){
							SystemBasePlugin.logError("Unexected error with C/C++ content assist", e);
						}

						//now set back
						if (templates != null){
							TemplateStore store = CUIPlugin.getDefault().getTemplateStore();
							//delete new templates
							for (TemplatePersistenceData data : updatedTemplates){
								store.delete(data);
							}

							//reset this
							for (int t = 0; t < old.length; t++) {
								if (old[t].isUserAdded())
									store.add(old[t]);
								else
									old[t].setDeleted(false);
							}
							try {
								store.save();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else{
						lastDeferred.add(contributor);
					}
				}
			}
		} else {
			// On an #include line only file-name proposals are computed, and any exception message
			// is kept in error.
			try {
				computeIncludeProposals(viewer, file, offset, proposals);
			} catch (Exception e) {
				error = e.toString();
			}
		}

		// Mode switch for the next call: a LOCAL or ALL call moves to REMOTE and a REMOTE call
		// moves back to LOCAL, so a session shows local, then remote, then local, and the status
		// line tells what the next trigger will show.
		if ((_completionMode == COMPLETION_MODE_LOCAL) || (_completionMode==COMPLETION_MODE_ALL)) {
			_completionMode= COMPLETION_MODE_REMOTE;
			if (_assistant instanceof ContentAssistant)
				((ContentAssistant)_assistant).setStatusMessage(Messages.ContentAssist_ShowRemoteProposals);
		} else if (_completionMode == COMPLETION_MODE_REMOTE)
		{
			_completionMode = COMPLETION_MODE_LOCAL;
			if (_assistant instanceof ContentAssistant)
				((ContentAssistant)_assistant).setStatusMessage(Messages.ContentAssist_ShowLocalProposals);

		} else if (_completionMode == COMPLETION_MODE_ALL)
		{
			_completionMode = COMPLETION_MODE_LOCAL;
			if (_assistant instanceof ContentAssistant)
				((ContentAssistant)_assistant).setStatusMessage("");

		}
		
		return proposals;
	}

	/*
	 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeCompletionProposals(org.eclipse.jface.text.ITextViewer, int)
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		try {
			ICompletionProposal[] availableCompletions = null;

			ICompletionProposal[] result = null;
			long start = System.currentTimeMillis();
			// A pending quick-fix takes priority and is consumed here, so only the first call
			// after setQuickFixCompletion returns its completions.
			if (resolution != null) {
				result = CDZQuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, associatedMarker, model);
				resolution = null;

				return result;
			} else {
				// The working copy's resource is taken as the IFile for parsing and include
				// lookup.
				IWorkingCopy workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
				IFile file = (IFile) workingCopy.getResource();

				System.out.println("getting raw proposals...");
				List proposals = getRawProposals(viewer, file, workingCopy, offset);
				System.out.println("...getting raw proposals");

				ICCompletionProposal[] proposalArray = null;

				if (!proposals.isEmpty()) {
					error = null;
					// Every proposal must implement ICCompletionProposal; otherwise toArray
					// throws, the catch below runs and null is returned.
					proposalArray = (ICCompletionProposal[]) proposals.toArray(new ICCompletionProposal[proposals.size()]);

					// sort results
					CCompletionProposalComparator proposalComparator = new CCompletionProposalComparator();
					// Alphabetical sorting puts equal proposals next to each other, so one pass
					// finds the duplicates.
					proposalComparator.setOrderAlphabetically(true);
					Arrays.sort(proposalArray, proposalComparator);

					// filter duplicate:
					// this does not handle different replacement
					// offsets and does not remove the more specialized argument type.
					int last = 0;
					int removed = 0;
					for (int i = 1; i < proposalArray.length; i++) {
						// Each entry is compared with the last kept entry, not the slot before it,
						// which may already be null.
						if (proposalComparator.compare(proposalArray[last], proposalArray[i]) == 0) {
							// The id and display strings are compared by reference; a duplicate
							// whose strings are separate objects takes the place of a kept entry
							// whose id and display are the same object.
							boolean lastIdDiffersFromDisplay = proposalArray[last].getIdString() != proposalArray[last].getDisplayString();
							boolean iIdDiffersFromDisplay = proposalArray[i].getIdString() != proposalArray[i].getDisplayString();

							if (!lastIdDiffersFromDisplay && iIdDiffersFromDisplay)
								proposalArray[last] = proposalArray[i];

							proposalArray[i] = null;
							++removed;
						} else {
							last = i;
						}
					}

					// clean up sparse array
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
					// An empty array, not null, is returned when nothing was found.
					proposalArray = new ICCompletionProposal[0];
				}
				result = proposalArray;

				return result;
			}
		} catch (Throwable e) {
			error = Messages.RemoteContentAssistProcessor_0; //$NON-NLS-1$		
			TraceUtil.getInstance().write(this.getClass().getName(), e.toString());
		}
		return null;
	}

	/*
	 * @see IContentAssistProcessor#computeContextInformation
	 */
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		// No context information is offered; only completion proposals are computed.
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return this.error;
	}

	public IContextInformationValidator getContextInformationValidator() {
		// A new validator instance is created on each request.
		return new CParameterListValidator();
	}




	/**
	 * Stores a quick-fix to be consumed by the next computeCompletionProposals call along with its
	 * marker and annotation model.
	 */
	public void setQuickFixCompletion(ICDZInlineQuickFixMarkerResolution resolution, IMarker marker, AbstractMarkerAnnotationModel model) {
		this.resolution = resolution;
		this.associatedMarker = marker;
		this.model = model;
	}


}
