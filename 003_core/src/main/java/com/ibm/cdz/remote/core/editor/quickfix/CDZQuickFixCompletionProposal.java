/*
 * Wraps a CompletionProposal so that applying it also deletes the marker it fixes; every other
 * query goes unchanged to the wrapped proposal. The text change comes first, so a failed marker
 * deletion still leaves the inserted fix in the document.
 */
package com.ibm.cdz.remote.core.editor.quickfix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class CDZQuickFixCompletionProposal implements ICompletionProposal 
{
	CompletionProposal proposal;
	IMarker marker;
	
	public CDZQuickFixCompletionProposal(CompletionProposal proposal, IMarker marker)
	{
		this.proposal = proposal;
		this.marker = marker;
	}

	public void apply(IDocument document) 
	{
		proposal.apply(document);
		// With a null marker only the text is applied.
		if (marker != null)
		{
			try 
			{
				// Removing the marker clears its annotation, so the fixed problem no longer shows
				// in the ruler.
				marker.delete();
			} catch (CoreException e) 
			{
				// failure to delete the marker is ignored
			}
		}
	}

	public IContextInformation getContextInformation() 
	{		
		return proposal.getContextInformation();
	}

	public Point getSelection(IDocument document) 
	{
		return proposal.getSelection(document);
	}

	public String getAdditionalProposalInfo() 
	{		
		return proposal.getAdditionalProposalInfo();
	}

	public String getDisplayString() 
	{
		return proposal.getDisplayString();
	}

	public Image getImage() 
	{
		return proposal.getImage();
	}

}
