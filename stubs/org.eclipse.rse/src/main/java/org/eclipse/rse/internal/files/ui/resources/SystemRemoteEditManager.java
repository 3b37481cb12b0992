/*
 * Stand-in for RSE's remote edit manager: the project in which remote files are edited (RSE's
 * temporary files project, see SystemResourceManager).
 */
package org.eclipse.rse.internal.files.ui.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.rse.core.SystemResourceManager;

public class SystemRemoteEditManager {

	private static SystemRemoteEditManager instance;

	public static synchronized SystemRemoteEditManager getInstance() {
		if (instance == null)
			instance = new SystemRemoteEditManager();
		return instance;
	}

	public IProject getRemoteEditProject() {
		return SystemResourceManager.getRemoteSystemsTempFilesProject();
	}
}
