/*
 * Stand-in for the C project descriptor that CDT's CCorePlugin.getCProjectDescription hands out
 * (in CDT a view on the project's settings model). This one keeps, per project, the CDT extensions
 * chosen for each extension point (for example the scanner info provider) in the project's
 * preferences (.settings/org.eclipse.cdt.core.prefs), so the choice survives a restart.
 */
package org.eclipse.cdt.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.internal.core.settings.model.PathEntryConfigurationDataProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.w3c.dom.Element;

class CDescriptor implements ICDescriptor {

	private static final String KEY_EXISTS = "descriptor"; //$NON-NLS-1$
	private static final String KEY_EXTENSIONS = "descriptor.extensions."; //$NON-NLS-1$
	private static final String KEY_DATA = "descriptor.data."; //$NON-NLS-1$

	private final IProject project;

	private CDescriptor(IProject project) {
		this.project = project;
	}

	static ICDescriptor getDescriptor(IProject project, boolean create) throws CoreException {
		if (project == null || !project.isAccessible())
			throw new CoreException(new Status(IStatus.ERROR, CCorePlugin.PLUGIN_ID, "Project is not accessible: " + project)); //$NON-NLS-1$
		if (create)
			createProjectDescription(project);
		CDescriptor desc = new CDescriptor(project);
		if (desc.node().get(KEY_EXISTS, null) == null) {
			if (!create)
				return null;
			desc.node().put(KEY_EXISTS, Boolean.TRUE.toString());
			desc.flush();
		}
		return desc;
	}

	/**
	 * As CDT's descriptor manager does for a project without settings: a settings description with
	 * CDT's default configuration (path entry data, the project one source folder), so the C model
	 * finds the project's files in their folders.
	 */
	private static void createProjectDescription(IProject project) throws CoreException {
		CProjectDescriptionManager manager = CProjectDescriptionManager.getInstance();
		if (manager.getProjectDescription(project, false) == null) {
			ICProjectDescription des = manager.createProjectDescription(project, false, true);
			des.createConfiguration(CCorePlugin.PLUGIN_ID + ".defaultConfigDataProvider", //$NON-NLS-1$
					manager.createDefaultConfigData(project, PathEntryConfigurationDataProvider.getDataFactory()));
			manager.setProjectDescription(project, des);
		}
	}

	private IEclipsePreferences node() {
		return new ProjectScope(project).getNode(CCorePlugin.PLUGIN_ID);
	}

	private void flush() throws CoreException {
		try {
			node().flush();
		} catch (BackingStoreException e) {
			throw new CoreException(new Status(IStatus.ERROR, CCorePlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}

	private List<String> ids(String extensionPoint) {
		List<String> result = new ArrayList<String>();
		String value = node().get(KEY_EXTENSIONS + extensionPoint, ""); //$NON-NLS-1$
		for (String id : value.split(";")) //$NON-NLS-1$
			if (id.length() > 0)
				result.add(id);
		return result;
	}

	private void setIds(String extensionPoint, List<String> ids) throws CoreException {
		if (ids.isEmpty())
			node().remove(KEY_EXTENSIONS + extensionPoint);
		else
			node().put(KEY_EXTENSIONS + extensionPoint, String.join(";", ids)); //$NON-NLS-1$
		flush();
	}

	public ICOwnerInfo getProjectOwner() {
		return null;
	}

	public String getPlatform() {
		return "*"; //$NON-NLS-1$
	}

	public IProject getProject() {
		return project;
	}

	public ICExtensionReference[] get(String extensionPoint) {
		List<ICExtensionReference> refs = new ArrayList<ICExtensionReference>();
		for (String id : ids(extensionPoint))
			refs.add(new Reference(extensionPoint, id));
		return refs.toArray(new ICExtensionReference[refs.size()]);
	}

	public ICExtensionReference[] get(String extensionPoint, boolean update) throws CoreException {
		return get(extensionPoint);
	}

	/** Adds the extension to the point's list; an extension already listed is not added twice. */
	public ICExtensionReference create(String extensionPoint, String id) throws CoreException {
		List<String> ids = ids(extensionPoint);
		if (!ids.contains(id)) {
			ids.add(id);
			setIds(extensionPoint, ids);
		}
		return new Reference(extensionPoint, id);
	}

	public void remove(ICExtensionReference extension) throws CoreException {
		List<String> ids = ids(extension.getExtension());
		ids.remove(extension.getID());
		setIds(extension.getExtension(), ids);
	}

	public void remove(String extensionPoint) throws CoreException {
		setIds(extensionPoint, new ArrayList<String>());
	}

	/**
	 * The project's storage under the id: an empty element, as the stand-in keeps no project data
	 * of this kind (CDT's path entry store reads its entries here and finds none).
	 */
	public ICStorageElement getProjectStorageElement(String id) throws CoreException {
		try {
			org.w3c.dom.Document document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = document.createElement("storageModule"); //$NON-NLS-1$
			element.setAttribute("moduleId", id); //$NON-NLS-1$
			document.appendChild(element);
			return new org.eclipse.cdt.internal.core.settings.model.xml.XmlStorageElement(element);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new CoreException(new Status(IStatus.ERROR, CCorePlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}

	public Element getProjectData(String id) throws CoreException {
		return null;
	}

	public ICStorageElement removeProjectStorageElement(String id) throws CoreException {
		return null;
	}

	public void saveProjectData() throws CoreException {
		flush();
	}

	public ICConfigurationDescription getConfigurationDescription() {
		return null;
	}

	/** One listed extension: the extension with that unique id on that extension point. */
	private class Reference implements ICExtensionReference {
		private final String point;
		private final String id;

		Reference(String point, String id) {
			this.point = point;
			this.id = id;
		}

		public String getExtension() {
			return point;
		}

		public String getID() {
			return id;
		}

		public void setExtensionData(String key, String value) throws CoreException {
			node().put(KEY_DATA + point + "." + id + "." + key, value); //$NON-NLS-1$ //$NON-NLS-2$
			flush();
		}

		public String getExtensionData(String key) {
			return node().get(KEY_DATA + point + "." + id + "." + key, null); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public ICDescriptor getCDescriptor() {
			return CDescriptor.this;
		}

		/** The class of the extension's cextension/run element, made for this project. */
		public ICExtension createExtension() throws CoreException {
			for (IConfigurationElement run : getExtensionElements()) {
				if ("run".equals(run.getName())) { //$NON-NLS-1$
					Object made = run.createExecutableExtension("class"); //$NON-NLS-1$
					if (made instanceof AbstractCExtension) {
						((AbstractCExtension) made).setProject(project);
						((AbstractCExtension) made).setExtensionReference(this);
					}
					if (made instanceof ICExtension)
						return (ICExtension) made;
				}
			}
			throw new CoreException(new Status(IStatus.ERROR, CCorePlugin.PLUGIN_ID, "No extension " + id + " on " + point)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public IConfigurationElement[] getExtensionElements() throws CoreException {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(point);
			IExtension extension = extensionPoint == null ? null : extensionPoint.getExtension(id);
			if (extension == null)
				throw new CoreException(new Status(IStatus.ERROR, CCorePlugin.PLUGIN_ID, "No extension " + id + " on " + point)); //$NON-NLS-1$ //$NON-NLS-2$
			List<IConfigurationElement> result = new ArrayList<IConfigurationElement>();
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				if ("cextension".equals(element.getName())) { //$NON-NLS-1$
					for (IConfigurationElement child : element.getChildren())
						result.add(child);
				}
			}
			return result.toArray(new IConfigurationElement[result.size()]);
		}
	}
}
