/*
 * Lets the user peek at a search result from the ruler. The action scans the markers from
 * getMarkers for a search marker that has a start offset. It passes that offset and the amount
 * chosen in the shared PeekDialog to the IPeekEditor.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.SelectMarkerRulerAction;

public class PeekAction extends SelectMarkerRulerAction
{
    /**
     * isHandled only accepts a marker whose current peek is below 10.
     */
    public static final int PEEK_MAX = 10;
    PeekDialog _dialog;
    IPeekEditor editor;

    public PeekAction( ResourceBundle cppEditorResources, ITextEditor editor,
                       IPeekEditor peek, IVerticalRuler ruler )
    {
        super( cppEditorResources, "peek_", editor, ruler );
        this.editor  = peek;
        // One dialog is built per action, on the ruler's shell, and reused by every run, which
        // sets its offset before each open.
        _dialog = new PeekDialog( ruler.getControl().getShell(), this.editor);
    }

    public boolean isHandled()
    {
        List<?> markers = getMarkers();
        Iterator<?> iterator = markers.iterator();
        while( iterator.hasNext() ) {
            IMarker marker = (IMarker) iterator.next();
            try {
                // A marker without a start offset is skipped rather than unboxed.
                Integer value = (Integer) marker.getAttribute(IMarker.CHAR_START);
	            if (value == null)
	            	continue;
	            int offset = value.intValue();
                // E.g. a search marker at offset 120 with current peek 9 makes the action handled;
                // at 10 it does not.
                if( marker.getType().equals( "org.eclipse.search.searchmarker" ) &&
                    editor.getCurrentPeek(offset) < PEEK_MAX) {
                    return true;
                }
            }
            catch( CoreException e ) {
            }
        }
        return false;
    }

    public void run()
    {
        List<?> markers = getMarkers();
        Iterator<?> iterator = markers.iterator();
        while( iterator.hasNext() ) {
            IMarker marker = (IMarker) iterator.next();
            try {
                if( !marker.getType().equals( "org.eclipse.search.searchmarker" ) ) {
                    continue;
                }
                Integer value = (Integer) marker.getAttribute( IMarker.CHAR_START );
                if( value == null ) {
                    continue;
                }
                int offset = value.intValue();
                _dialog.setOffset(offset);
                // Only return code 0 leads to doPeek, but the return below ends the run either
                // way.
                if( _dialog.open() == 0 ) {
                    int peek = _dialog.getPeek();
                    editor.doPeek(offset,peek);
                }
                return;
            }
            catch( CoreException e ) {
                // A marker that fails to report its type or attribute is logged, and the scan
                // moves on.
                SystemBasePlugin.logError( "FindPeekAction error=" + e, e );
            }
        }
        // Reached only when no search marker with a start offset was found.
        super.run();
    }
}
