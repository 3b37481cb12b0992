/*
 * Stand-in for RSE's listener on the remote-edit project: when a workspace copy of a remote file
 * changes (the editor saved it), its text is copied back to the remote file it was made from
 * (SystemIFileProperties' remote path; the remote system is this machine, so the remote path is a
 * local one) and the copy's remote time stamp is brought up to date. A remote file that changed
 * since the copy was made is not overwritten (the error is logged). A copy that is a link to the
 * remote file itself (the error list's, RemoteActionHelper) is the remote file already.
 */
package org.eclipse.rse.internal.files.ui.resources;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

public class SystemUniversalTempFileListener implements IResourceChangeListener {

	private static SystemUniversalTempFileListener instance;

	/** Starts listening (once). */
	public static synchronized void install() {
		if (instance == null) {
			instance = new SystemUniversalTempFileListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(instance, IResourceChangeEvent.POST_CHANGE);
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		IResourceDelta project = delta == null ? null
				: delta.findMember(new org.eclipse.core.runtime.Path(SystemResourceManager.REMOTE_SYSTEMS_TEMP_FILES_PROJECT));
		if (project == null)
			return;
		try {
			project.accept(d -> {
				if (d.getResource() instanceof IFile && d.getKind() == IResourceDelta.CHANGED
						&& (d.getFlags() & IResourceDelta.CONTENT) != 0)
					upload((IFile) d.getResource());
				return true;
			});
		} catch (CoreException e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot upload the changed remote files", e); //$NON-NLS-1$
		}
	}

	/** Copies the workspace copy to its remote file when their contents differ. */
	private static void upload(IFile copy) {
		SystemIFileProperties properties = new SystemIFileProperties(copy);
		String remotePath = properties.getRemoteFilePath();
		if (remotePath == null || copy.isLinked() || copy.getLocation() == null)
			return;
		try {
			File local = copy.getLocation().toFile();
			File remote = new File(remotePath);
			byte[] text = Files.readAllBytes(local.toPath());
			if (!remote.isFile() || !Arrays.equals(text, Files.readAllBytes(remote.toPath()))) {
				if (remote.isFile() && remote.lastModified() != properties.getRemoteFileTimeStamp()) {
					org.eclipse.rse.ui.SystemBasePlugin.logError("Not copied to " + remotePath //$NON-NLS-1$
							+ ": the remote file changed since its copy was made", null); //$NON-NLS-1$
					return;
				}
				Files.write(remote.toPath(), text);
			}
			properties.setRemoteFileTimeStamp(remote.lastModified());
		} catch (Exception e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot copy " + copy.getFullPath() + " to " + remotePath, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
