/*
 * Stand-in for the base of CDT UI's selection actions (Open Declaration, ...): an action on the
 * selected text of a C/C++ editor that reports its failures in the status line.
 */
package org.eclipse.cdt.internal.ui.search.actions;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.texteditor.IEditorStatusLine;
import org.eclipse.ui.texteditor.ITextEditor;

public class SelectionParseAction extends Action {

	protected IWorkbenchSite fSite;
	protected ITextEditor fEditor;

	public SelectionParseAction(CEditor editor) {
		fEditor = editor;
		fSite = editor == null ? null : editor.getSite();
	}

	/** The editor's text selection, or null when there is none. */
	protected ITextSelection getSelectedStringFromEditor() {
		if (fEditor == null || fEditor.getSelectionProvider() == null)
			return null;
		ISelection selection = fEditor.getSelectionProvider().getSelection();
		return selection instanceof ITextSelection ? (ITextSelection) selection : null;
	}

	protected void showStatusLineMessage(final String message) {
		final IEditorStatusLine statusLine = fEditor == null ? null : fEditor.getAdapter(IEditorStatusLine.class);
		if (statusLine == null)
			return;
		Display display = Display.getDefault();
		Runnable run = new Runnable() {
			public void run() {
				statusLine.setMessage(true, message, null);
			}
		};
		if (Display.getCurrent() == display)
			run.run();
		else
			display.asyncExec(run);
	}

	protected void reportSelectionMatchFailure() {
		showStatusLineMessage("Selected text could not be matched to a C/C++ element."); //$NON-NLS-1$
	}

	protected void reportSymbolLookupFailure(String symbol) {
		showStatusLineMessage("Could not find symbol '" + symbol + "' in index."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void clearStatusLine() {
		showStatusLineMessage(""); //$NON-NLS-1$
	}
}
