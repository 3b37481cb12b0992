/*
 * Stand-in for RSE's remote file: a file of the stand-in remote system, which is this machine, so
 * its absolute path is the local one.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.view.RemoteFileAdapter;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public class RemoteFile extends PlatformObject implements IRemoteFile {

	private final IRemoteFileSubSystem subSystem;
	private final File file;
	private boolean stale;
	private final java.util.Map<String, Object[]> contents = new java.util.HashMap<String, Object[]>();

	public RemoteFile(IRemoteFileSubSystem subSystem, File file) {
		this.subSystem = subSystem;
		this.file = file.getAbsoluteFile();
	}

	public File getLocalFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public String getExtension() {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1); //$NON-NLS-1$
	}

	public String getAbsolutePath() {
		return file.getPath();
	}

	public String getParentPath() {
		return file.getParent();
	}

	public IRemoteFile getParentRemoteFile() {
		File parent = file.getParentFile();
		return parent == null ? null : new RemoteFile(subSystem, parent);
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem() {
		return subSystem;
	}

	public IHost getHost() {
		return subSystem.getHost();
	}

	public boolean exists() {
		return file.exists();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isStale() {
		return stale;
	}

	public void markStale(boolean isStale) {
		stale = isStale;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == ISystemRemoteElementAdapter.class)
			return adapter.cast(RemoteFileAdapter.INSTANCE);
		if (adapter == org.eclipse.rse.services.files.IFilePermissionsService.class)
			return adapter.cast(org.eclipse.rse.services.files.LocalFilePermissionsService.INSTANCE);
		return super.getAdapter(adapter);
	}

	public boolean equals(Object o) {
		return o instanceof RemoteFile && ((RemoteFile) o).file.equals(file) && ((RemoteFile) o).subSystem == subSystem;
	}

	public int hashCode() {
		return file.hashCode();
	}

	public String toString() {
		return getAbsolutePath();
	}

	/** Files of this machine are read in the workbench's default encoding. */
	public String getEncoding() {
		// RSE takes the encoding from the connection's settings for the remote file, whereas this
		// stub ignores the host.
		return java.nio.charset.Charset.defaultCharset().name();
	}

	public long getLastModified() {
		return file.lastModified();
	}

	/** The stand-in transfers every file as text. */
	public boolean isBinary() {
		// RSE decides this from the transfer mode set for the file's name or type, so here no file
		// is ever treated as binary.
		return false;
	}

	public boolean hasContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter) {
		return !stale && contents.containsKey(contentsType.getType() + '|' + filter);
	}

	public Object[] getContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter) {
		return contents.get(contentsType.getType() + '|' + filter);
	}

	public void setContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter, Object[] children) {
		contents.put(contentsType.getType() + '|' + filter, children);
		stale = false;
	}

	public boolean isExecutable() {
		return file.isFile() && file.canExecute();
	}

	public org.eclipse.rse.services.files.IHostFile getHostFile() {
		return new org.eclipse.rse.services.files.LocalHostFile(file);
	}

	public org.eclipse.rse.services.files.IHostFilePermissions getPermissions() {
		try {
			return org.eclipse.rse.services.files.LocalFilePermissionsService.INSTANCE.getFilePermissions(getHostFile(), null);
		} catch (org.eclipse.rse.services.clientserver.messages.SystemMessageException e) {
			return null;
		}
	}

	public String getRoot() {
		File root = file;
		while (root.getParentFile() != null)
			root = root.getParentFile();
		return root.getPath();
	}

	public String getSeparator() {
		// This machine's separator is used here, so on Windows it is "\" rather than the remote
		// system's "/".
		return File.separator;
	}

	public String getParentNoRoot() {
		String parent = file.getParent();
		if (parent == null)
			return null;
		return parent.substring(getRoot().length());
	}
}
