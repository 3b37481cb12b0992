/*
 * Stand-in for CDT UI's code style (formatter) preference page: the indentation settings of CDT's
 * formatter, kept where CDT core keeps its options (instance preferences of org.eclipse.cdt.core).
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CodeFormatterPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private static final String PREFIX = "org.eclipse.cdt.core.formatter."; //$NON-NLS-1$
	public static final String TAB_CHAR = PREFIX + "tabulation.char"; //$NON-NLS-1$
	public static final String TAB_SIZE = PREFIX + "tabulation.size"; //$NON-NLS-1$
	public static final String INDENTATION_SIZE = PREFIX + "indentation.size"; //$NON-NLS-1$
	public static final String LINE_SPLIT = PREFIX + "lineSplit"; //$NON-NLS-1$
	public static final String INDENT_BODY = PREFIX + "indent_statements_compare_to_body"; //$NON-NLS-1$

	private static IPreferenceStore fgStore;

	/** CDT core's options store, with the formatter defaults. */
	public static synchronized IPreferenceStore getFormatterStore() {
		if (fgStore == null) {
			fgStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.cdt.core"); //$NON-NLS-1$
			fgStore.setDefault(TAB_CHAR, "tab"); //$NON-NLS-1$
			fgStore.setDefault(TAB_SIZE, 4);
			fgStore.setDefault(INDENTATION_SIZE, 4);
			fgStore.setDefault(LINE_SPLIT, 80);
			fgStore.setDefault(INDENT_BODY, "true"); //$NON-NLS-1$
		}
		return fgStore;
	}

	public CodeFormatterPreferencePage() {
		super(GRID);
		setPreferenceStore(getFormatterStore());
		setDescription("Code style of the C/C++ formatter:"); //$NON-NLS-1$
	}

	/**
	 * Edits five formatter keys directly in the store, while CDT's code style page manages named
	 * formatter profiles and edits them in a dialog.
	 */
	protected void createFieldEditors() {
		addField(new ComboFieldEditor(TAB_CHAR, "Tab policy:", new String[][] { //$NON-NLS-1$
				{ "Tabs only", "tab" }, { "Spaces only", "space" }, { "Mixed", "mixed" } }, getFieldEditorParent())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		IntegerFieldEditor tab = new IntegerFieldEditor(TAB_SIZE, "Tab size:", getFieldEditorParent()); //$NON-NLS-1$
		tab.setValidRange(1, 32);
		addField(tab);
		IntegerFieldEditor indent = new IntegerFieldEditor(INDENTATION_SIZE, "Indentation size:", getFieldEditorParent()); //$NON-NLS-1$
		indent.setValidRange(0, 32);
		addField(indent);
		IntegerFieldEditor split = new IntegerFieldEditor(LINE_SPLIT, "Maximum line width:", getFieldEditorParent()); //$NON-NLS-1$
		split.setValidRange(1, 9999);
		addField(split);
		addField(new BooleanFieldEditor(INDENT_BODY, "Indent statements within blocks", getFieldEditorParent())); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}
}
