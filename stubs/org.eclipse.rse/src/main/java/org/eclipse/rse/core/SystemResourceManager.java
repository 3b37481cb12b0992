/*
 * Stand-in for RSE's resource manager: the workspace project that holds the workspace copies of
 * remote files (RSE's temporary files project), whose saved copies go back to their remote files
 * (SystemUniversalTempFileListener).
 */
package org.eclipse.rse.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class SystemResourceManager {

	public static final String REMOTE_SYSTEMS_TEMP_FILES_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	/** The project, created and opened when needed. */
	public static synchronized IProject getRemoteSystemsTempFilesProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(REMOTE_SYSTEMS_TEMP_FILES_PROJECT);
		try {
			if (!project.exists())
				project.create(null);
			if (!project.isOpen())
				project.open(null);
			org.eclipse.rse.internal.files.ui.resources.SystemUniversalTempFileListener.install();
		} catch (CoreException e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot create " + REMOTE_SYSTEMS_TEMP_FILES_PROJECT, e); //$NON-NLS-1$
		}
		return project;
	}
}
