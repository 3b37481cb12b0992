/*
 * Opens an include directive from a remote C editor when the current selection lies on an include
 * line. refreshEnabled looks up the element of the remote translation unit at the selection's line
 * and stores it in _include when it is an IInclude. run hands that include to a
 * RemoteOpenIncludeAction, so refreshEnabled must be called first.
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

public class RemoteOpenIncludeEditorAction extends SelectionParseAction
{
    private IInclude          _include     = null;

    private RemoteOpenIncludeAction _openAction = null;

    public RemoteOpenIncludeEditorAction(CEditor editor)
    {
        super(editor);
        setText(Messages.RemoteOpenIncludeAction);
    }


    

    public void refreshEnabled()
    {
        ITextSelection node = getSelectedStringFromEditor();
        boolean enabled = false;
        // Cleared on each refresh so that a stale include from an earlier selection cannot be
        // opened.
        _include = null;
        if (node != null) {
			if (fEditor instanceof CEditor) {
				CEditor cEditor = fEditor;
				ICElement element = cEditor.getInputCElement();
				if (element instanceof RemoteTranslationUnit) {
					try {
						ICElement lineElement = ((RemoteTranslationUnit) element).getElementAtLine(node.getStartLine() + 1);
						if (lineElement instanceof IInclude) {
							_include = (IInclude) lineElement;
						}
					} catch (CModelException e) {
					}
					if (_include != null) {
						enabled = true;
					}
				}
			}
		}
        this.setEnabled(enabled);
    }
    
    @Override
    public void run()
    {
		// Uses the editor directly when it is an IRemoteEditor, otherwise its IRemoteEditor
		// adapter.
		if (fEditor instanceof IRemoteEditor)
		{
			_openAction = new RemoteOpenIncludeAction(_include, (IRemoteEditor)fEditor);

            _openAction.run();	
		}
		else
		{
			IRemoteEditor remote = (IRemoteEditor)fEditor.getAdapter(IRemoteEditor.class);
			_openAction = new RemoteOpenIncludeAction(_include, remote);
            _openAction.run();	
		}


    }
}
