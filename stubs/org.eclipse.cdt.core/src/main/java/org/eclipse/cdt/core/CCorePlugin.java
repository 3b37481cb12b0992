/*
 * Stand-in for CDT's org.eclipse.cdt.core.CCorePlugin. The re-released CDT core jar ships this
 * class stripped to its logging members; this one takes its place in the assembled bundle with
 * those members and the ones the project calls.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentType;
import org.osgi.framework.Version;

public class CCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core"; //$NON-NLS-1$

	public static final String CONTENT_TYPE_CSOURCE = PLUGIN_ID + ".cSource"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_CHEADER = PLUGIN_ID + ".cHeader"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_CXXSOURCE = PLUGIN_ID + ".cxxSource"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_CXXHEADER = PLUGIN_ID + ".cxxHeader"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_ASMSOURCE = PLUGIN_ID + ".asmSource"; //$NON-NLS-1$

	/* The content type ids under the names older callers use. */
	public static final String C_SOURCE_CONTENT_TYPE = CONTENT_TYPE_CSOURCE;
	public static final String C_HEADER_CONTENT_TYPE = CONTENT_TYPE_CHEADER;
	public static final String CXX_SOURCE_CONTENT_TYPE = CONTENT_TYPE_CXXSOURCE;
	public static final String CXX_HEADER_CONTENT_TYPE = CONTENT_TYPE_CXXHEADER;

	private static CCorePlugin fgCPlugin;

	public CCorePlugin() {
		fgCPlugin = this;
	}

	public static CCorePlugin getDefault() {
		return fgCPlugin;
	}

	public static Version getCDTFeatureVersion() {
		return new Version(8, 5, 0);
	}

	/**
	 * The C/C++ content type of a file name, or null for none.
	 */
	public static IContentType getContentType(IProject project, String filename) {
		return Platform.getContentTypeManager().findContentTypeFor(filename);
	}

	public static IStatus createStatus(String msg) {
		return createStatus(msg, null);
	}

	public static IStatus createStatus(String msg, Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, e);
	}

	public static void log(String e) {
		log(createStatus(e));
	}

	public static void log(int severity, String msg) {
		log(new Status(severity, PLUGIN_ID, msg));
	}

	public static void logStackTrace(int severity, String msg) {
		log(new Status(severity, PLUGIN_ID, msg, new Exception()));
	}

	public static void log(String message, Throwable e) {
		log(createStatus(message, e));
	}

	public static void log(Throwable e) {
		log(e.getMessage() == null ? e.toString() : e.getMessage(), e);
	}

	public static void log(IStatus status) {
		if (fgCPlugin != null && fgCPlugin.getBundle() != null)
			fgCPlugin.getLog().log(status);
		else
			System.err.println(status);
	}

	/**
	 * The index manager. No indexer runs in this stand-in (the projects the program creates use the
	 * null indexer), so every index it hands out is CDT's empty index; the other requests are
	 * answered as by an idle manager with nothing indexed.
	 */
	public static org.eclipse.cdt.core.index.IIndexManager getIndexManager() {
		if (indexManager == null) {
			indexManager = (org.eclipse.cdt.core.index.IIndexManager) java.lang.reflect.Proxy.newProxyInstance(
					CCorePlugin.class.getClassLoader(),
					new Class<?>[] { org.eclipse.cdt.core.index.IIndexManager.class }, (proxy, method, args) -> {
						switch (method.getName()) {
						case "getIndex": //$NON-NLS-1$
							return org.eclipse.cdt.internal.core.index.EmptyCIndex.INSTANCE;
						case "getIndexerId": //$NON-NLS-1$
							return "org.eclipse.cdt.core.nullindexer"; //$NON-NLS-1$
						case "isIndexerIdle": //$NON-NLS-1$
						case "joinIndexer": //$NON-NLS-1$
						case "isProjectContentSynced": //$NON-NLS-1$
							return Boolean.TRUE;
						case "isProjectIndexed": //$NON-NLS-1$
						case "isIndexerSetupPostponed": //$NON-NLS-1$
							return Boolean.FALSE;
						case "hashCode": //$NON-NLS-1$
							return System.identityHashCode(proxy);
						case "equals": //$NON-NLS-1$
							return proxy == args[0];
						case "toString": //$NON-NLS-1$
							return "IndexManager(null indexer)"; //$NON-NLS-1$
						default:
							return null;
						}
					});
		}
		return indexManager;
	}

	private static org.eclipse.cdt.core.index.IIndexManager indexManager;

	/**
	 * The project's C descriptor: the CDT extensions (scanner info provider, ...) chosen for the
	 * project, kept in the project's settings (see CDescriptor). With create false, null for a
	 * project that has none yet.
	 */
	public ICDescriptor getCProjectDescription(IProject project, boolean create) throws org.eclipse.core.runtime.CoreException {
		return CDescriptor.getDescriptor(project, create);
	}

	private ICDescriptorManager descriptorManager;

	/** The manager of the projects' C descriptors (see getCProjectDescription). */
	public synchronized ICDescriptorManager getCDescriptorManager() {
		if (descriptorManager == null)
			descriptorManager = new CDescriptorManager();
		return descriptorManager;
	}

	/** The project's settings description (CDT's project description manager), or null when it has none. */
	public org.eclipse.cdt.core.settings.model.ICProjectDescription getProjectDescription(IProject project, boolean write) {
		return org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager.getInstance().getProjectDescription(project, write);
	}

	/** Stores the project's settings description (CDT's project description manager). */
	public void setProjectDescription(IProject project, org.eclipse.cdt.core.settings.model.ICProjectDescription des) throws org.eclipse.core.runtime.CoreException {
		org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager.getInstance().setProjectDescription(project, des);
	}

	/** CDT's manager of the build variables (settings entries are resolved with it). */
	public org.eclipse.cdt.core.cdtvariables.ICdtVariableManager getCdtVariableManager() {
		return org.eclipse.cdt.internal.core.cdtvariables.CdtVariableManager.getDefault();
	}

	/** CDT's manager of the build environment variables. */
	public org.eclipse.cdt.core.envvar.IEnvironmentVariableManager getBuildEnvironmentManager() {
		return org.eclipse.cdt.internal.core.envvar.EnvironmentVariableManager.getDefault();
	}

	/** The binary parser of projects that name none: CDT's parser that finds no binaries (no object file formats here). */
	public IBinaryParser getDefaultBinaryParser() throws org.eclipse.core.runtime.CoreException {
		return new org.eclipse.cdt.internal.core.model.NullBinaryParser();
	}

	/** Whether the model parses without headers (CDT core preference useStructuralParseMode, off by default). */
	public boolean useStructuralParseMode() {
		return Platform.getPreferencesService().getBoolean(PLUGIN_ID, "useStructuralParseMode", false, null); //$NON-NLS-1$
	}

	private org.eclipse.cdt.internal.core.build.CBuildConfigurationManager buildConfigManager;

	/** Sets up the C model; offers CDT's build configuration manager as a service (CDT's model asks it through getService). */
	public void start(org.osgi.framework.BundleContext context) throws Exception {
		super.start(context);
		// The C model is set up first, as CDT's plug-in does: its class and the path entry manager's set
		// each other up, which from two threads at once waits for ever.
		org.eclipse.cdt.core.model.CoreModel.getDefault();
		buildConfigManager = new org.eclipse.cdt.internal.core.build.CBuildConfigurationManager();
		context.registerService(org.eclipse.cdt.core.build.ICBuildConfigurationManager.class, buildConfigManager, null);
	}

	public void stop(org.osgi.framework.BundleContext context) throws Exception {
		if (buildConfigManager != null)
			buildConfigManager.dispose();
		super.stop(context);
	}

	/** The OSGi service of the type (registered by any bundle), or null when there is none. */
	public static <T> T getService(Class<T> service) {
		org.osgi.framework.BundleContext context = fgCPlugin == null || fgCPlugin.getBundle() == null ? null
				: fgCPlugin.getBundle().getBundleContext();
		org.osgi.framework.ServiceReference<T> ref = context == null ? null : context.getServiceReference(service);
		return ref == null ? null : context.getService(ref);
	}

	private org.eclipse.cdt.core.resources.IPathEntryVariableManager pathEntryVariableManager;

	/** The path entry variables (see PathEntryVariableManager). */
	public synchronized org.eclipse.cdt.core.resources.IPathEntryVariableManager getPathEntryVariableManager() {
		if (pathEntryVariableManager == null)
			pathEntryVariableManager = new PathEntryVariableManager();
		return pathEntryVariableManager;
	}

	/**
	 * The scanner info provider the project's descriptor names (extension point
	 * org.eclipse.cdt.core.ScannerInfoProvider), or null.
	 */
	public org.eclipse.cdt.core.parser.IScannerInfoProvider getScannerInfoProvider(IProject project) {
		try {
			ICDescriptor desc = getCProjectDescription(project, false);
			if (desc != null) {
				ICExtensionReference[] refs = desc.get(PLUGIN_ID + ".ScannerInfoProvider"); //$NON-NLS-1$
				if (refs.length > 0) {
					ICExtension ext = refs[0].createExtension();
					if (ext instanceof org.eclipse.cdt.core.parser.IScannerInfoProvider)
						return (org.eclipse.cdt.core.parser.IScannerInfoProvider) ext;
				}
			}
		} catch (org.eclipse.core.runtime.CoreException e) {
			log(e);
		}
		return null;
	}

	/**
	 * A text of CDT core's resource bundle (org.eclipse.cdt.internal.core.CCorePluginResources),
	 * or the key in !...! when it has none.
	 */
	public static String getResourceString(String key) {
		try {
			return java.util.ResourceBundle.getBundle("org.eclipse.cdt.internal.core.CCorePluginResources").getString(key); //$NON-NLS-1$
		} catch (java.util.MissingResourceException e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
