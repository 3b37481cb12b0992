/*
 * Keeps one boolean preference, whether SQL regions get a background, as a check box stored under
 * _prefix plus SHADE_SQL, defaulting to true through initDefaults. createControls builds the box
 * and registers it under that key. initializeValues loads the stored value and records it,
 * isChanged compares the box with that record, and performOk writes the box back. createControls
 * must run before initializeValues, performDefaults, performOk, saveToLastValues, isChanged and
 * getItem, because they all read _shadeSql.
 */
package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCPreferencePageConfiguration;
import com.ibm.cdz.remote.core.preferences.AdditionalCPPOptions;
import com.ibm.cdz.remote.core.preferences.Item;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The example's option block on the editor preference page: one check box, whether the embedded
 * SQL regions get a background (ExampleSqlParser, for editors opened afterwards).
 */
public class ExampleOptions implements IRemoteCPreferencePageConfiguration {

	public static final String SHADE_SQL = "example.shadeSql"; //$NON-NLS-1$

	private String _prefix = AdditionalCPPOptions.PREFIX;
	private Button _shadeSql;
	/**
	 * Selection at the last initializeValues or saveToLastValues; isChanged compares the box
	 * against it.
	 */
	private boolean _lastValue;

	/** The preference key of an option under the pages' prefix. */
	public static String key(String option) {
		return AdditionalCPPOptions.PREFIX + option;
	}

	public void setPrefix(String prefix) {
		_prefix = prefix;
	}

	public void createControls(IRemoteCEditorOptionsComposite preferencePanel, Composite parentPanel) {
		_shadeSql = new Button(parentPanel, SWT.CHECK);
		_shadeSql.setText("Example: shade embedded SQL (EXEC SQL) regions"); //$NON-NLS-1$
		preferencePanel.addToList(_prefix + SHADE_SQL, _shadeSql);
	}

	public void validateEnableState() {
	}

	public boolean performDefaults(IPreferenceStore prefs, Item item) {
		// Another option's item gives false and leaves the box alone; only this block's own box is
		// reset to the store's default.
		if (item.getValue() != _shadeSql)
			return false;
		_shadeSql.setSelection(prefs.getDefaultBoolean(_prefix + SHADE_SQL));
		return true;
	}

	public void initDefaults(IPreferenceStore prefs) {
		prefs.setDefault(_prefix + SHADE_SQL, true);
	}

	public void performOk(IPreferenceStore prefStore) {
		prefStore.setValue(_prefix + SHADE_SQL, _shadeSql.getSelection());
	}

	public void initializeValues(IPreferenceStore prefs) {
		_shadeSql.setSelection(prefs.getBoolean(_prefix + SHADE_SQL));
		_lastValue = _shadeSql.getSelection();
	}

	public void saveToLastValues() {
		_lastValue = _shadeSql.getSelection();
	}

	public boolean isChanged() {
		return _shadeSql.getSelection() != _lastValue;
	}

	public List<String> getKeyList() {
		return Collections.singletonList(_prefix + SHADE_SQL);
	}

	public Object getItem(String key) {
		return key.equals(_prefix + SHADE_SQL) ? _shadeSql : null;
	}

	public int getPriority() {
		return 10;
	}

	/**
	 * A fresh instance with the default prefix and no controls; none of this instance's state is
	 * carried over.
	 */
	public IRemoteCPreferencePageConfiguration copy() {
		return new ExampleOptions();
	}
}
