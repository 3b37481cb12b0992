package com.ibm.cdz.common;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.model.SystemRegistry;

/**
 * Points the stand-in remote system at a fresh temporary root folder, once per test run.
 */
public class TestPlatform {

	private static File root;

	/** The remote root folder of the stand-in connection. */
	public static synchronized File start() throws Exception {
		if (root == null) {
			File tmp = Files.createTempDirectory("cdz-test").toFile(); //$NON-NLS-1$
			root = new File(tmp, "remote"); //$NON-NLS-1$
			root.mkdirs();
			System.setProperty("cdz.remote.root", root.getPath()); //$NON-NLS-1$
			System.setProperty("cdz.remote.state", new File(tmp, "state").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			SystemRegistry.reset();
		}
		return root;
	}
}
