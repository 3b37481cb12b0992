/*
 * Stand-in for the remote launch component's remote folder source container type: keeps a
 * RemoteFolderSourceContainer in a launch configuration as connection, folder and the
 * subfolders flag.
 */
package com.ibm.etools.systems.launch.sourceLookup;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.eclipse.rse.core.model.IHost;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.etools.systems.launch.UniversalLaunchUtil;

public class RemoteFolderSourceContainerType extends AbstractSourceContainerTypeDelegate {

	public ISourceContainer createSourceContainer(String memento) throws CoreException {
		Element element = parseDocument(memento);
		IHost host = UniversalLaunchUtil.getSystemConnection(element.getAttribute("profile"), element.getAttribute("alias")); //$NON-NLS-1$ //$NON-NLS-2$
		if (host == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.systems.launch", //$NON-NLS-1$
					"No connection " + element.getAttribute("alias"))); //$NON-NLS-1$ //$NON-NLS-2$
		return new RemoteFolderSourceContainer(host, new Path(element.getAttribute("path")), //$NON-NLS-1$
				Boolean.parseBoolean(element.getAttribute("subfolders"))); //$NON-NLS-1$
	}

	public String getMemento(ISourceContainer container) throws CoreException {
		RemoteFolderSourceContainer folder = (RemoteFolderSourceContainer) container;
		Document document = newDocument();
		Element element = document.createElement("remoteFolder"); //$NON-NLS-1$
		element.setAttribute("profile", folder.getHost() == null ? "" : folder.getHost().getSystemProfileName()); //$NON-NLS-1$ //$NON-NLS-2$
		element.setAttribute("alias", folder.getHost() == null ? "" : folder.getHost().getAliasName()); //$NON-NLS-1$ //$NON-NLS-2$
		element.setAttribute("path", folder.getFolder().toString()); //$NON-NLS-1$
		element.setAttribute("subfolders", String.valueOf(folder.isSearchSubfolders())); //$NON-NLS-1$
		document.appendChild(element);
		return serializeDocument(document);
	}
}
