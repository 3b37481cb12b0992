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
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.search.internal.ui.text.FileSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.search2.internal.ui.text.EditorAnnotationManager;
import org.eclipse.search2.internal.ui.text.MarkerHighlighter;
import org.eclipse.search2.internal.ui.text.PositionTracker;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Find-all view: when projection is enabled, folds every run of lines without a match, leaving
 * each match visible with peek lines of context on each side. The matches are marked with search
 * highlights.
 */
public class FindAllModelUpdater implements IProjectionListener {
	private ProjectionViewer viewer;
	private CEditor editor;

	private String searchText;
	private boolean caseSensitive;
	private boolean wholeWord;
	private boolean isRegex;
	private boolean selectedTextScope;
	
	private PositionTracker pt = new PositionTracker();
	private EditorAnnotationManager eam = null;
	private FileSearchResult searchResult = new FileSearchResult(null); 
	private MarkerHighlighter highlight = null;
	
	private int peek = 0;
	private HashMap<Integer, Integer> _peekMap;
	// Holds the IFile that the editor was started with.  Used to check
	// if the input file has changed underneath the CEditor.
	private IFile _file;
	
	/**
	 * Should be called after the editor has been created.
	 * Registers the listener for when projection mode is enabled/disabled. 
	 */
	public void initialize(ProjectionViewer viewer, CEditor editor) {
		this.viewer = viewer;
		this.editor = editor;
		viewer.addProjectionListener(this);
		eam = new EditorAnnotationManager(editor);
		searchResult.addListener(eam);
		searchResult.addListener(pt);
		IEditorInput input = editor.getEditorInput();
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			if (file != null) {
				highlight = new MarkerHighlighter(file);
			}
			_file = file;
		}
		
		_peekMap = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Errors are only printed, so the editor keeps working.
	 */
	public void projectionEnabled() {
		try {
			performFindAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Uses the FindReplaceTarget.findAndSelect() function to determine which
	 * "lines" should be folded.
	 * 
	 * This function is essentially responsible for creating the alternative
	 * way of displaying matches and their peek.
	 * 
	 * @throws Exception
	 */
	private void performFindAll() throws Exception {
		IDocument doc = getDocument();
		ProjectionAnnotationModel model = viewer.getProjectionAnnotationModel();
		IFindReplaceTarget target = viewer.getFindReplaceTarget();
		if (model != null && target.canPerformFind()) {
			// Do not want to change the user's selection
			// Resets the selction after the "semi-startup" findAndSelect loop
			ITextSelection savedSelection = (ITextSelection) editor.getSelectionProvider().getSelection();
			
			// Without selectedTextScope the scope is cleared so that one from an earlier run does
			// not remain.
			if (selectedTextScope && target instanceof IFindReplaceTargetExtension) {
				ITextSelection selection = (ITextSelection)editor.getSelectionProvider().getSelection();
				Region region = new Region(selection.getOffset(), selection.getLength());
				((IFindReplaceTargetExtension)target).setScope(region);
			} else if (target instanceof IFindReplaceTargetExtension) {
				((IFindReplaceTargetExtension) target).setScope(null);
			}
			
			// Selects the point in the document
			editor.getSelectionProvider().setSelection(new TextSelection(getDocument(), 0, 0));
			
			// Clears the all of the projections
			model.removeAllAnnotations();
			
			int startSearchIndex = 0;
			int startFoldLocation = 0;
			int index = (target instanceof IFindReplaceTargetExtension3) ? 
					((IFindReplaceTargetExtension3)target).
					findAndSelect(startSearchIndex, searchText, true, caseSensitive, wholeWord, isRegex)
					: target.findAndSelect(startSearchIndex, searchText, true, caseSensitive, wholeWord);
					
			boolean isOnlyMatchOnLine1 = false;
			
			// peek of -1 means to ignore this match in the show all case
			boolean ignorePeek = (peek == -1);
			// The field itself becomes 0, so later runs and getPeek no longer see -1. Folds are
			// laid out as for peek 0 but no highlights are added.
			if (ignorePeek) {
				peek = 0;
			}
			
			Map<ProjectionAnnotation, Position> map = new HashMap<ProjectionAnnotation, Position>();
			
			// For the MarkerHighlighter
			Vector<Match> matches = new Vector<Match>();
			IFile file = getInputFile();
			
			while (index >= 0) {
				IRegion line = doc.getLineInformationOfOffset(index);
				// A per-offset peek from setPeekParms replaces the global peek only for a match at
				// exactly that offset.
				int newPeek = getPeekOverride(index, peek);
				// The first newline after a match only ends its own line L, hence the extra 1.
				// With peek 2, newlineEnd is line L+2 and newlineStart is line L-2. With peek 0,
				// both are line L.
				int peekAfter = 1 + newPeek;
				int peekBefore = -newPeek;
				
				// Lets the trailing fold be created when the first match sits on line 0 and
				// startFoldLocation is still 0.
				isOnlyMatchOnLine1 = (line.getOffset() == 0 && !isOnlyMatchOnLine1);
				
				IRegion newlineEnd = getNewLine(doc, index, peekAfter);
				IRegion newlineStart = getNewLine(doc, index, peekBefore);
				int matchLength = target.getSelection().y;
				
				// set highlight position
				if (!ignorePeek) {
					matches.add(new Match(file, index, matchLength));
				}
				
				// A fold is added only when more than one line separates the match from the fold
				// start. A fold start on line 3 and a match on line 4 add none.
				if (doc.getLineOfOffset(index) - doc.getLineOfOffset(startFoldLocation) > 1
						&& newlineStart.getOffset() > startFoldLocation) {
					map.put(new ProjectionAnnotation(true), 
						new Position(startFoldLocation, newlineStart.getOffset() - startFoldLocation));
				}
			
				startFoldLocation = newlineEnd.getOffset();
				// The IFindReplaceTargetExtension3 search resumes right after the match, so
				// several matches on one line each get a highlight. The plain target resumes at
				// the end of the line.
				startSearchIndex = line.getOffset() + line.getLength();
				
				if (startSearchIndex >= doc.getLength())
					break;
				
				//set index position to be the index of the next instance
				index = (target instanceof IFindReplaceTargetExtension3) ? 
						((IFindReplaceTargetExtension3)target).
						findAndSelect(index + Math.max(matchLength, 1), searchText, true, caseSensitive, wholeWord, isRegex)
						: target.findAndSelect(startSearchIndex, searchText, true, caseSensitive, wholeWord);
						
				// A match found exactly at the end of the previous match's line ends the loop.
				if (startSearchIndex == index)
					break;
			} 

			// Creates the last annotation
			if (doc.getLineOfOffset(startSearchIndex) + 1 < doc.getNumberOfLines()
					&& (startFoldLocation != 0 || isOnlyMatchOnLine1)) 
				map.put(new ProjectionAnnotation(true), 
					new Position(startFoldLocation, doc.getLength() - startFoldLocation));
			
			
			// All folds are installed in one call after the old ones are removed.
			model.replaceAnnotations(null, map);
			

			// checkFile renews the highlighter when the editor's input changed (Save As)
			if (highlight != null && checkFile()) {
				highlight.removeAll();
			} else if (file != null) {
				highlight = new MarkerHighlighter(file);
			}
			
			if (!ignorePeek && highlight != null)
				highlight.addHighlights(matches.toArray(new Match[matches.size()]));
					
			// Make sure to not set the selection past the length
			// of the document
			int maxPosition = doc.getLength();
			// The saved selection is restored only if it still fits in the document.
			if ((savedSelection.getOffset() + savedSelection.getLength()) <= maxPosition)
				editor.getSelectionProvider().setSelection(savedSelection);
		
		}
	}

	private int getPeekOverride(int index, int newPeek) {
		if (_peekMap.containsKey(index)) {
			newPeek = _peekMap.get(index);
		}
		return newPeek;
	}

	/**
	 * Returns an IRegion object with the start offset and the line length.
	 * The index parameter describes the position that the function should
	 * start from.  If numlines is negative, than the searching direction
	 * will go to the left. 
	 */
	private IRegion getNewLine(IDocument doc, int index, int numLines)
	{
	    // Walks one character at a time, counting only '\n'. Running off the start stops at 0 and
	    // running off the end stops at the last valid offset. With numLines 0 the result is the
	    // line of index itself.
	    int direction = 1;
		if (numLines < 0) {
		    direction = -1;
		    numLines = -numLines;
		}
		while(numLines > 0) {
			index+= direction;
			try {
				if (doc.getChar(index) == '\n')
					numLines--;
			} catch (BadLocationException e) {
				if (direction < 0)
					index = 0;
				else 
					index--;
				break;
			}
		}
		try {
			return doc.getLineInformationOfOffset(index);
		} catch (BadLocationException e) {	
		}
		
		return null;
	}
	
	public void projectionDisabled() {
		if (highlight != null && checkFile()) 
			highlight.removeAll();
	}

	public void projectionReset() {
		if (highlight != null && checkFile())
			highlight.removeAll();
	}
	
	private boolean checkFile() {
		// Checks that the cached file and the MarkerHighlighter both point
		// to the editor's current input file.  If not, the MarkerHighlighter
		// is recreated for the new underlying file.
		boolean result = true;
		// Checks that the object pointed to by this._file exists
		if (_file == null || !_file.exists()) {
			result = false;
		} else if (editor != null && editor.getEditorInput() instanceof IFileEditorInput)
				if (!((IFileEditorInput)editor.getEditorInput()).getFile().equals(_file))
					result = false;
		// On a mismatch, false makes the callers skip removeAll. The highlighter is rebuilt for
		// the current input, or set to null when the input is not file-based.
		if (!result) {
			_file = null;
			if (editor.getEditorInput() instanceof IFileEditorInput) {
				IFile file = ((IFileEditorInput)editor.getEditorInput()).getFile();
				highlight = new MarkerHighlighter(file);
				_file = file;
			} else {
				highlight = null;
			}
		} 
		return result;
	}

	/** 
	 * Clears the folds and runs the search again.
	 */
	public void reset() {
		ProjectionAnnotationModel model = viewer.getProjectionAnnotationModel();
		if (model != null)
			model.removeAllAnnotations();
		projectionEnabled();
	}
	
	/**
	 * Sets all of the Find and Replace parameters such as if regular expression
	 * is enabled, case sensitive, or to search in the scope of the selected text.
	 */
	public void setSearchParams(String searchText, boolean caseSensitive,
			boolean wholeWord, boolean isRegex, boolean selectedTextScope,
			int peek) {
		
		this.searchText = searchText;
		this.caseSensitive = caseSensitive;
		this.wholeWord = wholeWord;
		this.isRegex = isRegex;
		this.selectedTextScope = selectedTextScope;
		this.peek = peek;
		
		// New parameters drop every per-match peek, whose offsets belong to the previous search.
		resetPeekParms();
	}
	
	/**
	 * Sets the peek for the match at the given offset and updates the
	 * fold that belongs to it.
	 */
	public void setPeekParms(int offset, int peek) {
		_peekMap.put(offset, peek);
		IDocument doc = getDocument();
		try {
			IRegion line = doc.getLineInformationOfOffset(offset);
			// Folds start at line starts, so the lookup uses the start of the match's line.
			offset = line.getOffset();
			ProjectionAnnotationModel model = viewer.getProjectionAnnotationModel();
			ProjectionAnnotation next = null;
			for (Iterator<?> iterator = model.getAnnotationIterator();iterator.hasNext();) {
				Object annotation = iterator.next();
				if (annotation instanceof ProjectionAnnotation) {
					ProjectionAnnotation projection = (ProjectionAnnotation) annotation;
					// A fold starting on this line is updated; otherwise the nearest fold after it
					// is.
					if (model.getPosition(projection).offset ==  offset) {
						updateProjection(projection, doc, offset, peek);
						return;
					} else if (model.getPosition(projection).offset > offset) {
						if (next == null)
							next = projection;
						else if (model.getPosition(projection).offset < model.getPosition(next).offset) {
							next = projection;
						}
					}
				}
			}
			if (next != null) {
				updateProjection(next, doc, offset, peek);
			}
		} catch (Exception e) {
			SystemBasePlugin.logError("FindAllModelUpdator error=" + e, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * The previous fold shrinks to end at the new leading context, and folds inside that context
	 * are deleted. This fold then starts after the trailing context and keeps its end. Without a
	 * previous fold, this fold covers 0 up to the leading context.
	 */
	private void updateProjection(ProjectionAnnotation projection, IDocument doc, int offset, int peek) {
		ProjectionAnnotationModel model = viewer.getProjectionAnnotationModel();
		ProjectionAnnotation prevAnnotation = findPreviousAnnotation(model, projection);
		Position prevPos = model.getPosition(prevAnnotation);
		Position pos = model.getPosition(projection);
		int peekAfter = 1 + peek;
		int peekBefore = -peek;
		
		IRegion newlineEnd = getNewLine(doc, offset, peekAfter);
		IRegion newlineStart = getNewLine(doc, offset, peekBefore);
		Vector<Annotation> deletions = new Vector<Annotation>();
		deletions.add(projection);
		
		while (prevPos != null && newlineStart.getOffset() - prevPos.offset < 0) {
			deletions.add(prevAnnotation);
			prevAnnotation = findPreviousAnnotation(model, prevAnnotation);
			prevPos = model.getPosition(prevAnnotation);
			if (prevPos == null)
				break;
		}
		deletions.add(prevAnnotation);
		
		Map<ProjectionAnnotation, Position> additions = new HashMap<ProjectionAnnotation, Position>();
		
		if (prevAnnotation == null) {
			additions.put(projection, new Position(0, newlineStart.getOffset()));
		} else {
			additions.put(prevAnnotation, new Position(prevPos.offset, newlineStart.getOffset() - prevPos.offset));
			additions.put(projection, new Position(newlineEnd.getOffset(), 
					Math.max(0,pos.getLength() - 
							(newlineEnd.getOffset() - pos.getOffset()))));
		}
		model.modifyAnnotations(deletions.toArray(new Annotation[deletions.size()]), additions, null);
		viewer.invalidateTextPresentation();
	}
	
	private ProjectionAnnotation findPreviousAnnotation(ProjectionAnnotationModel model, 
			ProjectionAnnotation projection) {
		Position projectionPos = model.getPosition(projection);
		ProjectionAnnotation previous = null;
		for (Iterator<?> iterator = model.getAnnotationIterator();iterator.hasNext();) {
			Object annotation = iterator.next();
			if (annotation instanceof ProjectionAnnotation) {
				Position pos = model.getPosition((ProjectionAnnotation)annotation);
				// A fold ending exactly where this one starts is returned at once. Otherwise the
				// fold with the greatest start before it is returned.
				if (pos.offset + pos.length == projectionPos.offset) {
					return (ProjectionAnnotation)annotation;
				} else if (pos.offset < projectionPos.offset) {
					if (previous == null) {
						previous = (ProjectionAnnotation)annotation;
					} else {
						Position previousPos = model.getPosition(previous);
						if (previousPos.offset < pos.offset) {
							previous = (ProjectionAnnotation)annotation;
						}
					}
				}
			}
		}
		return previous;
	}

	private void resetPeekParms() {
		_peekMap.clear();
	}
	
	/**
	 * Per-offset peeks can only widen the global peek.
	 */
	public int getPeek(int offset) {
		Integer offsetPeek = _peekMap.get(offset);
		if (offsetPeek == null) {
			return peek;
		} else {
			return Math.max(peek, offsetPeek.intValue());
		}
	}
		
	private IDocument getDocument() {
		IDocumentProvider provider = editor.getDocumentProvider();
		if(provider != null) {
			return provider.getDocument(editor.getEditorInput());
		}
		return null;
	}
	
	private IFile getInputFile() {
		IEditorInput input = editor.getEditorInput();
		if (input instanceof IFileEditorInput) {
			return ((IFileEditorInput)input).getFile();
		}
		return null;
	}
	
	
}
