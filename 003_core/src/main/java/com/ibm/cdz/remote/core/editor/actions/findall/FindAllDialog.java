/*
 * Modeless dialog that collects a search string and options and asks the editor's
 * RemoteCEditorInfoProvider to fold the editor down to the matches through projectionForFindAll.
 * The constructor registers a part listener on the active workbench window, and close removes it
 * again. In between, activating or closing parts swaps the target editor through setEditor, which
 * enables or disables the controls. createDialogArea builds the widgets and only then calls
 * loadHistory, because that method sets their selections. Search history and option states are
 * kept with ConfigurationUtil. The peek count goes to the CDT UI preference store.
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class FindAllDialog extends Dialog {

	/**
	 * Separator used to join history entries into one stored string; loadHistory splits on it
	 * again.
	 */
	private static final String DELIMITER = ";;;"; //$NON-NLS-1$
	
	/**
	 * Part IDs the part listener treats as usable editors; any other activated part clears the
	 * dialog's editor.
	 */
	private static final String EDITOR_ID = "com.ibm.cdz.remote.core.editor.RemoteCEditor"; //$NON-NLS-1$
	private static final String CEDITOR_ID = "org.eclipse.ptp.rdt.ui.editor.CEditor"; //$NON-NLS-1$
	/**
	 * Key in the CDT UI plugin preference store for the last peek spinner value.
	 */
	private static final String PEEK_PREFERENCE_ID = "com.ibm.cdz.remote.core.editor.actions.findall.peek"; //$NON-NLS-1$
	
	private Combo searchTextCombo;
	private Button wholeWord;
	private Button caseSensitive;
	private Button regularExp;
	private CEditor editor;
	private Button selectedTextScope;
	private Button allScope;
	/**
	 * Mirrors the incremental checkbox; when true, every edit of the search text runs a search,
	 * and history and peek value are not saved.
	 */
	private boolean fIsIncremental;
	private Button incremental;
	private IPartListener2 listener;
	private IWorkbenchWindow window;
	private Spinner peekSpinner;

	
	/**
	 * Custom button IDs; buttonPressed handles them instead of the standard OK and Cancel.
	 */
	public static final int FIND_ALL = 1000;
	public static final int CLOSE = 1001;
	
	public FindAllDialog(Shell parentShell, CEditor editor) {
		super(parentShell);
		this.editor = editor;
		// Modeless and non-blocking, so open returns at once and the workbench stays usable while
		// FindAllAction keeps a reference to the dialog.
		int style = SWT.DIALOG_TRIM | SWT.MODELESS;
		setShellStyle(style);
		setBlockOnOpen(false);
		
		addListener();
	}
	
	private void addListener() {
		// Only the window active at construction time is watched, and the same window is used
		// again in close to remove the listener.
		window = CDZPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if(window != null) {
			listener = new IPartListener2() {

				public void partActivated(IWorkbenchPartReference partRef) {
					// Casts to CEditor, so parts with either ID are expected to be CEditor
					// subclasses.
					if(partRef.getId().equals(EDITOR_ID) || partRef.getId().equals(CEDITOR_ID)) {
						setEditor((CEditor)partRef.getPart(true));
					} else {
						setEditor(null);
					}						
				}

				public void partBroughtToTop(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID) || partRef.getId().equals(CEDITOR_ID)) {
						setEditor((CEditor)partRef.getPart(true));
					} else {
						setEditor(null);
					}
				}

				public void partClosed(IWorkbenchPartReference partRef) {
					// Identity check against the current editor, so closing some other part leaves
					// the dialog's target alone; getPart(false) avoids restoring the part.
					if(editor == partRef.getPart(false)) {
						setEditor(null);
					}
				}

				public void partDeactivated(IWorkbenchPartReference partRef) {
					if(editor == partRef.getPart(false)) {
						setEditor(null);
					}
				}
				
				public void partInputChanged(IWorkbenchPartReference partRef) {}

				public void partOpened(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID) || partRef.getId().equals(CEDITOR_ID)) {
						setEditor((CEditor)partRef.getPart(true));
					} else {
						setEditor(null);
					}
				}

				public void partHidden(IWorkbenchPartReference partRef) {
					if(editor == partRef.getPart(false)) {
						setEditor(null);
					}
				}

				public void partVisible(IWorkbenchPartReference partRef) {
					if(partRef.getId().equals(EDITOR_ID) || partRef.getId().equals(CEDITOR_ID)) {
						setEditor((CEditor)partRef.getPart(true));
					} else {
						setEditor(null);
					}
				}
			};
			window.getPartService().addPartListener(listener);
		}
	}
	

	@Override
	protected Control createDialogArea(Composite parent) {
		// The editor passed to the constructor must be non-null here; the target's extension
		// interfaces decide whether the regex and selected-text options can be enabled.
		IFindReplaceTarget target = (IFindReplaceTarget)editor.getAdapter(IFindReplaceTarget.class);
		getShell().setText(Messages.FindAllDialog_FindAll);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		
		// Label text in dialog
		Label userMsg = new Label(composite, SWT.NONE);
		userMsg.setText(Messages.FindAllDialog_FindAllText);
		
		// Search text field
		searchTextCombo = new Combo(composite, SWT.DROP_DOWN);
		GridData gridData = new GridData();
		gridData.widthHint = 150;
		searchTextCombo.setLayoutData(gridData);
		searchTextCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Buttons are created after the dialog area, so during createDialogArea (including
				// the setText below) this is null and nothing happens; createButtonsForButtonBar
				// then sets the initial enabled state itself.
				Button findAll = getButton(FIND_ALL);
				if(findAll != null) {					
					findAll.setEnabled(searchTextCombo.getText().length() > 0);
				}
				if(fIsIncremental && findAll != null) {
					// In incremental mode each keystroke reruns the search, with the same path as
					// pressing Find All.
					buttonPressed(FIND_ALL);
				}
			}
		});
		
		// Options Group
		Group optGroup = new Group(composite, SWT.NONE);
		optGroup.setText(Messages.FindAllDialog_OptionGroup);
		optGroup.setLayout(new GridLayout());
		gridData = new GridData(GridData.FILL_BOTH);
		optGroup.setLayoutData(gridData);
		
		// Option Whole word
		wholeWord = new Button(optGroup, SWT.CHECK);
		wholeWord.setText(Messages.FindAllDialog_OptionWholeWord);
		
		// Option Case Sensitive
		caseSensitive = new Button(optGroup, SWT.CHECK);
		caseSensitive.setText(Messages.FindAllDialog_OptionCaseSens);
		
		// Regular expressions
		regularExp = new Button(optGroup, SWT.CHECK);
		regularExp.setText(Messages.FindAllDialog_OptionRegex);
		regularExp.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Whole word is meaningless with regex; buttonPressed also masks it off when regex
				// is selected.
				wholeWord.setEnabled(!regularExp.getSelection());
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		regularExp.setEnabled(target != null && target instanceof IFindReplaceTargetExtension3);
		
		// Incremental
		incremental = new Button(optGroup, SWT.CHECK);
		incremental.setText(Messages.FindAllDialog_OptionIncre);
		incremental.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fIsIncremental = incremental.getSelection();
				// Scope radios are locked while incremental, and buttonPressed forces
				// whole-document scope in that mode.
				allScope.setEnabled(!fIsIncremental);
				selectedTextScope.setEnabled(!fIsIncremental);
			}

			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		// Scope Group
		Group scopeGroup = new Group(composite, SWT.NONE);
		scopeGroup.setText(Messages.FindAllDialog_Scope);
		scopeGroup.setLayout(new GridLayout());
		gridData = new GridData(GridData.FILL_BOTH);
		scopeGroup.setLayoutData(gridData);
		
		// All
		allScope = new Button(scopeGroup, SWT.RADIO);
		allScope.setText(Messages.FindAllDialog_ScopeAll);
		allScope.setSelection(true);
		
		// Selected text
		selectedTextScope = new Button(scopeGroup, SWT.RADIO);
		selectedTextScope.setText(Messages.FindAllDialog_ScopeSelected);
		selectedTextScope.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				allScope.setSelection(!selectedTextScope.getSelection());
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		selectedTextScope.setEnabled(target != null && target instanceof IFindReplaceTargetExtension);
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(composite, "com.ibm.cdz.remote.core.findall"); //$NON-NLS-1$;
		}
		
		
		// Must follow creation of every option widget, because it sets their selections, and must
		// precede setting the initial text, so that a current selection wins over the history.
		loadHistory();
		
		
		// Set initial text if there is a selection
		String initText = getSelectedString(((ITextSelection)editor.getSelectionProvider().getSelection()).getText());
		searchTextCombo.setText(initText);
		
		
		/* Peek functionality */
		Composite peekComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		peekComposite.setLayout(layout);
		gridData=new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		peekComposite.setLayoutData(gridData);
		
		Label peekLabel = new Label(peekComposite, SWT.NONE);
		peekLabel.setText(Messages.peekSelection);
		peekLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		peekSpinner = new Spinner(peekComposite, SWT.READ_ONLY | SWT.BORDER);
		peekSpinner.setBackground(peekSpinner.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		peekSpinner.setMinimum(0);
		// Peek can range from 0 to 10.
		peekSpinner.setMaximum(10);
		peekSpinner.setDigits(0);
		
		/* Get the last saved value ... default to 0, if never set */
		CUIPlugin.getDefault().getPreferenceStore().setDefault(PEEK_PREFERENCE_ID, 0);
		int peek = CUIPlugin.getDefault().getPreferenceStore().getInt(PEEK_PREFERENCE_ID);
		peekSpinner.setSelection(peek);

		return composite;
	}
	
	private String getSelectedString(final String text) {
		if(text != null) {
			// TextUtilities.indexOf returns the position of the first line delimiter in slot 0, or
			// -1 when the text has none; in that case the whole text is returned, and null input
			// gives "".
			int index[] = TextUtilities.indexOf(TextUtilities.DELIMITERS, text, 0);
			if(index != null) {
				if(index[0] >= 0) {
					return text.substring(0, index[0]);
				} else {
					return text;
				}
			}
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Set the editor for the dialog. null means no valid editor is
	 * currently active in the workbench. Disables appropriate controls.
	 */
	public void setEditor(CEditor editor) {
		// Guards calls from the part listener that arrive before the shell exists or after it is
		// disposed.
		if(getShell() != null && !getShell().isDisposed()) {
			if(editor != null) {
				// The field changes only for a non-null editor, so after a null call buttonPressed
				// still targets the last valid editor.
				this.editor = editor;
				IFindReplaceTarget target = (IFindReplaceTarget)editor.getAdapter(IFindReplaceTarget.class);
				regularExp.setEnabled(target != null && target instanceof IFindReplaceTargetExtension3);
				// Re-derives each control from the new editor's find target and the current
				// incremental and regex states, so enabled states match what createDialogArea and
				// the listeners would set; Find All is enabled even if the text is empty.
				selectedTextScope.setEnabled(target != null && target instanceof IFindReplaceTargetExtension && !incremental.getSelection());
				searchTextCombo.setEnabled(true);
				getButton(FIND_ALL).setEnabled(true);
				wholeWord.setEnabled(!regularExp.getSelection());
				caseSensitive.setEnabled(true);
				allScope.setEnabled(!incremental.getSelection());
				incremental.setEnabled(true);
			} else {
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
		if(window != null) {
			// Unregistering here stops the part listener from touching disposed widgets after the
			// dialog closes.
			window.getPartService().removePartListener(listener);
		}
		return super.close();
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Find All is the default button, so Enter runs a search; it starts disabled when the
		// combo text is empty.
		Button findAll = createButton(parent, FIND_ALL, Messages.FindAllDialog_FindAll, true);
		if(findAll != null && searchTextCombo != null) {
			findAll.setEnabled(searchTextCombo.getText().length() > 0);
		}
		createButton(parent, CLOSE, Messages.FindAllDialog_CloseButton, false);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {

		if(buttonId == CLOSE) {
			saveHistory();
			// okPressed closes the dialog with the OK return code after the history has been
			// written.
			super.okPressed();
		} else {
			// Skipped in incremental mode so that single keystrokes do not fill the history or
			// overwrite the saved peek value.
			if(!fIsIncremental) {
				addToCombo();
				saveHistory();
				CUIPlugin.getDefault().getPreferenceStore().setValue(PEEK_PREFERENCE_ID, peekSpinner.getSelection());
			}
	    	// Whole word is sent only without regex, and selected-text scope only outside
	    	// incremental mode, matching the controls disabled in those states.
	    	RemoteCEditorInfoProvider provider =  (RemoteCEditorInfoProvider) editor.getAdapter(RemoteCEditorInfoProvider.class);
	    	if(provider != null) {
	    		provider.projectionForFindAll(true, searchTextCombo.getText(), 
	    				caseSensitive.getSelection(), !regularExp.getSelection() && wholeWord.getSelection(), 
	    				regularExp.getSelection(), !fIsIncremental && selectedTextScope.getSelection(), peekSpinner.getSelection());
	    	}
		}
	}
	
	private void addToCombo() {
		String text = searchTextCombo.getText();
		// Moves an existing entry to the top, so [a,b,c] with text b becomes [b,a,c] and
		// duplicates are removed.
		if(searchTextCombo.indexOf(text) != -1) {
			while(searchTextCombo.indexOf(text) != -1) {
				searchTextCombo.remove(text);
			}
			searchTextCombo.add(text, 0);
		} else {	
			searchTextCombo.add(text, 0);
			// keep the list small
			if(searchTextCombo.getItemCount() > 5) {
				searchTextCombo.remove(5);
			}
		}
	}

    private void loadHistory() {
		String value = ConfigurationUtil.getStringValue("findAll_history"); //$NON-NLS-1$
		// The stored value holds the text the combo showed at save time, followed by its items;
		// duplicates and empty pieces are skipped below.
		String history[] = value.split(DELIMITER);

		searchTextCombo.removeAll();

		if ((history != null) && (history.length != 0)) {
			// Add the history to the searchTextCombo
			for (int i = 0; i < history.length; i++) {
				if ((searchTextCombo.indexOf(history[i]) == -1) && (history[i].length() > 0) ) {
					searchTextCombo.add(history[i]);
				}
			}

			// Select the last history entry
			searchTextCombo.select(history.length-1);
		}
		
		
		// Get persisted preferences
		wholeWord.setSelection(ConfigurationUtil.getBooleanValue("findAll_WholeWordPref")); //$NON-NLS-1$
		caseSensitive.setSelection(ConfigurationUtil.getBooleanValue("findAll_CaseSensPref")); //$NON-NLS-1$
		incremental.setSelection(ConfigurationUtil.getBooleanValue("findAll_IncrementalPref")); //$NON-NLS-1$
		regularExp.setSelection(ConfigurationUtil.getBooleanValue("findAll_RegexPref")); //$NON-NLS-1$
		selectedTextScope.setSelection(ConfigurationUtil.getBooleanValue("findAll_ScopePref")); //$NON-NLS-1$
		// Setting a radio button in code does not clear its sibling, so allScope is set to the
		// opposite explicitly.
		allScope.setSelection(!selectedTextScope.getSelection());
		
		wholeWord.setEnabled(!regularExp.getSelection());
		allScope.setEnabled(!incremental.getSelection());
		selectedTextScope.setEnabled(!incremental.getSelection());
		// Synced by hand because the checkbox listener fires only on user clicks, not on
		// setSelection.
		fIsIncremental = incremental.getSelection();
	}
	
	private void saveHistory() {
		// Builds the current text followed by at most five items, for example text x with items
		// [x,y] gives "x;;;x;;;y"; empty text gives ";;;y", whose leading empty piece loadHistory
		// drops.
		StringBuffer string = null;
		
		if (searchTextCombo.getText().length()>0) {
			string = new StringBuffer(searchTextCombo.getText());
		} else {
			string = new StringBuffer();
		}
		
		for (int i = 0; (i < searchTextCombo.getItemCount()) && (i < 5); i++) {
			string.append(DELIMITER);
			string.append(searchTextCombo.getItem(i));
		}		
		ConfigurationUtil.setStringValue("findAll_history", string.toString()); //$NON-NLS-1$
		
		//Save preferences
		ConfigurationUtil.setBooleanValue("findAll_WholeWordPref", wholeWord.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_CaseSensPref", caseSensitive.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_IncrementalPref", incremental.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_RegexPref", regularExp.getSelection()); //$NON-NLS-1$
		ConfigurationUtil.setBooleanValue("findAll_ScopePref", selectedTextScope.getSelection()); //$NON-NLS-1$
	}
	

}
