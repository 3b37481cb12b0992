/*
 * Checks that RemoteCPreferenceInitializer puts defaults from two sources into the plug-in's
 * store: its own default for the source hover, and the defaults that a contributed option block
 * sets in initDefaults. The test builds a standalone extension registry holding one TabOptions
 * contribution and makes it the default registry. It then creates a CDZPlugin whose preference
 * store is a fresh PreferenceStore, runs the initializer and reads the defaults back. Both the
 * registry and the store must be set up before initializeDefaultPreferences is called.
 */
package com.ibm.cdz.remote.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCPreferencePageConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

/**
 * The defaults RemoteCPreferenceInitializer puts in the plug-in's store: the source hover is on,
 * and each option block contributed to the editor preference page sets its own defaults.
 */
public class RemoteCPreferenceInitializerTest {

	/** An option block contributed through com.ibm.tpf.lpex.editor.cppPreferencePage. */
	public static class TabOptions implements IRemoteCPreferencePageConfiguration {
		public void setPrefix(String prefix) {
		}

		public void createControls(IRemoteCEditorOptionsComposite preferencePanel, Composite parentPanel) {
		}

		public void validateEnableState() {
		}

		public boolean performDefaults(IPreferenceStore prefs, Item ph) {
			return false;
		}

		public void initDefaults(IPreferenceStore prefs) {
			// This is the only default the test can trace back to the contribution, so finding it
			// in the store shows the block was created from the registry and its initDefaults was
			// called.
			prefs.setDefault("RemoteCEditor.tabStops", "1 10 16 72"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public void performOk(IPreferenceStore prefStore) {
		}

		public void initializeValues(IPreferenceStore prefs) {
		}

		public void saveToLastValues() {
		}

		public boolean isChanged() {
			return false;
		}

		public List<String> getKeyList() {
			return Collections.emptyList();
		}

		public Object getItem(String key) {
			return null;
		}

		public int getPriority() {
			return 1;
		}

		public IRemoteCPreferencePageConfiguration copy() {
			return new TabOptions();
		}
	}

	@Test
	public void initializerSetsHoverAndContributedDefaults() throws Exception {
		// an extension registry (outside OSGi) holding one option block, contributed as the TPF
		// editor's extension point and its one extension
		Object token = new Object();
		// The same token is passed to addContribution below, which the registry checks against the
		// token it was created with; a null storage directory keeps the registry in memory only.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		// The point is declared under the contributor com.ibm.tpf.lpex.editor, so its full id is
		// com.ibm.tpf.lpex.editor.cppPreferencePage, which matches the extension's point
		// attribute.
		String xml = "<plugin><extension-point id=\"cppPreferencePage\" name=\"options\"/>" //$NON-NLS-1$
				+ "<extension point=\"com.ibm.tpf.lpex.editor.cppPreferencePage\"><configuration class=\"" //$NON-NLS-1$
				+ TabOptions.class.getName() + "\"/></extension></plugin>"; //$NON-NLS-1$
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.ibm.tpf.lpex.editor"), false, null, null, token); //$NON-NLS-1$
		// This makes lookups through RegistryFactory reach the registry built above.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		final IPreferenceStore store = new PreferenceStore();
		// The getPreferenceStore override lets the assertions read the defaults from the test's
		// own store.
		new CDZPlugin() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};

		new RemoteCPreferenceInitializer().initializeDefaultPreferences();

		assertTrue(store.getDefaultBoolean(RemoteCEditorHoverPreferencePage.SOURCE_HOVER));
		assertEquals("1 10 16 72", store.getDefaultString("RemoteCEditor.tabStops")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
