/*
 * Checks how PropertyUtil picks a remote file's compile, include and macro settings inside the
 * platform OsgiTestRunner starts. One test saves compile settings first for the subsystem and then
 * for the file. It shows that the file follows the subsystem until it has its own, and that saving
 * the file's own leaves the subsystem's stored copy alone. The other test reads the include and
 * macro defaults and then overrides them through vendor attributes keyed by the file's path.
 */
package com.ibm.cdz.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;
import com.ibm.cdz.common.persistence.RemoteCompileObject;

@RunWith(OsgiTestRunner.class)
public class PropertyUtilTest {

	private static FileServiceSubSystem subSystem;
	private static File root;

	@BeforeClass
	public static void startPlatform() throws Exception {
		root = new File(System.getProperty("cdz.remote.root")); //$NON-NLS-1$
		// The cast requires the first subsystem of the first host to be a file-service subsystem;
		// otherwise the ClassCastException here fails every test of the class.
		subSystem = (FileServiceSubSystem) RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems()[0];
	}

	/**
	 * Creates the empty file and its folders when missing, then asks the subsystem for the remote
	 * file at that same local path.
	 */
	private static IRemoteFile remoteFile(String name) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return subSystem.getRemoteFileObject(file.getPath(), null);
	}

	@Test
	public void compileSettingsOfAFileFollowTheSubSystemUntilItHasItsOwn() throws Exception {
		IRemoteFile file = remoteFile("src/hello.c"); //$NON-NLS-1$
		// These settings belong to the subsystem; the file has none of its own yet, so it reads
		// these.
		RemoteCompileObject subSystemSettings = new RemoteCompileObject((ISubSystem) subSystem);
		subSystemSettings.getGeneralObject().setIncludePath("/ss/inc"); //$NON-NLS-1$
		subSystemSettings.getListingObject().setXREF(true);
		subSystemSettings.getOtherObject().setCOptions("-Wc,SSCOPT"); //$NON-NLS-1$
		subSystemSettings.save();

		IRemoteCompileObject loaded = PropertyUtil.getRemoteCompileSettings(file);
		assertEquals("/ss/inc", loaded.getGeneralObject().getIncludePath()); //$NON-NLS-1$
		assertTrue(loaded.getListingObject().isXREF());
		assertEquals("-Wc,SSCOPT", loaded.getOtherObject().getCOptions()); //$NON-NLS-1$

		RemoteCompileObject fileSettings = new RemoteCompileObject(file);
		// Turning off use of the subsystem properties is what lets the file's own values be read
		// in place of the subsystem's.
		fileSettings.setUseSubSystemProperties(false);
		fileSettings.getGeneralObject().setIncludePath("/file/inc"); //$NON-NLS-1$
		fileSettings.getListingObject().setXREF(false);
		fileSettings.getDiagnosticObject().setCHECKOUT(false);
		fileSettings.save();

		loaded = PropertyUtil.getRemoteCompileSettings(file);
		assertEquals("/file/inc", loaded.getGeneralObject().getIncludePath()); //$NON-NLS-1$
		assertFalse(loaded.getListingObject().isXREF());
		assertFalse(loaded.getDiagnosticObject().isCHECKOUT());
		// A fresh object loaded from the store, so the checks see what was saved for the subsystem
		// rather than values held in memory.
		RemoteCompileObject reread = new RemoteCompileObject((ISubSystem) subSystem);
		reread.load();
		assertEquals("/ss/inc", reread.getGeneralObject().getIncludePath()); //$NON-NLS-1$
		assertTrue(reread.getListingObject().isXREF());
	}

	@Test
	public void includeAndMacroDefaults() throws Exception {
		IRemoteFile file = remoteFile("defaults/a.c"); //$NON-NLS-1$
		// With nothing stored, the system includes are /usr/include, the user includes are the
		// file's own folder and the macros are the two listed.
		assertEquals("/usr/include", PropertyUtil.getSystemIncludes(file)); //$NON-NLS-1$
		assertEquals(file.getParentPath(), PropertyUtil.getUserIncludes(file));
		assertEquals("errno=(*__errno()),__TARGET_LIB__=0x20000000", PropertyUtil.getDefinedSymbols(file)); //$NON-NLS-1$

		// Per-file attributes live under com.ibm.cdz directly followed by the file's absolute
		// path.
		String vendor = "com.ibm.cdz" + file.getAbsolutePath(); //$NON-NLS-1$
		// Includes and symbols each have their own switch for following the subsystem; both are
		// turned off here.
		subSystem.setVendorAttribute(vendor, "Include.UseSubSystem.Properties", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		subSystem.setVendorAttribute(vendor, "system.includes", "/own/sys"); //$NON-NLS-1$ //$NON-NLS-2$
		subSystem.setVendorAttribute(vendor, "Symbol.UseSubSystem.Properties", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		subSystem.setVendorAttribute(vendor, "symbols", "A=1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("/own/sys", PropertyUtil.getSystemIncludes(file)); //$NON-NLS-1$
		// With the include switch off and no user includes stored, the folder default no longer
		// applies.
		assertEquals(null, PropertyUtil.getUserIncludes(file));
		assertEquals("A=1", PropertyUtil.getDefinedSymbols(subSystem, file.getAbsolutePath())); //$NON-NLS-1$
	}
}
