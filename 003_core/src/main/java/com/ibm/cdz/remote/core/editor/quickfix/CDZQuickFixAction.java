/*
 * Runs a ruler quick fix for the marker under the ruler click by turning one inline resolution
 * into an in-editor content-assist proposal. run picks the marker and asks the IDE marker help
 * registry for its resolutions. When exactly one inline resolution exists, it scrolls the editor
 * to the marker, installs or reuses the default-content-type processor of the provider's content
 * assistant, and hands it the resolution, marker and annotation model. It then triggers the
 * editor's ContentAssistProposal action. Every other outcome runs the inherited ruler action
 * instead.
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

public class CDZQuickFixAction extends SelectMarkerRulerAction 

{
	/**
	 * Held as a CEditor because run needs selectAndReveal and getAction on it.
	 */
	CEditor editor;
	/**
	 * Supplies the content assistant that receives the quick fix; it is dereferenced without a
	 * check once an inline resolution is found.
	 */
	private RemoteCEditorInfoProvider _provider = null;
	
	public CDZQuickFixAction(ResourceBundle bundle, CEditor editor,
			IVerticalRuler ruler, RemoteCEditorInfoProvider provider) 
	{
		super(bundle, null, editor, ruler);
		this.editor = editor;
		this._provider = provider;
	}
	
	public void run() 
	{	
		boolean foundFix = false;
		List allMarkers = super.getMarkers();
		// chooseMarker gives null when the clicked line has no marker, which leads straight to the
		// inherited run.
		IMarker marker = super.chooseMarker(allMarkers);
		if (marker != null)
		{
			IMarkerResolution[] resolutions = 
					IDE.getMarkerHelpRegistry().getResolutions(marker);
			
			// Only a lone inline resolution takes this path; zero resolutions, several of them, or
			// a different resolution type fall back to super.run.
			if (resolutions != null && resolutions.length == 1 && resolutions[0] instanceof ICDZInlineQuickFixMarkerResolution)
			{
				ICDZInlineQuickFixMarkerResolution resolution = (ICDZInlineQuickFixMarkerResolution) resolutions[0];
				
				AbstractMarkerAnnotationModel model = this.getAnnotationModel();		
						
				// for now, lets just position the document so it can be seen by the user
				try {
					IDocument document = RemoteCEditorInfoProvider.getDocument(editor);
					// Starts from the stored CHAR_START, then prefers the annotation model's
					// tracked position, which follows edits made since the marker was created.
					int offset = marker.getAttribute(IMarker.CHAR_START, -1);
					if (model != null)
					{
						Position markerPos = model.getMarkerPosition(marker);
						if (markerPos != null)
						{
							offset = markerPos.getOffset();
						}
					}					
					// lineNumber and markerLine feed only the diagnostic output below; nothing
					// later reads them.
					int lineNumber = marker.getAttribute(IMarker.LINE_NUMBER, 1);
					lineNumber--; // the line attribute is one-based
					int markerOffset = marker.getAttribute(IMarker.CHAR_START, -1);
					// A CHAR_START of -1 has no line, so the lookup is skipped and revealing
					// still happens.
					int markerLine = markerOffset >= 0 ? document.getLineOfOffset(markerOffset) : -1;
					System.out.println("Line Attribute: " + lineNumber + " Offset Line: " + markerLine);
					if (model != null)
					{
						Position markerPos = model.getMarkerPosition(marker);
						if (markerPos != null)
						{
							markerOffset = markerPos.getOffset();
							markerLine = document.getLineOfOffset(markerOffset);
							System.out.println("Model Offset: " + markerLine);
						}
					}
					// A zero length puts the caret at the marker offset without selecting text, so
					// content assist opens there.
					editor.selectAndReveal(offset, 0);
				} catch (BadLocationException e) 
				{
					// A bad offset skips only the reveal; the content-assist steps below still
					// run.
					e.printStackTrace();
				}
								
				ContentAssistant contentAssistant = this._provider.getContentAssistant();
				if (contentAssistant != null)
				{				
					// Only the default content type is consulted; when it has no processor, a new
					// CDZQuickFixCompletionProcessor is installed and stays registered for later
					// requests.
					IContentAssistProcessor proc = contentAssistant.getContentAssistProcessor(IDocument.DEFAULT_CONTENT_TYPE);

					if (proc == null)
					{
						proc = new CDZQuickFixCompletionProcessor();
						contentAssistant.setContentAssistProcessor(proc, IDocument.DEFAULT_CONTENT_TYPE);
					}		
					
					// A different processor already installed for this content type is left in
					// place, and the action falls back to super.run.
					if (proc instanceof ICDZQuickFixCompletionProcessor)
					{
						ICDZQuickFixCompletionProcessor quickFixCP = (ICDZQuickFixCompletionProcessor) proc;
						quickFixCP.setQuickFixCompletion(resolution, marker, model);
						// Opening content assist makes the assistant call
						// computeCompletionProposals on the processor, which consumes the fix just
						// stored.
						IAction action = editor.getAction("ContentAssistProposal"); //$NON-NLS-1$  					
						action.run();
						foundFix = true;
					}
				}							
			}
		}
		System.out.println(this.getClass().getName() + ": Run method called.");
		if (!foundFix)
		{
			super.run();
		}
		
	}
}
