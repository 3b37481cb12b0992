/*
 * Stand-in for RSE's file service subsystem (configuration "ibm.uss.files"): the files of this
 * machine, shown from the connection's remote root folder.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;

public class FileServiceSubSystem extends SubSystem implements IRemoteFileSubSystem {

	private final File root;

	public FileServiceSubSystem(IHost host, File root) {
		super(host, "Files", "ibm.uss.files"); //$NON-NLS-1$ //$NON-NLS-2$
		this.root = root;
	}

	/** The folder shown as this subsystem's top. */
	public IRemoteFile getRemoteRoot() {
		return new RemoteFile(this, root);
	}

	/**
	 * The name is resolved on this machine's disk and the monitor is ignored, whereas RSE asks the
	 * connection's file service.
	 */
	public IRemoteFile getRemoteFileObject(String folderOrFileName, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		File file = new File(folderOrFileName);
		return new RemoteFile(this, file.isAbsolute() ? file : new File(root, folderOrFileName));
	}

	public Object getObjectWithAbsoluteName(String key) throws Exception {
		return getRemoteFileObject(key, null);
	}

	/**
	 * This is this machine's separator, so on Windows it is not the '/' that RSE gives for a UNIX
	 * host.
	 */
	public char getSeparatorChar() {
		return File.separatorChar;
	}

	public IRemoteFile getRemoteFileObject(IRemoteFile parent, String name, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		return new RemoteFile(this, new File(parent.getAbsolutePath(), name));
	}

	public IRemoteFile[] list(IRemoteFile parent, String fileNameFilter, int fileType, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		String filter = fileNameFilter == null ? "*" : fileNameFilter; //$NON-NLS-1$
		java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile(java.util.regex.Pattern.quote(filter).replace("*", "\\E.*\\Q")); //$NON-NLS-1$ //$NON-NLS-2$
		java.util.List<IRemoteFile> result = new java.util.ArrayList<IRemoteFile>();
		File[] children = new File(parent.getAbsolutePath()).listFiles();
		if (children != null) {
			java.util.Arrays.sort(children);
			for (File child : children) {
				if (!pattern.matcher(child.getName()).matches())
					continue;
				if (fileType == FILE_TYPE_FILES && !child.isFile() || fileType == FILE_TYPE_FOLDERS && !child.isDirectory())
					continue;
				result.add(new RemoteFile(this, child));
			}
		}
		IRemoteFile[] files = result.toArray(new IRemoteFile[result.size()]);
		parent.setContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType.getInstance(), filter, files);
		return files;
	}

	/**
	 * This machine's path-list separator is used here, ';' on Windows, where RSE gives the remote
	 * system's.
	 */
	public String getPathSeparator() {
		return File.pathSeparator;
	}
}
