/*
 * Stand-in for the remote launch component's remote folder source container: finds source files
 * by name in a folder of a remote connection (and, when asked, in its subfolders).
 */
package com.ibm.etools.systems.launch.sourceLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteFolderSourceContainer extends AbstractSourceContainer {

	public static final String TYPE_ID = "com.ibm.etools.systems.launch.sourceLookup.RemoteFolderSourceContainer"; //$NON-NLS-1$

	private final IHost host;
	private final IPath folder;
	private final boolean searchSubfolders;

	public RemoteFolderSourceContainer(IHost host, IPath folder, boolean searchSubfolders) {
		this.host = host;
		this.folder = folder;
		this.searchSubfolders = searchSubfolders;
	}

	IHost getHost() {
		return host;
	}

	IPath getFolder() {
		return folder;
	}

	boolean isSearchSubfolders() {
		return searchSubfolders;
	}

	public Object[] findSourceElements(String name) throws CoreException {
		List<Object> found = new ArrayList<Object>();
		if (host != null)
			find(new File(folder.toString()), name, found);
		return found.toArray();
	}

	private void find(File dir, String name, List<Object> found) {
		File candidate = new File(dir, name);
		if (candidate.isFile()) {
			try {
				IRemoteFile file = RemoteFileUtility.getFileSubSystem(host).getRemoteFileObject(candidate.getPath(), null);
				found.add(file);
			} catch (Exception e) {
				// not reachable on the connection
			}
			if (!isFindDuplicates())
				return;
		}
		File[] children = searchSubfolders ? dir.listFiles(File::isDirectory) : null;
		if (children != null)
			for (File child : children) {
				find(child, name, found);
				if (!found.isEmpty() && !isFindDuplicates())
					return;
			}
	}

	public String getName() {
		return (host == null ? "" : host.getAliasName() + ':') + folder; //$NON-NLS-1$
	}

	public ISourceContainerType getType() {
		return DebugPlugin.getDefault().getLaunchManager().getSourceContainerType(TYPE_ID);
	}
}
