/*
 * Runs a find-all over the C editor's document, folds away the stretches of lines between matches
 * while keeping a window of context lines around each hit, and marks the hits with search
 * highlights. Callers set the query through setSearchParams and then either enable projection on
 * the viewer or call reset. The projectionEnabled callback then runs the search and rebuilds all
 * fold annotations and highlights from scratch. setPeekParms later widens or narrows the context
 * window around one hit by reshaping the neighbouring folds in place. The viewer, editor,
 * highlighter and per-offset peek map are shared state set up by initialize, which must run before
 * the other methods.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IFindReplaceTargetExtension;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.IProjectionListener;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.search.internal.ui.text.FileSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.search2.internal.ui.text.EditorAnnotationManager;
import org.eclipse.search2.internal.ui.text.MarkerHighlighter;
import org.eclipse.search2.internal.ui.text.PositionTracker;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class FindAllModelUpdater implements IProjectionListener
{
	private ProjectionViewer viewer;
	private CEditor     editor;
	private String      searchText;
	private boolean     caseSensitive;
	private boolean     wholeWord;
	private boolean     isRegex;
	private boolean     selectedTextScope;
	private PositionTracker pt = new PositionTracker();
	private EditorAnnotationManager eam = null;
	private FileSearchResult  searchResult = new FileSearchResult(null);
	private MarkerHighlighter highlight    = null;
	/**
	 * Number of context lines kept above and below each hit; -1 asks performFindAll for folds
	 * only, without highlights, and is then replaced by 0.
	 */
	private int                   peek              = 0;
	/**
	 * Per-hit context overrides keyed by the offset a caller passed to setPeekParms; cleared
	 * whenever the search parameters change.
	 */
	private HashMap<Integer, Integer> _peekMap;
	/**
	 * The file the current highlighter was made for; checkFile compares it with the editor's
	 * input.
	 */
	private IFile                 _file;
	
	/**
	 * Wires this listener into the viewer, registers the annotation manager and position tracker
	 * on the search result, and prepares a highlighter only when the editor shows a workspace
	 * file; _peekMap exists only after this call.
	 */
	public void initialize(ProjectionViewer viewer, CEditor editor)
	{
		this.viewer = viewer;
		this.editor = editor;
		viewer.addProjectionListener(this);
		this.eam = new EditorAnnotationManager(editor);
		this.searchResult.addListener(this.eam);
		this.searchResult.addListener(this.pt);
		IEditorInput input = editor.getEditorInput();
		if(input instanceof IFileEditorInput)
		{
			IFile file = null;
			file = ((IFileEditorInput)input).getFile();
			if(file != null)
			{
				this.highlight = new MarkerHighlighter(file);
				this.highlight.dispose();
			}
			this._file = file;
		}
		this._peekMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Viewer callback; any failure of the search is printed and swallowed, so it does not
	 * propagate to the viewer.
	 */
	public void projectionEnabled()
	{
		try
		{
			performFindAll();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void performFindAll() throws Exception
	{
		IDocument doc = getDocument();
		ProjectionAnnotationModel model     = viewer.getProjectionAnnotationModel();
		IFindReplaceTarget        target    = viewer.getFindReplaceTarget();
		// Without a projection model nothing can be folded, and a target that cannot find yields
		// no hits, so the document is left as it is.
		if(model == null || !target.canPerformFind())
		{
			return;
		}
		// The caller's selection is kept so it can be restored after the loop has selected each
		// hit in turn.
		ITextSelection saveSelection = (ITextSelection) (editor.getSelectionProvider().getSelection());
		// A selected-text search limits the target's scope to the current selection; otherwise any
		// scope left over from an earlier run is cleared.
		if(selectedTextScope && target instanceof IFindReplaceTargetExtension)
		{
			ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
			Region region = new Region(selection.getOffset(), selection.getLength());
			((IFindReplaceTargetExtension) target).setScope(region);
		}
		else if (target instanceof IFindReplaceTargetExtension)
		{
			((IFindReplaceTargetExtension) target).setScope(null);
		}
		ISelectionProvider p = editor.getSelectionProvider();
		ISelection s = new TextSelection(getDocument(), 0, 0);
		p.setSelection(s);
		// All earlier folds are dropped so the new set is built from scratch.
		model.removeAllAnnotations();		
        int     startSearchIndex = 0;
		int     prevLineEnd      = 0;
		int     nextLineStart    = 0;
		boolean isOnlyMatchOnLine1 = false;
		// findAndSelect selects each hit, which is why target.getSelection().y below gives its
		// length; only the extension interface accepts the regex flag.
		int     index = (target instanceof IFindReplaceTargetExtension3) ? 
					    ((IFindReplaceTargetExtension3) target).findAndSelect
					      (startSearchIndex,searchText,true,caseSensitive,wholeWord,isRegex)
					    : target.findAndSelect
					      (startSearchIndex,searchText,true,caseSensitive,wholeWord);
		// peek -1 means fold only: no Match records and no highlights, and the stored peek becomes
		// 0 for this and later runs.
		boolean ignorePeek = (peek == -1);
		if (ignorePeek)
		{
			peek = 0;
		}
		Map<ProjectionAnnotation,Position> map = new HashMap<ProjectionAnnotation,Position>();
		Vector<Match> matches = new Vector<Match>();
		IFile file = getInputFile();
        // A miss returns -1.
        while(index >= 0)
        {
        	// newlineStart is the line newPeek lines above the hit and newlineEnd the line reached
        	// after newPeek+1 newlines below; with peek 0 both are the hit's own line, since the
        	// walk forward stops on that line's own delimiter.
        	IRegion line = doc.getLineInformationOfOffset(index);        		
        	int newPeek = getPeekOverride(index, peek);
        	int nMaxPeekAfter      = newPeek+1;
        	int nMaxPeekBefore     = -newPeek;
        	// prevLineEnd stays 0 both when nothing matched and when the last hit is on the first
        	// line; this flag lets the trailing fold still be made in the second case.
        	isOnlyMatchOnLine1 = (line.getOffset() == 0) && !isOnlyMatchOnLine1; 
            IRegion newlineEnd     = getNewLine(doc, index, nMaxPeekAfter);
            IRegion newlineStart   = getNewLine(doc, index, nMaxPeekBefore);
            int matchLength        = target.getSelection().y;

            if (!ignorePeek)
            {
            	matches.add(new Match(file,index, matchLength));
            }
            nextLineStart = newlineStart.getOffset();
            if (doc.getLineOfOffset(index) - doc.getLineOfOffset(prevLineEnd) > 1 && nextLineStart > prevLineEnd)
            {
        		map.put( new ProjectionAnnotation(true),
        				new Position(prevLineEnd,nextLineStart - prevLineEnd));		        		
            }
        	prevLineEnd    = newlineEnd.getOffset();
    		
            // startSearchIndex is the end of the hit's line, without its delimiter; reaching the
            // document length means the last line has been searched.
            startSearchIndex     = line.getOffset()+line.getLength(); 
            if (startSearchIndex >= doc.getLength())
            {
            	break;
        	}
            // The plain target resumes at the line end, so it finds at most one hit per line; the
            // extension resumes just past the hit, and Math.max keeps a zero-length regex hit from
            // being found again.
            index = (target instanceof IFindReplaceTargetExtension3) ? 
            		((IFindReplaceTargetExtension3) target).findAndSelect
            		(index + Math.max(matchLength, 1),searchText,true,caseSensitive,wholeWord,isRegex) : target.findAndSelect
        			(startSearchIndex,searchText,true,caseSensitive,wholeWord);
            if (startSearchIndex == index) // the search did not advance
            {
            	break;            	
            }
        }
        // A trailing fold from the last window end to the document end is added only if lines
        // remain below the last searched line. With no hit at all, prevLineEnd is 0 and the flag
        // is false, so nothing is folded.
        if (doc.getLineOfOffset(startSearchIndex)+1 < doc.getNumberOfLines())
        {
        	if (prevLineEnd != 0 || isOnlyMatchOnLine1)
            {
        		map.put( new ProjectionAnnotation(true),
        				new Position(prevLineEnd,doc.getLength() - prevLineEnd));
            }
        }				
		// Passing null removes nothing; all new folds are added in one batch.
		model.replaceAnnotations(null,map);
		
		// Old highlights are cleared; if there is no highlighter yet, one is created only when the
		// editor shows a file.
		if (highlight != null)
		{
			highlight.removeAll();
		}
		else if (file != null)
		{
			highlight = new MarkerHighlighter(file);
		}
		if (!ignorePeek && highlight != null)
		{
			highlight.addHighlights(matches.toArray(new Match[matches.size()]));
		}
		editor.getSelectionProvider().setSelection(saveSelection);
	}

    /**
     * An override applies only when a setPeekParms key equals the hit's start offset exactly, and
     * it replaces the default even when smaller, unlike getPeek.
     */
    private int getPeekOverride(int offset, int defaultPeek)
    {
    	int peek = defaultPeek;
		if (_peekMap.containsKey(offset))
		{
			 Integer override = _peekMap.get(offset);
			 peek = override.intValue();
		 }
        return peek;
	}

	private IRegion getNewLine(IDocument doc, int startOffset, int numNewLines)
    {
        int direction = 1;
        if (numNewLines < 0)
        {
            direction = -1;
            numNewLines = -numNewLines;
        }
        int next = startOffset;
        while(numNewLines > 0)
        {
            next += direction;
            try
            {
                if (doc.getChar(next) == '\n') numNewLines--;
            }
            catch (BadLocationException e)
            {
            	if (direction < 0)
                {
                	next = 0;
                }
            	else
                {            		
                	next--;
                }
                break;
            }
        }
        try
        {
            return doc.getLineInformationOfOffset(next);
        }
        catch (BadLocationException e)
        {
            return null;
        }
    }

	/**
	 * Highlights are cleared only while the tracked file still exists and is the editor's input;
	 * otherwise checkFile rebinds the highlighter instead.
	 */
	public void projectionDisabled()
	{
		if(highlight != null && checkFile())
		{
			highlight.removeAll();
		}
	}

	public void projectionReset()
	{
		if(highlight != null && checkFile())
		{
			highlight.removeAll();
		}
	}
	
	/**
	 * Returns true only when _file exists and, for a file input, equals the editor's current file.
	 * On false it binds _file and a fresh highlighter to the current input, or drops the
	 * highlighter for a non-file input.
	 */
	private boolean checkFile()
	{
		boolean isOk = true;
		if(_file == null || !_file.exists())
		{
			isOk = false;
		}
		else
		{
			if(editor != null && editor.getEditorInput() instanceof IFileEditorInput)
			{
				IFile current = ((IFileEditorInput)editor.getEditorInput()).getFile();
				if(!current.equals(_file))
				{
					isOk = false;
				}
			}
		}
		
		if(!isOk)
		{
			_file = null;
			if(editor.getEditorInput() instanceof IFileEditorInput)
			{
				IFile file = null;
				file = ((IFileEditorInput)editor.getEditorInput()).getFile();
				
				this.highlight = new MarkerHighlighter(file);
				this.highlight.dispose(); // clean out any existing highlights
				
				_file = file;
			}
			else
			{
				this.highlight = null;
			}
		}
		
		return isOk;
	}

	/**
	 * Turns projection on, drops every existing fold and runs the search again with the stored
	 * parameters.
	 */
	public void reset()
	{
		viewer.enableProjection();
		ProjectionAnnotationModel model     = viewer.getProjectionAnnotationModel();
		if (model != null){
			model.removeAllAnnotations();
		}
		projectionEnabled();
	}
	
	/**
	 * Changing the query discards all per-hit peek overrides, whose offsets belong to the old
	 * hits.
	 */
	public void setSearchParams(String searchText, boolean caseSensitive, boolean wholeWord,
								boolean isRegex, boolean selectedTextScope, int peek)
	{
		this.searchText        = searchText;
		this.caseSensitive     = caseSensitive;
		this.wholeWord         = wholeWord;
		this.isRegex           = isRegex;
		this.selectedTextScope = selectedTextScope;
		this.peek              = peek;
		resetPeekParms();
	}

	/**
	 * The override is stored under the offset as passed, before it is moved to its line start. The
	 * fold to reshape is the one starting exactly at that line start, else the nearest one
	 * starting after it; if neither exists nothing changes. Errors are logged, not thrown.
	 */
	public void setPeekParms(int lineOffset, int peek)
    {
		 _peekMap.put(lineOffset, peek);
		
		 IDocument doc = getDocument();

		 try
		 {
 			 IRegion line = doc.getLineInformationOfOffset(lineOffset);
             lineOffset = line.getOffset();
			 ProjectionAnnotationModel model     = viewer.getProjectionAnnotationModel();
			
			 ProjectionAnnotation next = null;
			 Iterator<?> iterator = model.getAnnotationIterator();
			 while(iterator.hasNext())
			 {
				Object current = iterator.next();
				if(current instanceof ProjectionAnnotation)
				{
					final ProjectionAnnotation projection = (ProjectionAnnotation)current;
					Position pos = model.getPosition(projection);
					if(pos.offset == lineOffset)
					{
						 updateProjection(projection, doc, lineOffset, peek);		 
						 return;
					}
					else if(pos.offset > lineOffset)
					{
						if(next == null)
					    {
							next = projection;
					    }
						else if(model.getPosition(projection).offset < model.getPosition(next).offset)
					    {
							next = projection;
					    }
					}
				}
			 }
			 
			 if(next != null)
			 {
				 updateProjection(next, doc, lineOffset, peek);
			 }
		 }
		 catch(Exception e)
		 {
			 SystemBasePlugin.logError("FindAllModelUpdator error="+e, e);
		 }
	 }

	/**
	 * Rebuilds the folds on both sides of the hit at offset for a window of peek lines. Folds
	 * above that start inside the new window are deleted, the nearest remaining one above is cut
	 * to end at the window start, and projection is moved to begin after the window while keeping
	 * its end. Example: a fold at 100 of length 50 with window end 130 becomes offset 130, length
	 * 20, still ending at 150; the length never drops below 0.
	 */
	private void updateProjection(ProjectionAnnotation projection, IDocument doc, int offset, int peek)
    {
		ProjectionAnnotationModel model     = viewer.getProjectionAnnotationModel();

        ProjectionAnnotation prevAnnotation = findPreviousAnnotation(model, projection);
        Position prevPos   = model.getPosition(prevAnnotation);
        Position pos       = model.getPosition(projection);
        int nMaxPeekAfter      = peek+1;
        int nMaxPeekBefore     = -peek;
        IRegion newlineEnd     = getNewLine(doc, offset, nMaxPeekAfter);
        IRegion newlineStart   = getNewLine(doc, offset, nMaxPeekBefore);
        Vector<Annotation> deletions = new Vector<Annotation>();
        deletions.add(projection);
        // Earlier folds that begin after the new window start would overlap it, so each is deleted
        // and the search steps further up.
        while(prevPos != null && (newlineStart.getOffset() - prevPos.offset < 0))
        {
        	deletions.add(prevAnnotation);
            prevAnnotation = findPreviousAnnotation(model, prevAnnotation);
            prevPos   = model.getPosition(prevAnnotation);
        }
        deletions.add(prevAnnotation);
        Map<ProjectionAnnotation,Position> additions = new HashMap<ProjectionAnnotation, Position>();
        // With no fold left above, the annotation itself is reused to cover offset 0 up to the
        // window start.
        if(prevAnnotation == null)
        {
	        additions.put(projection, new Position(0,newlineStart.getOffset()));
        }
        else
        {
	        additions.put(prevAnnotation, new Position(prevPos.offset,newlineStart.getOffset() - prevPos.offset));
	        additions.put(projection, new Position(newlineEnd.getOffset(),
	        		Math.max(0, pos.getLength() - (newlineEnd.getOffset() - pos.getOffset()))));
        }
        model.modifyAnnotations(deletions.toArray(new Annotation[deletions.size()]),additions,null);
        // Forces the viewer to redraw its text presentation after the model change.
        viewer.invalidateTextPresentation();
	}

	/**
	 * Prefers a fold ending exactly where projection starts; otherwise returns the fold with the
	 * greatest start below it, or null when none lies above.
	 */
	private ProjectionAnnotation findPreviousAnnotation(ProjectionAnnotationModel model, ProjectionAnnotation projection)
	{
		Position projectionPos = model.getPosition(projection);
		ProjectionAnnotation next = null;
		Iterator<?> iterator = model.getAnnotationIterator();
		while(iterator.hasNext())
		{
			Object current = iterator.next();
			if(current instanceof ProjectionAnnotation)
			{
				ProjectionAnnotation current_projection = (ProjectionAnnotation)current;
				Position currentPos = model.getPosition(current_projection);
				if(currentPos.offset + currentPos.length == projectionPos.offset)
				{
					return (ProjectionAnnotation)current;
				}
				else if(currentPos.offset < projectionPos.offset)
				{
					if(next == null)
					{
						next = (ProjectionAnnotation)current;
					}
					else if(model.getPosition(next).offset < currentPos.offset)
					{
						next = (ProjectionAnnotation)current;
					}
				}
			}
		}
		
		return next;
	}

	private void resetPeekParms() {
		_peekMap.clear();
	}
	/**
	 * Unlike getPeekOverride, an override here can only widen the window: the larger of the
	 * default and the override is returned.
	 */
	public int getPeek(int lineOffset) {
		Integer offsetPeek = _peekMap.get(lineOffset);
		if (offsetPeek == null)
			return peek;
		else
			return Math.max(peek, offsetPeek.intValue()); 
	}
	
	/**
	 * Null when the editor has no document provider.
	 */
	private IDocument getDocument()
	{
		IDocument result = null;
		IDocumentProvider provider = editor.getDocumentProvider();
		if (provider != null) 
		{
			result = provider.getDocument(editor.getEditorInput());
		}
		return result;
	}
	
	/**
	 * Null unless the editor input is a workspace file.
	 */
	private IFile getInputFile()
	{
		IFile result = null;
		IEditorInput input = editor.getEditorInput();
		if(input instanceof IFileEditorInput)
		{
			result = ((IFileEditorInput) input).getFile();
		}
		return result;
	}
}
