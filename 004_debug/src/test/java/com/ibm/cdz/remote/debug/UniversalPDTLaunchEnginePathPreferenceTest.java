/*
 * Checks how engine paths are saved. They become one preference string: pairs written as
 * host@_@path, joined by !_!, in the order added, with an empty path kept. A new preference object
 * over the same store reads them back. Connection names match regardless of case ("ZOS" finds
 * "zOS"), and an unknown connection gives null.
 */
package com.ibm.cdz.remote.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;

@RunWith(OsgiTestRunner.class)
public class UniversalPDTLaunchEnginePathPreferenceTest {

	private static final String KEY = "com.ibm.cdz.remote.debug.preference.encodedEnginePaths";

	@Test
	public void enginePathsAreStoredEncodedAndFoundByConnection() {
		PreferenceStore store = new PreferenceStore();
		UniversalPDTLaunchEnginePathPreference preference = new UniversalPDTLaunchEnginePathPreference(store);
		preference.addEnginePath("zOS", "/usr/lpp/dbx/bin/dbx");
		preference.addEnginePath("test", "/bin/dbx");
		preference.addEnginePath("local", "");
		preference.savePreferenceEnginePath();
		assertEquals("zOS@_@/usr/lpp/dbx/bin/dbx!_!test@_@/bin/dbx!_!local@_@", store.getString(KEY));

		UniversalPDTLaunchEnginePathPreference reread = new UniversalPDTLaunchEnginePathPreference(store);
		assertEquals("/usr/lpp/dbx/bin/dbx", reread.getPreferenceEnginePath("ZOS"));
		assertEquals("/bin/dbx", reread.getPreferenceEnginePath("test"));
		assertEquals("", reread.getPreferenceEnginePath("local"));
		assertNull(reread.getPreferenceEnginePath("other"));
	}
}
