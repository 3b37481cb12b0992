/*
 * Stand-in for the TPF toolkit's helper of remote actions: the error list. Messages of a remote
 * action become problem markers (type com.ibm.tpf.errorlist, a problem
 * marker, shown in the Problems view) on the workspace copy of the remote file. The copy is the
 * file <connection>/<remote path> of RSE's remote-edit project "RemoteSystemsTempFiles" (created
 * when missing); as the remote system is this machine, a copy that does not exist yet is made as
 * a linked file to the remote path itself, so it always has the remote file's lines. Each marker
 * remembers the file whose action made it (attribute "origin"), so removeOldMarkers clears the
 * file's own markers and those its last action put on other files.
 *
 * The events file read by processEventFile (written by the c89/cxx stand-in), one record a line:
 *   FILEID <level> <file id> <line count> <name length> <path>
 *   ERROR <level> <file id> 0 <line> <column> <end line> <end column> <message id> <severity> <severity number> <text length> <text>
 *   FILEEND <level> <file id> <line count>
 * Severity I is information, W a warning, E, S and U errors. A relative path is taken relative to
 * the folder of the compiled source.
 */
package com.ibm.tpf.connectionmgr.actions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;

public class RemoteActionHelper {

	public static final String MARKER_TYPE = "com.ibm.tpf.errorlist"; //$NON-NLS-1$
	public static final String ORIGIN = "origin"; //$NON-NLS-1$
	public static final String REMOTE_FILE = "remoteFile"; //$NON-NLS-1$
	public static final String TEMP_FILES_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	/** Removes the error list entries of the remote file and of its last action. */
	public static void removeOldMarkers(String hostName, String remotePath) {
		IHost host = findHost(hostName);
		if (host == null || remotePath == null)
			return;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(TEMP_FILES_PROJECT);
		if (!project.isAccessible())
			return;
		String origin = host.getAliasName() + ':' + remotePath;
		try {
			IFile copy = getWorkspaceCopy(host, remotePath, false);
			if (copy != null && copy.exists())
				copy.deleteMarkers(MARKER_TYPE, true, IResource.DEPTH_ZERO);
			for (IMarker marker : project.findMarkers(MARKER_TYPE, true, IResource.DEPTH_INFINITE))
				if (origin.equals(marker.getAttribute(ORIGIN, null)))
					marker.delete();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/** Reads the events file of the action into error list entries. */
	public static void processEventFile(TPFFileActionEventInfo eventInfo, IRemoteFileSubSystem system) {
		if (eventInfo == null || eventInfo.fileInfo == null)
			return;
		String source = eventInfo.fileInfo.getSourceFileName();
		String events = eventInfo.fileInfo.getEventFileName();
		File eventFile;
		try {
			IRemoteFile remote = system.getRemoteFileObject(events, null);
			eventFile = new File(remote.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (!eventFile.isFile())
			return;
		String folder = new Path(source).removeLastSegments(1).toString();
		Map<String, String> files = new HashMap<String, String>();
		try (BufferedReader in = new BufferedReader(new FileReader(eventFile))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.trim().split(" +", 13); //$NON-NLS-1$
				if (f[0].equals("FILEID") && f.length >= 6) { //$NON-NLS-1$
					String path = line.trim().split(" +", 6)[5]; //$NON-NLS-1$
					if (!path.startsWith("/")) //$NON-NLS-1$
						path = folder + '/' + path;
					files.put(f[2], path);
				} else if (f[0].equals("ERROR") && f.length >= 13) { //$NON-NLS-1$
					String path = files.containsKey(f[2]) ? files.get(f[2]) : source;
					int lineNumber = parseInt(f[4]);
					String message = f[8] + ' ' + f[12];
					createMarker(eventInfo.getHostName(), path, lineNumber, severity(f[9]), message, source);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Adds an error list entry for a line of a remote file, made by the action on origin. */
	public static IMarker createMarker(String hostName, String remotePath, int line, int severity, String message,
			String originPath) {
		IHost host = findHost(hostName);
		if (host == null)
			return null;
		try {
			IFile copy = getWorkspaceCopy(host, remotePath, true);
			IMarker marker = copy.createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(IMarker.MESSAGE, message);
			if (line > 0)
				marker.setAttribute(IMarker.LINE_NUMBER, line);
			marker.setAttribute(REMOTE_FILE, remotePath);
			marker.setAttribute(ORIGIN, host.getAliasName() + ':' + originPath);
			return marker;
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Severity of a message severity letter. */
	public static int severity(String letter) {
		if (letter.startsWith("I")) //$NON-NLS-1$
			return IMarker.SEVERITY_INFO;
		if (letter.startsWith("W")) //$NON-NLS-1$
			return IMarker.SEVERITY_WARNING;
		return IMarker.SEVERITY_ERROR;
	}

	/**
	 * The workspace copy of a remote file; with create, the project, its folders and (when
	 * missing) the copy are made.
	 */
	public static IFile getWorkspaceCopy(IHost host, String remotePath, boolean create) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(TEMP_FILES_PROJECT);
		IPath relative = new Path(host.getAliasName()).append(new Path(remotePath).makeRelative());
		IFile copy = project.getFile(relative);
		if (!create || copy.exists())
			return copy;
		if (!project.exists())
			project.create(null);
		if (!project.isOpen())
			project.open(null);
		createFolders(copy.getParent());
		copy.createLink(new Path(remotePath), IResource.ALLOW_MISSING_LOCAL, null);
		SystemIFileProperties properties = new SystemIFileProperties(copy);
		properties.setRemoteFilePath(remotePath);
		for (ISubSystem ss : host.getSubSystems())
			if (ss instanceof IRemoteFileSubSystem)
				properties.setRemoteFileSubSystem(ss.getAbsoluteName());
		return copy;
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container.exists() || !(container instanceof IFolder))
			return;
		createFolders(container.getParent());
		((IFolder) container).create(true, true, null);
	}

	/** The connection with the host name (or connection name). */
	public static IHost findHost(String hostName) {
		IHost[] hosts = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (IHost host : hosts)
			if (host.getHostName().equalsIgnoreCase(hostName) || host.getAliasName().equalsIgnoreCase(hostName))
				return host;
		return hosts.length == 1 ? hosts[0] : null;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
