package com.ibm.cdz.remote.core;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.remote.core.editor.RemoteASTProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.ICDescriptor;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.model.IWorkingCopyProvider;
import org.eclipse.cdt.internal.core.model.CModelManager;
import org.eclipse.cdt.internal.core.pdom.indexer.IndexerPreferences;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

/**
 * The plug-in main
 */
public class CDZPlugin extends AbstractUIPlugin implements BundleListener
{

	//	The plug-in ID
	public static String PLUGIN_ID = "com.ibm.cdz.remote.core"; //$NON-NLS-1$

	// The shared instance.
	private static CDZPlugin plugin;
	// Resource bundle.
	private ResourceBundle resourceBundle;

	private IWorkingCopyProvider workingCopyProvider;

	private IOpenDeclOrDefProvider _openDeclOrDefProvider;

	/**
	 * The constructor.
	 */
	public CDZPlugin()
	{
		super();
		// The shared instance is set here and cleared in stop.
		plugin = this;
	}

	public static IWorkspace getWorkspace()
	{
		return ResourcesPlugin.getWorkspace();
	}

	public FileChangedManager getFileChangedManager()
	{
		return fileChangedManager;
	}

	private FileChangedManager fileChangedManager;


	private RemoteASTProvider astProvider;

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		fileChangedManager = new FileChangedManager();
		workingCopyProvider = new IWorkingCopyProvider()
		{
			public IWorkingCopy[] getWorkingCopies()
			{
				// Only working copies created with the CDZ buffer factory are returned.
				return CModelManager.getDefault().getSharedWorkingCopies(CDZUtility.getBufferFactory());
			}
		};

		getASTProvider();

		// Registered after super.start so that bundleChanged can see this bundle's STARTED event.
		context.addBundleListener(this);

		registerOpenDeclarationProviders();

		// Turn scalability check off by default
		// if we are running within the workbench
		try 
		{
			// getWorkbench throws IllegalStateException when no workbench is running; that case is
			// caught below.
			if (getDefault().getWorkbench() != null)
			{
				// then we can safely access the CUIPlugin preference store
				CUIPlugin.getDefault().getPreferenceStore().setDefault("scalability.detect", false); //$NON-NLS-1$
			}
		}
		catch (IllegalStateException ex)
		{
			// workbench not running; nothing further is needed
		}
	}

	public static void addCSupport(IProject editProject)
	{
		addCSupport(editProject, false);
	}

	public static void addCSupport(IProject editProject, boolean force)
	{
		try
		{
			IProjectDescription description = editProject.getDescription();
			String[] natures = description.getNatureIds();

			// Both natures are appended when the project has the remote subproject nature or when
			// force is set. The build spec is written back unchanged.
			if (isCNatureNeeded(natures) || force)
			{
				ICommand[] buildSpecs = description.getBuildSpec();
				// Two extra slots hold the new natures. For example, 3 existing natures give an
				// array of 5, with cnature at index 3 and ccnature at index 4.
				String[] newNatures = new String[natures.length + 2];
				for (int i = 0; i < natures.length; i++)
				{
					newNatures[i] = natures[i];
				}
				newNatures[newNatures.length - 2] = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$
				newNatures[newNatures.length - 1] = "org.eclipse.cdt.core.ccnature"; //$NON-NLS-1$

				description.setNatureIds(newNatures);
				description.setBuildSpec(buildSpecs);
				editProject.setDescription(description, null);

				// turn indexing off for this project
				IndexerPreferences.set(editProject, "indexerId", "org.eclipse.cdt.core.nullindexer"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch (Exception e)
		{
			TraceUtil.getInstance().write(CDZPlugin.class.getName(), "Adding C support failed: " + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Matching ignores case. A null nature array yields false.
	 */
	private static boolean isCNatureNeeded(String[] natures)
	{
		if (natures != null)
		{
			for (int i = 0; i < natures.length; i++)
			{
				if (natures[i].equalsIgnoreCase("com.ibm.ftt.ui.views.project.navigator.remotesubproject")) //$NON-NLS-1$
				{
					return true;
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception
	{
		// After stop, getFileChangedManager and getDefault return null.
		super.stop(context);
		fileChangedManager.close();
		context.removeBundleListener(this);
		fileChangedManager = null;

		plugin = null;
		resourceBundle = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static CDZPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the string for the given key from the plugin's resource bundle,
	 * or the key itself if it is not found.
	 */
	public static String getResourceString(String id)
	{
		// This requires the plug-in to be started, because getDefault() is null otherwise.
		ResourceBundle bundle = getDefault().getResourceBundle();
		try
		{
			// A missing bundle or a missing key falls back to the key itself.
			return (bundle != null) ? bundle.getString(id) : id;
		}
		catch (MissingResourceException e)
		{
			return id;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle()
	{
		try
		{
			// The bundle is loaded once and cached. A failed load leaves it null, so the next call
			// tries again.
			if (resourceBundle == null)
				resourceBundle = ResourceBundle.getBundle("com.ibm.cdz.remote.core.messages"); //$NON-NLS-1$
		}
		catch (MissingResourceException x)
		{
			resourceBundle = null;
		}
		return resourceBundle;
	}

	public static ImageDescriptor getImageDescriptor(String localName)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, localName);
	}

	public IWorkingCopyProvider getWorkingCopyProvider()
	{
		return workingCopyProvider;
	}

	public void bundleChanged(BundleEvent event)
	{

		// Only the STARTED event of this plug-in's own bundle is handled; events from other
		// bundles and other event types return at once.
		if (event.getType() != BundleEvent.STARTED || event.getBundle() != getBundle())
			return;

		// when the com.ibm.cdz.remote.core bundle has started
		// set the default indexer to the null indexer

		IndexerPreferences.setDefaultIndexerId("org.eclipse.cdt.core.nullindexer"); //$NON-NLS-1$

		// The work runs in a job so that waiting for RSE initialization happens off the thread
		// delivering the bundle event.
		Job tempFileJob = new Job("") //$NON-NLS-1$
		{

			@Override
			protected IStatus run(IProgressMonitor arg0)
			{
				try
				{
					// The remote edit project is looked up only after RSE has finished
					// initializing. If the wait is interrupted, setup continues anyway.
					RSECorePlugin.waitForInitCompletion();
				}
				catch (InterruptedException e)
				{
					// ignore Interrupted Exception
				}

				// when activated we want to make sure that the temp
				// project has natures setup if it doesn't already

				IProject proj = SystemRemoteEditManager.getInstance().getRemoteEditProject();
				try
				{
					if (proj != null)
					{

						if (!proj.hasNature("org.eclipse.cdt.core.cnature")) //$NON-NLS-1$
						{
							// Passing force adds the C and C++ natures even though the temp
							// project lacks the remote subproject nature.
							addCSupport(proj, true);
						}

						// Any .cdtproject file left in the temp project is deleted on every start.
						IFile file = proj.getFile(".cdtproject");//$NON-NLS-1$
						if (file != null && file.exists())
						{
							file.delete(true, new NullProgressMonitor());
						}
					}
				}
				catch (CoreException e)
				{
					TraceUtil.getInstance().write(getClass().getName(), "Adding C Nature to Temp Files failed: " + e.getMessage()); //$NON-NLS-1$
				}

				if (proj == null)
					return Status.OK_STATUS;
				try
				{
					ICDescriptor desc = CCorePlugin.getDefault().getCProjectDescription(proj, true);
					desc.create("org.eclipse.cdt.core.ScannerInfoProvider", //$NON-NLS-1$
							"com.ibm.cdz.remote.core.CDZScannerInfoProvider"); //$NON-NLS-1$
				}
				catch (CoreException e)
				{
					TraceUtil.getInstance().write(getClass().getName(), "ScannerInfoProvider could not be attached: " + e.getMessage()); //$NON-NLS-1$
				}

				return Status.OK_STATUS;
			}
		};

		// A system job is hidden from the progress UI.
		tempFileJob.setSystem(true);
		tempFileJob.schedule();
	}

	/**
	 * Register the open declaration providers.
	 */
	protected void registerOpenDeclarationProviders()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] systemTypeExtensions = registry.getConfigurationElementsFor("com.ibm.cdz.remote.core", "openDeclarationProviders"); //$NON-NLS-1$ //$NON-NLS-2$

		for (int i = 0; i < systemTypeExtensions.length; i++)
		{
			try
			{
				String nameSpace = systemTypeExtensions[i].getDeclaringExtension().getNamespace();
				String menuExtensionType = systemTypeExtensions[i].getAttribute("class"); //$NON-NLS-1$
				Bundle bundle = Platform.getBundle(nameSpace);
				// Elements from uninstalled bundles are skipped. A failure on one element is
				// printed and the loop goes on to the next.
				if (bundle.getState() != Bundle.UNINSTALLED)
				{
					Class menuExtension = bundle.loadClass(menuExtensionType);
					IOpenDeclOrDefProvider extension = (IOpenDeclOrDefProvider) menuExtension.getConstructors()[0].newInstance(null);
					// Each loaded provider replaces the previous one, so only the last one loaded
					// is kept.
					_openDeclOrDefProvider = extension;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public IOpenDeclOrDefProvider getOpenDeclOrDefProvider()
	{
		return _openDeclOrDefProvider;
	}

	private boolean codanChecked;

	/**
	 * Called as each remote C editor starts. The problems of remote files come from the remote
	 * compiler, so CDT's code analysis (Codan) is not wanted on them. Without Codan's bundle there is
	 * nothing to set up; with it, its presence is traced once.
	 */
	public synchronized void checkCodan()
	{
		if (codanChecked)
			return;
		codanChecked = true;
		Bundle codan = Platform.getBundle("org.eclipse.cdt.codan.core"); //$NON-NLS-1$
		if (codan != null)
		{
			TraceUtil.getInstance().write(getClass().getName(), "Codan is installed: " + codan.getVersion()); //$NON-NLS-1$
		}
	}

	/**
	 * The provider is created on first use; start calls this so it exists from activation.
	 */
	public RemoteASTProvider getASTProvider()
	{
		if (astProvider == null)
		{
			astProvider = new RemoteASTProvider();
		}
		return astProvider;
	}
}
