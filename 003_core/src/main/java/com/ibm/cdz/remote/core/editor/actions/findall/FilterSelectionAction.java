/*
 * Context action that folds the editor down to occurrences of the current text selection. update
 * enables it only when the selection is non-empty, and run hands the selected text to
 * projectionForFindAll.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.IUpdate;

public class FilterSelectionAction extends Action implements IUpdate {

	private RemoteCEditorInfoProvider editor;
	
	public FilterSelectionAction(RemoteCEditorInfoProvider editor) {
		super(Messages.FilterSelectionAction_0);
		this.editor = editor;
	}
	

	@Override
	public void run() {
		// The selection is cast to ITextSelection, so the editor's selection provider must return
		// one.
		ITextSelection sel = (ITextSelection)editor.getSelectionProvider().getSelection();
		if(sel != null && sel.getLength() > 0) {
			// Going by the argument order the find-all dialog uses, this searches
			// case-sensitively, not as whole word or regex, and over the whole document, with -1
			// in the final slot.
			editor.projectionForFindAll(true, sel.getText(), true, false, false, false, -1);
		}
	}

	public void update() {
		ITextSelection sel = (ITextSelection)editor.getSelectionProvider().getSelection();
		setEnabled(sel != null && sel.getLength() > 0);
	}
}
