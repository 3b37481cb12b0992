/*
 * Stand-in for CDT UI's completion proposal: replaces a range of the document with a text.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.cdt.ui.text.ICCompletionProposal;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class CCompletionProposal implements ICCompletionProposal {

	private final String fReplacementString;
	private final int fReplacementOffset;
	private final int fReplacementLength;
	private final Image fImage;
	private final String fDisplayString;
	private final int fRelevance;
	private IContextInformation fContextInformation;

	public CCompletionProposal(String replacementString, int replacementOffset, int replacementLength, Image image,
			String displayString, int relevance) {
		fReplacementString = replacementString;
		fReplacementOffset = replacementOffset;
		fReplacementLength = replacementLength;
		fImage = image;
		fDisplayString = displayString != null ? displayString : replacementString;
		fRelevance = relevance;
	}

	/**
	 * With the id of the proposal and the viewer it is shown in (the stand-in needs neither: its
	 * proposals apply to the document they are given).
	 */
	public CCompletionProposal(String replacementString, int replacementOffset, int replacementLength, Image image,
			String displayString, String idString, int relevance, org.eclipse.jface.text.ITextViewer viewer) {
		this(replacementString, replacementOffset, replacementLength, image, displayString, relevance);
	}

	private int fCursorPosition = -1;

	/** Where the cursor goes in the replacement after applying (by default its end). */
	public void setCursorPosition(int cursorPosition) {
		fCursorPosition = cursorPosition;
	}

	public void apply(IDocument document) {
		try {
			document.replace(fReplacementOffset, fReplacementLength, fReplacementString);
		} catch (BadLocationException e) {
			// the document changed under the proposal: nothing to apply
		}
	}

	public Point getSelection(IDocument document) {
		return new Point(fReplacementOffset + (fCursorPosition >= 0 ? fCursorPosition : fReplacementString.length()), 0);
	}

	public String getAdditionalProposalInfo() {
		return fContextInformation == null ? null : fContextInformation.getInformationDisplayString();
	}

	public String getDisplayString() {
		return fDisplayString;
	}

	public Image getImage() {
		return fImage;
	}

	public IContextInformation getContextInformation() {
		return fContextInformation;
	}

	public void setContextInformation(IContextInformation contextInformation) {
		fContextInformation = contextInformation;
	}

	public int getRelevance() {
		return fRelevance;
	}

	public String getIdString() {
		return fDisplayString;
	}

	public String getReplacementString() {
		return fReplacementString;
	}
}
