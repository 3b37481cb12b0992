package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZUtility;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider;

/**
 * Reconciles the working copy of a remote C/C++ editor: the working copy takes over the document's
 * text, its elements (outline) are updated and its AST is handed to the editor's info provider.
 */
public class RemoteCReconcilingStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension {

	private final RemoteCEditor _editor;
	private IProgressMonitor _monitor = new NullProgressMonitor();
	private volatile boolean _initialReconcileComplete;
	private volatile boolean _reconcileComplete = true;

	public RemoteCReconcilingStrategy(RemoteCEditor editor) {
		_editor = editor;
	}

	public void setDocument(IDocument document) {
	}

	public void setProgressMonitor(IProgressMonitor monitor) {
		_monitor = monitor != null ? monitor : new NullProgressMonitor();
	}

	public void initialReconcile() {
		reconcile(true);
		_initialReconcileComplete = true;
	}

	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		reconcile(false);
	}

	/** A null region forces a full reconcile. */
	public void reconcile(IRegion partition) {
		reconcile(partition == null);
	}

	private void reconcile(boolean force) {
		_reconcileComplete = false;
		IRemoteCEditorInfoProvider provider = _editor.getInfoProvider();
		try {
			IWorkingCopy copy = CDZUtility.getWorkingCopyManager().getWorkingCopy(_editor.getEditorInput());
			if (copy == null) {
				return;
			}
			if (provider != null) {
				provider.aboutToBeReconciled();
			}
			IASTTranslationUnit ast = null;
			try {
				ast = copy.reconcile(true, force, _monitor);
			} finally {
				if (provider != null) {
					provider.reconciled(ast, force, _monitor);
				}
			}
		} catch (Exception e) {
			// a failed reconcile leaves the outline as it was; the next change tries again
		} finally {
			_reconcileComplete = true;
		}
	}

	public boolean isInitialReconcileComplete() {
		return _initialReconcileComplete;
	}

	public boolean isReconcileComplete() {
		return _reconcileComplete;
	}
}
