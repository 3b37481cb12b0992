/*
 * Stand-in for CDT UI's documentation comment proposal computer. No documentation tool is
 * installed here, so it proposes nothing.
 */
package org.eclipse.cdt.internal.ui.text.doctools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

/**
 * Both compute methods ignore the context and return empty lists, unlike CDT's computer, which
 * forwards to the computer of the documentation tool configured for the file.
 */
public class DocCommentMultilineProposalComputer implements ICompletionProposalComputer {

	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<ICompletionProposal>();
	}

	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<IContextInformation>();
	}

	public String getErrorMessage() {
		return null;
	}
}
