/*
 * Stand-in for RSE's properties of a workspace copy of a remote file: the remote path and
 * subsystem are kept as persistent properties of the resource, the editable remote object as a
 * session property.
 */
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class SystemIFileProperties {

	private static final String QUALIFIER = "org.eclipse.rse.files"; //$NON-NLS-1$
	private static final QualifiedName REMOTE_FILE_PATH = new QualifiedName(QUALIFIER, "remote_file_path"); //$NON-NLS-1$
	private static final QualifiedName REMOTE_FILE_SUBSYSTEM = new QualifiedName(QUALIFIER, "remote_file_subsystem"); //$NON-NLS-1$
	private static final QualifiedName REMOTE_FILE_TIMESTAMP = new QualifiedName(QUALIFIER, "remote_file_timestamp"); //$NON-NLS-1$
	private static final QualifiedName ENCODING = new QualifiedName(QUALIFIER, "encoding"); //$NON-NLS-1$
	private static final QualifiedName USED_BINARY_TRANSFER = new QualifiedName(QUALIFIER, "used_binary_transfer"); //$NON-NLS-1$
	private static final QualifiedName REMOTE_FILE_OBJECT = new QualifiedName(QUALIFIER, "remote_file_object"); //$NON-NLS-1$

	private final IResource resource;

	public SystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	private String get(QualifiedName name) {
		try {
			return resource.getPersistentProperty(name);
		} catch (CoreException e) {
			return null;
		}
	}

	private void set(QualifiedName name, String value) {
		try {
			resource.setPersistentProperty(name, value);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public String getRemoteFilePath() {
		return get(REMOTE_FILE_PATH);
	}

	public void setRemoteFilePath(String path) {
		set(REMOTE_FILE_PATH, path);
	}

	/** The absolute name of the subsystem the file came from. */
	public String getRemoteFileSubSystem() {
		return get(REMOTE_FILE_SUBSYSTEM);
	}

	public void setRemoteFileSubSystem(String subSystem) {
		set(REMOTE_FILE_SUBSYSTEM, subSystem);
	}

	public Object getRemoteFileObject() {
		try {
			return resource.getSessionProperty(REMOTE_FILE_OBJECT);
		} catch (CoreException e) {
			return null;
		}
	}

	public void setRemoteFileObject(Object object) {
		try {
			resource.setSessionProperty(REMOTE_FILE_OBJECT, object);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/** The remote file's time stamp when it was last copied (0 when unknown). */
	public long getRemoteFileTimeStamp() {
		String value = get(REMOTE_FILE_TIMESTAMP);
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setRemoteFileTimeStamp(long timeStamp) {
		set(REMOTE_FILE_TIMESTAMP, Long.toString(timeStamp));
	}

	/** The encoding the copy was made with, or null. */
	public String getEncoding() {
		return get(ENCODING);
	}

	public void setEncoding(String encoding) {
		set(ENCODING, encoding);
	}

	/** Whether the copy was made as binary. */
	public boolean getUsedBinaryTransfer() {
		return Boolean.parseBoolean(get(USED_BINARY_TRANSFER));
	}

	public void setUsedBinaryTransfer(boolean binary) {
		set(USED_BINARY_TRANSFER, Boolean.toString(binary));
	}
}
