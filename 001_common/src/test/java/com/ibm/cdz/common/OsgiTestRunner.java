package com.ibm.cdz.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside an in-process Equinox, as the program runs: every OSGi bundle of the
 * test class path is installed, the module's classes as their bundle and its test classes as a
 * fragment of it. JUnit itself is shared with the outer runner, so results are reported as usual.
 * The stand-in remote system's root (system property cdz.remote.root) and its kept settings are
 * fresh temporary folders.
 */
public class OsgiTestRunner extends Runner {

	private static BundleContext context;
	private static final Map<String, Bundle> hosts = new HashMap<String, Bundle>();

	private final Runner delegate;

	public OsgiTestRunner(Class<?> testClass) throws Exception {
		File testClasses = new File(testClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		Bundle host = host(testClasses);
		delegate = new BlockJUnit4ClassRunner(host.loadClass(testClass.getName()));
	}

	private static synchronized Bundle host(File testClasses) throws Exception {
		if (context == null) {
			File tmp = Files.createTempDirectory("cdz-osgi").toFile(); //$NON-NLS-1$
			new File(tmp, "remote").mkdirs(); //$NON-NLS-1$
			System.setProperty("cdz.remote.root", new File(tmp, "remote").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			System.setProperty("cdz.remote.state", new File(tmp, "state").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			Map<String, String> props = new HashMap<String, String>();
			props.put("osgi.parentClassloader", "app"); //$NON-NLS-1$ //$NON-NLS-2$
			props.put("org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*"); //$NON-NLS-1$ //$NON-NLS-2$
			props.put("osgi.instance.area", new File(tmp, "workspace").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
			props.put("osgi.configuration.area", new File(tmp, "configuration").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
			props.put("osgi.noShutdown", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			// javax.inject is no bundle; the packages commons-jxpath imports but never needs here are
			// offered by the system bundle so that it resolves (the start script re-wraps it instead).
			props.put("org.osgi.framework.system.packages.extra", "javax.inject;version=\"1.0.0\",javax.servlet,javax.servlet.http," //$NON-NLS-1$ //$NON-NLS-2$
					+ "javax.servlet.jsp,org.apache.commons.beanutils,org.jdom,org.jdom.input"); //$NON-NLS-1$
			props.put("eclipse.consoleLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			EclipseStarter.setInitialProperties(props);
			context = EclipseStarter.startup(new String[0], null);
			String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")); //$NON-NLS-1$ //$NON-NLS-2$
			for (String entry : classPath.split(File.pathSeparator)) {
				File file = new File(entry);
				String name = symbolicName(file);
				if (name == null && file.getName().startsWith("batik-")) //$NON-NLS-1$
					file = wrap(file, tmp);
				name = symbolicName(file);
				if (name != null && !name.equals("org.eclipse.osgi") && !file.equals(testClasses) && !entry.endsWith("-tests.jar")) //$NON-NLS-1$ //$NON-NLS-2$
					context.installBundle("reference:" + file.toURI()); //$NON-NLS-1$
			}
			for (Bundle bundle : context.getBundles())
				if (bundle.getSymbolicName().matches("org\\.apache\\.felix\\.scr|org\\.eclipse\\.equinox\\.common|org\\.eclipse\\.core\\.runtime")) //$NON-NLS-1$
					bundle.start();
		}
		Bundle host = hosts.get(testClasses.getPath());
		if (host == null) {
			String hostName = symbolicName(new File(testClasses.getParentFile(), "classes")); //$NON-NLS-1$
			Manifest manifest = new Manifest();
			Attributes main = manifest.getMainAttributes();
			main.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
			main.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			main.putValue("Bundle-SymbolicName", hostName + ".tests"); //$NON-NLS-1$ //$NON-NLS-2$
			main.putValue("Fragment-Host", hostName); //$NON-NLS-1$
			File file = new File(testClasses, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				manifest.write(out);
			}
			context.installBundle("reference:" + testClasses.toURI()); //$NON-NLS-1$
			for (Bundle bundle : context.getBundles())
				if (hostName.equals(bundle.getSymbolicName()))
					host = bundle;
			host.start(Bundle.START_ACTIVATION_POLICY);
			hosts.put(testClasses.getPath(), host);
		}
		return host;
	}

	/**
	 * A copy of a batik jar as the bundle the e4 CSS bundles require by name (batik-css-1.16.jar
	 * becomes org.apache.batik.css), exporting its packages.
	 */
	private static File wrap(File jar, File tmp) throws IOException {
		String name = "org.apache.batik." + jar.getName().replaceAll("^batik-|-[0-9.]*\\.jar$", "").replace('-', '.'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File out = new File(tmp, name + ".jar"); //$NON-NLS-1$
		Set<String> packages = new TreeSet<String>();
		try (JarFile in = new JarFile(jar)) {
			for (JarEntry entry : Collections.list(in.entries()))
				if (entry.getName().endsWith(".class") && entry.getName().indexOf('/') > 0) //$NON-NLS-1$
					packages.add(entry.getName().substring(0, entry.getName().lastIndexOf('/')).replace('/', '.') + ";version=1.16.0"); //$NON-NLS-1$
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
			manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			manifest.getMainAttributes().putValue("Bundle-SymbolicName", name); //$NON-NLS-1$
			manifest.getMainAttributes().putValue("Bundle-Version", "1.16.0"); //$NON-NLS-1$ //$NON-NLS-2$
			if (!packages.isEmpty())
				manifest.getMainAttributes().putValue("Export-Package", String.join(",", packages)); //$NON-NLS-1$ //$NON-NLS-2$
			manifest.getMainAttributes().putValue("DynamicImport-Package", "*"); //$NON-NLS-1$ //$NON-NLS-2$
			try (JarOutputStream target = new JarOutputStream(new FileOutputStream(out), manifest)) {
				for (JarEntry entry : Collections.list(in.entries())) {
					if (entry.getName().startsWith("META-INF/")) //$NON-NLS-1$
						continue;
					target.putNextEntry(new JarEntry(entry.getName()));
					in.getInputStream(entry).transferTo(target);
				}
			}
		}
		return out;
	}

	/** The Bundle-SymbolicName of a jar or class folder, or null when it is no bundle. */
	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			if (mf.isFile())
				try (InputStream in = Files.newInputStream(mf.toPath())) {
					manifest = new Manifest(in);
				}
		} else if (file.isFile() && file.getName().endsWith(".jar")) { //$NON-NLS-1$
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
		return name == null ? null : name.split(";")[0].trim(); //$NON-NLS-1$
	}

	public Description getDescription() {
		return delegate.getDescription();
	}

	public void run(RunNotifier notifier) {
		delegate.run(notifier);
	}
}
