/*
 * Stand-in for CDT UI's proposal order: by relevance (higher first), then by display text; or
 * alphabetically only.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import java.util.Comparator;

import org.eclipse.cdt.ui.text.ICCompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class CCompletionProposalComparator implements Comparator<ICompletionProposal> {

	private boolean fOrderAlphabetically;

	public void setOrderAlphabetically(boolean orderAlphabetically) {
		fOrderAlphabetically = orderAlphabetically;
	}

	public int compare(ICompletionProposal p1, ICompletionProposal p2) {
		if (!fOrderAlphabetically) {
			int r1 = p1 instanceof ICCompletionProposal ? ((ICCompletionProposal) p1).getRelevance() : 0;
			int r2 = p2 instanceof ICCompletionProposal ? ((ICCompletionProposal) p2).getRelevance() : 0;
			if (r1 != r2)
				return r2 - r1;
		}
		return p1.getDisplayString().compareToIgnoreCase(p2.getDisplayString());
	}
}
