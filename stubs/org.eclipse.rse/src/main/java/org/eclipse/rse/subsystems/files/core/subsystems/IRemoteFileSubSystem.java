/*
 * Stand-in for RSE's remote file subsystem interface.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRemoteFileSubSystem extends ISubSystem {

	IRemoteFile getRemoteFileObject(String folderOrFileName, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException;

	char getSeparatorChar();

	/** The file of the given name in the folder (whether it exists or not). */
	IRemoteFile getRemoteFileObject(IRemoteFile parent, String name, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException;

	/**
	 * The children of the folder whose names match the filter ("*" for any characters), which are
	 * also held as the folder's contents for the filter; fileType is FILE_TYPE_FILES_AND_FOLDERS (0),
	 * FILE_TYPE_FILES (1) or FILE_TYPE_FOLDERS (2).
	 */
	IRemoteFile[] list(IRemoteFile parent, String fileNameFilter, int fileType, IProgressMonitor monitor)
			throws org.eclipse.rse.services.clientserver.messages.SystemMessageException;

	int FILE_TYPE_FILES_AND_FOLDERS = 0;
	int FILE_TYPE_FILES = 1;
	int FILE_TYPE_FOLDERS = 2;

	/** The separator of the entries of a path list (PATH, LIBPATH) on the remote system. */
	String getPathSeparator();
}
