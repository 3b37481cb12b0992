/*
 * Stand-in for RSE's remote file interface.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.model.IHost;

public interface IRemoteFile extends IAdaptable {

	String getName();

	/** The file name's extension without the dot, or "" for none. */
	String getExtension();

	String getAbsolutePath();

	String getParentPath();

	IRemoteFile getParentRemoteFile();

	IRemoteFileSubSystem getParentRemoteFileSubSystem();

	IHost getHost();

	boolean exists();

	boolean isFile();

	boolean isDirectory();

	void markStale(boolean isStale);

	/** Marks the file stale (its cached contents are read again); the stand-in keeps no other cache to clear. */
	default void markStale(boolean isStale, boolean forceClear) {
		markStale(isStale);
	}

	/** The encoding of the file's text. */
	String getEncoding();

	/** The time of the last change, in milliseconds since 1970. */
	long getLastModified();

	/** Whether the file is transferred as binary (unchanged bytes) rather than as text. */
	boolean isBinary();

	/** Whether contents of the type, listed with the filter, are held (see IRemoteFileSubSystem.list). */
	boolean hasContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter);

	/** The contents of the type held for the filter, or null. */
	Object[] getContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter);

	/** Holds contents of the type listed with the filter. */
	void setContents(org.eclipse.rse.core.subsystems.RemoteChildrenContentsType contentsType, String filter, Object[] contents);

	/** Whether the user may run the file. */
	boolean isExecutable();

	/** The file as the remote system's file service has it. */
	org.eclipse.rse.services.files.IHostFile getHostFile();

	/** The file's permission bits, or null when unknown. */
	org.eclipse.rse.services.files.IHostFilePermissions getPermissions();

	/** The root folder of the remote file system ("/"). */
	String getRoot();

	/** The separator of the remote path's names ("/"). */
	String getSeparator();

	/** The path of the file's folder without the leading root, e.g. "u/user" for /u/user/a.c. */
	String getParentNoRoot();
}
