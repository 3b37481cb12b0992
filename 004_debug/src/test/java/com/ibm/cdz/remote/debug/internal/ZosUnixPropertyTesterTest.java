/*
 * Checks the isZosUnixFileExecutable property against files from the first registered host's file
 * subsystem. An executable temporary script passes and a plain .c file in the same folder fails. A
 * java.io.File, which is not a remote file object, also fails, even though it is executable.
 */
package com.ibm.cdz.remote.debug.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;

@RunWith(OsgiTestRunner.class)
public class ZosUnixPropertyTesterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlyExecutableRemoteFilesAreLaunchable() throws Exception {
		File program = folder.newFile("hello");
		File source = folder.newFile("hello.c");
		Files.writeString(program.toPath(), "#!/bin/sh\n");
		// setExecutable(true, false) grants execute to every user, not only the owner; the
		// assertion fails the test if the file system refuses.
		assertTrue(program.setExecutable(true, false));
		IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(RSECorePlugin.getTheSystemRegistry().getHosts()[0]);

		ZosUnixPropertyTester tester = new ZosUnixPropertyTester();
		assertTrue(tester.test(fs.getRemoteFileObject(program.getPath(), null), "isZosUnixFileExecutable", null, Boolean.TRUE));
		assertFalse(tester.test(fs.getRemoteFileObject(source.getPath(), null), "isZosUnixFileExecutable", null, Boolean.TRUE));
		assertFalse(tester.test(program, "isZosUnixFileExecutable", null, Boolean.TRUE));
	}
}
