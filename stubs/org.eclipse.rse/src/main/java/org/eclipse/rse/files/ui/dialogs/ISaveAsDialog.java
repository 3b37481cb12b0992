/*
 * Stand-in for RSE's Save As dialog interface.
 */
package org.eclipse.rse.files.ui.dialogs;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public interface ISaveAsDialog {

	void setPreSelection(IRemoteFile file);

	int open();

	/** The remote file chosen to save to. */
	Object getOutputObject();
}
