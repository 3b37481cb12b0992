package com.ibm.cdz.remote.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.remote.core.Messages;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The column limit page's check of the typed limit and what OK stores. The page's check box and
 * text field are made here (the page's own layout needs the workbench's help system).
 */
public class ColumnLimitPreferencePageTest {

	private static final String KEY = "com.ibm.cdz.remote.core.columnLimit"; //$NON-NLS-1$

	private Shell shell;
	private ColumnLimitPreferencePage page;
	private Button enable;
	private Text limit;
	private final IPreferenceStore store = new PreferenceStore();

	@Before
	public void setUp() throws Exception {
		new CUIPlugin() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		store.setDefault(KEY, ""); // no limit, as in the plug-in //$NON-NLS-1$
		shell = new Shell(Display.getDefault());
		page = new ColumnLimitPreferencePage();
		enable = new Button(shell, SWT.CHECK);
		limit = new Text(shell, SWT.SINGLE);
		set("enableColumnLimit", enable); //$NON-NLS-1$
		set("columnLimit", limit); //$NON-NLS-1$
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private void set(String field, Object value) throws Exception {
		Field f = ColumnLimitPreferencePage.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(page, value);
	}

	private void validate(boolean enabled, String text) throws Exception {
		enable.setSelection(enabled);
		limit.setText(text);
		Method m = ColumnLimitPreferencePage.class.getDeclaredMethod("validate"); //$NON-NLS-1$
		m.setAccessible(true);
		m.invoke(page);
	}

	@Test
	public void onlyAPositiveNumberIsAValidLimit() throws Exception {
		validate(true, "72"); //$NON-NLS-1$
		assertTrue(page.isValid());
		assertNull(page.getErrorMessage());

		for (String bad : new String[] { "", "0", "-5", "abc", "99999999999" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			validate(true, bad);
			assertFalse(bad, page.isValid());
			assertEquals(bad, Messages.RemoteCEditorPreferencePage_1, page.getErrorMessage());
		}

		// without the check box any text is accepted
		validate(false, "abc"); //$NON-NLS-1$
		assertTrue(page.isValid());
		assertNull(page.getErrorMessage());
	}

	@Test
	public void okStoresTheLimitOrResetsIt() throws Exception {
		validate(true, "80"); //$NON-NLS-1$
		assertTrue(page.performOk());
		assertEquals("80", store.getString(KEY)); //$NON-NLS-1$

		validate(false, "80"); //$NON-NLS-1$
		assertTrue(page.performOk());
		assertTrue(store.isDefault(KEY));
		assertEquals("", store.getString(KEY)); //$NON-NLS-1$
	}
}
