/*
 * Enables this action only when the line of the editor's current text selection holds an include
 * directive of a remote translation unit, and caches that include in a field. When run, it hands
 * the cached include and the remote editor to a RemoteOpenIncludeAction. run relies on a prior
 * refreshEnabled call to set the cached include.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.RemoteTranslationUnit;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.search.actions.SelectionParseAction;
import org.eclipse.jface.text.ITextSelection;

public class RemoteOpenIncludeEditorAction extends SelectionParseAction {
	
	private IInclude _include = null;
	private RemoteOpenIncludeAction _openAction = null;
		
	public RemoteOpenIncludeEditorAction(CEditor editor) {
		super(editor);
		setText(Messages.RemoteOpenIncludeAction);
	}

	public void refreshEnabled(){
		ITextSelection node = getSelectedStringFromEditor(); 
		boolean enabled = false;
		// Cleared first so that an include found for an earlier selection never survives into a
		// later run.
		_include = null;
		if (node != null && fEditor instanceof CEditor){
			CEditor editor = (CEditor)fEditor;
			ICElement element = editor.getInputCElement();
			if (element instanceof RemoteTranslationUnit) {
				try {
					ICElement lineElement = ((RemoteTranslationUnit) element).getElementAtLine(node.getStartLine()+1);
					if (lineElement instanceof IInclude) {
						_include = (IInclude) lineElement;
					}
				} catch (CModelException e) {
					// Ignore exceptions generated while retrieving includes
				}
				enabled = _include != null;
			}
		}
		setEnabled(enabled);
	}
	
	public void run() {
		if (fEditor instanceof IRemoteEditor) {
			_openAction = new RemoteOpenIncludeAction(_include, (IRemoteEditor) fEditor);
			_openAction.run();
		} else {
			// Editors that are not IRemoteEditor themselves are asked for one through their
			// adapter.
			IRemoteEditor remote = (IRemoteEditor) (fEditor.getAdapter(IRemoteEditor.class));		
			_openAction = new RemoteOpenIncludeAction (_include, remote);
			_openAction.run();
		}
	}
}
