package com.ibm.cdz.remote.ui;

import com.ibm.cdz.common.Activator;
import com.ibm.cdz.common.TraceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;

/**
 * Plain JUnit set-up: the RSE stand-in's connection over a fresh temporary remote root (its
 * vendor attributes kept in that folder), and the plug-in singletons the classes reach for
 * (TraceUtil without a workspace, the common and UI activators).
 */
public class TestSupport {

	private static File root;

	public static synchronized File setUp() throws Exception {
		if (root == null) {
			root = Files.createTempDirectory("cdz-ui-test").toFile();
			System.setProperty("cdz.remote.root", root.getPath());
			System.setProperty("cdz.remote.state", new File(root, ".state").getPath());
			SystemRegistry.reset();
			Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafeField.setAccessible(true);
			Object unsafe = unsafeField.get(null);
			Object trace = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, TraceUtil.class);
			Field util = TraceUtil.class.getDeclaredField("util");
			util.setAccessible(true);
			util.set(null, trace);
			new Activator();
			new UIPlugin();
		}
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
