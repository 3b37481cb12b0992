package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps the AST of the last reconciled remote C/C++ element (one provider for the plug-in, made at
 * activation). The editor tells it when an element is about to be reconciled and hands it the AST
 * the reconcile produced; a caller asking for that element's AST while the reconcile runs waits
 * for it.
 */
public class RemoteASTProvider {

	private ICElement _reconcilingElement;
	private ICElement _astElement;
	private IASTTranslationUnit _ast;

	/**
	 * The element's reconcile starts: its earlier AST is no longer current.
	 */
	public synchronized void aboutToBeReconciled(ICElement element) {
		if (element == null) {
			return;
		}
		_reconcilingElement = element;
		if (element.equals(_astElement)) {
			_ast = null;
			_astElement = null;
		}
	}

	/**
	 * The element's reconcile ended with the AST (null when it was cancelled or failed).
	 */
	public synchronized void reconciled(IASTTranslationUnit ast, ICElement element, IProgressMonitor progressMonitor) {
		if (element == null) {
			return;
		}
		if (progressMonitor == null || !progressMonitor.isCanceled()) {
			_ast = ast;
			_astElement = ast == null ? null : element;
		}
		if (element.equals(_reconcilingElement)) {
			_reconcilingElement = null;
		}
		notifyAll();
	}

	/**
	 * The AST of the element: when the element is being reconciled and wait is true, after the
	 * reconcile ends; null when there is none.
	 */
	public synchronized IASTTranslationUnit getAST(ICElement element, boolean wait) {
		if (element == null) {
			return null;
		}
		while (wait && element.equals(_reconcilingElement)) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return element.equals(_astElement) ? _ast : null;
	}
}
