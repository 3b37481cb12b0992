/*
 * Stand-in for CDT UI's word completion computer: proposes words of the document that start with
 * the typed prefix.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

/**
 * Words are taken only from the invoked document, in text order, unlike CDT's word completion,
 * which also searches the other open editors and lists the words nearest the cursor first.
 */
public class HippieProposalComputer implements ICompletionProposalComputer {

	private static final Pattern WORD = Pattern.compile("[A-Za-z_][A-Za-z_0-9]*"); //$NON-NLS-1$

	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		try {
			String prefix = context.computeIdentifierPrefix().toString();
			if (prefix.length() == 0)
				return result;
			Set<String> words = new LinkedHashSet<String>();
			Matcher m = WORD.matcher(context.getDocument().get());
			while (m.find())
				if (m.group().startsWith(prefix) && !m.group().equals(prefix))
					words.add(m.group());
			int offset = context.getInvocationOffset() - prefix.length();
			for (String word : words)
				result.add(new CCompletionProposal(word, offset, prefix.length(), null, word, 0));
		} catch (BadLocationException e) {
			// no prefix: no proposals
		}
		return result;
	}

	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<IContextInformation>();
	}

	public String getErrorMessage() {
		return null;
	}
}
