/*
 * Stand-in for CDT UI's content assist invocation context: the viewer, its document and the offset
 * where content assist was invoked.
 */
package org.eclipse.cdt.ui.text.contentassist;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;

public class ContentAssistInvocationContext {

	private final ITextViewer fViewer;
	private final int fOffset;

	public ContentAssistInvocationContext(ITextViewer viewer, int offset) {
		fViewer = viewer;
		fOffset = offset;
	}

	public ITextViewer getViewer() {
		return fViewer;
	}

	public IDocument getDocument() {
		return fViewer == null ? null : fViewer.getDocument();
	}

	public int getInvocationOffset() {
		return fOffset;
	}

	/** The identifier characters right before the invocation offset. */
	public CharSequence computeIdentifierPrefix() throws BadLocationException {
		IDocument document = getDocument();
		if (document == null)
			return ""; //$NON-NLS-1$
		int start = fOffset;
		while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
			start--;
		return document.get(start, fOffset - start);
	}
}
