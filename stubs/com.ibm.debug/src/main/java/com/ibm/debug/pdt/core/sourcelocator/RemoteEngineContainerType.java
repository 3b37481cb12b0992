/*
 * Stand-in for PDT's remote engine source container type: the container has no settings.
 */
package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainerTypeDelegate;
import org.w3c.dom.Document;

public class RemoteEngineContainerType extends AbstractSourceContainerTypeDelegate {

	public ISourceContainer createSourceContainer(String memento) throws CoreException {
		return new RemoteEngineContainer();
	}

	public String getMemento(ISourceContainer container) throws CoreException {
		Document document = newDocument();
		document.appendChild(document.createElement("remoteEngine")); //$NON-NLS-1$
		return serializeDocument(document);
	}
}
