/*
 * Connects a remote C/C++ editor to this workspace's services. It supplies that editor's viewer
 * configuration, document provider, actions and cleaned-up menus, and runs hooks around input
 * changes, part creation, save, save-as, revert and disposal. Editor contexts held in a
 * ContextWrapper drive include handling, comment variable resolution, help and save-as.
 * Extension-point info providers are asked for language ids and applicability, are told when files
 * open and close, and add menu entries. initializeEditor must run first because it sets the
 * editor, viewer configuration and default context that most methods use. postDoSetInput creates
 * the AutoCommenter that the undo/redo and revert hooks use without a null check. Persistent
 * resource properties on the file let isApplicableEditorInput reclaim files for this editor.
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
import com.ibm.ftt.lpex.document.EmptyEditorInput;
import com.ibm.ftt.lpex.systemz.ISystemzLpexTitleContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ptp.rdt.editor.Activator;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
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
import org.eclipse.ui.internal.Workbench;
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
 * Default information provider for remote C based content.  Handles projection
 * with projection viewer, content assist (when local), and some presentation
 * stuff.
 */
public class RemoteCEditorInfoProvider  implements IRemoteCEditorInfoProvider, IChangeFlagInsertionEnabled, IRemoteEditor, IChangeFlagResolver, IPeekEditor, ITabbedPropertySheetPageContributor {

	/** Default editor context */
	 private NullEditorContext _defaultContext;
	 
	/** Editor context */
	 private ContextWrapper _editorContext;
	 
	/** CEditor to which this is attached */
	 private RemoteCEditor _editor;
	 
	/** Updater for the columnar model */
	 private FindAllModelUpdater _modelUpdater = new FindAllModelUpdater();
	 
	/** AutoComment insertion utility */
	 private AutoCommenter _autoCommenter;
	 
	/** Listeners to send folding requests to */
	 private Vector<IFindAllFoldingListener> _findAllListeners = new Vector<IFindAllFoldingListener>();
	 
	/** Readonly state on entry */ 
	 private boolean _originalReadOnly;
	 
	/** Current viewer configuration */
	 private RemoteCSourceViewerConfiguration _viewerConfiguration;

	 /**
	  * Systemz title contributors, fetched from SystemzLpex on the first tooltip request and then
	  * reused for as long as this provider lives.
	  */
	 private Vector<Object> _contributors;
	 
	 /**
	  * Outline page, created lazily by getOutlinePage; postDoSetInput and initComplete point it at
	  * the current input again.
	  */
	 private RemoteCContentOutlinePage _remoteCOutlinePage;

	 /**
	  * Becomes true the first time initComplete reports a correct context; initComplete ignores
	  * later calls until preDoSetInput clears it for a new input.
	  */
	 private boolean _correctContextReceived = false;
	 
	 /**
	  * Holds one TRUE entry for each provider that called initComplete without a correct context;
	  * isInitialized compares its size with the provider count.
	  */
	 private Vector<Boolean> _receivedProviderResponses = new Vector<Boolean>();

	 /**
	  * Column limit used by checkColumnLimit; -1 means no limit, so the save check is skipped and
	  * the save continues.
	  */
	 private int _columnLimit = -1;
	 
	 /**
	  * Column enforcer, created on first use by getColumnEnforcer and shared by the save check and
	  * dispose.
	  */
	 private FixedColumnEnforcer _columnEnforcer;
	 
	 /**
	  * Peek action built in createActions; it is not registered with the editor and is only added
	  * to the ruler menu when it reports being handled.
	  */
	 private PeekAction _peekAction;
	 
	 /**
	  * Whether find-all folding is active. It starts false and only projectionForFindAll changes
	  * it; that method uses the previous value to decide whether projection must be toggled.
	  */
	 private boolean _findAllEnabled;

	 /**
	  * Show listener attached once to the editor context menu, so every later display of that menu
	  * is cleaned.
	  */
	 private MenuCleaner _menuCleaner;
	 	 
	 /**
	  * Set by doPrePerformSaveAs when save-as continues, so doPostPerformSaveAs resumes
	  * change-flag insertion only in that case.
	  */
	 private boolean _saveAsPostHandlingNeeded;
	 
	 /**
	  * Show listener attached once to the ruler context menu, used the same way as the editor menu
	  * cleaner.
	  */
	 private MenuCleaner _rulerMenuCleaner;
	 
	 /**
	  * Read-only state last applied through setReadOnly and returned by getReadOnly; unsetReadOnly
	  * does not change it.
	  */
	 private boolean _readonly;
	 
	 /**
	  * Properties dialog action created in createActions and prepended to the settings group of
	  * the editor context menu.
	  */
	 private RemoteCPropertyDialogAction _openPropertiesDialog;
 
	 /**
	  * List of context update listeners
	  */
	 private List<IContextUpdateListener> _cListeners = new ArrayList<IContextUpdateListener>();
	 
	 /**
	  * Wrapper exposing the editor as a system editor part, created lazily by getSystemEditorPart.
	  */
	 private RemoteCSystemEditorPartWrapper _systemEditor;
	 
	 /**
	  * Workbench listener registered on the first applicability check of a file input and removed
	  * in dispose. At shutdown it marks the open file so that the next session's applicability
	  * check reclaims it.
	  */
	 private IWorkbenchListener _listener;
	 
	 /**
	  * Get a document for a text editor
	  * 
	  * @param editor
	  * @return document
	  */
	 public static IDocument getDocument(ITextEditor editor) {
			// Returns the provider's document for the editor's current input, or null when the
			// editor has no document provider yet.
			IDocumentProvider documentProvider = editor.getDocumentProvider();
		if (documentProvider != null) {
			return documentProvider.getDocument(editor.getEditorInput());
		}

		return null;
	 }
	 
	
	 /**
	  * Initialize the editor
	  */
	 public void initializeEditor (RemoteCEditor remoteCEditor) {
		 // The viewer configuration is built from CDT's shared color manager, combined preference
		 // store and document partitioning, so colors and partitions follow CDT's settings.
		 CTextTools textTools = CUIPlugin.getDefault().getTextTools();
			_viewerConfiguration = new RemoteCSourceViewerConfiguration
			(
				textTools.getColorManager(),
					CUIPlugin.getDefault().getCombinedPreferenceStore(),
					remoteCEditor,
					textTools.getDocumentPartitioning()
				);
			// The default context starts with a null argument; postDoSetInput later sets its
			// primary source once a file input exists. Wrapping it means getEditorContext has a
			// current context even before any provider adds one.
			_defaultContext = new NullEditorContext(null);
			_editorContext = new ContextWrapper(_defaultContext);
			_editor = remoteCEditor;
			// Registers the editor with the file-changed manager; dispose removes it again.
			CDZPlugin.getDefault().getFileChangedManager().addToEditorList(_editor);
	 }

	 /**
	  * Loaded once when the class initializes and shared by every instance; it is null when the
	  * icon URL cannot be formed.
	  */
	 public static Image editorImage = getEditorImage();
     /**
      * Inputs registered through setOldEditorInput. The map is static, so the first
      * isApplicableEditorInput call on any instance that sees an input removes that input's entry.
      */
     private static Map<IEditorInput,Boolean> _inputMap = new HashMap<IEditorInput,Boolean>();
     

	/**
	 * Get an image to apply to the editor title bar
	 * 
	 * @return image for the editor
	 */
	private static Image getEditorImage() {
		// The path is resolved against the root of the rdt editor bundle, not against this plugin.
		String iconPath = "icons/view16/remoteccppeditortab.gif"; //$NON-NLS-1$
		ImageDescriptor desc = null;
		try {
			URL installURL = Activator.getDefault().getBundle()
					.getEntry("/");
			// A malformed URL yields a null image, and getTitleImage then returns null.
			URL url = new URL(installURL, iconPath);

			desc = ImageDescriptor.createFromURL(url);
			return desc.createImage();
		} catch (MalformedURLException e) {
			return null;
		}
	}


	/**
	 * This method is run after something is set as the input,
	 * but before getting document provider and stuff.
	 * @see org.eclipse.cdt.internal.ui.editor.CEditor#doSetInput(IEditorInput)
	 */
	 public void postDoSetInput(IEditorInput input) throws CoreException
	 {
			// The working copy from CDZ's own manager is also registered with CDT's manager under
			// the same input, so CDT code asking its manager finds the remote working copy. This
			// happens only when CDT's manager is the concrete WorkingCopyManager and a copy
			// exists.
			IWorkingCopy workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(input);
			IWorkingCopyManager manager = CUIPlugin.getDefault().getWorkingCopyManager();
			if ((manager instanceof WorkingCopyManager)
				&& (workingCopy != null)) {
				((WorkingCopyManager) manager).connect(input);
				((WorkingCopyManager) manager).setWorkingCopy(input, workingCopy);
			}

			// A new AutoCommenter is made for every input and replaces the previous one;
			// createUndoRedoActions and the revert hooks use it without checking for null, so this
			// step must run before them.
			_autoCommenter = new AutoCommenter(this); 
						
			// For a file-based input the file becomes the primary source of the default context;
			// other inputs leave the primary source unchanged.
			if (getInputFile()!=null)
			{
				IFile finput = getInputFile();
				
				_defaultContext.setPrimarySource(finput);
			}
			
			// Records the editability at entry; unsetReadOnly later restores the text widget to
			// this state.
			_originalReadOnly = !_editor.isEditable();
			
			// The outline page exists only once getOutlinePage has been called; when it does, it
			// is pointed at the new input.
			if (_remoteCOutlinePage!=null){
				CDZUtility.setOutlinePageInput(_remoteCOutlinePage, _editor.getEditorInput());
			}
	 }


	/**
	 * This method is run before something is set as the input.
	 * @see org.eclipse.cdt.internal.ui.editor.CEditor#doSetInput(IEditorInput)
	 */
	 public void preDoSetInput(IEditorInput input)
	 {
	 
		// Before the input changes, the find-all projection for the current file is reset, but
		// only while that file still exists.
		if (_modelUpdater!=null && getInputFile()!=null)
		{
			if (getInputFile().exists())
			{
				_modelUpdater.projectionReset();
			}
		}
		
		// When an input is being replaced, the context state is forgotten so initComplete accepts
		// a correct context for the new file.
		if(_editor.getEditorInput()!=null)
		{
			_correctContextReceived = false;
			_receivedProviderResponses.clear();

		}
			
		IEditorInput oldInput = _editor.getEditorInput();
		
		IWorkingCopyManager manager = CUIPlugin.getDefault().getWorkingCopyManager();
		
		// Undoes what postDoSetInput did for the old input: disconnects it from CDT's working copy
		// manager and drops its working copy if one is registered.
		if (oldInput != null) {
		((WorkingCopyManager) manager).disconnect(oldInput);
		if (manager.getWorkingCopy(oldInput) != null)
			((WorkingCopyManager) manager).removeWorkingCopy(oldInput);
		}
		
		/* identify the file for which the language needs to be determined
		 * and get the language id from the info provider
		 * and configure the language of the file
		 */
		if (!CDZUtility.isDefaultParsing()) {
			// Only for file inputs, the providers are asked in order; the loop stops at the first
			// non-null language id.
			IFile file = null;
			if (input instanceof IFileEditorInput)
				file = ((IFileEditorInput)input).getFile();
				{				
				String languageId = null;
				Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
				if(providers!= null && file != null){
					for (int i = 0; languageId == null && i < providers.size(); i++) {
						languageId = ((IInfoProvider) providers.get(i)).getLanguageIdForFile(file);
					}
				}
							
				// If the connection manager init job has finished and an id was found, the
				// language is configured now. If the job has not finished, a background job waits
				// for it and then calls refreshLanguage. If the job is done but no id was found,
				// nothing happens.
				boolean initFinished = TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB);
				if (languageId != null && initFinished && file != null) {	
					CDZUtility.configureFileLanguage(file, languageId);
				} else if (!initFinished){
					// Marked as a system job, so it is hidden from the progress UI; errors are
					// logged and the job still reports OK.
					Job setLang = new Job("")
					{
						protected IStatus run(IProgressMonitor arg0) {
							try {
								TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
								refreshLanguage();
							} catch (Exception e) {
								SystemBasePlugin.logError("Unexpected error resetting language", e);
							}
							return Status.OK_STATUS;
						}
					};
					setLang.setSystem(true);
					setLang.schedule();
				}				
			}
		}
		
		// Marks the file with ceditorTemp=true while this editor has it open;
		// isApplicableEditorInput treats the mark as a claim and dispose sets it back to false. A
		// CoreException is ignored so the input change still proceeds.
		QualifiedName ceditorTemp = new QualifiedName(this.getClass().getName(), "ceditorTemp");
		IFile file=null;
		if (input instanceof IFileEditorInput) {
			 file = ((IFileEditorInput) input).getFile();
			try {
				file.setPersistentProperty(ceditorTemp, Boolean.toString(true));
			} catch (CoreException e1) {
			}
		}
	 }
	 
	
	/**
	 * Return codes of isApplicableEditorInput: 1 claims the input, 0 leaves it to other handlers.
	 */
	private static int HANDLES_INPUT = 1;
	private static int INPUT_UNKNOWN = 0;
	
	/* identify if this input handler can handle an input file
	 * using the persisted editor properties, the inputs declared as old inputs
	 * and finally the info providers
	 */
	public int isApplicableEditorInput(IEditorInput input){
		// Inputs that are not file-based always yield INPUT_UNKNOWN. File inputs are checked in
		// order: the persisted ceditor flag, the ceditorTemp flag, the old-input map, then the
		// providers; the first hit returns HANDLES_INPUT.
		if (input instanceof IFileEditorInput) {
			final QualifiedName ceditor = new QualifiedName(this.getClass().getName(), "ceditor");
			final QualifiedName ceditorTemp = new QualifiedName(this.getClass().getName(), "ceditorTemp");

			// The shutdown listener is created at most once per instance and registered with the
			// workbench on the first file input seen here.
			if (_listener== null){
				_listener = new IWorkbenchListener(){
					public boolean preShutdown(IWorkbench arg0, boolean arg1) {
						if (_editor != null){
							if (_editor.getEditorInput() instanceof IFileEditorInput){
								IFileEditorInput input = (IFileEditorInput)_editor.getEditorInput();
								// Only inputs the workbench can persist are marked, because those
								// are the inputs restored in the next session.
								if (input.getPersistable() != null){
									IFile file = ((IFileEditorInput) _editor.getEditorInput()).getFile();
									try {
										file.setPersistentProperty(ceditor, Boolean.toString(true));
									} catch (CoreException e) {
									}
								}
							}
						}
						// Returning true means this listener never vetoes shutdown.
						return true;
					}
					public void postShutdown(IWorkbench arg0) {
					}
				};
				Workbench.getInstance().addWorkbenchListener(_listener);
			}
			
			// A CoreException while reading the properties is ignored, and the check moves on to
			// the old-input map and the providers.
			try {
				IFile file = ((IFileEditorInput)input).getFile();
				String property = file.getPersistentProperty(ceditor);
				// The ceditor flag is used only once: it is reset to false when read. For example,
				// a file marked at shutdown is claimed on the first restore, and later opens of
				// that file fall through to the other checks.
				if (property != null && property.equals(Boolean.toString(true))) {
					file.setPersistentProperty(ceditor, Boolean.toString(false));				
					return HANDLES_INPUT;
				}
				
				property = file.getPersistentProperty(ceditorTemp);
				if (property != null && property.equals(Boolean.toString(true))) {
					return HANDLES_INPUT;
				}
				
			} catch (CoreException e1) {}
			
			// An entry is removed as it is matched, so an input is claimed this way only once.
			if(_inputMap.containsKey(input)){
				_inputMap.remove(input);
				return HANDLES_INPUT;
			}
			
			// Only providers that are IInfoProvider instances are asked; the first one that
			// reports the input applicable claims it.
			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			Iterator<?> iterator = providers.iterator();
			while (iterator.hasNext()) {
				Object p = iterator.next();
				if(p instanceof IInfoProvider){
					if( ((IInfoProvider)p).isApplicable((IFileEditorInput) input, this))
					{		
						return HANDLES_INPUT;
					}
				}
			}
		}
		return INPUT_UNKNOWN;
	}

	
	
	
	/**
	 * Get the file being edited
	 */
	public IFile getInputFile() {
		// Null when no editor is attached yet or when the current input is not file-based.
		if(_editor != null) {
			IEditorInput input = _editor.getEditorInput();
			if (input instanceof IFileEditorInput) {
				return ((IFileEditorInput)input).getFile();
			}
		}
		
		return null;
	}
	
	
	/** 
	 * Display a message in the associated message area
	 */
	public void displayMessage(String message)
	{
		_editor.displayMessage(message);
	}
	
	/**
	 * Get the cursor selection provider
	 */
	public ISelectionProvider getCursorSelectionProvider()
	{
		return _editor.getSelectionProvider();
	}
	
	/**
	 * Get the document for the element being editted
	 * 
	 * @return document
	 */
	public IDocument getDocument()
	{
		return getDocument(_editor);
	}
	
	/**
	 * Get filename for the element being editted
	 * 
	 * @return filename
	 */
	public String getFileName()
	{
		// Takes the name from the current editor input, so an input must already be set.
		return _editor.getEditorInput().getName();
	}

	
	/**
	 * Get the tab stop width
	 * 
	 * @return tab stop width
	 */
	public String getTabStops()
	{
		// Fixed tab stops in the "EVERY n" form, here every 4 columns, independent of any
		// preference.
		return "EVERY 4";
	}
	
	
	/**
	 * Get the editor's title image
	 * 
	 * @return image
	 */
	public Image getTitleImage()
	{
		return editorImage;
	}

	
	/**
	 * Get the document provider
	 */
	public IDocumentProvider getDocumentProvider(IDocumentProvider oldProvider)
	{
		// Returns CDZ's shared provider only when it differs from oldProvider, and null to mean no
		// change; getDocumentProvider() passes null, so it gets CDZ's provider itself.
		IDocumentProvider provider = CDZUtility.getDocumentProvider();
		if (provider != oldProvider)
		{
			return provider;
		}
		return null;
	}
	
	
	
	/**
	 * Get the title
	 */
	public String getTitle(IEditorInput input)
	{
		return input.getName();
	}


	
	/**
	 * Runs on the background job from preDoSetInput. It rebuilds the keyword lists, waits for
	 * reconciling to finish, reconfigures the viewer on the UI thread, and then forces a full
	 * reconcile so the new language takes effect.
	 */
	private void refreshLanguage() {
		// invalidate the current keyword list
		ZosXlcKeywords.ALL_CPP_KEYWORDS.refreshKeywords();
		ZosXlcKeywords.ALL_C_KEYWORDS.refreshKeywords();
		// dispatch configuration update
		final ISourceViewer viewer = getSourceViewer();
		// Polls every 100 ms until both the initial and the latest reconcile have finished; an
		// interrupt ends the wait early and the refresh goes on anyway.
		while (!isReconcileComplete()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				break;
			}
		}
		// syncExec runs the viewer work on the UI thread and blocks this job until it is done;
		// unconfigure comes first because a JFace source viewer must be unconfigured before
		// configure is called again.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if(viewer instanceof ISourceViewerExtension2){
					((ISourceViewerExtension2)viewer).unconfigure();
				}
				viewer.configure(_viewerConfiguration);
			}
		});
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon;
		recon = (RemoteCSourceViewerConfiguration.RemoteCReconciler) _viewerConfiguration.getReconciler(getSourceViewer());
		// kick a reconcile if necessary
		if(recon!=null){
			// The strategy is looked up with an empty content type; reconcile(null) asks for a
			// reconcile of the whole document rather than a dirty region.
			IReconcilingStrategy strategy = recon.getReconcilingStrategy(""); //$NON-NLS-1$
			if (strategy instanceof RemoteCReconcilingStrategy) {
				RemoteCReconcilingStrategy reconcilingStrategy = (RemoteCReconcilingStrategy) strategy;
				reconcilingStrategy.reconcile(null);				
			}			
		}
	}

	
	/** 
	 * Is the reconcile step complete?
	 * 
	 * @return true if done
	 */
	public boolean isReconcileComplete() {
		// True only when the reconciler's strategy is a RemoteCReconcilingStrategy that has
		// finished both its initial and its latest reconcile; false when there is no reconciler or
		// it uses another strategy type.
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon;
		recon = (RemoteCSourceViewerConfiguration.RemoteCReconciler) _viewerConfiguration.getReconciler(getSourceViewer());
		if (recon != null) {
			IReconcilingStrategy strategy = recon.getReconcilingStrategy(""); //$NON-NLS-1$
			if (strategy instanceof RemoteCReconcilingStrategy) {
				RemoteCReconcilingStrategy reconcilingStrategy = (RemoteCReconcilingStrategy) strategy;
				if (reconcilingStrategy.isInitialReconcileComplete() && reconcilingStrategy.isReconcileComplete()) {
					return true;
				} else return false;
			}
		}
		return false;
	}
	
	/** 
	 * Get the current source viewer
	 * 
	 * @return source viewer
	 */
	public ISourceViewer getSourceViewer()
	{
		return (ISourceViewer) _editor.getAdapter(ISourceViewer.class);
	}
	
	
	/**
	 * Get the alternate input based on criteria.  If input is a remote CDT-ified
	 * editor input, we don't want to switch it again.  If it's merely a file, create
	 * a CDT-ified input.
	 * 
	 * @param input
	 * @return replacement for the input, or null if nothing to be done.
	 */
	public IEditorInput getAlternateInput(IEditorInput input)
	{
		// The memory check comes first. On failure an error dialog naming the file is shown, and
		// the input is wrapped in an EmptyEditorInput, which doPostCreatePartControl later closes.
		if (!CDZUtility.hasEnoughMemory(input)) {
			SystemMessage message = new SystemMessage("TPF", "CE", "4005", 'E', 
					Messages.memory_level1, Messages.memory_level2);
			message.makeSubstitution(input.getName());
			SystemMessageDialog dialog = new SystemMessageDialog(
					Display.getDefault().getActiveShell(), message);
			dialog.open();
			input = new EmptyEditorInput(input);
			return input;
		}
		// An input already converted is kept; null tells the caller there is nothing to replace.
		if (input instanceof RemoteCEditorInput) {
			return null;
		}
		// A plain file input becomes a RemoteCEditorInput for the same file; any other kind of
		// input is left as it is.
		if (input instanceof IFileEditorInput) {
			RemoteCEditorInput rinput = new RemoteCEditorInput(((IFileEditorInput)input).getFile());
			
			return rinput;
		}
		return null;
	}
	
	
	/**
	 * Returns the editor tooltip specific to this file
	 */
	public String getTitleTooltip() {
		
		// Only FileEditorInput instances are looked at. The first contributor that handles the
		// file and returns a non-null tooltip wins; null leaves the default tooltip.
		IEditorInput input = _editor.getEditorInput();
		
		if (input instanceof FileEditorInput){
			IFile file = ((FileEditorInput)input).getFile();
			if (file!=null){
				String result =null;
				if (_contributors==null){
					_contributors = SystemzLpex.getSystemzEditorContributors();
				}
				for (int i=0; i<_contributors.size(); i++){
					if (_contributors.elementAt(i) instanceof ISystemzLpexTitleContributor){
						ISystemzLpexTitleContributor titleContributor = (ISystemzLpexTitleContributor) _contributors.elementAt(i);
						if (titleContributor.isFileHandled(file)){
							result = titleContributor.getTitleToolTip(file);
							if (result!=null){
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
	 * Returns the C Outline Page for the editor
	 */
	public CContentOutlinePage getOutlinePage(RemoteCEditor remoteCEditor){
		
		// The page is created once, and the editor is registered as its selection listener so that
		// outline selections reach the editor.
		if (_remoteCOutlinePage==null){
			_remoteCOutlinePage =  new RemoteCContentOutlinePage(_editor);
			_remoteCOutlinePage.addSelectionChangedListener(_editor);
		}
		
		// The input is set again on every call, so a page returned after an input change shows the
		// current file.
		CDZUtility.setOutlinePageInput(_remoteCOutlinePage, _editor.getEditorInput());

		return _remoteCOutlinePage;
	}

	/**
	 * Do some post-creation stuff
	 */
	 public void doPostCreatePartControl(Composite parent) {
			// An input swapped for EmptyEditorInput by getAlternateInput closes the editor without
			// saving, and the rest of the setup is skipped.
			ISourceViewer viewer = getSourceViewer();
    		
    		if ((_editor.getEditorInput()) instanceof EmptyEditorInput){
    			_editor.close(false);
    			return;
    		}
    		
    		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
    				"com.ibm.cdz.remote.core.ceditorsource"); //$NON-NLS-1$

    		// The model updater needs the viewer as a ProjectionViewer; it must be initialized
    		// before find-all or peek is used.
    		_modelUpdater.initialize((ProjectionViewer) viewer, _editor);
    		
    		// Read-only follows the file's read-only attribute. Every provider is told the file
    		// was opened; dispose later tells them it was closed.
    		if(getInputFile()!=null){
    			setReadOnly(getInputFile().isReadOnly());
    			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
    			if(providers!= null){
    				for (int i = 0; i < providers.size(); i++) {
    					((IInfoProvider) providers.get(i)).fileOpened(getInputFile(), this);
    				}
    			}
    		}

    		// The secondary-language presentation listener is added only when secondary parsers
    		// are registered; the viewer is cast to CSourceViewer to add it.
    		if (SecondaryLanguageParserUtils.hasParsers()){
    			((CSourceViewer)getSourceViewer()).addTextPresentationListener(SecondaryLanguageParserUtils.getTextPresentationListener(_editor, _viewerConfiguration, getSourceViewer()));
    		}
	 }
	 
	 
	/**
	 * get the appropriate adapter for this class
	 */
	 public Object getAdapter(Class required)
	 {
	 	// This provider answers for its own interfaces. Each template page request builds a new
	 	// page, and Show In gets an empty target list, so no Show In targets are offered. Anything
	 	// else yields null.
	 	if (IRemoteEditor.class.equals(required)) {
	 		return this;
	 	}
	 	
	 	if (RemoteCEditorInfoProvider.class.equals(required)) {
	 		return this;
	 	}
	 	
	 	if (IChangeFlagInsertionEnabled.class.equals(required)) {
	 		return this;
	 	}
	 	
	 	if (ITemplatesPage.class.equals(required)) {
			return new RemoteCTemplatePage(_editor, getSourceViewer());
		}
	 	
	 	if (IShowInTargetList.class.equals(required)) {
	 		return new IShowInTargetList() {
				public String[] getShowInTargetIds() {
					return new String[0];
					}
	 		};	 		
	 	}

	 	return null;
	 }

	 /**
	  * Add an editor context
	  * 
	  * @param context to be added
	  */
	public void addEditorContext(IEditorContext context) {
		// Adds the context, then makes this object the change-flag resolver if the current context
		// has a variable resolver. Nothing is hooked if this runs before postDoSetInput has
		// created the AutoCommenter.
		_editorContext.addContext(context);
		IVariableResolver resolver = _editorContext.getCurrentContext()
				.getVariableResolver();
		if (resolver != null && _autoCommenter != null) {
			_autoCommenter.setChangeFlagResolver(this);
		}
	}
	
	
	/**
	 * Display an error message
	 * 
	 * @param message
	 */
	public void displayErrorMessage(String message) {
		// getAdapter here answers no IEditorStatusLine request, so the message goes through
		// displayMessage.
		IEditorStatusLine statusLine = (IEditorStatusLine) getAdapter(IEditorStatusLine.class);
		if (statusLine != null) {
			statusLine.setMessage(true, message, null);
		} else {
			displayMessage(message);
		}

	}

	
	/** 
	 * Get the current column limit
	 * @return column value
	 */
	public int getColumnLimit() {
		return _columnLimit;
	}
	
	/** 
	 * Get the current editor context
	 * @return context
	 */
	public IEditorContext getEditorContext() {
		// Until a provider sets a context, this is the NullEditorContext built in
		// initializeEditor.
		return _editorContext.getCurrentContext();
	}
	
	/** 
	 * Get all editor contexts
	 * @return contexts
	 */
	public IEditorContext[] getEditorContexts() {
		return _editorContext.getContexts();
	}

	/**
	 * Get the editor input
	 * @return the current editor input
	 */
	public IEditorInput getEditorInput() {
		return _editor.getEditorInput();
	}
	
	/** 
	 * Get the current site
	 * @return site
	 */
	public IWorkbenchPartSite getSite() {
		return _editor.getSite();
	}

	/** 
	 * Perform post-initialization stuff
	 * @param correctContext
	 */
	public void initComplete(boolean correctContext) {
		// The first correct context registers its include handler for the file and refreshes the
		// outline. The refresh is posted to the UI thread with asyncExec. Answers without a
		// correct context are only counted for isInitialized, and once a correct context has
		// arrived, further calls do nothing.
		if(!_correctContextReceived){
			if(correctContext){
				CDZScannerInfoProvider.addEntry(getInputFile(), _editorContext.getCurrentContext().getIncludeHandler());
				CDZPlugin.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						CDZUtility.setOutlinePageInput(_remoteCOutlinePage, getEditorInput());
					}
				});
				_correctContextReceived = true;
			}else{
				_receivedProviderResponses.add(Boolean.TRUE);
			}
		}

	}
	
	/** 
	 * Check to see if initialization is complete
	 * @return true if initialized
	 */
	public boolean isInitialized() {
		// Initialized once a correct context has arrived, or once every provider has answered
		// without one. With 2 providers that both answered false, the size is 2 and equals the
		// count, so the result is true.
		if(_correctContextReceived){
			return true;
		}else{
			if (_receivedProviderResponses.size() == ExtensionPointManager.getInstance().getProviders().size()){
				return true;
			}else return false;			
		}
	}

	/**
	 * Remove all editor contexts
	 */
	public void removeEditorContexts() {
		_editorContext.removeAllContexts();
	}
	
	/** 
	 * Reset the current context
	 */
	public void resetContext() {
		// Listeners are told first, then refresh forces the working copy to be reparsed with the
		// new context.
		for (IContextUpdateListener l : _cListeners){
			l.contextUpdated();
		}
		refresh();
	}

	/** 
	 * Set the column limit
	 * @param limit
	 */
	public void setColumnLimit(int limit) {
		// unimplemented
		
	}

	

	/**
	 * Set the current editor context
	 * @param context
	 */
	public void setEditorContext(IEditorContext context) {
		// The include handler registered for this file, if any, also takes the new context as its
		// default. The secondary-language scanners are reset so highlighting follows it, and
		// refresh reparses.
		_editorContext.setCurrentContext(context);
		IIncludeHandler handler = CDZScannerInfoProvider.getHandlerForFile(getInputFile());
		if(handler!=null){
			handler.setDefaultContext(context);

		}
		if (_viewerConfiguration!=null) {
			_viewerConfiguration.resetSecondaryLanguageScanners();
		}
		refresh();
		}
	
	
	/**
	 * Set the input
	 * @param input
	 */
	public void setInput(IEditorInput input) {
		_editor.setInput(input);
	}
	
	
	/**
	 * Set the readonly state
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly)
	{
		if(_editor!=null)
		{
			IEditorInput input = getEditorInput();
			// The document provider must be a RemoteCDocumentProvider, since the cast fails
			// otherwise; the provider lock is set before the actions and the widget are updated.
			RemoteCDocumentProvider provider = (RemoteCDocumentProvider)getDocumentProvider();
			provider.setReadOnly(input,readOnly);
			//make sure the original menu item state of "format" and "indent" does not override the current readonly state.
			if (getAction("Format")!=null){
				getAction("Format").setEnabled(!readOnly);
			}
			if (getAction("Indent")!=null){
				getAction("Indent").setEnabled(!readOnly);
			}
			// The widget's editability is set directly as well, and the state is recorded for
			// getReadOnly last.
			setTextWidgetReadOnly(readOnly);
			_readonly = readOnly;
		}
	}
	
	/**
	 * Get an action with a given name
	 * 
	 * @param name
	 * @return action
	 */
	private IAction getAction(String name){
		// Looks up an action registered on the editor by id; null when none is registered.
		return _editor.getAction(name);


	}
	
	/**
	 * Sort the available contexts
	 */
	public void sortEditorContexts() {
		_editorContext.sortContexts();
	}
	
	/**
	 * Do any automatic comment insertion
	 * @param comment
	 */
	public void startAutoComment(String comment)
	{
		// Any running insertion is stopped first so only one runs at a time; a null comment or a
		// missing commenter does nothing.
		if (comment != null && _autoCommenter!=null)
		{
			stopAutoComment();			
			_autoCommenter.startCommentInsertion("DEFAULT", comment);
		}
	}

	/** 
	 * Kill any autocomment stuff
	 */
	public void stopAutoComment()
	{
		// Stops insertion only while the commenter reports it is on, so extra calls are harmless.
		if (_autoCommenter!=null && _autoCommenter.isOn())
		{
			_autoCommenter.stopCommentInsertion();
		}
	}

	
	/** 
	 * Defeat any readonly lock
	 */
	public void unsetReadOnly()
	{
		// Releases the provider's lock and returns the widget to the editability recorded in
		// postDoSetInput, not necessarily to editable; _readonly is left unchanged.
		IEditorInput input = getEditorInput();
		RemoteCDocumentProvider provider = (RemoteCDocumentProvider)getDocumentProvider();
		provider.unsetReadOnly(input);
		setTextWidgetReadOnly(_originalReadOnly);
	}
	
	private void setTextWidgetReadOnly(boolean readOnly) {
		// Does nothing when there is no viewer or its widget is gone or disposed, as can happen
		// during dispose.
		if (getSourceViewer() != null) {
			StyledText text = getSourceViewer().getTextWidget();
			if (text != null && !text.isDisposed()) {
				text.setEditable(!readOnly);
			}
		}
	}

	/** 
	 * Resolve a comment using the current context
	 * 
	 * @param comment
	 * @return new comment or null
	 */
	public String resolve(String comment) {
		// Null when the current context has no variable resolver; otherwise the comment is
		// resolved against the input file.
		IVariableResolver variableResolver = _editorContext.getCurrentContext().getVariableResolver();
		if (variableResolver != null) {
			return variableResolver.resolve(comment, getInputFile());
		} else return null;
	}
	

	/**
	 * Get the column limit handler
	 * 
	 * @return column handler
	 */
	public FixedColumnEnforcer getColumnEnforcer() {
		// Created on first use and then reused, so markers added by it can be removed by the same
		// instance in dispose.
		if (_columnEnforcer == null) {
			_columnEnforcer = new FixedColumnEnforcer(this);
		}
		return _columnEnforcer;
	}
	
	public void doPostPerformSave()
	{
		// Resumes the change-flag insertion that doPrePerformSave suspended.
		if (_autoCommenter!=null)
		{
			_autoCommenter.suspendNext(false);
		}
	}
	
	/**
	 * Check column limit
	 * @return true if OK
	 */
	private boolean checkColumnLimit() {
		// Returns true at once when the limit is -1, or when parseEntireFile reports no line
		// beyond the limit. Otherwise the user decides: yes truncates the long lines, clears the
		// markers and saves; no cancels the save. Any exception lets the save continue.
		if (_columnLimit != -1) {
			try {
				boolean columnLimitExceeded = getColumnEnforcer().parseEntireFile();
				if (!columnLimitExceeded) { 
					return true; 
				}
				
		
				// The dialog names the remote absolute path when the context's resource resolver
				// can map the file, and the workspace path otherwise.
				IResourceResolver resolver = getEditorContext().getResourceResolver();
				String fileName = getInputFile().getFullPath().toString();
				if (resolver != null) {
					ISystemEditableRemoteObject res = resolver.getRemoteEditable(getInputFile(), false);
					if (res != null) {
						fileName = res.getAbsolutePath();
					}
				}
				// The file name and the limit fill the message; for example, with a limit of 72
				// the second substitution is "72".
				boolean OK = MessageDialog.openQuestion(getSite().getShell(), Messages.RemoteCEditor_ColumnExceedDialog_Title,
						Messages.getReplacedMessage(Messages.RemoteCEditor_ColumnExceedDialog,
								new Object[]{fileName, Integer.toString(_columnLimit)}));
				if (OK) {
					getColumnEnforcer().truncateProblemLines();
					getColumnEnforcer().removeAllColumnMarkers();
					return true;
				} else return false;

				

			} catch (Exception e) {
				
			}
		}
		return true;
	}
	
	/**
	 * The column check runs only for file inputs. When the save goes on, pending auto-comment
	 * changes are flushed and the next insertion is suspended until doPostPerformSave resumes it.
	 */
	public boolean doPrePerformSave(boolean overwrite)
	{
		boolean continueSave = true;
		if (getInputFile()!=null){
			continueSave = checkColumnLimit();
		}
		if (!continueSave){
			return false;
		}
		if (_autoCommenter!=null)
		{
			_autoCommenter.flushChanges();
			_autoCommenter.suspendNext(true);
			
		}
		return true;
	}

	/**
	 * On every Show event of a menu widget it runs cleanMenu, removing unwanted items right before
	 * the menu appears, including items added after the menu manager was filled.
	 */
	private class MenuCleaner implements Listener{
		public void handleEvent(Event event) {
			Widget w = event.widget;
			if (w instanceof Menu) {
				Menu menu = (Menu)w;
				RemoteCEditorInfoProvider.cleanMenu(menu);

			}
		}
	}


	/**
	 * Create the editor actions
	 */
	public void createActions(IVerticalRuler verticalRuler)
	{
		// The CDT action is replaced by the remote version unless the remote version is already
		// registered, so calling createActions again keeps the existing remote action.
		IAction action = getAction("OpenDeclarations"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenDeclarationAction)) {
			action = new RemoteOpenDeclarationAction(_editor, this);
			action.setActionDefinitionId("org.eclipse.cdt.ui.edit.opendecl");
			_editor.setAction("OpenDeclarations", action); //$NON-NLS-1$
		}
		
		// add open definition action
		action = getAction("OpenDefinition"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenDeclarationAction)) {
			action = new RemoteOpenDefinitionAction(_editor);
			action.setActionDefinitionId("com.ibm.cdz.remote.core.opendef");
			_editor.setAction("OpenDefinition", action); //$NON-NLS-1$
		}

		// add open include action
		action = getAction("OpenInclude"); //$NON-NLS-1$
		if (action == null || !(action instanceof RemoteOpenIncludeEditorAction)) {
			action=  new RemoteOpenIncludeEditorAction(_editor);
			_editor.setAction("OpenInclude", action); //$NON-NLS-1$
		}

		// The quick fix action is bound to ruler clicks and uses the CDZ plugin's resource bundle.
		CDZQuickFixAction quickFixAction = new CDZQuickFixAction(CDZPlugin.getDefault().getResourceBundle(), _editor, verticalRuler, this);
		_editor.setAction("RulerClick", quickFixAction);

	    // add filter/show all actions
		FindAllAction findAction = new FindAllAction(Messages.RemoteCEditor_Find_All_Action);
		// Find All works through the editor; the Show All action below works through this
		// provider, which holds the folding state.
		findAction.setEditor(_editor);
		findAction.setActionDefinitionId("com.ibm.cdz.remote.core.findAllCommand");
		_editor.setAction("FindAll", findAction); //$NON-NLS-1$
		CancelFindAllAction cancelAction = new CancelFindAllAction(Messages.RemoteCEditor_Show_All_Action);
		cancelAction.setEditor(this);
		cancelAction.setActionDefinitionId("com.ibm.cdz.remote.core.showAllCommand");
		// Show All starts enabled only when find-all is already active, and as a folding listener
		// it follows later changes.
		cancelAction.setEnabled(_findAllEnabled);
		addFindAllFoldingListener(cancelAction);
		_editor.setAction("ShowAll", cancelAction); //$NON-NLS-1$
		
		FilterSelectionAction filterSelectionAction = new FilterSelectionAction(this);
		_editor.setAction("FilterSelection", filterSelectionAction);
		// Being selection-dependent, the editor updates the action on selection changes; its
		// starting state is set just below from the current selection.
		_editor.markAsSelectionDependentAction("FilterSelection", true); //$NON-NLS-1$
		ITextSelection sel = (ITextSelection) getSelectionProvider().getSelection();
		// Enabled only for a non-empty text selection, for example length 5; an empty caret
		// selection of length 0 disables it.
		filterSelectionAction.setEnabled(sel != null && sel.getLength() > 0);
		
		AddTemplateAction addTemplateAction = new AddTemplateAction(_editor);
		_editor.setAction("AddTemplate", addTemplateAction);
		_editor.markAsSelectionDependentAction("AddTemplate", true); //$NON-NLS-1$
		sel = (ITextSelection) getSelectionProvider().getSelection();
		addTemplateAction.setEnabled(sel != null && sel.getLength() > 0);

		
		// Marks Save as property-dependent so the editor updates it on property changes such as
		// the dirty state.
		_editor.markAsPropertyDependentAction(ITextEditorActionConstants.SAVE, true);
		
		
		_peekAction = new PeekAction(Messages.getEditorResourceBundle(), _editor, this, verticalRuler);

		_openPropertiesDialog = new RemoteCPropertyDialogAction(this, _editor);
		_openPropertiesDialog.setActionDefinitionId("com.ibm.cdz.remote.core.propertiesCommand");
		_editor.setAction("ShowProperties", _openPropertiesDialog);

		//Remove the add include on selection action
		action = _editor.getAction("AddIncludeOnSelection");
		if (action instanceof TextEditorAction){
			((TextEditorAction)action).setEditor(null);
			_editor.setAction("AddIncludeOnSelection",null);
		}

		//Remove the getters and setters action
		action = _editor.getAction("org.eclipse.cdt.ui.refactor.getters.and.setters"); //$NON-NLS-1$
		if (action instanceof RefactoringAction){
			_editor.setAction("org.eclipse.cdt.ui.refactor.getters.and.setters",null); //$NON-NLS-1$
			((RefactoringAction)action).setEditor(null);
		}
		
		action = _editor.getAction("org.eclipse.cdt.ui.refactor.implement.method"); //$NON-NLS-1$
		if (action instanceof RefactoringAction){
			_editor.setAction("org.eclipse.cdt.ui.refactor.implement.method",null); //$NON-NLS-1$
			((RefactoringAction)action).setEditor(null);
		}

		//Register get file action
		
		SystemRemoteGetFileAction getFileAction = new SystemRemoteGetFileAction();
		// The get-file action is bound to its command id and registered under "getFile".
		getFileAction.setActionDefinitionId("com.ibm.cdz.remote.core.getFileCommand");
		getFileAction.setEditor(_editor);
		_editor.setAction("getFile", getFileAction); //$NON-NLS-1$
	}


	/** 
	 * Get the context assistant
	 */
	public ContentAssistant getContentAssistant()
	{
		// The assistant most recently used by the viewer configuration; it may be null if none has
		// been used yet.
		return _viewerConfiguration.getLastUsedAssistant();
	}


	/**
	 * Perform a peek
	 * 
	 * @param offset
	 * @param peek
	 */
	public void doPeek(int offset, int peek) {
		// Hands the offset and peek depth to the model updater, which owns the folding model.
		_modelUpdater.setPeekParms(offset, peek);
	}

	/** 
	 * Get a peek depth for an offset
	 * @param offset
	 * @return depth
	 */
	public int getCurrentPeek(int offset) {
		return _modelUpdater.getPeek(offset);
	}

	public IEditorPart getEditorPart() {
		return _editor;
	}


	/** 
	 * Get the selection provider for this remote content
	 * 
	 * @return selection provider
	 */
	public ISelectionProvider getSelectionProvider() {
		return _editor.getSelectionProvider();
	}

	/** 
	 * Hide or show lines based on search criteria
	 * 
	 * @param enable
	 * @param searchText
	 * @param caseSensitive
	 * @param wholeWord
	 * @param isRegex
	 * @param selectedTextScope
	 * @param peek
	 */
	public void projectionForFindAll(boolean enable, String searchText,
			boolean caseSensitive, boolean wholeWord, boolean isRegex,
			boolean selectedTextScope, int peek) {
		// If find-all is already on, new search settings only reset the model; if it is off,
		// enabling toggles projection on. Disabling toggles it off only when it was on, and
		// listeners are notified in every case. The selection is saved and restored around each
		// change.
		boolean previousFindAllEnabled = _findAllEnabled;
		_findAllEnabled = enable;
		ProjectionViewer viewer = (ProjectionViewer) getSourceViewer();
		if (enable) {
			ISelection sel = this._editor.getSelectionProvider().getSelection();
			_modelUpdater.setSearchParams(searchText, caseSensitive, wholeWord, isRegex, selectedTextScope, peek);
			if (previousFindAllEnabled) {
				_modelUpdater.reset();
			} else {
				viewer.doOperation(ProjectionViewer.TOGGLE);
			}
			_editor.getSelectionProvider().setSelection(sel);
		} else if (previousFindAllEnabled) {
			ISelection sel = _editor.getSelectionProvider()
					.getSelection();
			viewer.doOperation(ProjectionViewer.TOGGLE);
			_editor.getSelectionProvider().setSelection(sel);
		}
		notifyFindAllListeners();
	}
	
	/**
	 * Notify all listeners to the folding changes about new folding state
	 */
	private void notifyFindAllListeners() {
		// Each listener receives the current state, including when it did not change.
		for (int i = 0; i < _findAllListeners.size(); i++) {
			_findAllListeners.get(i).findAllFoldingStatus(_findAllEnabled);
		}
	}

	/**
	 * add a folding listener
	 * 
	 * @param listener
	 */
	public void addFindAllFoldingListener(IFindAllFoldingListener listener) {
		// Duplicates are ignored, so a listener added twice is notified once.
		if (!_findAllListeners.contains(listener)) {
			_findAllListeners.add(listener);
		}
	}

	/**
	 * Remove a folding listener
	 * 
	 * @param listener
	 */
	public void removeFindAllFoldingListener(IFindAllFoldingListener listener) {
		_findAllListeners.remove(listener);
	}
	
	
	
	/**
	 * Clean the editor menu of irrelevant stuff
	 * 
	 * @param menu
	 */
	public static void cleanMenu(Menu menu)
	{
		// Disposes items whose contribution id starts with the debug contextual launch prefix or
		// "Validation", or equals one of the listed breakpoint ids or "add". Items without a
		// contribution item or id are kept.
		MenuItem[] items = menu.getItems();
		
		for (int i=items.length-1; i>=0; i--)
		{
			MenuItem item = items[i];
			// The item's data is expected to be its contribution item; it is read as
			// IContributionItem.
			IContributionItem citem= (IContributionItem) item.getData();
			if (citem!=null){
				String id = citem.getId();
				if (id!=null){
					if (id.startsWith("org.eclipse.debug.ui.contextualLaunch")){ //$NON-NLS-1$
						item.dispose();
					}
					else  if (id.startsWith("Validation")){ //$NON-NLS-1$
						item.dispose();
					}
					else if  (id.equals("org.eclipse.ptp.rdt.ui.editors.RulerToggleBreakpointAction") || //$NON-NLS-1$
								id.equals("org.eclipse.ptp.rdt.ui.editors.EnableDisableBreakpointRulerActionDelegate") || //$NON-NLS-1$
								id.equals("org.eclipse.ptp.rdt.ui.editors.BreakpointTypesAction") || //$NON-NLS-1$
								id.equals("add")){ //$NON-NLS-1$
						item.dispose();
					}
				}
			}

		}
	}

	/**
	 * Attaches the show-time cleaner once, strips CDT entries, sets up the open actions, adds the
	 * filter and settings entries, and lets providers add their own items.
	 */
	public void editorContextMenuAboutToShow(IMenuManager menu) {
		
		if (_menuCleaner==null){
			_menuCleaner = new MenuCleaner();
			MenuManager mgr = (MenuManager)menu;
			mgr.getMenu().addListener(SWT.Show, _menuCleaner);
		}
		
		menu.remove("OpenTypeHierarchy"); //$NON-NLS-1$
		menu.remove("OpenCallHierarchy"); //$NON-NLS-1$
		menu.remove("OpenHierarchy"); //$NON-NLS-1$
		menu.remove("OpenMacroExplorer"); //$NON-NLS-1$
		menu.remove("ToggleSourceHeader"); //$NON-NLS-1$
		menu.remove("group.search"); //$NON-NLS-1$
		menu.remove("group.search"); //$NON-NLS-1$

		// Remove the refactoring menu
		menu.remove("org.eclipse.cdt.ui.refactoring.menu"); //$NON-NLS-1$
		menu.remove("org.eclipse.search.text.ctxmenu"); //$NON-NLS-1$
		menu.remove("org.eclipse.cdt.ui.edit.text.c.surround.with.quickMenu"); //$NON-NLS-1$
		IMenuManager source = menu.findMenuUsingPath("org.eclipse.cdt.ui.source.menu");
		if(source!= null){
			source.remove("AddIncludeOnSelection");
			source.remove("org.eclipse.cdt.ui.refactor.getters.and.setters");
			source.remove("org.eclipse.cdt.ui.refactor.implement.method");
		}
		// The entry just after the group.show marker is removed. With items [group.show, X, Y], X
		// is removed; if group.show is last, nothing is removed.
		IContributionItem[] menuItems = menu.getItems();
		for(int i = 0; i < menuItems.length; i++){
			if ("group.show".equals(menuItems[i].getId())){
				//remove the item following the show group
				if(i+1 < menuItems.length){
					menu.remove(menuItems[i+1]);
				}
				break;
			}
		}

		// Once reconciled, an enabled Open Include replaces the declaration and definition
		// entries. Otherwise those two are enabled only when some hyperlink detector finds a link
		// in the selected region. Before reconcile they are disabled.
		if (isReconcileComplete()) {
			IAction openInclude = getAction("OpenInclude"); //$NON-NLS-1$
			boolean showOpenInclude = false;

			if (openInclude instanceof RemoteOpenIncludeEditorAction) {
				((RemoteOpenIncludeEditorAction) openInclude).refreshEnabled();
				showOpenInclude = ((RemoteOpenIncludeEditorAction) openInclude).isEnabled();
			}

			if (!showOpenInclude) {
				IHyperlinkDetector[] detectors = _viewerConfiguration.getHyperlinkDetectors(getSourceViewer());
				boolean enableOpenDeclAndDefActions = false;
				ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
				// The region to test is the current selection, so a caret with length 0 still
				// tests the position it sits on.
				IRegion highlightRange = new Region(selection.getOffset(), selection.getLength());
				for (IHyperlinkDetector d : detectors) {
					IHyperlink[] links = d.detectHyperlinks(getSourceViewer(), highlightRange, false);
					if (links != null && links.length > 0) {
						enableOpenDeclAndDefActions = true;
						break;
					}
				}
				IAction openDecl = getAction("OpenDeclarations"); //$NON-NLS-1$
				IAction openDef = getAction("OpenDefinition"); //$NON-NLS-1$
				openDecl.setEnabled(enableOpenDeclAndDefActions);
				openDef.setEnabled(enableOpenDeclAndDefActions);
			} else {
				menu.prependToGroup(ITextEditorActionConstants.GROUP_OPEN, openInclude); 
				menu.remove("OpenDeclarations");
				menu.remove("OpenDefinition");
			}
		} else { 
			IAction openDecl = getAction("OpenDeclarations"); //$NON-NLS-1$
			IAction openDef = getAction("OpenDefinition"); //$NON-NLS-1$
			openDecl.setEnabled(false);
			openDef.setEnabled(false);
		}
		// A filter group is added after the print group, holding Find All, Show All and Filter
		// Selection in that order.
		menu.appendToGroup(ITextEditorActionConstants.GROUP_PRINT, new Separator("group.filter"));
		menu.appendToGroup("group.filter", getAction("FindAll"));
		menu.appendToGroup("group.filter", getAction("ShowAll"));
		menu.appendToGroup("group.filter", getAction("FilterSelection"));
		menu.appendToGroup(ITextEditorActionConstants.GROUP_OPEN, getAction("AddTemplate"));
  		
        // The general group goes just before the settings group, and the auto-comment action is
        // placed in it.
        menu.insertBefore("settings", new Separator("RemoteCEditor.general.group"));
        menu.prependToGroup("settings", _openPropertiesDialog);
		
		if (_autoCommenter!=null)
		{
			_autoCommenter.addAutoCommentAction(menu, "RemoteCEditor.general.group");
		}  

       //allow support for additional contributions
		Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
		// Providers contribute last, after the built-in entries are in place.
		if(providers!= null){
			for (int i = 0; i < providers.size(); i++) {
				((IInfoProvider) providers.get(i)).editorContextMenuAboutToShow(menu, getInputFile(), this);
			}
		}
	}


	/**
	 * Tears down in order: leaves the file-changed list, releases the CDT working copy, and
	 * disables projection. It then drops the ceditorTemp claim, tells providers and the scanner
	 * info provider, clears column markers, restores read-only, stops auto-comment and removes the
	 * shutdown listener.
	 */
	public void dispose() {
		CDZPlugin.getDefault().getFileChangedManager().removeFromEditorList(_editor);
		IWorkingCopyManager manager = CUIPlugin.getDefault().getWorkingCopyManager();
		if (manager instanceof WorkingCopyManager){
			((WorkingCopyManager) manager).disconnect(getEditorInput());
			if (((WorkingCopyManager) manager).getWorkingCopy(getEditorInput()) != null)
				((WorkingCopyManager) manager).removeWorkingCopy(getEditorInput());		
			
		}
		
		if (getInputFile()!=null)
		{
			if (getInputFile().exists())
			{
				_modelUpdater.projectionDisabled();
			}

		}


		if(getInputFile() != null){
			QualifiedName ceditorTemp = new QualifiedName(this.getClass().getName(), "ceditorTemp");
			IFile file=getInputFile();
			try {
				// Clearing ceditorTemp means the file is no longer claimed by
				// isApplicableEditorInput through this flag once it is closed.
				file.setPersistentProperty(ceditorTemp, Boolean.toString(false));
			} catch (CoreException e) {
			}
			Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			if(providers!= null){
				for (int i = 0; i < providers.size(); i++) {
					((IInfoProvider) providers.get(i)).fileClosed(getInputFile(), this);
				}
			}
			CDZScannerInfoProvider.removeEntry(getInputFile());
			try{
			// Errors while removing markers are swallowed so the rest of the disposal still runs.
			getColumnEnforcer().removeAllColumnMarkers();
			} catch (Exception e) {} //prevent disposal blowups

		}
		
		unsetReadOnly();
		stopAutoComment();
		Workbench.getInstance().removeWorkbenchListener(_listener);
	}

	public int getAnnotationRulerColumnWidth() {
		// Fixed width for the annotation ruler column, in pixels.
		return 16;
	}

	public void helpRequested(HelpEvent e) {
		try {
			IFile resourceFile = getInputFile();
			if (resourceFile == null) {
				return;
			}
			IHelpResolver helpResolver = _editorContext.getCurrentContext().getHelpResolver();
			if (helpResolver == null){
				helpResolver = new DefaultHelpResolver();
			}
			if (helpResolver == null) {
				return; }
			ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
			if (selection.getText() != null) {
				String selectionText = selection.getText().trim();
				IDocument document= getDocumentProvider().getDocument(getEditorInput());
				// The whole word at the selection offset replaces the trimmed selection text when
				// a word is found there.
				IRegion region= CWordFinder.findWord(document, selection.getOffset());
				if (region!=null){
					selectionText=document.get(region.getOffset(),region.getLength());
				}
				if (selectionText.startsWith("#")) { //$NON-NLS-1$
					selectionText = selectionText.substring(1).trim() + "_help"; //$NON-NLS-1$
				}
				boolean success = helpResolver.getHelp(resourceFile, selectionText);
				if (!success) {
					SystemMessage message = helpResolver.getError();
					if (message != null) {
						// Only an error with id TPFL3004E gets the looked-up word substituted;
						// other resolver errors are shown as they are.
						if (message.getFullMessageID().equals("TPFL3004E")){ //$NON-NLS-1$
							message.makeSubstitution(selectionText);
						}
					}
					else {
						message = getMessage(Messages.RemoteCEditor_1);
						message.makeSubstitution(selectionText);
					}
					displayErrorMessage(message.getFullMessageID() + ":" + message.getLevelOneText());
				}
			} else {
				// A null selection text asks the resolver for general help, with no word.
				helpResolver.getHelp(resourceFile, null);
			}
		} catch (Exception ex) {
			SystemBasePlugin.logError("Unexpected error retrieving help", ex);
		}
	}
	
	/**
	 * Get an error message for "panic" situations
	 * 
	 * @param message
	 * @return message
	 */
	private SystemMessage getMessage(String message) {
		// Turns the first "{0}" into the "%1" substitution token used by SystemMessage, so "No
		// help for {0}" becomes "No help for %1"; only the first occurrence changes.
		int idx = message.indexOf("{0}"); //$NON-NLS-1$
		if (idx > -1) {
			message = message.substring(0, idx) + "%1" + message.substring(idx+3); //$NON-NLS-1$
		}
		SystemMessage msg = new SystemMessage("TPF", "L", "3004", 'E', //$NON-NLS-1$ //$NON-NLS-2$
				message, ""); //$NON-NLS-1$
		return msg;
	}
	
	
	/**
	 * The registered undo and redo actions are replaced by the auto commenter's wrappers around
	 * them, so later lookups of these ids return the wrappers.
	 */
	public void createUndoRedoActions() {
		IAction originalUndo = getAction(ITextEditorActionConstants.UNDO);
		// _autoCommenter must already exist, which postDoSetInput ensures. The undo and redo actions are
		// wrapped by the auto commenter.
		_editor.setAction(ITextEditorActionConstants.UNDO, _autoCommenter.hookUndoAction(originalUndo));
		
		IAction originalRedo = getAction(ITextEditorActionConstants.REDO);
		_editor.setAction(ITextEditorActionConstants.REDO, _autoCommenter.hookRedoAction(originalRedo));
		
	}
	

	/**
	 * Suspend automatic changeflag insertion
	 * @param value
	 */
	public void suspendChangeFlag(boolean value) {
		// Tells the auto commenter whether to suspend the next change-flag insertion; nothing
		// happens before postDoSetInput has created it.
		if (_autoCommenter != null){
			_autoCommenter.suspendNext(value);
		}
	}
	
	/**
	 * 
	 * @return true if find all is enabled
	 */
	public boolean isFindAllEnabled(){
		return _findAllEnabled;
	}

	
	/**
	 * Resumes change-flag insertion after a revert; doPreRevertToSaved suspends it before the
	 * revert.
	 */
	public void doPostRevertToSaved() {
	_autoCommenter.suspendNext(false);
	}

	public void doPreRevertToSaved() {
		_autoCommenter.suspendNext(true);
	}

	/**
	 * Reads the file line by line with the platform charset, joining lines with "\n", so "a\r\nb"
	 * becomes "a\nb\n". The text is put on the system clipboard, replacing what was there, and
	 * pasted at the cursor. An empty file pastes nothing.
	 */
	public void pasteFile(String absolutePath) throws Exception {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(absolutePath)));
		Clipboard board = null;
		try {
			board = new Clipboard(Display.getDefault());
			
			String s = reader.readLine();
			StringBuffer buffer = new StringBuffer();
			while (s != null) {
				buffer.append(s);
				buffer.append("\n");
				s = reader.readLine();
			}
			String result = buffer.toString();
			if (result != null && result.length() > 0) {
				board.setContents(new Object[] { buffer.toString() },
						new Transfer[] { TextTransfer.getInstance() }, DND.CLIPBOARD);
				getSourceViewer().getTextOperationTarget().doOperation(
						ITextOperationTarget.PASTE);
			}
		} finally {
			// The clipboard is disposed and the reader closed even when reading or pasting fails.
			if (board != null) {
				board.dispose();
			}
			reader.close();
		}

	}

	/** 
	 * Called before files are fed into the CDT code
	 */
	public void aboutToBeReconciled() {
		// Tells the AST provider that the editor's input element is about to be reconciled, before
		// CDT processes it.
		CDZPlugin.getDefault().getASTProvider().aboutToBeReconciled(_editor.getInputCElement());
	}
	
	
	/**
	 * Get the input ICElement
	 */
	public ICElement getInputCElement() {
		// The working copy registered in CDZ's manager for the current input; null when none is
		// registered.
		return CDZUtility.getWorkingCopyManager().getWorkingCopy(getEditorInput());
	}
	
	/**
	 * Synchronous flush
	 */
	public void refresh() {
		// A remote working copy is replaced by its saved unit. An Openable gets an empty
		// buffer-changed event (offset 0, length 0, text "") to mark it changed, and then a
		// reconcile is forced.
		ICElement element = getInputCElement();

		if (element instanceof RemoteWorkingCopy) {
			element = ((RemoteWorkingCopy)element).getSavedUnit();
		}
		
		if (element instanceof Openable) {
			Openable openable = (Openable)element;
			try {
				BufferChangedEvent dummyEvent = new BufferChangedEvent(
						openable.getBuffer(), 0, 0, "");
				openable.bufferChanged(dummyEvent);
			} catch (Exception e) {};
		}
		RemoteCSourceViewerConfiguration.RemoteCReconciler recon = (RemoteCSourceViewerConfiguration.RemoteCReconciler) _viewerConfiguration.getReconciler(getSourceViewer());
		if (recon != null) {
			recon.forceReconciling();
		}
	}

	/**
	 * Get the associated CEditor
	 */
	public CEditor getCEditor() {
		return _editor;
	}

	public boolean reconciled(IASTTranslationUnit ast, boolean force, IProgressMonitor progressMonitor) {
		// Returns false when the CDZ plugin is not available; otherwise it hands the AST to the
		// AST provider for the input element and returns true.
		CDZPlugin cuiPlugin = CDZPlugin.getDefault();
		if(cuiPlugin== null){
			return false;
		}
		cuiPlugin.getASTProvider().reconciled(ast, getInputCElement(), progressMonitor);
		return true;
	}
	
	/**
	 * The column check runs first; if the user cancels, post handling is switched off and false is
	 * returned. When the current context has an action handler, it performs the save-as, and this
	 * returns false when the handler reports success and true when it does not.
	 */
	public boolean doPrePerformSaveAs(IProgressMonitor arg0) {
		boolean continueSave = checkColumnLimit();
		_saveAsPostHandlingNeeded = true;
		if (!continueSave){
			_saveAsPostHandlingNeeded = false;
			return false;
		}

		if (_autoCommenter!=null)
		{
			_autoCommenter.flushChanges();
			_autoCommenter.suspendNext(true);
		}
		
		IActionHandler actionHandler = _editorContext.getCurrentContext().getActionHandler();
		if (actionHandler != null) {
			boolean success = actionHandler.saveAs(this, arg0);
			return !success;
		}
		
		return true;
	}

	/**
	 * Resumes change-flag insertion only if save-as continued. It then resets the context and
	 * tells every provider the file was opened, since the input may now be a different file.
	 */
	public void doPostPerformSaveAs() {
		if(_saveAsPostHandlingNeeded&&_autoCommenter!=null){
			_autoCommenter.suspendNext(false);
		}
		 resetContext();
		 Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
			if(providers!= null){
				for (int i = 0; i < providers.size(); i++) {
					((IInfoProvider) providers.get(i)).fileOpened(getInputFile(), this);
				}
			}
	}

	public boolean validateState(IEditorInput input) {
		// The document provider must be a RemoteCDocumentProvider; its modifiable check decides
		// the result.
		RemoteCDocumentProvider provider = (RemoteCDocumentProvider) getDocumentProvider();
		return provider.isModifiable(input);
	}

	public void rulerContextMenuAboutToShow(IMenuManager menu) {
		// The cleaner is attached once. Both separators are added on every show, and the peek
		// action only when it reports being handled.
		if (_rulerMenuCleaner==null){
			_rulerMenuCleaner = new MenuCleaner();
			MenuManager mgr = (MenuManager)menu;
			mgr.getMenu().addListener(SWT.Show, _rulerMenuCleaner);
		}
		menu.add(new Separator("RemoteCEditor.action.group")); //$NON-NLS-1$
		menu.add(new Separator("additions")); //$NON-NLS-1$
		
		if (_peekAction!=null && _peekAction.isHandled()){
			menu.add(new Separator());
			menu.add(_peekAction);
		}
	}

	public String[] collectContextMenuPreferencePages() {
		// Six preference page ids offered from the editor context menu, in the order shown.
		String[] result = new String[6];
		
		result[0] ="com.ibm.cdz.remote.core.ColumnLimitPreferencePage";
		result[1]="com.ibm.cdz.remote.core.RemoteCTemplatePreferencePage";
		result[2]="org.eclipse.cdt.core.lrparser.xlc.ui.XlcLanguagePreferencePage";
		result[3]="org.eclipse.cdt.ui.preferences.TodoTaskPreferencePage";
		result[4]="org.eclipse.cdt.ui.preferences.CodeTemplatePreferencePage";
		result[5]="com.ibm.cdz.remote.core.RemoteCEditorHoverPreferencePage";

		return result;
	}

	public String getContributorId() {
		// The class name also serves as the tabbed property sheet contributor id.
		return this.getClass().getName();
	}

	public boolean getReadOnly() {
		return _readonly;
	}

	/**
	 * Add a context listener
	 * @param listener
	 */
	public void addContextListener(IContextUpdateListener listener) {
		// Duplicates are ignored, so resetContext notifies each listener once.
		if (!_cListeners.contains(listener)){
			_cListeners.add(listener);
		}
	}
	
	public ActionGroup createOpenViewActionGroup(RemoteCEditor remoteCEditor) {
		// Returning null means no open-view action group is added for this editor.
		return null;
	}

	public ActionGroup createSelectionSearchGroup(RemoteCEditor remoteCEditor) {
		// Returning null means no selection search group is added for this editor.
		return null;
	}

	/**
	 * Method fillActionBars.
	 * @param actionBars
	 */
	public void fillActionBars(IActionBars actionBars) {
		// Hides the refactoring menus and CDT's search action set. It also hides the CDT
		// hierarchy, type and include-browser entries and the source/header toggle in the navigate
		// menu, and the add-include, implement-method, surround-with and getters/setters entries
		// of the coding action set. Items are only made invisible, not removed.
		IMenuManager m = actionBars.getMenuManager();
		IContributionItem[] items = m.getItems();

		// get the menu ready for cleaning
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getId()!=null && (items[i].getId().equals("refactorMenuId")||items[i].getId().equals("org.eclipse.imp.refactoring")||items[i].getId().equals("org.eclipse.jdt.ui.refactoring.menu"))){ //$NON-NLS-1$ //$NON-NLS-2$
				items[i].setVisible(false);
			}
			else if (items[i] != null && items[i].getId()!=null && (items[i] instanceof ActionSetContributionItem)&& (((ActionSetContributionItem)items[i]).getActionSetId().equals("org.eclipse.cdt.ui.SearchActionSet"))){
				items[i].setVisible(false);
				((ActionSetContributionItem)items[i]).getInnerItem().setVisible(false);
			}
			else if (items[i] != null && items[i].getId()!=null && 
					items[i].getId().equals("search") && items[i] instanceof MenuManager){
				IContributionItem[] items2 = ((MenuManager)items[i]).getItems();
				for (int j = 0; j < items2.length; j++) {
					if(items2[j] != null && items2[j] instanceof ActionSetContributionItem){
						System.out.println(((ActionSetContributionItem)items2[j]).getActionSetId());
					}
				}
			}
			else if (items[i]!=null && items[i].getId()!=null && 
					items[i].getId().equals("navigate") && items[i] instanceof MenuManager){
				IContributionItem[] items2 = ((MenuManager)items[i]).getItems();
				for (int j = 0; j < items2.length; j++) {
					if(items2[j] != null && items2[j] instanceof ActionSetContributionItem){
						IContributionItem inner = ((ActionSetContributionItem)items2[j]).getInnerItem();
						if (inner.getId().equals("org.eclipse.cdt.ui.actions.OpenCallHierarchy")||
								inner.getId().equals("org.eclipse.cdt.ui.actions.OpenTypeHierarchy")||
								inner.getId().equals("org.eclipse.cdt.ui.actions.openTypeInHierarchy")||
								inner.getId().equals("org.eclipse.cdt.ui.actions.OpenType")||
								inner.getId().equals("org.eclipse.cdt.ui.actions.openElementInCallHierarchy")||
								inner.getId().equals("org.eclipse.cdt.ui.actions.OpenIncludeBrowser")){
							inner.setVisible(false);
						}						
					}
					else if (items2[j] instanceof SubContributionItem){
						SubContributionItem sub = (SubContributionItem)items2[j];
						if (sub.getInnerItem() instanceof ActionContributionItem){
							if ("org.eclipse.cdt.ui.edit.text.c.toggle.source.header".equals(((ActionContributionItem)sub.getInnerItem()).getAction().getActionDefinitionId())){
								sub.setVisible(false);								
							}
						}
					}

				}
			}
			else if (items[i] != null && items[i].getId()!=null && ((items[i] instanceof ActionSetContributionItem)&& (((ActionSetContributionItem)items[i]).getActionSetId().equals("org.eclipse.cdt.ui.CodingActionSet")))){
				//get the inner action set
				ActionSetContributionItem item = (ActionSetContributionItem)items[i];
				IContributionItem inner = item.getInnerItem();
				// Action-set items can be nested; the loop unwraps them until it reaches the inner
				// item, which is searched only when it is a menu manager.
				while(inner instanceof ActionSetContributionItem){
					inner = ((ActionSetContributionItem)inner).getInnerItem();
				}
				if(inner instanceof MenuManager){
					IContributionItem[] items2 = ((MenuManager)inner).getItems();
					for (int j = 0; j < items2.length; j++) {
						if(items2[j] instanceof ActionSetContributionItem){
							IContributionItem inner2 = ((ActionSetContributionItem)items2[j]).getInnerItem();
							if (inner2!= null && inner2.getId()!=null){							
								if(inner2.getId().equals("org.eclipse.cdt.ui.actions.AddInclude")||inner2.getId().equals("org.eclipse.cdt.ui.actions.ImplementMethod")||inner2.getId().equals("org.eclipse.cdt.internal.ui.actions.SurroundWithTemplateMenuAction")||inner2.getId().equals("org.eclipse.cdt.ui.actions.GettersAndSetters")){
									inner2.setVisible(false);
								}
							}
						}
					}
				}							
			}
		} 
	}


	/**
	 * Get the source viewer configuration to use instead of the given one
	 */
	public SourceViewerConfiguration getSourceViewerConfiguration(IPreferenceStore store, SourceViewerConfiguration sourceViewerConfiguration) {
		// Returns this provider's configuration unless the given one is already of the same class;
		// null tells the caller to keep the given one.
		if (!sourceViewerConfiguration.getClass().equals(_viewerConfiguration.getClass())) {
			return _viewerConfiguration;
		}
		return null;
	}

	/**
	 * Returns if the Local Parsing content assist proposals should be created or not.
	 * @return return <code>true</code> if the Local Parsing proposals should be processed
	 */
	public boolean shouldProcessLocalParsingCompletions(){
		// Local-parsing content assist proposals are always requested.
		return true;
	}

	public IEditorPart getSystemEditorPart() {
		// The wrapper is created once and reused, so callers share one instance.
		if (_systemEditor == null){
			_systemEditor = new RemoteCSystemEditorPartWrapper(_editor, this);
		}
		return _systemEditor;
	}

	public IDocumentProvider getDocumentProvider() {
		// Passing null as the old provider makes getDocumentProvider(IDocumentProvider) return
		// CDZ's provider itself.
		return getDocumentProvider(null);
	}

	/**
	 * This method is used to declare an oldEditorInput so that the isApplicableEditorInput() method
	 * will return true for this editorInput
	 * @param input
	 */
	public static void setOldEditorInput(IEditorInput input){
		// Each entry is used once: the first applicability check on any instance that sees this
		// input claims it and removes it.
		_inputMap.put(input,true);
	}

	//START SEMANTIC HIGHLIGHTING

	public void installSemanticHighlighting(ISourceViewer sourceViewer, IPreferenceStore prefStore) {
		// Do Nothing for Remote Highlighting		
	}

	public boolean isSemanticHighlightingEnabled(IPreferenceStore store) {
		// Enabled when CDT's semantic highlighting preference is on, unless scalability mode is on
		// and the scalability semantic-highlighting preference is true; with both of those true
		// the result is false.
		if (SemanticHighlightings.isEnabled(store)&&(!_editor.isEnableScalablilityMode() || !store.getBoolean("scalability.semanticHighlight"))){
			return true;
		}
		return false;
	}
	
	
	public void installRemoteCodeFolding(ISourceViewer sourceViewer) {
		// Do Nothing		
	}
	

	public void refreshRemoteSemanticManager() {
		//Do Nothing		
	}
	

	public void uninstallRemoteCodeFolding() {
		//Do Nothing		
	}

	public void uninstallSemanticHighlighting() {
		//Do Nothing		
	}

	public String getInactiveHighlightColorKey() {
		// No key is given for the inactive-code highlight color.
		return null;
	}

	public void installInactiveHighlighting(IPreferenceStore arg0, ISharedTextColors arg1) {
		//Do Nothing		
	}

	/**
	 * Inactive-code highlighting is reported as disabled whatever the preference store says.
	 */
	public boolean isInactiveHighlightingEnabled(IPreferenceStore arg0) {
		//Do Nothing		
		return false;
	}

	public void uninstallInactiveHighlighting() {
		//Do Nothing		
	}
	
	/**
	 * Update the inactive highlight color.
	 */
	public void updateInactiveHighlightColor() {
		//Do Nothing
	}
	
	//END SEMANTIC HIGHLIGHTING
	
}
