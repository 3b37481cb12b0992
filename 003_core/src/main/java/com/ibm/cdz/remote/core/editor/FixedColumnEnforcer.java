package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * This class will be responsible for parsing the file and marking and truncating
 * lines as needed.
 * 
 * 
 */
public class FixedColumnEnforcer
{
    private RemoteCEditorInfoProvider editor;
    private static final String COLUMN_RES_MARKER = "com.ibm.cdz.remote.core.columnResMarker"; //$NON-NLS-1$

    public FixedColumnEnforcer(RemoteCEditorInfoProvider editor)
    {
        this.editor = editor;
    }

    private void createMarker(IDocument doc, int line, int endOffset)
            throws BadLocationException, CoreException
    {
        Map map = new HashMap();
        // The message shows the current column limit. Marker line numbers are 1-based, while
        // document lines are 0-based, hence line + 1.
        MarkerUtilities.setMessage(map, Messages.getReplacedMessage(Messages.ColumnEnforcer_TruncMessage, new Object[]{ Integer.toString(editor.getColumnLimit()) }));
        MarkerUtilities.setCharStart(map, columnLimitStart(doc, line, endOffset));
        MarkerUtilities.setCharEnd(map, endOffset);
        MarkerUtilities.setLineNumber(map, line + 1);
        MarkerUtilities.createMarker(editor.getInputFile(), map, COLUMN_RES_MARKER);
    }

    /**
     * Walks back to the last character that ends within the limit and returns the offset after it,
     * where the excess text starts. Example: limit 72, an 80-character untabbed line at offsets
     * 100..179 gives 172; a tab that jumps over the limit column starts the excess. Returns the
     * line's start when even its first character ends beyond the limit.
     */
    private int columnLimitStart(IDocument doc, int line, int endOffset)
            throws BadLocationException
    {
        // find where the text over the line limit begins
        for (int i = endOffset; i >= doc.getLineOffset(line); i--)
        {
            if (findColumn(doc, i) <= editor.getColumnLimit())
            {
                return i + 1;
            }
        }
        return doc.getLineOffset(line);

    }

    // return the column on which the specified offset is located.
    private int findColumn(IDocument _doc, int offset)
            throws BadLocationException
    {
        // Value of offset should never be negative
        if (offset >= 0)
        {
            int currLine = _doc.getLineOfOffset(offset);
            int docLength = _doc.getLength();
            int lineStart = _doc.getLineOffset(currLine);
            int tabStop = editor.getSourceViewer().getTextWidget().getTabs();
            int count = 0;

            // The character at offset itself is counted, so the first character of a line is
            // column 1.
            for (int i = lineStart; (i <= offset) && (i < docLength); i++)
            {
                if ('\t' == _doc.getChar(i))
                {
                    // A tab moves to the next multiple of tabStop; a tab stop of 0 gives tabs zero
                    // width. Example: tabStop 8, count 3 becomes 8.
                    count += tabStop - ((tabStop == 0) ? 0 : (count % tabStop));
                }
                else if ('\r' == _doc.getChar(i) || '\n' == _doc.getChar(i))
                {
                    // Stopping at the delimiter lets an offset at line end report the full line
                    // width.
                    return count;
                }
                else
                {
                    count = count + 1;
                }

            }

            // Cursor on the last line of the document
            return count;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Delete all the markers associated with this notifier
     * 
     * @throws Exception
     */
    public void removeAllColumnMarkers() throws Exception
    {
        // Only markers of exactly this type on the input file itself are removed: no subtypes, no
        // children.
        IMarker[] markers = editor.getInputFile().findMarkers(COLUMN_RES_MARKER,
                false, IResource.DEPTH_ZERO);
        CDZPlugin.getWorkspace().deleteMarkers(markers);
    }

    /**
     * Parse the entire file for errors and add markers to the document
     * 
     * @return whether or not there was an error in the document
     */
    public boolean parseEntireFile()
    {
        // Any failure returns false, the same result as a file with no long lines.
        try
        {
            // Clearing first drops markers from lines that are now within the limit.
            removeAllColumnMarkers();
            IDocument doc = editor.getDocument();
            int lines = doc.getNumberOfLines();
            boolean probFound = false;

            // find offsets for length of each line
            for (int i = 0; i < lines; i++)
            {

                int endOffset = getEndOffset(doc, i);
                if ((endOffset > doc.getLineOffset(i) ? findColumn(doc, endOffset - 1) : 0) > editor.getColumnLimit())
                {
                    createMarker(doc, i, endOffset);
                    probFound = true;
                }
            }
            return probFound;
        }
        catch (Exception e)
        {
            // problem in the update of the markers
            return false;
        }
    }

    private int getEndOffset(IDocument doc, int line) throws CoreException, BadLocationException {
        IRegion inf = doc.getLineInformation(line);
        // Trailing tabs are skipped so they never push a line over the limit. Returns the offset
        // just past the last non-tab character, or the line start for an empty or all-tab line.
        int endOffset = inf.getOffset() + inf.getLength() - 1;
        int i;
        for( i = endOffset; i >= inf.getOffset(); i-- ) {
            char c = doc.getChar(i);
            if( c != '\t' )
                break ;
        }

        return i < inf.getOffset() ? inf.getOffset() : i + 1;
    }
    
    /**
     * Find error lines and truncate them if they are over the column limit
     * 
     * @throws CoreException
     * @throws BadLocationException
     */
    public void truncateProblemLines() throws CoreException, BadLocationException
    {
        IDocument doc = editor.getDocument();
        int lines = doc.getNumberOfLines();
        int endOffset, column;

        // FInd any lines that are over the limit and truncate them
        for (int i = 0; i < lines; i++)
        {
            endOffset = getEndOffset(doc, i);
            column = endOffset > doc.getLineOffset(i) ? findColumn(doc, endOffset - 1) : 0;
            if (column > editor.getColumnLimit())
            {
                int off = columnLimitStart(doc, i, endOffset);
                // Removing text inside a line keeps the line count and later line indices valid
                // while the loop runs.
                doc.replace(off, endOffset - off, "");
            }
        }
    }
}
