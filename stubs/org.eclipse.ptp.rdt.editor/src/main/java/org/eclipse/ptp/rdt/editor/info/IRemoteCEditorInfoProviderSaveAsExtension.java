/*
 * Stand-in for PTP's Save As extension of the remote C editor info provider.
 */
package org.eclipse.ptp.rdt.editor.info;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRemoteCEditorInfoProviderSaveAsExtension {

	/** False when the provider did the Save As itself (or it was cancelled). */
	boolean doPrePerformSaveAs(IProgressMonitor monitor);

	void doPostPerformSaveAs();
}
