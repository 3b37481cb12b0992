/*
 * Stand-in for CDT UI's typing preference page: the automatic closing and smart insert settings of
 * CDT UI's store, and a link to the code style page.
 */
package org.eclipse.cdt.internal.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

public class SmartTypingPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String CODE_FORMATTER_PAGE_ID = "org.eclipse.cdt.ui.preferences.CodeFormatterPreferencePage"; //$NON-NLS-1$

	private final List<Button> fCheckBoxes = new ArrayList<Button>();

	public SmartTypingPreferencePage() {
		setPreferenceStore(PreferenceConstants.getPreferenceStore());
		setDescription("Typing in the C/C++ editor:"); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout());
		result.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group close = new Group(result, SWT.NONE);
		close.setText("Automatically close"); //$NON-NLS-1$
		close.setLayout(new GridLayout());
		close.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addCheckBox(close, "\"Strings\"", PreferenceConstants.EDITOR_CLOSE_STRINGS); //$NON-NLS-1$
		addCheckBox(close, "(Parentheses) and [square] brackets", PreferenceConstants.EDITOR_CLOSE_BRACKETS); //$NON-NLS-1$
		addCheckBox(close, "<Angle> brackets", PreferenceConstants.EDITOR_CLOSE_ANGULAR_BRACKETS); //$NON-NLS-1$
		addCheckBox(close, "{Braces}", PreferenceConstants.EDITOR_CLOSE_BRACES); //$NON-NLS-1$

		Group smart = new Group(result, SWT.NONE);
		smart.setText("Automatically indent"); //$NON-NLS-1$
		smart.setLayout(new GridLayout());
		smart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addCheckBox(smart, "Wrap automatically strings", PreferenceConstants.EDITOR_WRAP_STRINGS); //$NON-NLS-1$
		addCheckBox(smart, "Adjust indentation on paste", PreferenceConstants.EDITOR_SMART_PASTE); //$NON-NLS-1$
		addCheckBox(smart, "Tab key indents the current line", PreferenceConstants.EDITOR_SMART_TAB); //$NON-NLS-1$

		Link link = new Link(result, SWT.NONE);
		link.setText("The indentation size and tab policy are set on the <a>Code Style</a> page."); //$NON-NLS-1$
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.doit && getContainer() instanceof IWorkbenchPreferenceContainer)
					((IWorkbenchPreferenceContainer) getContainer()).openPage(CODE_FORMATTER_PAGE_ID, null);
			}
		});
		return result;
	}

	private void addCheckBox(Composite parent, String label, String key) {
		Button box = new Button(parent, SWT.CHECK);
		box.setText(label);
		box.setData(key);
		box.setSelection(getPreferenceStore().getBoolean(key));
		fCheckBoxes.add(box);
	}

	public void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		for (Button box : fCheckBoxes)
			if (!box.isDisposed())
				box.setSelection(store.getDefaultBoolean((String) box.getData()));
		super.performDefaults();
	}

	/**
	 * Writes each checkbox straight into CDT UI's store, while CDT's typing page edits an overlay
	 * copy of the store and propagates it on OK.
	 */
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		for (Button box : fCheckBoxes)
			if (!box.isDisposed())
				store.setValue((String) box.getData(), box.getSelection());
		return true;
	}
}
