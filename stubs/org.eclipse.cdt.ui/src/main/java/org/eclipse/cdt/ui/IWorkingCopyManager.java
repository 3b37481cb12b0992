/*
 * Stand-in for CDT UI's working copy manager interface: the working copy behind an editor input.
 */
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;

public interface IWorkingCopyManager {

	void connect(IEditorInput input) throws CoreException;

	void disconnect(IEditorInput input);

	IWorkingCopy getWorkingCopy(IEditorInput input);

	void shutdown();
}
