/*
 * Stand-in for CDT UI's context information of a proposal.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;

public class CProposalContextInformation implements IContextInformation {

	private final String fContextDisplayString;
	private final String fInformationDisplayString;

	public CProposalContextInformation(String contextDisplayString, String informationDisplayString) {
		fContextDisplayString = contextDisplayString;
		fInformationDisplayString = informationDisplayString;
	}

	private int fPosition = -1;

	/** The document offset the information is shown for. */
	public void setContextInformationPosition(int position) {
		fPosition = position;
	}

	public int getContextInformationPosition() {
		return fPosition;
	}

	public String getContextDisplayString() {
		return fContextDisplayString;
	}

	/**
	 * Always gives null, and the constructor takes no image, while CDT's class is built with an
	 * image and returns it here.
	 */
	public Image getImage() {
		return null;
	}

	public String getInformationDisplayString() {
		return fInformationDisplayString;
	}

	public boolean equals(Object object) {
		if (!(object instanceof IContextInformation))
			return false;
		IContextInformation other = (IContextInformation) object;
		return fContextDisplayString.equals(other.getContextDisplayString())
				&& fInformationDisplayString.equals(other.getInformationDisplayString());
	}

	public int hashCode() {
		return fContextDisplayString.hashCode() ^ fInformationDisplayString.hashCode();
	}
}
