/*
 * Stand-in for PDT's remote engine source container: the source files that the remote debug
 * engine sends. The stand-in engine (a device this machine does not have) sends none.
 */
package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

public class RemoteEngineContainer extends AbstractSourceContainer {

	public static final String TYPE_ID = "com.ibm.debug.pdt.core.sourceContainer.RemoteEngine"; //$NON-NLS-1$

	public Object[] findSourceElements(String name) throws CoreException {
		return EMPTY;
	}

	public String getName() {
		return "Remote debug engine"; //$NON-NLS-1$
	}

	public ISourceContainerType getType() {
		return DebugPlugin.getDefault().getLaunchManager().getSourceContainerType(TYPE_ID);
	}

	public boolean equals(Object o) {
		return o instanceof RemoteEngineContainer;
	}

	public int hashCode() {
		return TYPE_ID.hashCode();
	}
}
