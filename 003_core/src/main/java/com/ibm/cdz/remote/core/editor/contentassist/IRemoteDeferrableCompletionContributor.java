package com.ibm.cdz.remote.core.editor.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

/**
 * A content assist contributor whose proposals come from the remote system. Its proposals are
 * deferred: the processor asks it only for remote proposals (pressing content assist again), not
 * with the local ones. The processor asks every contributor as a completion proposal computer;
 * the computer's request is passed on to contributeCompletionProposals.
 */
public interface IRemoteDeferrableCompletionContributor extends ICompletionProposalComputer {

	/**
	 * Adds the proposals for the prefix at the invocation offset of the working copy to the list.
	 */
	void contributeCompletionProposals(ITextViewer viewer, int invocationOffset, IWorkingCopy workingCopy,
			ASTCompletionNode astCn, String prefix, List proposals);

	/**
	 * The proposals of contributeCompletionProposals for the remote editor's context; none for a
	 * context without a working copy.
	 */
	default List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		if (context instanceof RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext) {
			RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext remoteContext = (RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext) context;
			ITranslationUnit unit = remoteContext.getTranslationUnit();
			if (unit instanceof IWorkingCopy) {
				IASTCompletionNode node = remoteContext.getCompletionNode();
				String prefix = ""; //$NON-NLS-1$
				try {
					prefix = context.computeIdentifierPrefix().toString();
				} catch (BadLocationException e) {
					// no identifier before the offset: an empty prefix
				}
				contributeCompletionProposals(context.getViewer(), context.getInvocationOffset(), (IWorkingCopy) unit,
						node instanceof ASTCompletionNode ? (ASTCompletionNode) node : null, prefix, proposals);
			}
		}
		return proposals;
	}

	default List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<IContextInformation>();
	}

	default String getErrorMessage() {
		return null;
	}
}
