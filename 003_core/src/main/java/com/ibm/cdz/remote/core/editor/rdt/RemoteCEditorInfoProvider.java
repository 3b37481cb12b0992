/*
 * Acts as the per-editor companion of a remote C editor. It builds the source viewer
 * configuration, tracks editor contexts supplied by extension-point providers, and adjusts
 * actions, context menus, menu bars, read-only state and save behaviour for the editor it is
 * given. initializeEditor must run first, because nearly every other method reads the editor,
 * viewer configuration and context wrapper it sets up. Input changes flow through preDoSetInput
 * and postDoSetInput, which move the working copy between managers, reset initialization tracking
 * and write persistent file properties that isApplicableEditorInput later reads to claim the file.
 * Saves pass through a column-limit check and auto-comment suspension, and dispose undoes the
 * registrations made along the way.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZScannerInfoProvider;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.ContextWrapper;
import com.ibm.cdz.remote.core.editor.DefaultHelpResolver;
import com.ibm.cdz.remote.core.editor.FixedColumnEnforcer;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.editor.RemoteCContentOutlinePage;
import com.ibm.cdz.remote.core.editor.RemoteCDocumentProvider;
import com.ibm.cdz.remote.core.editor.RemoteCEditorInput;
import com.ibm.cdz.remote.core.editor.RemoteCReconcilingStrategy;
import com.ibm.cdz.remote.core.editor.RemoteCSourceViewerConfiguration;
import com.ibm.cdz.remote.core.editor.RemoteCTemplatePage;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.cdz.remote.core.editor.SecondaryLanguageParserUtils;
import com.ibm.cdz.remote.core.editor.actions.AddTemplateAction;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenDeclarationAction;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenDefinitionAction;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenIncludeEditorAction;
import com.ibm.cdz.remote.core.editor.actions.SystemRemoteGetFileAction;
import com.ibm.cdz.remote.core.editor.actions.findall.CancelFindAllAction;
import com.ibm.cdz.remote.core.editor.actions.findall.FilterSelectionAction;
import com.ibm.cdz.remote.core.editor.actions.findall.FindAllAction;
import com.ibm.cdz.remote.core.editor.actions.findall.FindAllModelUpdater;
import com.ibm.cdz.remote.core.editor.actions.findall.IFindAllFoldingListener;
import com.ibm.cdz.remote.core.editor.actions.findall.IPeekEditor;
import com.ibm.cdz.remote.core.editor.actions.findall.PeekAction;
import com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.editor.quickfix.CDZQuickFixAction;
import com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;
import com.ibm.ftt.lpex.systemz.ISystemzLpexTitleContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.ftt.lpex.systemz.utils.SystemzLpexUtils;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.IChangeFlagResolver;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.BufferChangedEvent;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.Openable;
import org.eclipse.cdt.internal.ui.editor.CContentOutlinePage;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.editor.CSourceViewer;
import org.eclipse.cdt.internal.ui.editor.SemanticHighlightings;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.internal.ui.text.CWordFinder;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.cdt.ui.refactoring.actions.RefactoringAction;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.ISourceViewerExtension2;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ptp.rdt.editor.Activator;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProviderSaveAsExtension;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.internal.ActionSetContributionItem;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.IShowInTargetList;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.IEditorStatusLine;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.TextEditorAction;
import org.eclipse.ui.texteditor.templates.ITemplatesPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Info provider for the remote C editor.  It does not change the view of the
 * text of the editor, but handles contexts, actions, menus, save handling and
 * the related preference settings.
 */
public class RemoteCEditorInfoProvider implements IRemoteCEditorInfoProvider,
			IChangeFlagInsertionEnabled, IRemoteEditor, IChangeFlagResolver, IPeekEditor, ITabbedPropertySheetPageContributor, IRemoteCEditorInfoProviderSaveAsExtension
{
	/**
	 * Fallback context created with a null argument; it is wrapped by _editorContext and gets the
	 * input file as its primary source once an input is set.
	 */
	private NullEditorContext     				_defaultContext;
	/**
	 * Holds every context added by providers plus the current one; getEditorContext, resolve and
	 * helpRequested all read its current context, so it must exist before any provider calls back.
	 */
	private ContextWrapper 		  				_editorContext;
	
	private RemoteCEditor 						_editor;
	private FindAllModelUpdater   				_modelUpdater = new FindAllModelUpdater();
	/**
	 * Created anew in postDoSetInput for each input and null before that; most callers check for
	 * null, but createUndoRedoActions and the revert hooks require it to exist.
	 */
	private AutoCommenter         				_autoCommenter;
	private Vector<IFindAllFoldingListener>     _findAllListeners = new Vector<IFindAllFoldingListener>();
	/**
	 * Whether the editor was not editable when the current input was set; unsetReadOnly restores
	 * the text widget to this state instead of simply making it editable.
	 */
	private boolean							  	_originalReadOnly;
	private RemoteCSourceViewerConfiguration  	_viewerConfiguration;
	private Vector<Object>                     	_contributors;
	private RemoteCContentOutlinePage 			_remoteCOutlinePage;
	/**
	 * Becomes true the first time a provider reports the correct context through initComplete, and
	 * is cleared only in preDoSetInput when an existing input is replaced.
	 */
	private boolean							  	_correctContextReceived = false;
	/**
	 * One entry per provider that answered initComplete without the correct context; isInitialized
	 * compares its size to the provider count.
	 */
	private Vector<Boolean>					  	_receivedProviderResponses = new Vector<Boolean>();
	/**
	 * -1 means no column limit is enforced; any other value is the column stored by
	 * setColumnLimit.
	 */
	private int									_columnLimit = -1;
	private FixedColumnEnforcer					_columnEnforcer;
	private PeekAction							_peekAction;
	/**
	 * True while a find-all projection is active; it drives the ShowAll action's enabled state and
	 * decides whether disabling must expand all folds.
	 */
	private boolean 							_findAllEnabled;
	/**
	 * Show-listener for the editor context menu, created and hooked once on the first
	 * editorContextMenuAboutToShow call.
	 */
	private MenuCleaner							_menuCleaner;
	/**
	 * Set by doPrePerformSaveAs when the save-as goes ahead, so doPostPerformSaveAs knows to
	 * resume the auto-commenter.
	 */
	private boolean								_saveAsPostHandlingNeeded;
	/**
	 * Show-listener for the ruler context menu, kept apart from _menuCleaner so each menu is
	 * hooked only once.
	 */
	private MenuCleaner							_rulerMenuCleaner;
	private boolean								_readonly;
	private RemoteCPropertyDialogAction			_openPropertiesDialog;
	private List<IContextUpdateListener>		_cListeners = new ArrayList<IContextUpdateListener>();
	private RemoteCSystemEditorPartWrapper		_systemEditor;
	
	/**
	 * Workbench listener registered lazily from isApplicableEditorInput and removed in dispose.
	 */
	private IWorkbenchListener _listener;
	
	/**
	 * Shared tab image for every editor of this kind, built once when the class loads; it is null
	 * if the icon URL could not be formed.
	 */
	public static Image editorImage = getEditorImage();
	
	/**
	 * Inputs registered through setOldEditorInput; static, so all instances share it, and each
	 * entry is consumed the first time isApplicableEditorInput sees that input.
	 */
	private static Map<IEditorInput, Boolean> _inputMap = new HashMap<IEditorInput, Boolean>();
	
	/**
	 * Results of isApplicableEditorInput; only INPUT_UNKNOWN and HANDLES_INPUT are returned by the
	 * code here.
	 */
	public static final int INPUT_UNKNOWN = 0, 
	                        HANDLES_INPUT = 1, 
	                        INPUT_AMBIGUOUS = 2;
	
	public RemoteCEditorInfoProvider()
	{
	}

	/**
	 * Builds the viewer configuration from the CDT text tools' color manager, the combined
	 * preference store and the document partitioning, then installs the null default context
	 * inside a fresh context wrapper. The editor is added to the plug-in's file-changed manager
	 * and dispose removes it again, so the two calls must stay paired.
	 */
	public void initializeEditor(RemoteCEditor editor)
	{			
		CTextTools tools = CUIPlugin.getDefault().getTextTools();
		_viewerConfiguration =
			new RemoteCSourceViewerConfiguration(tools.getColorManager(), 
					CUIPlugin.getDefault().getCombinedPreferenceStore(),
					editor, tools.getDocumentPartitioning());

		_defaultContext = new NullEditorContext(null);
		_editorContext = new ContextWrapper(_defaultContext);
		_editor = editor;
		CDZPlugin.getDefault().getFileChangedManager().addToEditorList(_editor);		

		// let the plug-in check the Codan setup
		CDZPlugin.getDefault().checkCodan();
	}
	
	/**
	 * Creates the editor tab image from the RDT editor bundle.  The image is kept
	 * as a static in this class instead of being configured based on the SourceViewer.
	 */
	private static Image getEditorImage() {
		String iconPath = "icons/view16/remoteccppeditortab.gif"; //$NON-NLS-1$
		ImageDescriptor desc = null;
		try {
			// The icon path is resolved against the root entry of the RDT editor bundle; a
			// malformed URL yields a null image rather than failing class initialization.
			URL installURL =
				Activator.getDefault().getBundle()
						.getEntry("/"); //$NON-NLS-1$
			URL url = new URL(installURL, iconPath);
			desc = ImageDescriptor.createFromURL(url);
			return desc.createImage();
		} catch (MalformedURLException e) {
			return null;
		}
	}
	
	

	/**
	 * Runs after the editor has switched input: it brings over an existing working copy, creates
	 * the auto-commenter, points the default context at the file, records the editor's editability
	 * and refreshes an outline page that already exists.
	 */
	public void postDoSetInput(IEditorInput input) throws CoreException {
		
		
		// Looks for a working copy already held by the plug-in's own manager for this input.
		IWorkingCopy editable = CDZUtility.getWorkingCopyManager().getWorkingCopy(input);
		IWorkingCopyManager manager = CUIPlugin.getDefault().getWorkingCopyManager();
		
		/* If there's already a working copy, let it stay, and instead of
		 * making a new one, connect the existing to the installed working copy manager
		 */
		if (manager instanceof WorkingCopyManager) {
			// When one exists it is connected to CDT's manager under the same input, so CDT
			// components use that copy instead of a new one; preDoSetInput and dispose disconnect
			// and remove it again.
			if (editable!=null){
				((WorkingCopyManager)manager).connect(input);
				((WorkingCopyManager)manager).setWorkingCopy(input, editable);
			}
		}
		
		// A fresh auto-commenter bound to this provider is created for every input; the provider
		// becomes its change-flag resolver once a context with a variable resolver is added.
		_autoCommenter = new AutoCommenter(this);
		
		if (getInputFile() != null)
		{
			IFile finput = getInputFile();
			_defaultContext.setPrimarySource(finput);
		}
		
		// Captured after the input is set, this is the editability later restored by
		// unsetReadOnly.
		_originalReadOnly = !_editor.isEditable();
		if (_remoteCOutlinePage != null) 
		{
			CDZUtility.setOutlinePageInput(_remoteCOutlinePage, _editor.getEditorInput());
		}				
	}
	
	/**
	 * Runs before the editor switches input: it resets find-all projection state, clears
	 * initialization tracking, releases the old input from CDT's working copy manager, assigns a
	 * language to the file when default parsing is off, and marks the file as open in this editor.
	 */
	public void preDoSetInput(IEditorInput input)	{
		/*
		 * if a new editor input is being set and the editor is initialized, we must be
		 * not initialized until we get a response
		 */
		if (_modelUpdater != null && getInputFile() != null && getInputFile().exists())
		{
			_modelUpdater.projectionReset();
		}
		
		// Tracking is cleared only when an input is being replaced, so providers must report
		// through initComplete again before isInitialized returns true; on the first input the
		// fields still hold their initial values.
		if (_editor.getEditorInput() != null) {
			_correctContextReceived = false;
			_receivedProviderResponses.clear();
		}

		// disconnect the old input from the working copy manager
		IEditorInput oldInput = _editor.getEditorInput();
		IWorkingCopyManager manager =  CUIPlugin.getDefault().getWorkingCopyManager();
		
		if (oldInput!=null){

			((WorkingCopyManager)manager).disconnect(oldInput);
			if (manager.getWorkingCopy(oldInput)!=null){
				((WorkingCopyManager)manager).removeWorkingCopy(oldInput);
			}
		}

		// without default parsing, configure the file language from the providers
		if (!CDZUtility.isDefaultParsing())
		{	
			IFile file = null;			
			if (input instanceof IFileEditorInput) {
				file = ((IFileEditorInput) input).getFile();
			}

			String languageId = null;

			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			if (providers != null && file != null)
			{
				// The loop has an empty body and does its work in the update clause: each step
				// asks provider i for a language and then advances, stopping at the first non-null
				// answer. With providers A and B where A returns null and B returns an id, the
				// loop ends holding B's id with i equal to 2.
				for (int i = 0; languageId == null 
				&& i < providers.size(); languageId = ((IInfoProvider)providers.get(i)).getLanguageIdForFile(file), i++);
			}
			boolean initFinished = TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB);
			// The language is configured directly only once the connection-manager init job has
			// finished; if it has finished but no provider knew a language, nothing is configured.
			if (languageId != null && initFinished 
					&& file != null)
			{
				CDZUtility.configureFileLanguage(file, languageId);
			}
			else if (!initFinished)
			{
				// While init is still running, a system job waits for it off the UI thread and
				// then refreshes keywords and reconfigures the viewer through refreshLanguage.
				Job setLang = new Job(""){ //$NON-NLS-1$
					protected IStatus run(IProgressMonitor arg0) {
						try {
							TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
							refreshLanguage();
						} catch (Exception e) {
							SystemBasePlugin.logError("Unexpected error resetting language", e); //$NON-NLS-1$
						}
						return Status.OK_STATUS;
					} 
					
				};
				setLang.setSystem(true);
				setLang.schedule();
				
			}
		}
		
		// ceditorTemp is set to true while the file is open here and back to false in dispose, so
		// isApplicableEditorInput can claim a file currently open in this editor; failures to
		// write it are ignored.
		QualifiedName ceditorTemp = new QualifiedName(getClass().getName(), "ceditorTemp"); //$NON-NLS-1$
		// mark the file as open in this editor
		IFile file = null;
		if (input instanceof IFileEditorInput) 
		{
			file = ((IFileEditorInput) input).getFile();				
			try {				
				file.setPersistentProperty(ceditorTemp, Boolean.toString(true));
			} catch (CoreException e1) {
			}
		}
			
	}	

	/**
	 * Decides whether this editor takes a file input, checking in order the one-shot ceditor
	 * property saved at shutdown, the ceditorTemp property set while open, the static set filled
	 * by setOldEditorInput, and finally each IInfoProvider's isApplicable. The first match returns
	 * HANDLES_INPUT; everything else, including non-file inputs, returns INPUT_UNKNOWN.
	 */
	public int isApplicableEditorInput(IEditorInput input)
	{
		if (input instanceof IFileEditorInput)
		{		
			QualifiedName ceditor = new QualifiedName(getClass().getName(), "ceditor"); //$NON-NLS-1$
			QualifiedName ceditorTemp = new QualifiedName(getClass().getName(), "ceditorTemp"); //$NON-NLS-1$
			
			//Attach the listener here
			if (_listener == null) {
				// The shutdown listener is attached once per instance; at workbench shutdown it
				// stores ceditor=true on the open file when its input is persistable, so the file
				// is claimed by this editor in the next session.
				_listener = new IWorkbenchListener()
				{

					public boolean preShutdown(IWorkbench arg0,
							boolean arg1) {
						// remember on shutdown that the file was open in this editor
						if (_editor!=null && _editor.getEditorInput() instanceof IFileEditorInput) 
						{
							IFileEditorInput input = (IFileEditorInput)_editor.getEditorInput();
							if (input.getPersistable()!=null) {
								IFile file = ((IFileEditorInput) _editor.getEditorInput()).getFile();
								try {
									file.setPersistentProperty(ceditor, Boolean.toString(true));
								} catch (CoreException e) {
								}							
							}
						}						
						return true;
					}

					public void postShutdown(IWorkbench arg0) {
					}
					
				};	
				PlatformUI.getWorkbench().addWorkbenchListener(_listener);
			}
			
			try {
				IFile file = ((IFileEditorInput) input).getFile();
				String property = file.getPersistentProperty(ceditor);
				
				//Check if the property is ceditor
				if (property!=null && property.equals(Boolean.toString(true))) {	
					// The shutdown marker is reset to false as soon as it is read, so it claims
					// the input only once.
					file.setPersistentProperty(ceditor, Boolean.toString(false));
					return HANDLES_INPUT;
				}
				
				//check if the property is ceditorTemp
				property = file.getPersistentProperty(ceditorTemp);
				if (property!=null && property.equals(Boolean.toString(true))) {					
					return HANDLES_INPUT;
				}
				
			} catch (CoreException e) {
			}		
			
			
			// inputs registered through setOldEditorInput are handled once
			if (_inputMap.containsKey(input))
			{
				// Removing the entry makes the registration good for a single check; a second
				// query for the same input falls through to the providers.
				_inputMap.remove(input);
				return HANDLES_INPUT;
			}
			
			
			// Only IInfoProvider entries are consulted, and the first that accepts the file ends
			// the search.
			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			Iterator<?> iterator = providers.iterator();
			Object p;
			while(iterator.hasNext()) {
				p = iterator.next();
				if (p instanceof IInfoProvider) {
					if (((IInfoProvider)p).isApplicable((IFileEditorInput)input, this)){
						return HANDLES_INPUT;
					}				
				}
			}
		
			
			
		}
		return INPUT_UNKNOWN;		
	}

	/**
	 * Returns the workspace file behind the current input, or null when there is no editor yet or
	 * the input is not file-based; many methods use that null to skip file-specific work.
	 */
	public IFile getInputFile() {
		if (_editor !=null){
			IEditorInput input = _editor.getEditorInput();
			if (input instanceof IFileEditorInput) {
				return ((IFileEditorInput)input).getFile();
			}
		}
		return null;
	}

	public void displayMessage(String message) {
		_editor.displayMessage(message);
	}

	public ISelectionProvider getCursorSelectionProvider() {
		return _editor.getSelectionProvider();
	}
	
	public IDocument getDocument()
	{		
		return getDocument(_editor);		
	}
	
	/**
	 * Convenience method to return the IDocument of an editor, or null when
	 * the editor has no document provider
	 * @param editor the editor used to retrieve the document
	 * @return the document retrieved from the method 
	 */
	public static IDocument getDocument(ITextEditor editor)
	{
		IDocumentProvider documentProvider = editor.getDocumentProvider();
		if (documentProvider != null) {
			return documentProvider.getDocument(editor.getEditorInput());
		}
		return null;
	}
	
	public String getFileName()
	{
		return _editor.getEditorInput().getName();
	}
	
	public String getTabStops()
	{
		return "EVERY 4";
	}
	
	public Image getTitleImage() {
		return editorImage;
	}
	
	/**
	 * Returns the plug-in's shared document provider only when it differs from the one passed in,
	 * and null when they are the same; getDocumentProvider() passes null, so it yields the shared
	 * provider whenever that is non-null.
	 */
	public IDocumentProvider getDocumentProvider(IDocumentProvider oldProvider)
	{
		IDocumentProvider provider = CDZUtility.getDocumentProvider();
		if (provider != oldProvider) 
		{
			return provider;
		}
		return null;
	}
	
	public String getTitle(IEditorInput input)
	{
		return input.getName();
	}

	/**
	 * Runs on a job thread: refreshes the C and C++ keyword sets, waits in 100 ms steps until
	 * reconciling is complete (stopping early on interrupt), reconfigures the viewer on the UI
	 * thread with syncExec, and then starts a reconcile by passing null to the remote reconciling
	 * strategy.
	 */
	private void refreshLanguage()
	{
		ZosXlcKeywords.ALL_CPP_KEYWORDS.refreshKeywords();
		ZosXlcKeywords.ALL_C_KEYWORDS.refreshKeywords();
		final ISourceViewer viewer = getSourceViewer();
		while(!isReconcileComplete())
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {				
				break;
			}
		}
		Display.getDefault().syncExec(new Runnable()
		{
			public void run() {
				// The viewer is unconfigured first when it supports that, so configure starts from
				// an unconfigured viewer.
				if (viewer instanceof ISourceViewerExtension2) {
					((ISourceViewerExtension2)viewer).unconfigure();
				}
				viewer.configure(_viewerConfiguration);				
			}
		});			
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon = ((RemoteCSourceViewerConfiguration.RemoteCReconciler)_viewerConfiguration.getReconciler(getSourceViewer()));
		if (recon != null)
		{
			IReconcilingStrategy strategy = recon.getReconcilingStrategy(""); //$NON-NLS-1$
			if (strategy instanceof RemoteCReconcilingStrategy)
			{
				((RemoteCReconcilingStrategy)strategy).reconcile(null); 
			}
		}
	}	
	
	/**
	 * True only when the reconciler's default strategy is the remote strategy and it reports both
	 * the initial reconcile and the latest reconcile as complete; any other reconciler or strategy
	 * yields false.
	 */
	public boolean isReconcileComplete()
	{
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon = ((RemoteCSourceViewerConfiguration.RemoteCReconciler)_viewerConfiguration.getReconciler(getSourceViewer()));
		if (recon != null)
		{
			IReconcilingStrategy strategy = recon.getReconcilingStrategy(""); //$NON-NLS-1$
			if (strategy instanceof RemoteCReconcilingStrategy){
				if (((RemoteCReconcilingStrategy)strategy).isInitialReconcileComplete() && 
					((RemoteCReconcilingStrategy)strategy).isReconcileComplete())
				{
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	public ISourceViewer getSourceViewer()
	{
		return (ISourceViewer) _editor.getAdapter(ISourceViewer.class);
	}
	
	/**
	 * Wraps a plain file input in a RemoteCEditorInput for the same file; returns null when the
	 * input is already remote or not file-based, meaning no substitute is needed.
	 */
	public IEditorInput getAlternateInput(IEditorInput input)
	{
		if (!(input instanceof RemoteCEditorInput) && input instanceof IFileEditorInput)
		{
			return new RemoteCEditorInput(((IFileEditorInput)input).getFile());
		}
		return null;
	}
	
	/**
	 * Only FileEditorInput inputs get a tooltip; the first System z title contributor that handles
	 * the file and returns a non-null tooltip wins, and null is returned otherwise.
	 */
	public String getTitleTooltip()
	{
		IEditorInput input = _editor.getEditorInput();
		if (input instanceof FileEditorInput) 
		{
			IFile file =  ((FileEditorInput)input).getFile(); 
			if (file != null) 
			{
				// The contributor list is fetched once per instance and reused on later calls.
				if(_contributors == null){
					_contributors = SystemzLpex.getSystemzEditorContributors();	
				}
				for (int i = 0; i < _contributors.size(); i++) 
				{
					if (_contributors.elementAt(i) instanceof ISystemzLpexTitleContributor) 
					{
						ISystemzLpexTitleContributor titleContributor = (ISystemzLpexTitleContributor)_contributors.elementAt(i);
						if (titleContributor.isFileHandled(file)) {
							String result = titleContributor.getTitleToolTip(file);
							if (result != null)
							{
								return result;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The outline page is built once with the editor registered as its selection listener; every
	 * call resets its input so it follows the current editor input.
	 */
	public CContentOutlinePage getOutlinePage(final RemoteCEditor remoteCEditor)
	{
		if ( _remoteCOutlinePage == null )
		{
		   _remoteCOutlinePage = new RemoteCContentOutlinePage(_editor);
		   _remoteCOutlinePage.addSelectionChangedListener(_editor);
		}
		CDZUtility.setOutlinePageInput(_remoteCOutlinePage, _editor.getEditorInput());
		return _remoteCOutlinePage;	
	}
	
	/**
	 * Called once the editor's controls exist: attaches context help, hands the projection viewer
	 * to the find-all model updater, applies the file's read-only flag, tells each provider the
	 * file was opened, applies the column-limit preference and adds the secondary-language
	 * presentation listener when such parsers are present.
	 */
	public void doPostCreatePartControl(Composite parent) {
		
		// The viewer is cast to ProjectionViewer below, so the editor's source viewer must support
		// projection for find-all folding.
		ISourceViewer viewer = getSourceViewer();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
				"com.ibm.cdz.remote.core.ceditorsource"); //$NON-NLS-1$
		
		/*
		 * hand the projection viewer to the find-all model updater
		 */
		_modelUpdater.initialize( (ProjectionViewer) viewer, _editor);
		if (getInputFile() != null) 
		{
			// The file's own read-only attribute sets the editor's read-only state, which also
			// disables Format and Indent.
			setReadOnly(getInputFile().isReadOnly());
			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			if (providers != null)
			{
				for (int i = 0; i < providers.size(); i++) 
				{
					((IInfoProvider)providers.get(i)).fileOpened(getInputFile(), this);
				}
			}
		}
		
		IPreferenceStore store = CUIPlugin.getDefault().getPreferenceStore();
		int columnLimitValue = store.getInt("com.ibm.cdz.remote.core.columnLimit"); //$NON-NLS-1$
		
		// The preference applies only when positive and no limit is set yet, so a limit set
		// earlier, for example by a provider in fileOpened, takes precedence.
		if (columnLimitValue > 0 && _columnLimit == -1) {
			setColumnLimit(columnLimitValue);
		}	
		

		if (SecondaryLanguageParserUtils.hasParsers()){
			((CSourceViewer)getSourceViewer()).addTextPresentationListener
				(SecondaryLanguageParserUtils.getTextPresentationListener(_editor, _viewerConfiguration, getSourceViewer()));			
		}

	}


	/**
	 * A new template page is created on every ITemplatesPage request; the show-in target list is
	 * empty, so no Show In targets are offered.
	 */
	public Object getAdapter(Class required) {	
		// this class adapts to the remote editor interfaces
    	if (IRemoteEditor.class.equals(required) || RemoteCEditorInfoProvider.class.equals(required) || IChangeFlagInsertionEnabled.class.equals(required))
    	{
    		return this;
    	}
    	// this class handles template page adapters
        else if (ITemplatesPage.class.equals(required))
        {
        	return new RemoteCTemplatePage(_editor, getSourceViewer());
        }
        else if (IShowInTargetList.class.equals(required))
        {
        	return new IShowInTargetList() {		    
		        /**
		         * @see IShowInTargetList#getShowInTargetIds()
		         */
		        public String[] getShowInTargetIds() {
					return new String[0];
		        }	
	        };
        }
    	
    	return null;
	}
	
	
	/**
	 * After the context is added, if the current context offers a variable resolver and an
	 * auto-commenter exists, this provider is registered as the change-flag resolver so resolve
	 * can fill in comment variables.
	 */
	@Override
	public void addEditorContext(IEditorContext context) {
		_editorContext.addContext(context);
		IVariableResolver resolver = _editorContext.getCurrentContext()
				.getVariableResolver();
		if (resolver != null && _autoCommenter != null) {
			_autoCommenter.setChangeFlagResolver(this);
		}
	}

	@Override
	public void displayErrorMessage(String message) {
		// Errors go to the editor status line when one is available, otherwise to the ordinary
		// message display.
		IEditorStatusLine statusLine = (IEditorStatusLine) _editor.getAdapter(IEditorStatusLine.class);
		if (statusLine != null) {
			statusLine.setMessage(true, message, null);
		} else {
			displayMessage(message);
		}
	}

	@Override
	public int getColumnLimit() {
		return _columnLimit;
	}
	
	@Override
	public IEditorContext getEditorContext() {
		return _editorContext.getCurrentContext();
	}

	@Override
	public IEditorContext[] getEditorContexts() {
		return _editorContext.getContexts();
	}
	
	@Override
	public IEditorInput getEditorInput() {
		return _editor.getEditorInput();
	}
	
	@Override
	public IWorkbenchPartSite getSite() {
		return _editor.getSite();
	}

	/**
	 * Providers call this as they finish setting up; once a correct context has arrived, further
	 * calls are ignored until preDoSetInput resets tracking.
	 */
	@Override
	public void initComplete(boolean correctContext) {
				
		/*
		 *  register the include handler of the current context for this file if the context is correct
		 */
		if (!_correctContextReceived)
		{
			if (correctContext)
			{
				// The current context's include handler is registered for this file with the
				// scanner info provider, where setEditorContext later looks it up; the outline
				// refresh is posted to the UI thread because this call may arrive on another
				// thread.
				CDZScannerInfoProvider.addEntry(getInputFile(), _editorContext.getCurrentContext().getIncludeHandler());
				CDZPlugin.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						CDZUtility.setOutlinePageInput(_remoteCOutlinePage, getEditorInput());
					}
				});
				_correctContextReceived = true;
			}
			else
			{
				// Records a provider that finished without supplying the correct context.
				_receivedProviderResponses.add(true);
			}			
		}
	}

	/**
	 * True once a correct context has been received, or once every provider has answered without
	 * one. With three registered providers that each report false, the third initComplete brings
	 * the count to 3 and this returns true.
	 */
	@Override
	public boolean isInitialized() {
		if (_correctContextReceived) return true;
		if (_receivedProviderResponses.size() == ExtensionPointManager.getInstance().getProviders().size())
		{
			return true;
		}
		return false;
	}

	@Override
	public void removeEditorContexts() {
		_editorContext.removeAllContexts();
	}
	
	/**
	 * Listeners are told first, then the element is refreshed and reconciled again.
	 */
	@Override
	public void resetContext() {
		for (IContextUpdateListener l : _cListeners)
		{
			l.contextUpdated();
		}
		refresh();
	}	
	
	/**
	 * Has effect only when a file input exists. A limit of 72 is stored and the whole file is
	 * scanned for overlong lines; passing -1 afterwards removes the column markers and clears the
	 * limit, while -1 with no limit set does nothing.
	 */
	@Override
	public void setColumnLimit(int limit) {		
		if (getInputFile() != null){
			if (limit != -1)
			{
				_columnLimit = limit;
				getColumnEnforcer().parseEntireFile();
			}
			else if (_columnLimit != -1)
			{
				/*
				 * only remove the column markers if we've previously set the column limit
				 */
				try {
					getColumnEnforcer().removeAllColumnMarkers();
				} catch (Exception e){}
				_columnLimit = -1;
			}
		}
		
	}

	/**
	 * The new current context is also pushed as the default context of this file's include
	 * handler, registered in initComplete, and the secondary-language scanners are reset so
	 * highlighting follows the new context.
	 */
	@Override
	public void setEditorContext(IEditorContext context) {
		_editorContext.setCurrentContext(context);
		
		/*
		 *  pass the new context on as the default context of the include handler
		 *  registered for this file, so included files pick it up
		 */
		IIncludeHandler handler = CDZScannerInfoProvider.getHandlerForFile(getInputFile());
		if (handler != null){
			handler.setDefaultContext(context);
		}		
		
		if (_viewerConfiguration!=null){
			_viewerConfiguration.resetSecondaryLanguageScanners();
		}
	}
	
	@Override
	public void setInput(IEditorInput input) {
		_editor.setInput(input);
	}

	/**
	 * Requires the document provider to be a RemoteCDocumentProvider. Format and Indent are
	 * disabled while read-only, and the text widget's editability follows the flag.
	 */
	@Override
	public void setReadOnly(boolean readOnly) {
		IEditorInput input = getEditorInput();
		RemoteCDocumentProvider provider = (RemoteCDocumentProvider) getDocumentProvider();
		provider.setReadOnly(input, readOnly);
		if (getAction("Format") != null) { //$NON-NLS-1$
			getAction("Format").setEnabled( //$NON-NLS-1$
					!readOnly);
		}
		if (getAction("Indent") != null) { //$NON-NLS-1$
			getAction("Indent").setEnabled( //$NON-NLS-1$
					!readOnly);
		}		
		setTextWidgetReadOnly(readOnly);	
		_readonly = readOnly;
	}
	
	private IAction getAction(String name) {
		return _editor.getAction(name);
	}

	@Override
	public void sortEditorContexts() {
		_editorContext.sortContexts();
	}

	@Override
	public void startAutoComment(String comment) {
		if ( comment != null && _autoCommenter != null)
		{
			// Any running insertion is stopped before the new comment is started under the
			// "DEFAULT" key.
			stopAutoComment();
			_autoCommenter.startCommentInsertion("DEFAULT", comment); //$NON-NLS-1$
		}
	}
	
	@Override
	public void stopAutoComment(){
		if (_autoCommenter != null && _autoCommenter.isOn()) { 		
			_autoCommenter.stopCommentInsertion();
		}
	}

	/**
	 * Clears the read-only override in the document provider and returns the widget to the
	 * editability captured in postDoSetInput, rather than forcing it editable.
	 */
	@Override
	public void unsetReadOnly() {
		IEditorInput input = getEditorInput();
		RemoteCDocumentProvider provider = (RemoteCDocumentProvider) getDocumentProvider();
		provider.unsetReadOnly(input);
		setTextWidgetReadOnly(_originalReadOnly);
	}
	
	private void setTextWidgetReadOnly(boolean readOnly) {
		// The widget may already be disposed during teardown, so it is only touched while alive.
		if (getSourceViewer() != null) {
			StyledText text = getSourceViewer().getTextWidget();
			if (text != null && !text.isDisposed()) {
				text.setEditable(!readOnly);
			}
		}

	}
	
	/**
	 * Fills variables in a change-flag comment through the current context's variable resolver for
	 * this file; returns null when the context has none.
	 */
	public String resolve(String comment)
	{		
		IVariableResolver variableResolver = _editorContext.getCurrentContext().getVariableResolver();
		if (variableResolver != null)
		{
			return variableResolver.resolve(comment, getInputFile());
		}
		return null;
	}
	
	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public FixedColumnEnforcer getColumnEnforcer()
	{
		if (_columnEnforcer == null)
		{
			_columnEnforcer = new FixedColumnEnforcer(this);
		}
		return _columnEnforcer;
	}	
	
	/**
	 * Lets the auto-commenter record changes again after the suspension set in doPrePerformSave.
	 */
	public void doPostPerformSave(){
		if (_autoCommenter != null) {
			_autoCommenter.suspendNext(false);
		}
	}
	
	/**
	 * Returns whether a save may proceed. With no limit it is true. Otherwise the whole file is
	 * parsed; if no line exceeds the limit it is true, and if one does the user is asked, shown
	 * the remote absolute path when the resource resolver provides one. Agreeing truncates
	 * offending lines and removes markers; declining returns false. An exception anywhere falls
	 * through to true.
	 */
	private boolean checkColumnLimit(){
		
		if (_columnLimit != -1)
		{
			try {
				boolean columnLimitExceeded = getColumnEnforcer().parseEntireFile();	
				if (!columnLimitExceeded)
				{
					return true;
				}
				
				IResourceResolver resolver = getEditorContext().getResourceResolver();
				String fileName = getInputFile().getFullPath().toString();
				if (resolver != null)
				{
					ISystemEditableRemoteObject res = resolver.getRemoteEditable(getInputFile(), false);
					if (res != null)
					{
						fileName = res.getAbsolutePath();
					}
				}				
				
				boolean OK = MessageDialog.openQuestion(
						getSite().getShell(),
						Messages.RemoteCEditor_ColumnExceedDialog_Title, 
						Messages.getReplacedMessage(Messages.RemoteCEditor_ColumnExceedDialog, new Object[]{fileName, Integer.toString(_columnLimit)}));
				if (OK) {
					getColumnEnforcer().truncateProblemLines();	
					getColumnEnforcer().removeAllColumnMarkers();
					return true;
				}
				else {
					return false;					
				}
			} catch (Exception e) {
			}
		}
		return true;
	}
	
	
	/**
	 * A rejected column check cancels the save before the auto-commenter is touched. Otherwise
	 * pending changes are flushed and the next change is suspended, so edits made by the save path
	 * do not receive change flags; doPostPerformSave lifts the suspension.
	 */
	public boolean doPrePerformSave(boolean fromSaveButton) 
	{
		boolean continueSave = true;
		if (getInputFile()!=null){
			continueSave = checkColumnLimit();
		}
		
		if (!continueSave)
		{
			return false;
		}
		
		if (_autoCommenter != null)
		{
			/*
			 * flush pending changes and suspend the auto-commenter since we're changing the file
			 */
			_autoCommenter.flushChanges();
			_autoCommenter.suspendNext(true);
		}
		return true;		
	}
	
	/**
	 * Installs remote versions of the open declaration, definition and include actions only when
	 * the registered action is not already of that class, so repeated calls keep existing
	 * instances. It also adds the quick-fix ruler action, find-all actions, template and get-file
	 * actions, a peek action and the properties action, and unregisters three inherited CDT
	 * actions.
	 */
	public void createActions(IVerticalRuler verticalRuler)
	{
		IAction action = getAction("OpenDeclarations"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenDeclarationAction)) 
		{
			action = new RemoteOpenDeclarationAction(_editor, this);
			action.setActionDefinitionId("org.eclipse.cdt.ui.edit.opendecl"); //$NON-NLS-1$
			_editor.setAction("OpenDeclarations", action); //$NON-NLS-1$
		}
		
		action = getAction("OpenDefinition"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenDefinitionAction)) 
		{
			action = new RemoteOpenDefinitionAction(_editor);
			action.setActionDefinitionId("com.ibm.cdz.remote.core.opendef"); //$NON-NLS-1$
			_editor.setAction("OpenDefinition", action); //$NON-NLS-1$
		}
		
		action = getAction("OpenInclude"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenIncludeEditorAction)) 
		{
			action = new RemoteOpenIncludeEditorAction(_editor);
			_editor.setAction("OpenInclude", action); //$NON-NLS-1$
		}
		
		// The quick-fix action takes the RulerClick slot, so clicks on the annotation ruler reach
		// it.
		CDZQuickFixAction quickFixAction = new CDZQuickFixAction(CDZPlugin.getDefault().getResourceBundle(), _editor, verticalRuler, this);
		_editor.setAction("RulerClick", quickFixAction); //$NON-NLS-1$
		 
		FindAllAction findAction = new FindAllAction(Messages.RemoteCEditor_Find_All_Action);
		findAction.setEditor(_editor);
		findAction.setActionDefinitionId("com.ibm.cdz.remote.core.findAllCommand"); //$NON-NLS-1$
		_editor.setAction("FindAll", findAction); //$NON-NLS-1$

		CancelFindAllAction cancelAction = new CancelFindAllAction(Messages.RemoteCEditor_Show_All_Action);
		cancelAction.setEditor(this);
		cancelAction.setActionDefinitionId("com.ibm.cdz.remote.core.showAllCommand"); //$NON-NLS-1$
		// ShowAll starts with the current find-all state and, registered as a folding listener, is
		// updated on every later change.
		cancelAction.setEnabled(_findAllEnabled);
		addFindAllFoldingListener(cancelAction);
		_editor.setAction("ShowAll", cancelAction); //$NON-NLS-1$

		FilterSelectionAction filterSelectionAction = new FilterSelectionAction(this);
		_editor.setAction("FilterSelection", filterSelectionAction); //$NON-NLS-1$
        // FilterSelection and AddTemplate are selection-dependent, so the editor updates them on
        // selection changes; their first state is set here from whether text is currently
        // selected.
        _editor.markAsSelectionDependentAction("FilterSelection", true); //$NON-NLS-1$
        ITextSelection sel = (ITextSelection)getSelectionProvider().getSelection();
        filterSelectionAction.setEnabled(sel != null && sel.getLength() > 0);  

        
        AddTemplateAction addTemplateAction = new AddTemplateAction(_editor);
        _editor.setAction("AddTemplate", addTemplateAction); //$NON-NLS-1$
        _editor.markAsSelectionDependentAction("AddTemplate", true); //$NON-NLS-1$
        sel = (ITextSelection)getSelectionProvider().getSelection();
        addTemplateAction.setEnabled(sel != null && sel.getLength() > 0);
        
        SystemRemoteGetFileAction getFileAction = new SystemRemoteGetFileAction();
		getFileAction.setEditor(_editor);
		getFileAction.setActionDefinitionId("com.ibm.cdz.remote.core.getFileCommand");         //$NON-NLS-1$
		getFileAction.setEnabled(true);
		
		_editor.setAction("GetFile", getFileAction); //$NON-NLS-1$
        
        // Marking Save as property-dependent makes the editor recompute its enabled state when
        // editor properties change.
        _editor.markAsPropertyDependentAction(ITextEditorActionConstants.SAVE, true);
        _peekAction = new PeekAction(Messages.getEditorResourceBundle(), _editor, this, verticalRuler);
        _openPropertiesDialog = new RemoteCPropertyDialogAction(this, _editor);
        _openPropertiesDialog.setActionDefinitionId("com.ibm.cdz.remote.core.propertiesCommand"); //$NON-NLS-1$
    	_editor.setAction("ShowProperties", _openPropertiesDialog); //$NON-NLS-1$
    	
    	/*
		 *  'disable' certain actions inherited from CEditor by detaching them
		 *  from the editor and unregistering them.
		 */
    	action = _editor.getAction("AddIncludeOnSelection"); //$NON-NLS-1$
    	// Only TextEditorAction and RefactoringAction instances are touched; once the registry
    	// entry is null, key bindings and menus no longer reach them.
    	if ( action instanceof TextEditorAction)
    	{
    		((TextEditorAction)action).setEditor(null);
    		_editor.setAction("AddIncludeOnSelection", null); //$NON-NLS-1$
    	}
    	
    	action = _editor.getAction("org.eclipse.cdt.ui.refactor.getters.and.setters"); //$NON-NLS-1$
    	if ( action instanceof RefactoringAction)
    	{
    		_editor.setAction("org.eclipse.cdt.ui.refactor.getters.and.setters", null); //$NON-NLS-1$
    		((RefactoringAction)action).setEditor(null);
    	}
    	
    	action = _editor.getAction("org.eclipse.cdt.ui.refactor.implement.method"); //$NON-NLS-1$
    	if ( action instanceof RefactoringAction)
    	{
    		_editor.setAction("org.eclipse.cdt.ui.refactor.implement.method", null); //$NON-NLS-1$
    		((RefactoringAction)action).setEditor(null);
    	}
	}

	public ContentAssistant getContentAssistant()
	{
		return _viewerConfiguration.getLastUsedAssistant();
	}

	@Override
	public void doPeek(int offset, int peek) 
	{
		// The offset and peek value go to the find-all model updater; getCurrentPeek asks the same
		// updater for the value at an offset.
		_modelUpdater.setPeekParms(offset, peek);
	}
	
	@Override
	public int getCurrentPeek(int offset) 
	{
		return _modelUpdater.getPeek(offset);
	}
	
	public IEditorPart getEditorPart() 
	{
		return _editor;
	}

	public ISelectionProvider getSelectionProvider() 
	{
		return _editor.getSelectionProvider();
	}

	/**
	 * Enabling only sets the flag; disabling while find-all was active also expands every fold so
	 * hidden lines reappear. In both cases the search parameters go to the model updater, its
	 * model is reset, and listeners learn the new state.
	 */
	public void projectionForFindAll(boolean enable, String searchText, boolean caseSensitive, boolean wholeWord, boolean isRegex, boolean selectedTextScope, int peek) 
	{	
		ProjectionViewer viewer = (ProjectionViewer) getSourceViewer();
		if (enable) 
		{
			 _findAllEnabled = true;
		}
		else if (_findAllEnabled)
		{
			_findAllEnabled = false;
			viewer.doOperation( ProjectionViewer.EXPAND_ALL );
		}
		_modelUpdater.setSearchParams(searchText, caseSensitive, wholeWord, isRegex, selectedTextScope, peek);
		_modelUpdater.reset();	
		notifyFindAllListeners();		
	}	
	
	private void notifyFindAllListeners()
	{
		for (int i = 0; i < _findAllListeners.size(); i++) 
		{
			_findAllListeners.get(i).findAllFoldingStatus(_findAllEnabled);
		}
	}

	public void addFindAllFoldingListener(IFindAllFoldingListener listener) 
	{
		// Duplicates are ignored, so each listener is notified once per change.
		if (!_findAllListeners.contains(listener))
		{
			_findAllListeners.add(listener);
		}
	}

	public void removeFindAllFoldingListener(IFindAllFoldingListener listener) 
	{
		_findAllListeners.remove(listener);
	}
	
	/**
	 *  Listener that cleans unwanted contributions out of a menu when the menu is shown.
	 */
	private class MenuCleaner implements Listener
	{
		/* (non-Javadoc)
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			Widget w = event.widget;			
			if (w instanceof Menu)
			{	
				cleanMenu((Menu)w);
			}
		}		
	}
	
	/**
	 * Walks the menu from last item to first, disposing debug launch, validation, breakpoint ruler
	 * and "add" items. Because the walk runs backwards, the flag set after removing an add/remove
	 * breakpoint item or a configuration-element item applies to the item just above it. For items
	 * [debug separator, add/remove breakpoint, X], X is kept, the breakpoint item is disposed and
	 * sets the flag, and the separator is then disposed.
	 */
	public static void cleanMenu(Menu menu)
	{
		MenuItem[] items = menu.getItems();
		boolean removeSeparator = false;
		String id;
		IContributionItem citem;
		MenuItem item;
		for (int i = items.length -1; i >= 0; i--)
		{
			item = items[i];
			// Each item's data is cast to IContributionItem; items with no data just reset the
			// flag.
			citem = (IContributionItem)item.getData();
			if (citem != null)
			{
				id = citem.getId();
				if (id != null)
				{
					if (removeSeparator && id.startsWith("com.ibm.debug.pdt.editors.rdp.separator")) //$NON-NLS-1$
					{
						item.dispose();
						removeSeparator = false;
						continue;
					}
					// Any other item clears the flag, so only a separator directly above a removed
					// item is taken away.
					removeSeparator = false;
					if (id.startsWith("org.eclipse.debug.ui.contextualLaunch")) //$NON-NLS-1$
					{
						item.dispose();
					}
					else if (id.startsWith("Validation")) //$NON-NLS-1$
					{
						item.dispose();
					}
					else if (id.equals("org.eclipse.ptp.rdt.ui.editors.RulerToggleBreakpointAction") //$NON-NLS-1$
							|| id.equals("org.eclipse.ptp.rdt.ui.editors.EnableDisableBreakpointRulerActionDelegate") //$NON-NLS-1$
							|| id.equals("org.eclipse.ptp.rdt.ui.editors.BreakpointTypesAction")   //$NON-NLS-1$
							|| id.equals("add")) //$NON-NLS-1$
					{
						item.dispose();
					}
					else if (id.equals("com.ibm.debug.pdt.editors.rdp.command.AddRemoveBreakpoint")) //$NON-NLS-1$
					{
						// also remove the separator that precedes this item
						item.dispose();
						removeSeparator = true;
						continue;
					}
					else if (id.startsWith("org.eclipse.core.internal.registry.ConfigurationElementHandle")) //$NON-NLS-1$
					{
						item.dispose();
						removeSeparator = true;
						continue;
					}
				}
			}
			removeSeparator=false;
		}
	}
	
	/**
	 * The SWT cleaner is hooked once on the underlying menu so it runs on every show, after the
	 * manager has created the items. Then unsupported CDT entries are removed, the open actions
	 * are chosen, find-all, template and properties entries are added, the auto-comment action
	 * goes into the general group, and finally each provider may change the menu.
	 */
	public void editorContextMenuAboutToShow(IMenuManager menu) 
	{	
		if (_menuCleaner == null)
		{
			_menuCleaner = new MenuCleaner();
			
			MenuManager mgr = (MenuManager)menu;
			// The manager passed in is cast to MenuManager and its SWT menu used, so that menu
			// must already exist on the first call.
			mgr.getMenu().addListener(SWT.Show ,_menuCleaner);
		}
		
		/* remove the unnecessary actions from the context menu that we don't know
		 * how to handle
		 */
	    menu.remove("OpenTypeHierarchy"); //$NON-NLS-1$
		menu.remove("OpenCallHierarchy"); //$NON-NLS-1$
		menu.remove("OpenHierarchy"); //$NON-NLS-1$
		menu.remove("OpenMacroExplorer"); //$NON-NLS-1$
		menu.remove("ToggleSourceHeader"); //$NON-NLS-1$
		menu.remove("group.search"); //$NON-NLS-1$
		menu.remove("group.search"); //$NON-NLS-1$
		menu.remove("org.eclipse.cdt.ui.refactoring.menu"); //$NON-NLS-1$
		menu.remove("org.eclipse.search.text.ctxmenu"); //$NON-NLS-1$
	    menu.remove("org.eclipse.cdt.ui.edit.text.c.surround.with.quickMenu"); //$NON-NLS-1$
	    
	    IMenuManager source = menu.findMenuUsingPath("org.eclipse.cdt.ui.source.menu"); //$NON-NLS-1$
	    if (source != null)
	    {	    	
	    	source.remove("AddIncludeOnSelection"); //$NON-NLS-1$
	    	source.remove("org.eclipse.cdt.ui.refactor.getters.and.setters"); //$NON-NLS-1$
	    	source.remove("org.eclipse.cdt.ui.refactor.implement.method"); //$NON-NLS-1$
	    }
	    
	    /* remove the item that follows the 'group.show' group
	     */	    
	    IContributionItem[] menuItems = menu.getItems();
	    // Only the first item after the group.show marker is removed, and nothing when the marker
	    // is last.
	    for (int i = 0; i < menuItems.length; i++)
	    {
	    	if ("group.show".equals(menuItems[i].getId()) && i + 1 < menuItems.length) //$NON-NLS-1$
	    	{
	    		menu.remove(menuItems[i + 1]);
	    		break;
	    	}
	    }
	    
	    // Open actions are decided only after reconciling; before that, declaration and definition
	    // are disabled.
	    if (isReconcileComplete())
	    {
	    	IAction openInclude = getAction("OpenInclude"); //$NON-NLS-1$
	    	boolean showOpenInclude = false;
	    	
	    	// When the selection is an include, the menu offers Open Include in place of
	    	// declaration and definition.
	    	if (openInclude instanceof RemoteOpenIncludeEditorAction)
	    	{
	    		((RemoteOpenIncludeEditorAction) openInclude).refreshEnabled();
	    		showOpenInclude = openInclude.isEnabled();
	    	}
	    	if (!showOpenInclude)
	    	{
		    	// Otherwise declaration and definition are enabled only if some hyperlink detector
		    	// finds a link in the selected region; the first detector that does ends the
		    	// search.
		    	IHyperlinkDetector[] detectors = _viewerConfiguration.getHyperlinkDetectors(getSourceViewer());
			
		    	boolean enableOpenDeclAndDefActions = false;		    	   	
		    	
		    	ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
		    	IRegion highlightRange = new Region(selection.getOffset(), selection.getLength());
	    		
	    		for (IHyperlinkDetector d : detectors) 
	    		{
	    			IHyperlink[] links = d.detectHyperlinks(getSourceViewer(), highlightRange, false);
	    			if (links != null && links.length > 0)
	    			{
	    				enableOpenDeclAndDefActions = true;
	    				break;
	    			}
	    		}		
	    		
		    	IAction openDecl = getAction("OpenDeclarations"); //$NON-NLS-1$
		    	IAction openDef = getAction("OpenDefinition"); //$NON-NLS-1$
		    	
		    	openDecl.setEnabled(enableOpenDeclAndDefActions);
		    	openDef.setEnabled(enableOpenDeclAndDefActions);
	    	}		    	
	    	else
	    	{
	    		// we found a proper include selection - replace the open declaration/definition actions with open include
	    		menu.prependToGroup("group.open", openInclude); //$NON-NLS-1$
	    		menu.remove("OpenDeclarations"); //$NON-NLS-1$
	    		menu.remove("OpenDefinition"); //$NON-NLS-1$
	    		
	    	}
	    }
	    else
	    {	    	
	    	// disable open decl / def actions since we aren't done parsing
	    	IAction openDecl = getAction("OpenDeclarations"); //$NON-NLS-1$
	    	IAction openDef = getAction("OpenDefinition"); //$NON-NLS-1$

	    	openDecl.setEnabled(false);
	    	openDef.setEnabled(false);	    	
	    }
	    
	    // A new group.filter separator is appended to the print group and the three find-all
	    // actions go into it.
	    menu.appendToGroup(ITextEditorActionConstants.GROUP_PRINT, new Separator("group.filter")); //$NON-NLS-1$
		menu.appendToGroup("group.filter", getAction("FindAll")); //$NON-NLS-1$ //$NON-NLS-2$
		menu.appendToGroup("group.filter", getAction("ShowAll")); //$NON-NLS-1$ //$NON-NLS-2$
		menu.appendToGroup("group.filter", getAction("FilterSelection")); //$NON-NLS-1$ //$NON-NLS-2$
		
		menu.appendToGroup("group.open", getAction("AddTemplate")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// A general-group separator is placed before the settings group so the auto-comment action
		// has a group to join.
		menu.insertBefore("settings",new Separator("RemoteCEditor.general.group")); //$NON-NLS-2$ //$NON-NLS-1$
		
		
    	menu.prependToGroup("settings", _openPropertiesDialog); //$NON-NLS-1$
        
		if (_autoCommenter != null) {
			_autoCommenter.addAutoCommentAction(menu, "RemoteCEditor.general.group"); //$NON-NLS-1$
		}
		Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
		if (providers != null)
		{
			// Providers run last, so they see the menu as already adjusted here and can change it
			// further.
			for (int i = 0; i < providers.size(); i++) 
			{
				((IInfoProvider)providers.get(i)).editorContextMenuAboutToShow(menu, getInputFile(), this);
			}
		}		
	}

	/**
	 * Undoes in turn the registrations made over the editor's life: the file-changed manager
	 * entry, the working copy in CDT's manager, the find-all projection, the ceditorTemp marker,
	 * the providers' view of the file, the scanner info entry and column markers, the read-only
	 * override and any running auto-comment, and finally the workbench listener.
	 */
	public void dispose() {
		//detach from the file changed manager
		CDZPlugin.getDefault().getFileChangedManager().removeFromEditorList(_editor);

		
		IWorkingCopyManager manager =  CUIPlugin.getDefault().getWorkingCopyManager();
		if (manager instanceof WorkingCopyManager) {
			
			((WorkingCopyManager)manager).disconnect(getEditorInput());
			if (((WorkingCopyManager)manager).getWorkingCopy(getEditorInput())!=null){
				((WorkingCopyManager)manager).removeWorkingCopy(getEditorInput());
			}
		}
		
		
		if (getInputFile() != null && getInputFile().exists())
		{
			_modelUpdater.projectionDisabled();
		}
		if (getInputFile() != null) {
			
			QualifiedName ceditorTemp = new QualifiedName(getClass().getName(), "ceditorTemp"); //$NON-NLS-1$
			IFile file = getInputFile();
			try {					
				// Clearing the marker means isApplicableEditorInput no longer claims this file as
				// open in this editor.
				file.setPersistentProperty(ceditorTemp, Boolean.toString(false));
			} catch (CoreException e) {						
			}
			
			
			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			if (providers != null)
			{
				for (int i = 0; i < providers.size(); i++) 
				{
					((IInfoProvider)providers.get(i)).fileClosed(getInputFile(), this);
				}
			}
			// The scanner info entry registered in initComplete is removed so the include handler
			// is not kept for a closed file.
			CDZScannerInfoProvider.removeEntry(getInputFile());
			try {
				getColumnEnforcer().removeAllColumnMarkers();
			}
			catch (Exception e){}
		}			
		// Restores the provider's and widget's read-only state from before any override, then ends
		// any comment insertion still running.
		unsetReadOnly();
		stopAutoComment();	
		
	
					
		PlatformUI.getWorkbench().removeWorkbenchListener(_listener);
	}	
	
	public int getAnnotationRulerColumnWidth()
	{
		return 16;
	}

	public void helpRequested(HelpEvent e) 
	{
		try
		{
			IFile resourceFile = getInputFile();
			if ( resourceFile == null )
			{
				return;
			}

			IHelpResolver helpResolver = _editorContext
					.getCurrentContext().getHelpResolver();
			if (helpResolver == null) {
				helpResolver = new DefaultHelpResolver();
			}
			if (helpResolver == null) {
				return;
			}

			ITextSelection selection = (ITextSelection) getSelectionProvider()
					.getSelection();

			if (selection.getText() != null) {
				String selectionText = selection.getText().trim();

				IDocument document = getDocumentProvider().getDocument(
						getEditorInput());
				IRegion region = CWordFinder.findWord(document, selection
						.getOffset());
				if (region != null) {
					selectionText = document.get(region.getOffset(), region
							.getLength());
				}
				if (selectionText.startsWith("#")) //$NON-NLS-1$
				{
					selectionText = selectionText.substring(1).trim()
							+ "_help"; //$NON-NLS-1$
				}

				boolean success = helpResolver
						.getHelp(resourceFile, selectionText);

				if (!success) {

					SystemMessage message = helpResolver
							.getError();
					if (message != null) {
						// Only this message ID gets the looked-up word substituted into it.
						if (message.getFullMessageID().equals("TPFL3004E")) {
							message.makeSubstitution(selectionText);
						}
					} else {
						// make a default message
						message = getMessage(Messages.RemoteCEditor_1);
						message.makeSubstitution(selectionText);
					}
					displayErrorMessage(message.getFullMessageID()
							+ ":" + message.getLevelOneText()); //$NON-NLS-1$
					return;
				}
			} else {
				helpResolver.getHelp(resourceFile, null);
			}
		}
		catch (Exception ex)
		{
			SystemBasePlugin.logError("Unexpected error retrieving help", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Makes a message with a single substitution variable
	 * @param message message with a substitution variable.
	 * @return SystemMessage.
	 */
	private SystemMessage getMessage(String message) {
		// Replaces the first "{0}" with "%1", so "No help for {0}." becomes "No help for %1.";
		// index plus 3 skips the placeholder's three characters. Text without "{0}" is used
		// unchanged.
		int idx = message.indexOf("{0}"); //$NON-NLS-1$
		if (idx > -1)
			message = message.substring(0, idx) + "%1" //$NON-NLS-1$
					+ message.substring(idx + 3);
		SystemMessage msg = new SystemMessage("TPF", "L", "3004", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				'E', message, ""); //$NON-NLS-1$
		return msg;
	}
	
	/**
	 * Wraps the editor's undo and redo actions with the auto-commenter's versions; it needs the
	 * auto-commenter created in postDoSetInput.
	 */
	public void createUndoRedoActions()
	{ 
		IAction originalUndo = getAction(ITextEditorActionConstants.UNDO);
		_editor.setAction(ITextEditorActionConstants.UNDO, _autoCommenter.hookUndoAction(originalUndo));
	
		IAction originalRedo = getAction(ITextEditorActionConstants.REDO);
		_editor.setAction(ITextEditorActionConstants.REDO, _autoCommenter.hookRedoAction(originalRedo));
	}

	/**
	 * Simply delegates to auto-commenter
	 * @param value the boolean argument
	 */
	public void suspendChangeFlag(boolean value)
	{
		if ( _autoCommenter != null )
		{
			_autoCommenter.suspendNext(value);
		}
	}
	
	public boolean isFindAllEnabled() {
		return _findAllEnabled;
	}
	
	/**
	 * Updates auto comment status
	 */
	public void doPostRevertToSaved()
	{
		// Needs the auto-commenter from postDoSetInput; paired with doPreRevertToSaved so
		// reloading the saved text is not recorded as a change.
		_autoCommenter.suspendNext(false);
	}
	
	/**
	 * Updates auto comment status
	 */
	public void doPreRevertToSaved()
	{
		_autoCommenter.suspendNext(true);
	}
	
	/**
	 * Reads the file line by line and joins the lines with "\n", so every line, the last included,
	 * ends in a newline whatever the original terminators were. The text replaces the system
	 * clipboard contents and is then pasted through the viewer; an empty file changes nothing. The
	 * clipboard is disposed and the reader closed even if a step throws.
	 */
	public void pasteFile(String absolutePath) throws Exception
	{
		BufferedReader reader = new BufferedReader( new InputStreamReader( new FileInputStream(absolutePath) ));
		try {
		Clipboard board = new Clipboard(Display.getDefault());
		try {
		
		String s = reader.readLine();
		StringBuffer buffer = new StringBuffer();
		while (s != null) 
		{
			buffer.append(s);
			buffer.append("\n"); //$NON-NLS-1$
			s = reader.readLine();
		}
		String result = buffer.toString();
		if (result != null && result.length() > 0) 
		{
			board.setContents(new Object[] {buffer.toString()}, new Transfer[] {TextTransfer.getInstance()}, DND.CLIPBOARD);
			getSourceViewer().getTextOperationTarget().doOperation(ITextOperationTarget.PASTE);
		}
		} finally {
			board.dispose();
		}
		} finally {
			reader.close();
		}
		
	}
	
	/**
	 * Tells the plug-in's AST provider that this editor's C element is about to be reconciled;
	 * reconciled later reports the result to the same provider.
	 */
	public void aboutToBeReconciled() {		
		CDZPlugin.getDefault().getASTProvider().aboutToBeReconciled(_editor.getInputCElement());
	}
	
	public ICElement getInputCElement()
	{
		return CDZUtility.getWorkingCopyManager().getWorkingCopy(getEditorInput());
	}

	/**
	 * For a remote working copy the saved unit is used. A zero-length buffer change at offset 0
	 * with empty text makes the element react as if its buffer changed without altering any text;
	 * errors are ignored. The remote reconciler is then forced to run.
	 */
	public void refresh() {
		ICElement element = getInputCElement();
		
		if (element instanceof RemoteWorkingCopy){
			element = ((RemoteWorkingCopy)element).getSavedUnit();
		}
		
		if (element instanceof Openable) {
			Openable openable = (Openable)element;
			try {
				BufferChangedEvent dummyEvent = new BufferChangedEvent(openable.getBuffer(), 0,0, ""); //$NON-NLS-1$
				openable.bufferChanged(dummyEvent);
			} catch (Exception e){}			
		}
		
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon = ((RemoteCSourceViewerConfiguration.RemoteCReconciler)_viewerConfiguration.getReconciler(getSourceViewer()));
		if (recon != null)
		{
			recon.forceReconciling();
		}
		
	}
	
	public CEditor getCEditor(){
		return _editor;
	}
	
	/**
	 * Returns false only when the plug-in is not available; otherwise it hands the AST to the AST
	 * provider together with this editor's C element.
	 */
	public boolean reconciled(IASTTranslationUnit ast, boolean force, IProgressMonitor progressMonitor) {
	
		CDZPlugin cuiPlugin = CDZPlugin.getDefault();
		if (cuiPlugin == null) {
			return false;
		}	
				
		cuiPlugin.getASTProvider().reconciled(ast, getInputCElement(), progressMonitor);
		
		return true;
	}
	
	/**
	 * The flag is set first and cleared if the column check rejects the save, so post handling
	 * resumes the auto-commenter only after an accepted save-as. When the current context has an
	 * action handler it performs the save-as and its result is inverted: a successful handler save
	 * returns false, a failed one true; without a handler true is returned.
	 */
	public boolean doPrePerformSaveAs(IProgressMonitor arg0)
	{
		boolean continueSave = checkColumnLimit();
		_saveAsPostHandlingNeeded = true;
		
		if (!continueSave)
		{
			_saveAsPostHandlingNeeded = false;
			return false;
		}
		
		if (_autoCommenter != null)
		{
			/*
			 * flush pending changes and suspend the auto-commenter since we're changing the file
			 */
			_autoCommenter.flushChanges();
			_autoCommenter.suspendNext(true);
		}
		
		IActionHandler actionHandler = _editorContext.getCurrentContext().getActionHandler();
		if (actionHandler != null) 
		{
			boolean success = actionHandler.saveAs(this, arg0);
			return !success;
		}
		return true;
		
	}
	
	/**
	 * After save-as the input may name a different file, so listeners are told the context
	 * changed, the element is refreshed, and every provider is told the file was opened.
	 */
	public void doPostPerformSaveAs() {
		if (_saveAsPostHandlingNeeded) 
		{
			if (_autoCommenter != null)
			{
				_autoCommenter.suspendNext(false);
			}
		}	
		resetContext();
		Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
		if (providers != null)
		{
			for (int i = 0; i < providers.size(); i++) 
			{
				((IInfoProvider)providers.get(i)).fileOpened(getInputFile(), this);
			}
		}
	}
	
	/**
	 * Requires the document provider to be a RemoteCDocumentProvider; its modifiable answer for
	 * the input is returned directly.
	 */
	public boolean validateState(IEditorInput input){
		RemoteCDocumentProvider provider = (RemoteCDocumentProvider) getDocumentProvider();
		return provider.isModifiable(input);	
	}
	
	/**
	 * Separators are added on every show, while the cleaner is hooked only once; the peek action
	 * appears only when it reports it is handled.
	 */
	public void rulerContextMenuAboutToShow(IMenuManager menu)
	{
		
		if (_rulerMenuCleaner == null)
		{
			_rulerMenuCleaner = new MenuCleaner();

			MenuManager mgr = (MenuManager)menu;
			mgr.getMenu().addListener(SWT.Show ,_rulerMenuCleaner);
		}

		menu.add(new Separator("RemoteCEditor.action.group")); //$NON-NLS-1$
		menu.add(new Separator("additions")); //$NON-NLS-1$
		if (_peekAction != null && _peekAction.isHandled())
		{
			menu.add(new Separator());
			menu.add(_peekAction);
		}		
	}
	
	
	/**
	 * Preference page ids offered from the editor's context menu; the array always has six
	 * entries.
	 */
	public String[] collectContextMenuPreferencePages() {
		String[] result = new String[6];
		result[0]= "com.ibm.cdz.remote.core.ColumnLimitPreferencePage"; //$NON-NLS-1$
		result[1] = "com.ibm.cdz.remote.core.RemoteCTemplatePreferencePage"; //$NON-NLS-1$
		result[2] = "org.eclipse.cdt.core.lrparser.xlc.ui.XlcLanguagePreferencePage"; //$NON-NLS-1$
		result[3] = "org.eclipse.cdt.ui.preferences.TodoTaskPreferencePage"; //$NON-NLS-1$
		result[4] = "org.eclipse.cdt.ui.preferences.CodeTemplatePreferencePage"; //$NON-NLS-1$
		result[5] = "com.ibm.cdz.remote.core.RemoteCEditorHoverPreferencePage"; //$NON-NLS-1$
		return result; 
	}
	
	/**
	 * The class name serves as the contributor id for the tabbed property sheet.
	 */
	public String getContributorId() 
	{
		return this.getClass().getName();
	}

	public boolean getReadOnly() {
		return _readonly;
	}
	
	public void addContextListener(IContextUpdateListener listener)
	{
		if (!_cListeners.contains(listener))
		{
			_cListeners.add(listener);
		}
	}

	public void removeContextListener(IContextUpdateListener listener)
	{
		_cListeners.remove(listener);
	}

	@Override
	public ActionGroup createOpenViewActionGroup(RemoteCEditor remoteCEditor) {
		return null;
	}

	@Override
	public ActionGroup createSelectionSearchGroup(RemoteCEditor remoteCEditor) {
		return null;
	}

	/**
	 * Scans the top-level menus and hides the refactoring menus, the CDT search action set, CDT
	 * hierarchy, type and include-browser entries under Navigate, the toggle source/header entry,
	 * and the add-include, implement-method, surround-with and getters-and-setters entries of the
	 * CDT coding action set.
	 */
	@SuppressWarnings("restriction")
	public void fillActionBars(IActionBars actionBars) {
		IMenuManager m = actionBars.getMenuManager();
		IContributionItem[] items = m.getItems();
		for (int i = 0; i < items.length; i++)
		{
			// common refactor and search menu
			if (items[i]!= null && items[i].getId() != null && (items[i].getId().equals("refactorMenuId") || items[i].getId().equals("org.eclipse.imp.refactoring") || items[i].getId().equals("org.eclipse.jdt.ui.refactoring.menu") ))
			{
				items[i].setVisible(false);
			}
			else if (items[i]!= null && items[i].getId() != null && items[i] instanceof ActionSetContributionItem && (((ActionSetContributionItem)items[i]).getActionSetId().equals("org.eclipse.cdt.ui.SearchActionSet")))
			{
				items[i].setVisible(false);
				((ActionSetContributionItem)items[i]).getInnerItem().setVisible(false);
			}
			else if (items[i]!= null && items[i].getId() != null && items[i].getId().equals("search") && items[i] instanceof MenuManager)
			{
				IContributionItem[] items2 = ((MenuManager)items[i]).getItems();
				
				for (int j=0;j < items2.length; j++){
					if (items2[j]!=null && items2[j] instanceof ActionSetContributionItem){
						System.out.println(((ActionSetContributionItem)(items2[j])).getActionSetId() );
					}
				}
			}
			else if (items[i]!= null && items[i].getId() != null && items[i].getId().equals("navigate") && items[i] instanceof MenuManager)
			{
				IContributionItem[] items2 = ((MenuManager)items[i]).getItems();
				
				for (int j=0;j < items2.length; j++){
					if (items2[j]!=null && items2[j] instanceof ActionSetContributionItem){
						IContributionItem inner = ((ActionSetContributionItem)(items2[j])).getInnerItem();
						if (inner.getId().equals("org.eclipse.cdt.ui.actions.OpenCallHierarchy") || inner.getId().equals("org.eclipse.cdt.ui.actions.OpenTypeHierarchy")
								|| inner.getId().equals("org.eclipse.cdt.ui.actions.openTypeInHierarchy") || inner.getId().equals("org.eclipse.cdt.ui.actions.OpenType")
								|| inner.getId().equals("org.eclipse.cdt.ui.actions.openElementInCallHierarchy")
								|| inner.getId().equals("org.eclipse.cdt.ui.actions.OpenIncludeBrowser")
								){
							inner.setVisible(false);
						}							
					}
					else if (items2[j] instanceof SubContributionItem){
						SubContributionItem sub = ((SubContributionItem)items2[j]);
						if (sub.getInnerItem() instanceof ActionContributionItem && "org.eclipse.cdt.ui.edit.text.c.toggle.source.header".equals(((ActionContributionItem)sub.getInnerItem()).getAction().getActionDefinitionId())){
								sub.setVisible(false);
						}
					}						
				}
			
			}
			else if (items[i]!= null && items[i].getId() != null && items[i] instanceof ActionSetContributionItem && ((ActionSetContributionItem)items[i]).getActionSetId().equals("org.eclipse.cdt.ui.CodingActionSet"))
			{
				ActionSetContributionItem item = ((ActionSetContributionItem)items[i]);
				IContributionItem inner = item.getInnerItem();
				// Action-set items can wrap other action-set items, so the chain is unwrapped down
				// to the innermost item before checking for a menu manager.
				while (inner instanceof ActionSetContributionItem){
					inner = ((ActionSetContributionItem)inner).getInnerItem();
				}
				if (inner instanceof MenuManager){
					IContributionItem[] items2 = ((MenuManager)(inner)).getItems();
					
					for (int j=0;j < items2.length; j++){
						if (items2[j] instanceof ActionSetContributionItem ){
							IContributionItem inner2 = ((ActionSetContributionItem)items2[j]).getInnerItem();
							
							if (inner2!=null && inner2.getId()!=null && (inner2.getId().equals("org.eclipse.cdt.ui.actions.AddInclude") ||
								inner2.getId().equals("org.eclipse.cdt.ui.actions.ImplementMethod") || 
								inner2.getId().equals("org.eclipse.cdt.internal.ui.actions.SurroundWithTemplateMenuAction") ||
								inner2.getId().equals("org.eclipse.cdt.ui.actions.GettersAndSetters"))){
									inner2.setVisible(false);
							}
						}
					}
				}
			}
			
		}		
	}

	/**
	 * Supplies this provider's configuration only when the editor's current one is of another
	 * class; null means the current one is kept.
	 */
	@Override
	public SourceViewerConfiguration getSourceViewerConfiguration(IPreferenceStore store, SourceViewerConfiguration sourceViewerConfiguration) {
		if (!sourceViewerConfiguration.getClass().equals(_viewerConfiguration.getClass()))
		{
			return _viewerConfiguration;
		}		
		return null;
	}
	
	@Override
	public boolean shouldProcessLocalParsingCompletions(){
		return true;
	}	

	/**
	 * The wrapper is created on first request and reused afterwards.
	 */
	@Override
	public IEditorPart getSystemEditorPart() {
		if (_systemEditor == null){
			_systemEditor = new RemoteCSystemEditorPartWrapper(_editor, this);
		}
		return _systemEditor;
	}
	
	public IDocumentProvider getDocumentProvider(){
		return getDocumentProvider(null);
	}
	
	/**
	 * Registers an input so the next isApplicableEditorInput call claims it once; static, so the
	 * registration reaches whichever instance checks first.
	 */
	public static void setOldEditorInput(IEditorInput input){
		_inputMap.put(input, true);
	}
	
	
    /* (non-Javadoc)
     * @see org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider#installInactiveHighlighting(org.eclipse.jface.preference.IPreferenceStore, org.eclipse.jface.text.source.ISharedTextColors)
     */
    @Override
    public void installInactiveHighlighting(IPreferenceStore store, ISharedTextColors colorManager) { 
    }
    

	@Override
	public void installSemanticHighlighting(ISourceViewer sourceViewer,
			IPreferenceStore prefStore) {	
	}	
	
	public void refreshRemoteSemanticManager(){
	}
	
	/**
	 * Semantic highlighting follows the CDT setting; in scalability mode it is only
	 * enabled when the scalability semantic highlighting preference is off.
	 */
	public boolean isSemanticHighlightingEnabled(IPreferenceStore store)
	{
		// With the CDT semantic highlighting setting off this is false in every mode.
		if (SemanticHighlightings.isEnabled(store) && 
			(!_editor.isEnableScalablilityMode() || !store.getBoolean("scalability.semanticHighlight")) ) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void installRemoteCodeFolding(ISourceViewer sourceViewer) {
		
	}	

	@Override
	public void uninstallSemanticHighlighting() {
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider#uninstallInactiveHighlighting()
	 */
	public void uninstallInactiveHighlighting() {	    
	}	
	
	@Override
	public void uninstallRemoteCodeFolding() {
		
	}

	/**
	 * Only files that SystemzLpexUtils reports as view-only are forced into save-as; other inputs
	 * save normally.
	 */
	@Override
	public boolean forceSaveToSaveAs(IEditorInput input) {
		if (_editor.getEditorInput() instanceof IFileEditorInput) 
		{
			IFile file =  ((IFileEditorInput)_editor.getEditorInput()).getFile();
			if (SystemzLpexUtils.isViewOnly(file))
			{
				return true;
			}
		}
		return false;
	}

    @Override
    public String getInactiveHighlightColorKey() {
        return null;
    }

    @Override
    public boolean isInactiveHighlightingEnabled(IPreferenceStore store) {
        return false;
    }

    @Override
    public void updateInactiveHighlightColor() {
                
    }
}
