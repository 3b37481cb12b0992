/*
 * Supplies content-assist proposals for one pending inline quick fix. setQuickFixCompletion stores
 * a resolution, marker and annotation model, and the next computeCompletionProposals builds
 * proposals from them and then clears the resolution. Each stored fix is therefore offered once,
 * and later requests return an empty array. getCompletionsForQuickFix asks the resolution for
 * replacement text, length and name, works out the offset, and wraps a CompletionProposal in a
 * marker-deleting CDZQuickFixCompletionProposal beside an empty second entry. Context-information
 * and auto-activation queries return null.
 */
package com.ibm.cdz.remote.core.editor.quickfix;

import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZQuickFixCompletionProcessor;
import com.ibm.tpf.connectionmgr.errorlist.MarkerImageProviderManager;

import org.eclipse.cdt.ui.text.ICCompletionProposal;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ContextInformation;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

public class CDZQuickFixCompletionProcessor implements IContentAssistProcessor,
		ICDZQuickFixCompletionProcessor 

{
	/**
	 * Returned by getErrorMessage whatever the processor's state.
	 */
	private String errorString = "No completions available";
	/**
	 * Set by setQuickFixCompletion and cleared after one computation; the marker and model are not
	 * cleared but are read only while this is non-null.
	 */
	private ICDZInlineQuickFixMarkerResolution resolution = null;
	private IMarker associatedMarker = null;
	private AbstractMarkerAnnotationModel annotationModel;

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int documentOffset) 
	{		
		ICompletionProposal[] proposals = new ICompletionProposal[0];
		if (resolution != null)
		{
			proposals = getCompletionsForQuickFix(viewer, resolution, associatedMarker, annotationModel);
		}
		// Clearing here makes a later, ordinary content-assist request return no proposals rather
		// than repeat the fix.
		this.resolution = null;
		return proposals;
	}
	
	/**
	 * Static, so proposals can be built without a processor instance; any exception from the
	 * viewer, resolution or document is printed and leaves the empty array as the result.
	 */
	public static ICompletionProposal[] getCompletionsForQuickFix(ITextViewer viewer, ICDZInlineQuickFixMarkerResolution resolution, 
			IMarker marker, AbstractMarkerAnnotationModel model)
	{
		// Stays empty when the resolution is null or returns null replacement text.
		ICompletionProposal[] proposals = new ICCompletionProposal[0];
		if (resolution != null)
		{
			try 
			{		
				IDocument document = viewer.getDocument();
				String replacementText = resolution.getReplacementText(marker, document);
				
				// Now that we have the information needed, lets display this
				if (replacementText != null)
				{			
					// Offset priority is the resolution's fix location, then the model's tracked
					// marker position, then CHAR_START (-1 if absent); without a model only
					// CHAR_START counts. For example, CHAR_START 40, a tracked position at 52 and
					// no fix location give 52.
					int replacementOffset = marker.getAttribute(IMarker.CHAR_START, -1);
					if (model != null)
					{
						Position markerPos = resolution.getFixLocation(model, marker, document);
						if (markerPos == null)
						{
							markerPos = model.getMarkerPosition(marker);
						}
						if (markerPos != null)
						{
							replacementOffset = markerPos.getOffset();
						}
					}
					// The resolution decides how many characters at replacementOffset are
					// overwritten; the position's own length is not used.
					int replacementLength = resolution.getErrorLength(marker);

					final Image image = MarkerImageProviderManager.getErrorListImageForMarker(marker);
					final String displayString = resolution.getQuickFixName(marker, document);
					
					String additionalProposalInfo = replacementText;
					// Escaping lets code such as #include <x.h> appear literally in the HTML info
					// popup.
					additionalProposalInfo = prepareStringAsHTML(additionalProposalInfo);
					
					int cursorPosition = 0;
					// place the cursor after the inserted text
					cursorPosition = replacementText.length();
					// First make a simple one
					ContextInformation contextInfo = 
							new ContextInformation(image, displayString, replacementText);
					CompletionProposal proposal = new CompletionProposal(
							replacementText, replacementOffset, replacementLength, 
							cursorPosition, image, displayString, contextInfo, 
							additionalProposalInfo);
					// The list always holds two entries, so an assistant with auto-insert enabled
					// cannot apply the fix without showing it.
					proposals = new ICompletionProposal[2];
					

					// Choosing this entry replaces nothing at offset 0, leaving the document
					// unchanged and putting the caret at 0.
					CompletionProposal imposterProposal = new CompletionProposal(
							"", 0, 0, 0);

					CDZQuickFixCompletionProposal cdzProposal =
						new CDZQuickFixCompletionProposal(proposal, marker);
					proposals[0] = cdzProposal;
					proposals[1] = imposterProposal;
									
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return proposals;
	}
	
	/**
	 * Escapes only angle brackets, so the text shows literally in the HTML info popup; for
	 * example, "a<b" becomes "a&lt;b". A null input gives null.
	 */
	public static String prepareStringAsHTML(String original)
	{
		String returnValue = null;
		if (original != null)
		{
			returnValue = new String(original);
			returnValue = returnValue.replaceAll("<", "&lt;");
			returnValue = returnValue.replaceAll(">", "&gt;");
		}
		return returnValue;
	}

	
	public String getErrorMessage() {
		return errorString;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer,
			int documentOffset) {
		return null;
	}

	/**
	 * Must be called before content assist is triggered; a second call before computation replaces
	 * the first pending fix.
	 */
	public void setQuickFixCompletion(
			ICDZInlineQuickFixMarkerResolution resolution, 
			IMarker marker, AbstractMarkerAnnotationModel model) 
	{
		this.resolution = resolution;
		this.associatedMarker = marker;
		this.annotationModel = model;		
	}
}
