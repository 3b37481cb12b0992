/*
 * Stand-in for RSE's remote file adapter: remote files (not folders) can be edited.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteFileAdapter implements ISystemRemoteElementAdapter {

	public static final RemoteFileAdapter INSTANCE = new RemoteFileAdapter();

	public boolean canEdit(Object element) {
		return element instanceof IRemoteFile && !((IRemoteFile) element).isDirectory();
	}

	public ISystemEditableRemoteObject getEditableRemoteObject(Object element) {
		return canEdit(element) ? new SystemEditableRemoteFile((IRemoteFile) element) : null;
	}

	public String getRemoteSubType(Object element) {
		if (!(element instanceof IRemoteFile))
			return null;
		IRemoteFile file = (IRemoteFile) element;
		return file.isDirectory() ? "folder" : file.getExtension(); //$NON-NLS-1$
	}
}
