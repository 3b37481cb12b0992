/*
 * Inline quick fix action for the marker ruler. It picks the marker on the clicked ruler line, and
 * if that marker has exactly one resolution of the inline quick fix type, it moves the caret to
 * the marker. It then gives the resolution, marker and annotation model to the default content
 * type's content assist processor and runs the editor's content assist action, so the fix appears
 * as completion proposals. In every other case, `run` falls back to the inherited marker
 * selection.
 */
package com.ibm.cdz.remote.core.editor.quickfix;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZQuickFixCompletionProcessor;

import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.SelectMarkerRulerAction;

/**
 * An inline quick fix action that is bound to the marker ruler
 */
public class CDZQuickFixAction extends SelectMarkerRulerAction {
	 /**
	  * Kept as a `CEditor` so `run` can read its document, move the caret and look up the content
	  * assist action.
	  */
	 CEditor editor;
     private RemoteCEditorInfoProvider _provider;

     /**
       * Constructor for CDZQuickFixAction.
       * @param bundle ResourceBundle from which to obtain localized metadata
       * @param editor Editor to which this action and its marker ruler are associated,
       * @param verticalRuler Ruler to which this action is bound
       */
      public CDZQuickFixAction(ResourceBundle bundle, CEditor editor, IVerticalRuler verticalRuler, RemoteCEditorInfoProvider provider)
      {
	

            // No resource key prefix is passed to the inherited ruler action.
            super(bundle, null, editor, verticalRuler);
            this.editor = editor;
            this._provider = provider;

      }

   public void run(){
	   boolean hasQuickFix = false;
       List<IMarker> theMarkers = super.getMarkers();
       // `chooseMarker` narrows the markers on the clicked line to one; it can be null when the
       // line has none, which leads straight to the fallback.
       IMarker marker = super.chooseMarker(theMarkers);
       if(marker != null){      
     
    	 IMarkerResolution[] resolutions = IDE.getMarkerHelpRegistry().getResolutions(marker);           
         // Zero resolutions, several resolutions, or a single one of another type skip the inline
         // path and end in `super.run()`.
         if (resolutions != null && resolutions.length == 1 && resolutions[0] instanceof ICDZInlineQuickFixMarkerResolution){
        	 ICDZInlineQuickFixMarkerResolution resolution = (ICDZInlineQuickFixMarkerResolution) resolutions[0];
        	  AbstractMarkerAnnotationModel model = super.getAnnotationModel();
        	  
        	  try {
        		  IDocument fDoc = RemoteCEditorInfoProvider.getDocument(editor);
					// Starts from the stored `CHAR_START` (-1 when absent) but prefers the
					// annotation model's position, which follows edits made since the marker was
					// created.
					int offset = marker.getAttribute(IMarker.CHAR_START, -1);
					
					if (model != null)
					{
				        Position pos = model.getMarkerPosition(marker);
			        	if (pos != null){
			        		offset = pos.getOffset();
			        	}
					}
					
					int iLine = marker.getAttribute(IMarker.LINE_NUMBER, 1) - 1;
					
					
					int startOffset = marker.getAttribute(IMarker.CHAR_START, -1);
					
				    // With no `CHAR_START` this stays -1; an offset past the document end throws
				    // `BadLocationException`, which skips the caret move below.
				    int offsetLine = startOffset >= 0 ? fDoc.getLineOfOffset(startOffset) : -1;
					
					System.out.println("Line Attribute: " + iLine + " Offset Line: " + offsetLine);
					
					
					
					// Recomputes the line from the tracked position; `iLine` and `offsetLine` are
					// only printed, never used for selection.
					if (model != null)
					{
				        Position pos = model.getMarkerPosition(marker);
						if (pos != null)
						{
							int positionOffset = pos.getOffset();
							offsetLine = fDoc.getLineOfOffset(positionOffset);
							System.out.println("Model Offset: " + offsetLine);
						}
					}
					
										
					
					// A length of 0 places the caret at the marker without selecting text.
					editor.selectAndReveal(offset, 0);
					
			} catch (BadLocationException e) {
				// A failure here only loses the caret move; the quick fix proposals are still set
				// up below.
				e.printStackTrace();
			}
        	  
        	  
        	  // Load Quickfix code complete
        		ContentAssistant assist = _provider.getContentAssistant();
				//Now that we have the Marker, we will set it on the CompletionProcessor
				//Before opening the Quickfix window
				//We need to do this on the Completion Processor so we can have 
				//Access to the resolution object
		        if(assist != null) {
		        	IContentAssistProcessor contentProcessor = assist.getContentAssistProcessor(IDocument.DEFAULT_CONTENT_TYPE);
			        // Installs a quick fix processor for the default content type when none is
			        // registered yet.
			        if(contentProcessor == null) {
			        	contentProcessor = new CDZQuickFixCompletionProcessor();
				        assist.setContentAssistProcessor(contentProcessor, IDocument.DEFAULT_CONTENT_TYPE);
			        }
			        
			        // Only a processor implementing the quick fix interface can receive the
			        // resolution; any other processor leaves `hasQuickFix` false, so the ruler
			        // fallback runs.
			        if(contentProcessor instanceof ICDZQuickFixCompletionProcessor) {
			        	ICDZQuickFixCompletionProcessor quickFixProcessor = (ICDZQuickFixCompletionProcessor) contentProcessor;
			        	// The completion data must be stored before the assist action runs,
			        	// because the popup asks this processor for its proposals.
			        	quickFixProcessor.setQuickFixCompletion(resolution, marker, model);
			        	IAction contentAssistAction = editor.getAction("ContentAssistProposal"); //$NON-NLS-1$
			        	contentAssistAction.run();
			        	hasQuickFix = true;
			        }	        
		        }

         }
       }
      System.out.println(this.getClass().getName() + ": Run method called.");
      // Without a shown quick fix popup, the inherited behaviour selects the marker instead.
      if (!hasQuickFix)
    	  super.run();
   }
   
}
