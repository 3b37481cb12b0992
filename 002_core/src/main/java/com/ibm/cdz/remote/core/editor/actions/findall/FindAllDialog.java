/*
 * Non-blocking dialog that runs a find-all over a remote C editor. It collects search text,
 * options, scope and a peek count, then passes them to the editor's
 * RemoteCEditorInfoProvider.projectionForFindAll. A part listener, added at construction to the
 * active workbench window, follows which editor is active and calls setEditor to retarget or
 * disable the controls; close removes it. createDialogArea builds the widgets and restores history
 * and option state through ConfigurationUtil, and the peek count from the CDT UI preference store;
 * buttonPressed writes them back. In incremental mode each edit of the search text runs a search
 * without saving anything.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import com.ibm.cdz.common.util.ConfigurationUtil;
import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.help.WorkbenchHelp;

/****************************************************
 * Find All dialog
 ****************************************************/

public class FindAllDialog extends Dialog {
	// History delimier
	private static final String DELIMITER = ";;;"; //$NON-NLS-1$

	/**
	 * Only parts with this id are treated as searchable editors; activating, showing or opening
	 * any other part disables the controls.
	 */
	private static final String EDITOR_ID = "org.eclipse.ptp.rdt.ui.editor.CEditor"; //$NON-NLS-1$

	// Search text and option selection
	private Combo searchTextCombo;
	private Button wholeWord;
	private Button caseSensitive;
	private Button regularExp;

	// Active editor
	private CEditor editor;

	// Scope setting
	private Button selectedTextScope;
	private Button allScope;
	/**
	 * Mirrors the incremental checkbox; the text modify listener and buttonPressed read it to skip
	 * saving and to force whole-document scope.
	 */
	private boolean fIsIncremental;
	private Button incremental;
	/**
	 * Kept together with listenerWindow so close removes the listener from the same window it was
	 * added to, even if another window is active by then.
	 */
	private IPartListener2 listener;
	private IWorkbenchWindow listenerWindow;
		
	//Preference for the peek number
	private static final String PEEK_PREFERENCE_ID = "com.ibm.cdz.remote.core.editor.actions.findall.peek"; //$NON-NLS-1$

	/**
	 * Created last in createDialogArea, so a null value also tells the modify listener that the
	 * dialog is still being built.
	 */
	private Spinner peekSpinner;

	/**
	 * Custom button ids given to createButton and dispatched in buttonPressed.
	 */
	public static final int FIND_ALL = 1000;

	public static final int CLOSE = 1001;

	/**
	 * The editor must not be null, because createDialogArea reads its adapter and selection
	 * without a check.
	 */
	public FindAllDialog(Shell parentShell, CEditor editor) {
		super(parentShell);
		this.editor = editor;
		// DIALOG_TRIM alone replaces the style set by the JFace Dialog constructor and drops its
		// modal flag. With setBlockOnOpen(false), open returns at once, so the user can keep
		// working in the editor.
		setShellStyle(SWT.DIALOG_TRIM);
		setBlockOnOpen(false);
		addListener();
	}
	private void addListener(){
		IWorkbenchWindow window = CDZPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			listener = new IPartListener2(){

				// getPart(true) may restore the part, and the cast relies on parts with EDITOR_ID
				// being CEditor instances. setEditor(null) only disables the controls and leaves
				// the editor field as it was.
				public void partActivated(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID))
						setEditor((CEditor) partRef.getPart(true));
					else
						setEditor(null);
				}
				public void partBroughtToTop(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID))
						setEditor((CEditor) partRef.getPart(true));
					else
						setEditor(null);
				}
				public void partClosed(IWorkbenchPartReference partRef) {
					// Identity test against the tracked editor. getPart(false) does not restore
					// the part, so an unrestored part returns null and never matches a set editor.
					if(editor == partRef.getPart(false))
						setEditor(null);		
				}
				public void partDeactivated(IWorkbenchPartReference partRef) {
					if(editor == partRef.getPart(false))
						setEditor(null);					
				}
				public void partInputChanged(IWorkbenchPartReference partRef) {
				}
				public void partOpened(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID))
						setEditor((CEditor) partRef.getPart(true));
					else
						setEditor(null);		
				}
				public void partHidden(IWorkbenchPartReference partRef) {
					if(editor == partRef.getPart(false))
						setEditor(null);
				}
				public void partVisible(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID))
						setEditor((CEditor) partRef.getPart(true));
					else
						setEditor(null);	
				}
				
			};
			window.getPartService().addPartListener(listener);
			listenerWindow = window;
		}
	}

	protected Control createDialogArea(Composite parent) {
		// The find/replace target's extension interfaces decide below whether regex and
		// selected-text scope can be offered.
		IFindReplaceTarget target = (IFindReplaceTarget) editor.getAdapter(IFindReplaceTarget.class);
		getShell().setText(Messages.FindAllDialog_FindAll);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		new Label(composite, SWT.NONE).setText(Messages.FindAllDialog_FindAllText);

		searchTextCombo = new Combo(composite, SWT.DROP_DOWN);
		GridData gridData = new GridData();
		gridData.widthHint = 150;
		searchTextCombo.setLayoutData(gridData);
		searchTextCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Button findAll = getButton(FIND_ALL);
				// Buttons are created after the dialog area, so getButton returns null for text
				// set while createDialogArea runs.
				if (findAll != null)
					findAll.setEnabled(searchTextCombo.getText().length() > 0);
				// In incremental mode every text change after the dialog is built runs a search.
				// buttonPressed then skips history and preference saving.
				if (fIsIncremental && peekSpinner != null)
					buttonPressed(FIND_ALL);
			}
		});

		Group optGroup = new Group(composite, SWT.NONE);
		optGroup.setText(Messages.FindAllDialog_OptionGroup);
		optGroup.setLayout(new GridLayout());
		gridData = new GridData(GridData.FILL_BOTH);
		optGroup.setLayoutData(gridData);

		wholeWord = new Button(optGroup, SWT.CHECK);
		wholeWord.setText(Messages.FindAllDialog_OptionWholeWord);

		caseSensitive = new Button(optGroup, SWT.CHECK);
		caseSensitive.setText(Messages.FindAllDialog_OptionCaseSens);

		regularExp = new Button(optGroup, SWT.CHECK);
		regularExp.setText(Messages.FindAllDialog_OptionRegex);
		regularExp.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Whole word has no meaning with a regex; buttonPressed also passes false for it
				// whenever regex is checked.
				wholeWord.setEnabled(!regularExp.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		regularExp.setEnabled(target != null && target instanceof IFindReplaceTargetExtension3);

		incremental = new Button(optGroup, SWT.CHECK);
		incremental.setText(Messages.FindAllDialog_OptionIncre);
		incremental.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fIsIncremental = incremental.getSelection();
				// Incremental search always covers the whole document, so the scope radios are
				// locked; buttonPressed passes false for selected scope in this mode.
				allScope.setEnabled(!fIsIncremental);
				selectedTextScope.setEnabled(!fIsIncremental);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Group scopeGroup = new Group(composite, SWT.NONE);
		scopeGroup.setText(Messages.FindAllDialog_Scope);
		scopeGroup.setLayout(new GridLayout());
		gridData = new GridData(GridData.FILL_BOTH);
		scopeGroup.setLayoutData(gridData);

		allScope = new Button(scopeGroup, SWT.RADIO);
		allScope.setText(Messages.FindAllDialog_ScopeAll);
		allScope.setSelection(true);

		selectedTextScope = new Button(scopeGroup, SWT.RADIO);
		selectedTextScope.setText(Messages.FindAllDialog_ScopeSelected);
		selectedTextScope.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				allScope.setSelection(!selectedTextScope.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		selectedTextScope.setEnabled(target != null && target instanceof IFindReplaceTargetExtension);
		WorkbenchHelp.setHelp(composite, "com.ibm.cdz.remote.core.findall"); //$NON-NLS-1$
		// Must run after all the option buttons it sets are created, and before the peek spinner
		// exists, so its combo changes do not trigger an incremental search.
		loadHistory();

		// Seeds the search with the first line of the editor selection, overriding the history
		// entry selected by loadHistory.
		String initText = getSelectedString(((ITextSelection) editor.getSelectionProvider().getSelection()).getText());
		searchTextCombo.setText(initText);
		
		Composite peekComposite = new Composite(composite, SWT.NONE);
		GridLayout loLayout = new GridLayout(2, false);
		loLayout.marginHeight = 0;
		loLayout.marginWidth = 0;
		peekComposite.setLayout(loLayout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		peekComposite.setLayoutData(gridData);
		
		Label peekLabel = new Label(peekComposite, SWT.NONE);
		peekLabel.setText(Messages.peekSelection);
		peekLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		peekSpinner = new Spinner(peekComposite, SWT.READ_ONLY|SWT.BORDER);
		peekSpinner.setBackground(peekSpinner.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		peekSpinner.setMinimum(0);
		peekSpinner.setMaximum(10);
		peekSpinner.setDigits(0);
		// Registering a default of 0 makes getInt return 0 until a value has been stored; the
		// spinner allows 0 to 10.
		CUIPlugin.getDefault().getPreferenceStore().setDefault(PEEK_PREFERENCE_ID,0);
		int peek = CUIPlugin.getDefault().getPreferenceStore().getInt(PEEK_PREFERENCE_ID);
		peekSpinner.setSelection(peek);

		return composite;
	}

	/**
	 * Keeps only the first line: "foo\nbar" gives "foo". Text without a delimiter is returned
	 * whole, and null gives "".
	 */
	private String getSelectedString(String text) {
		if (text != null) {
			// TextUtilities.indexOf returns the offset of the earliest line delimiter and which
			// delimiter matched, with -1 as the offset when none occurs.
			int[] offset = TextUtilities.indexOf(TextUtilities.DELIMITERS, text, 0);
			if (offset != null) {
				if (offset[0] >= 0)
					return text.substring(0, offset[0]);
				return text;
			}
		}
		return ""; //$NON-NLS-1$
	}

	public void setEditor(CEditor editor) {
		// Does nothing before the shell exists or after it is disposed, so part events outside the
		// dialog's lifetime are ignored.
		if (getShell() != null && !getShell().isDisposed()) {
			if (editor != null) {
				this.editor = editor;
				// Re-enabling restores the same dependencies createDialogArea sets: regex depends
				// on target capability, whole word is off under regex, and the scope radios are
				// off under incremental.
				IFindReplaceTarget target = (IFindReplaceTarget) editor.getAdapter(IFindReplaceTarget.class);
				regularExp.setEnabled(target != null && target instanceof IFindReplaceTargetExtension3);
				selectedTextScope.setEnabled(target != null && target instanceof IFindReplaceTargetExtension && !incremental.getSelection());
				searchTextCombo.setEnabled(true);
				getButton(FIND_ALL).setEnabled(true);
				wholeWord.setEnabled(!regularExp.getSelection());
				caseSensitive.setEnabled(true);
				allScope.setEnabled(!incremental.getSelection());
				incremental.setEnabled(true);
			}else{
				// Disables the search controls; the editor field keeps its previous value.
				searchTextCombo.setEnabled(false);
				getButton(FIND_ALL).setEnabled(false);
				wholeWord.setEnabled(false);
				regularExp.setEnabled(false);
				caseSensitive.setEnabled(false);
				allScope.setEnabled(false);
				selectedTextScope.setEnabled(false);
				incremental.setEnabled(false);
				
			}
		}
	}

	@Override
	public boolean close() {
		IWorkbenchWindow window = listenerWindow;
		if (window != null) {
			window.getPartService().removePartListener(listener);
		}
		return super.close();
	}

	protected void createButtonsForButtonBar(Composite parent) {
		Button findAll = createButton(parent, FIND_ALL, Messages.FindAllDialog_FindAll, true);
		if (findAll != null && searchTextCombo != null)
			findAll.setEnabled(searchTextCombo.getText().length() > 0);
		createButton(parent, CLOSE, Messages.FindAllDialog_CloseButton, false);
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == CLOSE) {
			// Close saves history and options but not the peek count; okPressed then closes the
			// dialog through the overridden close.
			saveHistory();
			 super.okPressed();
		} else {
			// Outside incremental mode the search text is moved to the top of the history list,
			// and history, options and peek count are saved before searching.
			if (!fIsIncremental) {
				addToCombo();
				saveHistory();
				CUIPlugin.getDefault().getPreferenceStore().setValue(PEEK_PREFERENCE_ID,peekSpinner.getSelection());
			}
			RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider) editor.getAdapter(RemoteCEditorInfoProvider.class);
			// Whole word is forced off under regex, and selected-text scope is forced off in
			// incremental mode, matching the disabled controls.
			if (provider != null)
				provider.projectionForFindAll(true, searchTextCombo.getText(), caseSensitive.getSelection(), !regularExp.getSelection() && wholeWord.getSelection(), regularExp.getSelection(), !fIsIncremental && selectedTextScope.getSelection(),peekSpinner.getSelection());
		}
	}

	/**
	 * Moves the current text to the top of the list. With items [a,b,c,d,e], text c removes every
	 * copy of c and gives [c,a,b,d,e]; a new text f gives [f,a,b,c,d,e], trimmed to [f,a,b,c,d].
	 */
	private void addToCombo() {
		String text = searchTextCombo.getText();
		if (searchTextCombo.indexOf(text) != -1) {
			while (searchTextCombo.indexOf(text) != -1)
				searchTextCombo.remove(text);
			searchTextCombo.add(text, 0);
		} else {
			searchTextCombo.add(text, 0);
			// save only the five most recent
			if (searchTextCombo.getItemCount() > 5)
				searchTextCombo.remove(5);
		}
	}

	private void loadHistory() {
		// Reads the string written by saveHistory: the current text, then up to five items, each
		// prefixed by the delimiter. For "foo;;;foo;;;bar" the split gives [foo,foo,bar], and the
		// loop adds foo and bar.
		String value = ConfigurationUtil.getStringValue("findAll_history"); //$NON-NLS-1$
		String[] history = value.split(DELIMITER);
		searchTextCombo.removeAll();
		if (history == null || history.length == 0) {
		} else {
			for (int i = 0; i < history.length; ++i) {
				// Skips repeats, such as the list's copy of the leading current text, and empty
				// entries, such as the first one when the saved text was empty.
				if (searchTextCombo.indexOf(history[i]) == -1 && history[i].length() > 0)
					searchTextCombo.add(history[i]);
			}
			searchTextCombo.select(history.length - 1);
		}
		wholeWord.setSelection(ConfigurationUtil.getBooleanValue("findAll_WholeWordPref")); //$NON-NLS-1$
		caseSensitive.setSelection(ConfigurationUtil.getBooleanValue("findAll_CaseSensPref")); //$NON-NLS-1$
		incremental.setSelection(ConfigurationUtil.getBooleanValue("findAll_IncrementalPref")); //$NON-NLS-1$
		regularExp.setSelection(ConfigurationUtil.getBooleanValue("findAll_RegexPref")); //$NON-NLS-1$
		selectedTextScope.setSelection(ConfigurationUtil.getBooleanValue("findAll_ScopePref")); //$NON-NLS-1$
		allScope.setSelection(!selectedTextScope.getSelection());

		// Programmatic setSelection sends no selection events, so the effects of the regex and
		// incremental listeners are applied here by hand.
		wholeWord.setEnabled(!regularExp.getSelection());
		allScope.setEnabled(!incremental.getSelection());
		selectedTextScope.setEnabled(!incremental.getSelection());
		fIsIncremental = incremental.getSelection();
	}

	private void saveHistory() {
		StringBuffer string = null;
		// The current text goes first even if it was never added to the list, so it reappears in
		// the history list when the dialog is next opened.
		if (searchTextCombo.getText().length() > 0)
			string = new StringBuffer(searchTextCombo.getText());
		else
			string = new StringBuffer();
		for (int i = 0; i < searchTextCombo.getItemCount() && i < 5; ++i) {
			string.append(DELIMITER);
			string.append(searchTextCombo.getItem(i));
		}
		ConfigurationUtil.setStringValue("findAll_history", string.toString()); //$NON-NLS-1$
		
		ConfigurationUtil.setBooleanValue("findAll_WholeWordPref", wholeWord.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_CaseSensPref", caseSensitive.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_IncrementalPref", incremental.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_RegexPref", regularExp.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_ScopePref", selectedTextScope.getSelection()); //$NON-NLS-1$
	}
}
