/*
 * Stand-in for CDT UI's C/C++ editor preference page: a link to the text editor settings, the
 * editor's check boxes, the appearance color list with its color button, and the documentation tool
 * owner. The values are edited in an overlay of CDT UI's store and written back on OK.
 */
package org.eclipse.cdt.internal.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.cdt.ui.dialogs.DocCommentOwnerComposite;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class CEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/** Label and color key of each entry of the appearance color list. */
	protected final String[][] fAppearanceColorListModel = new String[][] {
			{ "Matching brackets highlight", PreferenceConstants.EDITOR_MATCHING_BRACKETS_COLOR }, //$NON-NLS-1$
			{ "Inactive code highlight", PreferenceConstants.EDITOR_INACTIVE_CODE_COLOR }, //$NON-NLS-1$
			{ "Completion proposal background", PreferenceConstants.CODEASSIST_PROPOSALS_BACKGROUND }, //$NON-NLS-1$
			{ "Completion proposal foreground", PreferenceConstants.CODEASSIST_PROPOSALS_FOREGROUND }, //$NON-NLS-1$
	};

	protected OverlayPreferenceStore fOverlayStore;

	/** Each check box with the key it edits. */
	private final List<Button> fCheckBoxes = new ArrayList<Button>();
	private org.eclipse.swt.widgets.List fAppearanceColorList;
	private ColorSelector fAppearanceColorEditor;

	public CEditorPreferencePage() {
		setDescription("C/C++ Editor general settings:"); //$NON-NLS-1$
		setPreferenceStore(PreferenceConstants.getPreferenceStore());
		List<String> keys = new ArrayList<String>();
		keys.add(PreferenceConstants.EDITOR_MATCHING_BRACKETS);
		keys.add(PreferenceConstants.EDITOR_INACTIVE_CODE_ENABLE);
		keys.add(PreferenceConstants.EDITOR_EVALUATE_TEMPORARY_PROBLEMS);
		keys.add(PreferenceConstants.EDITOR_SUB_WORD_NAVIGATION);
		for (String[] entry : fAppearanceColorListModel)
			keys.add(entry[1]);
		fOverlayStore = new OverlayPreferenceStore(getPreferenceStore(), keys.toArray(new String[keys.size()]));
		fOverlayStore.load();
	}

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		result.setLayout(layout);
		result.setLayoutData(new GridData(GridData.FILL_BOTH));

		Link link = new Link(result, SWT.NONE);
		link.setText("C/C++ editors share the <a>Text Editors</a> settings."); //$NON-NLS-1$
		link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				PreferencesUtil.createPreferenceDialogOn(getShell(), "org.eclipse.ui.preferencePages.GeneralTextEditor", null, null); //$NON-NLS-1$
			}
		});

		Composite appearance = new Composite(result, SWT.NONE);
		appearance.setLayout(new GridLayout(2, false));
		appearance.setLayoutData(new GridData(GridData.FILL_BOTH));
		addCheckBox(appearance, "Highlight matching brackets", PreferenceConstants.EDITOR_MATCHING_BRACKETS, 0); //$NON-NLS-1$
		addCheckBox(appearance, "Highlight inactive code", PreferenceConstants.EDITOR_INACTIVE_CODE_ENABLE, 0); //$NON-NLS-1$
		addCheckBox(appearance, "Report problems as you type", PreferenceConstants.EDITOR_EVALUATE_TEMPORARY_PROBLEMS, 0); //$NON-NLS-1$
		addCheckBox(appearance, "Smart caret positioning in identifiers", PreferenceConstants.EDITOR_SUB_WORD_NAVIGATION, 0); //$NON-NLS-1$

		Label label = new Label(appearance, SWT.NONE);
		label.setText("Appearance color options:"); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		fAppearanceColorList = new org.eclipse.swt.widgets.List(appearance, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		fAppearanceColorList.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String[] entry : fAppearanceColorListModel)
			fAppearanceColorList.add(entry[0]);
		Composite colorBox = new Composite(appearance, SWT.NONE);
		colorBox.setLayout(new GridLayout(2, false));
		colorBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		new Label(colorBox, SWT.NONE).setText("Color:"); //$NON-NLS-1$
		fAppearanceColorEditor = new ColorSelector(colorBox);
		fAppearanceColorList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleAppearanceColorListSelection();
			}
		});
		fAppearanceColorEditor.getButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = fAppearanceColorList.getSelectionIndex();
				if (i >= 0)
					PreferenceConverter.setValue(fOverlayStore, fAppearanceColorListModel[i][1], fAppearanceColorEditor.getColorValue());
			}
		});

		// This stub neither keeps the composite nor reads its choice in performOk. CDT's page, by
		// contrast, sets the selected owner as the workspace's documentation tool owner when OK is
		// pressed.
		new DocCommentOwnerComposite(result, SWT.NONE);

		fAppearanceColorList.select(0);
		handleAppearanceColorListSelection();
		return result;
	}

	private void handleAppearanceColorListSelection() {
		int i = fAppearanceColorList.getSelectionIndex();
		if (i >= 0)
			fAppearanceColorEditor.setColorValue(PreferenceConverter.getColor(fOverlayStore, fAppearanceColorListModel[i][1]));
	}

	/** A check box that edits the boolean key in the overlay store. */
	protected Button addCheckBox(Composite parent, String label, final String key, int indentation) {
		final Button checkBox = new Button(parent, SWT.CHECK);
		checkBox.setText(label);
		checkBox.setData(key);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		gd.horizontalIndent = indentation;
		checkBox.setLayoutData(gd);
		checkBox.setSelection(fOverlayStore.getBoolean(key));
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fOverlayStore.setValue(key, checkBox.getSelection());
			}
		});
		fCheckBoxes.add(checkBox);
		return checkBox;
	}

	private void initializeFields() {
		for (Button checkBox : fCheckBoxes)
			if (!checkBox.isDisposed())
				checkBox.setSelection(fOverlayStore.getBoolean((String) checkBox.getData()));
		if (fAppearanceColorList != null && !fAppearanceColorList.isDisposed())
			handleAppearanceColorListSelection();
	}

	protected void performDefaults() {
		fOverlayStore.loadDefaults();
		initializeFields();
		super.performDefaults();
	}

	public boolean performOk() {
		fOverlayStore.propagate();
		return true;
	}

	public IPreferenceStore getOverlayStore() {
		return fOverlayStore;
	}

	protected IPreferenceStore doGetPreferenceStore() {
		return CUIPlugin.getDefault().getPreferenceStore();
	}
}
