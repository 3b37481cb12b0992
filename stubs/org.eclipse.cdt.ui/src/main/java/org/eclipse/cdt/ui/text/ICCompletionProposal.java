/*
 * Stand-in for CDT UI's completion proposal interface.
 */
package org.eclipse.cdt.ui.text;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public interface ICCompletionProposal extends ICompletionProposal {

	int getRelevance();

	/** The text that identifies the proposal when duplicates are filtered. */
	String getIdString();
}
