/*
 * Stand-in for CDT UI's template proposal computer: the enabled templates of CDT UI's template
 * store (C context) whose names start with the typed prefix.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.text.template.TemplateEngine;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

/**
 * Only templates of the C context type are offered, unlike CDT's computer, which also uses C++ and
 * comment templates, chosen by where the offset lies.
 */
public class TemplateCompletionProposalComputer implements ICompletionProposalComputer {

	private final TemplateEngine fEngine = new TemplateEngine(TemplateEngine.C_CONTEXT_TYPE);

	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		fEngine.reset();
		fEngine.complete(context.getViewer(), context.getInvocationOffset());
		return new ArrayList<ICompletionProposal>(fEngine.getResults());
	}

	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<IContextInformation>();
	}

	public String getErrorMessage() {
		return null;
	}
}
