package com.ibm.cdz.common.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Static helpers that map a workspace IFile to its remote file and file subsystem, falling back to
 * another connected subsystem on the same host when the recorded one is disconnected.
 */
public class RemoteFileUtil {

	/**
	 * Get the remote file path for the given file.
	 * 
	 * @param file
	 * @return
	 */
	public static String getRemoteFilePath(IFile file) {
		SystemIFileProperties properties = new SystemIFileProperties(file);
		return properties.getRemoteFilePath();
	}

	/**
	 * Search through all of the connections defined for this system and
	 * determine if there is a connection defined to this host using a different
	 * subsystem which is still in a connected state. If there is, it is
	 * returned, otherwise null is returned.
	 * 
	 * @param originalConnection
	 * @return
	 */
	public static IRemoteFileSubSystem findAlternateConnectedRemoteFileSubSystem(IHost originalConnection) {
		// Host names are compared case-sensitively, and only the identical IHost object is
		// skipped. The first connected file subsystem in registry order is returned.
		String hostName = originalConnection.getHostName();
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost[] connections = registry.getHosts();
		for (int i = 0; i < connections.length; i++) {
			IHost con = connections[i];
			if (con != originalConnection && con.getHostName().equals(hostName)) {
				ISubSystem[] sses = con.getSubSystems();
				for (int s = 0; s < sses.length; s++) {
					ISubSystem ss = sses[s];
					if (ss.isConnected() && ss instanceof IRemoteFileSubSystem) {
						return (IRemoteFileSubSystem) ss;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the subsystem to which this file is associated
	 * 
	 * @param file
	 * @return IRemoteFileSubSystem
	 */
	public static IRemoteFileSubSystem getRemoteFileSubSystem(IFile file) {
		IRemoteFile remoteFile = null;
		Object subSystem = null;
		String path = null;
		SystemIFileProperties properties = new SystemIFileProperties(file);

		Object remoteObjectEditable = properties.getRemoteFileObject();
		SystemEditableRemoteFile remoteEditable = null;
		// Only a SystemEditableRemoteFile is used from the stored object; anything else falls
		// through to the stored subsystem name and path.
		if (remoteObjectEditable != null && remoteObjectEditable instanceof SystemEditableRemoteFile) {
			remoteEditable = (SystemEditableRemoteFile) remoteObjectEditable;
		}

		if (remoteEditable != null) {
			remoteFile = remoteEditable.getRemoteFile();
			subSystem = remoteFile.getParentRemoteFileSubSystem();
		} else {
			String ssString = properties.getRemoteFileSubSystem();
			path = properties.getRemoteFilePath();
			if (path != null && ssString != null) {
				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				ISubSystem ss = sr.getSubSystem(ssString);
				if (ss != null) {
					// Only a FileServiceSubSystem is kept, so any other subsystem type leaves
					// subSystem null and the method returns null.
					if (ss instanceof FileServiceSubSystem) {
						subSystem = (FileServiceSubSystem) ss;
					}
					ss.isConnected();
				}
			} else {
				// With no stored path or subsystem name, the file is located through its
				// connection path instead.
				ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
				LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(fileLocation, false, true);
				remoteFile = result.getConnectedResult();
				if (remoteFile!=null){
					subSystem = remoteFile.getParentRemoteFileSubSystem();
				}
			}
		}

		// A disconnected subsystem is swapped for a connected one on the same host name. When an
		// editable wrapper exists, its remote file is rebound to the new subsystem; if rebinding
		// throws, the old remote file is kept.
		if (subSystem!=null && !((IRemoteFileSubSystem) subSystem).isConnected()) {
			// try to find a connection to this same host defined on a
			// different subsystem which is still
			// connected.
			IRemoteFileSubSystem alternateSubSystem = RemoteFileUtil.findAlternateConnectedRemoteFileSubSystem(((IRemoteFileSubSystem) subSystem).getHost());
			if (alternateSubSystem != null) {
				subSystem = alternateSubSystem;
				// found one, change the remote file to use the
				// one on that connection.
				if (remoteEditable != null) {
					try {
						remoteFile = alternateSubSystem.getRemoteFileObject(remoteFile.getAbsolutePath(), null);
						remoteEditable.setRemoteFile(remoteFile);
					} catch (Exception e) {
					}
				}
			}
		}
		// Null when nothing was found; it can still be disconnected if no alternate subsystem
		// exists.
		return (IRemoteFileSubSystem) subSystem;
	}

	/**
	 * Get the remote file for this file.
	 * 
	 * @param file
	 * @param forceConnect
	 *            If forceConnect is true and the subsystem is not connected to
	 *            the server, then this method will acquire an RSE IRemoteFile
	 *            object from the subsystem and return it. If forceConnect
	 *            is false and the subsystem is not connected to the server, then
	 *            this method will return the cached version of the RSE
	 *            RemoteFile object.
	 * 
	 * @return IRemoteFile
	 */
	public static IRemoteFile getRemoteFile(IFile file, boolean forceConnect) {
		IRemoteFile remoteFile = null;

		// get the remote file subsystem
		IRemoteFileSubSystem subSystem = getRemoteFileSubSystem(file);
		String path = null;
		if (subSystem != null) {

			SystemIFileProperties properties = new SystemIFileProperties(file);
			// The stored remote object, if present, is assumed to be a SystemEditableRemoteFile.
			SystemEditableRemoteFile remoteEditable = (SystemEditableRemoteFile) properties.getRemoteFileObject();
			if (remoteEditable != null) {
				remoteFile = remoteEditable.getRemoteFile();
				// getRemoteFileSubSystem may have switched to an alternate subsystem, so the
				// cached file is rebound to keep its parent subsystem equal to the one in use.
				if (remoteFile.getParentRemoteFileSubSystem() != subSystem) {
					try {
						remoteFile = subSystem.getRemoteFileObject(remoteFile.getAbsolutePath(), null);
						remoteEditable.setRemoteFile(remoteFile);
					} catch (Exception e) {
					}
				}
				// When connected or forced, a fresh object is fetched for the same absolute path;
				// on failure the cached one is returned.
				if (subSystem.isConnected() || forceConnect) {
					try {
						remoteFile = subSystem.getRemoteFileObject(remoteFile.getAbsolutePath(), null);
					} catch (Exception e) {
					}
				} else {
					// if we're not connected and we're not being asked to
					// connect, then
					// just return the cached version and mark it
					// stale, so that if we
					// are not connected, then we don't try any file I/O to
					// the server.
					remoteFile.markStale(true);
					// This is the same object just marked stale, or its rebound replacement.
					return remoteEditable.getRemoteFile();
				}
			} else {
				path = properties.getRemoteFilePath();
				if (path != null) {
					ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
					// if not connected, and we are not required to connect,
					// then
					// return null. If connected or required to connect,
					// resume.
					if (subSystem != null && (subSystem.isConnected() || forceConnect)) {
						try {
							remoteFile = subSystem.getRemoteFileObject(path, null);
							// The new wrapper is stored in the file properties, so later calls
							// take the editable branch above.
							remoteEditable = new SystemEditableRemoteFile(remoteFile);
							properties.setRemoteFileObject(remoteEditable);
						} catch (Exception e) {
						}
					} else {
						// Without a cached wrapper there is nothing offline to return.
						return null;
					}
				} else {
					// no stored remote path, so locate the file from its
					// connection path representation
					ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(file);
					// This branch does not consult forceConnect.
					LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(fileLocation, false, true);
					remoteFile = result.getConnectedResult();
				}
			}
		}
		return remoteFile;
	}

	/**
	 * Takes an input path to a file in remote - given in the IHost location
	 * format: \\hostName\driveLetter\pathtoFile - and returns the IRemoteFile to
	 * match that name.
	 */
	public static IRemoteFile getRemoteFile(String locationPath) {

		// Drops the leading "\\" so the host name becomes the first segment.
		if (locationPath.startsWith("\\\\")) { //$NON-NLS-1$
			locationPath = locationPath.substring(2, locationPath.length());
		}
		// Both separators become commas before splitting, so "\\host\c\dir\a.txt" gives
		// ["host","c","dir","a.txt"]. A comma inside a name also splits, and trailing empty
		// segments are dropped.
		String[] segs = ((locationPath).replace('\\', ',').replace('/', ',')).split(","); //$NON-NLS-1$
		String hostname = segs[0];
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem subSystem = null;

		IHost[] connections = sr.getHosts();
		List disconnectedSubsystems = new ArrayList();
		// The host match here ignores case. The first connected file subsystem wins, and
		// disconnected ones are kept as fallbacks.
		for (int i = 0; i < connections.length && subSystem == null; i++) {
			IHost con = connections[i];
			if (con.getHostName().equalsIgnoreCase(hostname)) {
				ISubSystem[] sses = con.getSubSystems();
				for (int s = 0; s < sses.length && subSystem == null; s++) {
					ISubSystem ss = sses[s];
					if (ss.isConnected()) {
						if (ss instanceof IRemoteFileSubSystem) {
							subSystem = (IRemoteFileSubSystem) ss;
						}
					} else if (ss instanceof IRemoteFileSubSystem) {
						disconnectedSubsystems.add(ss);
					}
				}
			}
		}

		if (subSystem == null) {
			if (disconnectedSubsystems.size() > 0) {
				// Looks like the client knows a local resource that is
				// associated with a remote resource, but the remote resource
				// isn't accessible because the user's not logged on. Lets log
				// on and try again (for most of the remote resources, if
				// the file subsystem is not logged on, we won't be able to do
				// anything.
				subSystem = (IRemoteFileSubSystem) disconnectedSubsystems.get(0);
				try {
					ConnectionManagerHelper.connectToSubSystem(subSystem);
				} catch (Exception e1) {
				}
			}
		}

		if (subSystem != null) {
			// built the string that represents the path
			StringBuffer remotePathBuf = new StringBuffer();

			// Rebuilds the path from segment 1 with the subsystem's separator. With '/' the
			// example above gives "/c/dir/a.txt"; a host-only input gives "".
			for (int i = 1; i < segs.length; i++) {
				remotePathBuf.append(subSystem.getSeparatorChar());
				remotePathBuf.append(segs[i]);
			}
			String pathStr = remotePathBuf.toString();
			try {
				if (subSystem.isConnected()) {
					return subSystem.getRemoteFileObject(pathStr, null);
				} else {
					return null;
				}
			} catch (Exception e) {
				// the remote file could not be retrieved
			}
			return null;

		}
		return null;
	}
}
