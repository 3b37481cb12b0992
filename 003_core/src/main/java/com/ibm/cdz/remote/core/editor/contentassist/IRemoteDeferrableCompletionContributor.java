package com.ibm.cdz.remote.core.editor.contentassist;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTCompletionNode;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.jface.text.ITextViewer;

/**
 * A content assist contributor whose proposals come from the remote system. Its proposals are
 * deferred: the processor asks it only for remote proposals (pressing content assist again), not
 * with the local ones.
 */
public interface IRemoteDeferrableCompletionContributor {

	/**
	 * Adds the proposals for the prefix at the invocation offset of the working copy to the list.
	 */
	void contributeCompletionProposals(ITextViewer viewer, int invocationOffset, IWorkingCopy workingCopy,
			ASTCompletionNode astCn, String prefix, List proposals);
}
