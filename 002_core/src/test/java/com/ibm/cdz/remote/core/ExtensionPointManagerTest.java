/*
 * Checks, in the platform OsgiTestRunner starts, what ExtensionPointManager gives when nothing is
 * contributed. It also checks what DefaultIncludeHandler then reads for a downloaded remote C file
 * whose macros are stored on the file subsystem.
 */
package com.ibm.cdz.remote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.editor.DefaultIncludeHandler;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Without contributions to its extension points the plug-in reads empty lists and no system macro
 * store; the default include handler then gives the file's user macros (NAME, NAME=VALUE,
 * NAME=VALUE:x) and no system macros.
 */
@RunWith(OsgiTestRunner.class)
public class ExtensionPointManagerTest {

	@Test
	public void noContributionsGiveEmptyListsAndTheUserMacrosOnly() throws Exception {
		ExtensionPointManager manager = ExtensionPointManager.getInstance();
		assertTrue(manager.getProviders().isEmpty());
		assertTrue(manager.getSecondaryLanguageParsers().isEmpty());
		assertNull(manager.getOpenDeclOrDefProvider("remote")); //$NON-NLS-1$
		assertNull(manager.getSystemMacroDefinition());
		assertNull(manager.getSystemMacroRetriever());

		// The source is written straight into the remote root folder, which the file subsystem
		// serves, so nothing has to be uploaded.
		File source = new File(System.getProperty("cdz.remote.root"), "macros/a.c"); //$NON-NLS-1$ //$NON-NLS-2$
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), "int a;\n".getBytes()); //$NON-NLS-1$
		FileServiceSubSystem files = null;
		// If the host has more than one file-service subsystem, the last one found is used.
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				files = (FileServiceSubSystem) ss;
		// Stored under the bare vendor key, so these are subsystem-wide macros the file inherits;
		// A=1:x yields A=1 and B, having no value, maps to an empty string.
		files.setVendorAttribute("com.ibm.cdz", "symbols", "A=1:x,B,C=2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(new RemoteFile(files, source));
		// Downloading makes the workspace copy that the include handler receives in place of the
		// remote file.
		editable.download(null);
		IFile file = editable.getLocalResource();
		ICustomScannerInfo info = (ICustomScannerInfo) new DefaultIncludeHandler().getIncludeInformation(file, new NullEditorContext(file));
		// Copied into a TreeMap so the keys are sorted and the string comparison does not depend
		// on map order.
		assertEquals("{A=1, B=, C=2}", new TreeMap<Object, Object>(info.getUserSymbols()).toString()); //$NON-NLS-1$
		assertNull(info.getSystemSymbols());
	}
}
