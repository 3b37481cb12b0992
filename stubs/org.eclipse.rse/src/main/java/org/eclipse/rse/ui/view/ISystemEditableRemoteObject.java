/*
 * Stand-in for RSE's editable remote object: a remote file with its workspace copy.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemEditableRemoteObject {

	int NOT_OPEN = -1;
	int OPEN_IN_SAME_PERSPECTIVE = 0;

	ISubSystem getSubSystem();

	String getAbsolutePath();

	boolean exists();

	/** NOT_OPEN, or OPEN_IN_SAME_PERSPECTIVE when an editor shows the workspace copy. */
	int checkOpenInEditor();

	/** The workspace copy of the remote file. */
	org.eclipse.core.resources.IFile getLocalResource();

	/** The editor the workspace copy is open in, or null. */
	org.eclipse.ui.IEditorPart getEditorPart();

	void setEditor(org.eclipse.ui.IEditorPart editor);

	/** Whether the remote file cannot be written. */
	boolean isReadOnly();

	/** Copies the remote file into the workspace (when needed) and opens the copy in its editor. */
	void openEditor() throws org.eclipse.ui.PartInitException;

	/** Copies the remote file into the workspace now and opens the copy, read-only if asked. */
	void open(org.eclipse.swt.widgets.Shell shell, boolean readOnly);

	/** Copies the remote file into the workspace; false when there is nothing to copy. */
	boolean download(org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception;

	/** Records on the workspace copy which remote file it stands for. */
	void setLocalResourceProperties() throws Exception;

	/** The remote object (a remote file). */
	org.eclipse.core.runtime.IAdaptable getRemoteObject();

	/** Whether the remote object was marked stale since it was last read. */
	boolean isStale();
}
