/*
 * Stand-in for the base of CDT UI's refactoring actions: an action working on an editor.
 */
package org.eclipse.cdt.ui.refactoring.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class RefactoringAction extends Action {

	protected ITextEditor fEditor;

	public RefactoringAction(String label) {
		super(label);
	}

	/** The editor the action works on; null detaches it (and disables it). */
	public void setEditor(ITextEditor editor) {
		fEditor = editor;
		setEnabled(editor != null);
	}
}
