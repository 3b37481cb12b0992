/*
 * Wraps a RemoteCEditor so that it can be used as an IEditorPart, an ISystemTextEditor and an
 * ITextEditor. Most calls pass straight through to the wrapped editor. Refresh and read-only
 * requests go to the info provider instead. gotoLine and selectText work as a pair: gotoLine only
 * stores a zero-based line, and selectText turns column positions on that line into a document
 * selection. A caller therefore sets the line before selecting text.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.rse.files.ui.resources.ISystemTextEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class RemoteCSystemEditorPartWrapper implements IEditorPart, ISystemTextEditor, ITextEditor {

    /**
     * Receives the refresh and read-only requests, which bypass the editor.
     */
    private RemoteCEditorInfoProvider _provider;
    /**
     * Target of every part, save and text-editor call.
     */
    private RemoteCEditor _editor;
    /**
     * Zero-based line stored by gotoLine. It starts at 0, so selectText before any gotoLine works
     * on the first line.
     */
    private int _line;
    
    public RemoteCSystemEditorPartWrapper(RemoteCEditor editor, RemoteCEditorInfoProvider remoteCEditorInfoProvider) {
        _editor = editor;
        _provider = remoteCEditorInfoProvider;
    }
    
    public IEditorInput getEditorInput() {
        return _editor.getEditorInput();
    }
    
    public IEditorSite getEditorSite() {
        return _editor.getEditorSite();
    }
    
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        _editor.init(site, input);
    }
    
    public void addPropertyListener(IPropertyListener listener) {
        _editor.addPropertyListener(listener);
    }
    
    public void createPartControl(Composite parent) {
        _editor.createPartControl(parent);
    }
    
    public void dispose() {
        _editor.dispose();
    }
    
    public IWorkbenchPartSite getSite() {
        return _editor.getSite();
    }
    
    public String getTitle() {
        return _editor.getTitle();
    }
    
    public Image getTitleImage() {
        return _editor.getTitleImage();
    }
    
    public String getTitleToolTip() {
        return _editor.getTitleToolTip();
    }
    
    public void removePropertyListener(IPropertyListener listener) {
        _editor.removePropertyListener(listener);
    }
    
    public void setFocus() {
        _editor.setFocus();
    }
    
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class adapter) {
        return _editor.getAdapter(adapter);
    }
    
    public void doSave(IProgressMonitor monitor) {
        _editor.doSave(monitor);
    }
    
    public void doSaveAs() {
        _editor.doSaveAs();
    }
    
    public boolean isDirty() {
        return _editor.isDirty();
    }
    
    public boolean isSaveAsAllowed() {
        return _editor.isSaveAsAllowed();
    }
    
    public boolean isSaveOnCloseNeeded() {
        return _editor.isSaveOnCloseNeeded();
    }

    /**
     * Moves nothing. It only converts the one-based line for selectText, so gotoLine(10) stores 9.
     */
    public void gotoLine(int line) {
        _line = line - 1;
    }

    /**
     * The provider, not the editor, performs the refresh.
     */
    public void refresh() {
        _provider.refresh();
    }

    /**
     * Does nothing when the editor has no document. A line past the end raises
     * BadLocationException, which is ignored, so the selection stays unchanged.
     */
    public void selectText(int charStart, int charEnd) {
        try {
            if (getDocument() != null) {
                // One is subtracted so that a one-based column lands on the right character: with
                // a line starting at offset 100, charStart 2 gives 99 + 2 = 101, the line's second
                // character.
                int offset = getDocument().getLineOffset(_line) - 1;
                // Columns count from 1 and charEnd counts as inclusive: charStart 2 and charEnd 5
                // select 4 characters, from the line's second character.
                _editor.selectAndReveal(offset + charStart, charEnd - charStart + 1);
            }
        } catch (BadLocationException e) {
        }
    }

    /**
     * Returns null when the editor has no document provider; the provider may also return null for
     * the input.
     */
    private IDocument getDocument() {
        IDocumentProvider provider = _editor.getDocumentProvider();
        if (provider != null) {
            return provider.getDocument(_editor.getEditorInput());
        }
        return null;
    }
    
    public void setInput(IEditorInput input) {
        _editor.setInput(input);
    }

    /**
     * Read-only state is kept by the info provider, not by the wrapped editor.
     */
    public void setReadOnly(boolean readOnly) {
        _provider.setReadOnly(readOnly);
    }

    public void updateDirtyIndicator() {
        _editor.updateDirtyIndicator();
    }

    public void close(boolean save) {
        _editor.close(save);
    }

    public void doRevertToSaved() {
        _editor.doRevertToSaved();
    }

    public IAction getAction(String actionId) {
        return _editor.getAction(actionId);
    }

    public IDocumentProvider getDocumentProvider() {
        return _editor.getDocumentProvider();
    }

    public IRegion getHighlightRange() {
        return _editor.getHighlightRange();
    }

    public ISelectionProvider getSelectionProvider() {
        return _editor.getSelectionProvider();
    }

    public boolean isEditable() {
        return _editor.isEditable();
    }

    public void removeActionActivationCode(String actionId) {
        _editor.removeActionActivationCode(actionId);
    }

    public void resetHighlightRange() {
        _editor.resetHighlightRange();
    }

    public void selectAndReveal(int offset, int length) {
        _editor.selectAndReveal(offset, length);
    }

    public void setAction(String actionId, IAction action) {
        _editor.setAction(actionId, action);
    }

    public void setActionActivationCode(String actionId, char key, int stateMask, int keyCode) {
        _editor.setActionActivationCode(actionId, key, stateMask, keyCode);
    }

    public void setHighlightRange(int offset, int length, boolean caret) {
        _editor.setHighlightRange(offset, length, caret);
    }

    public void showHighlightRangeOnly(boolean show) {
        _editor.showHighlightRangeOnly(show);
    }

    public boolean showsHighlightRangeOnly() {
        return _editor.showsHighlightRangeOnly();
    }
}
