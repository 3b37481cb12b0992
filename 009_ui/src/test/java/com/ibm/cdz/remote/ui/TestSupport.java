package com.ibm.cdz.remote.ui;


import java.io.File;
import java.io.IOException;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;

/**
 * The RSE stand-in's connection over the fresh temporary remote root that OsgiTestRunner sets.
 */
public class TestSupport {

	private static File root;

	public static synchronized File setUp() throws Exception {
		if (root == null)
			root = new File(System.getProperty("cdz.remote.root"));
		return root;
	}

	public static FileServiceSubSystem files() {
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				return (FileServiceSubSystem) ss;
		return null;
	}

	/** A remote file in a new folder of the remote root. */
	public static IRemoteFile file(String folder, String name) throws IOException {
		File dir = new File(root, folder);
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return new RemoteFile(files(), file);
	}
}
