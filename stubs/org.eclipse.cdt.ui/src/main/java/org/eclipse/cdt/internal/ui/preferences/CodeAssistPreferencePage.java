/*
 * Stand-in for CDT UI's content assist preference page: the content assist settings of CDT UI's
 * store.
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CodeAssistPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public CodeAssistPreferencePage() {
		super(GRID);
		setPreferenceStore(PreferenceConstants.getPreferenceStore());
		setDescription("Content assist:"); //$NON-NLS-1$
	}

	/**
	 * Shows only these five content assist settings, while CDT's content assist page also offers
	 * the auto-activation trigger settings and more.
	 */
	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(PreferenceConstants.CODEASSIST_AUTOINSERT, "Insert single proposals automatically", getFieldEditorParent())); //$NON-NLS-1$
		addField(new BooleanFieldEditor(PreferenceConstants.CODEASSIST_PREFIX_COMPLETION, "Insert common prefixes automatically", getFieldEditorParent())); //$NON-NLS-1$
		addField(new BooleanFieldEditor(PreferenceConstants.CODEASSIST_ORDER_PROPOSALS, "Present proposals in alphabetical order", getFieldEditorParent())); //$NON-NLS-1$
		addField(new BooleanFieldEditor(PreferenceConstants.CODEASSIST_AUTOACTIVATION, "Enable auto activation", getFieldEditorParent())); //$NON-NLS-1$
		IntegerFieldEditor delay = new IntegerFieldEditor(PreferenceConstants.CODEASSIST_AUTOACTIVATION_DELAY, "Auto activation delay (ms):", getFieldEditorParent()); //$NON-NLS-1$
		delay.setValidRange(0, 10000);
		addField(delay);
	}

	public void init(IWorkbench workbench) {
	}
}
