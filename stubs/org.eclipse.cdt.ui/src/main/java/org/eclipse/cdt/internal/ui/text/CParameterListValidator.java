/*
 * Stand-in for CDT UI's validator of function parameter context information: the information stays
 * up while the caret is inside the parentheses opened at the install offset.
 */
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationPresenter;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

public class CParameterListValidator implements IContextInformationValidator, IContextInformationPresenter {

	private ITextViewer fViewer;
	private int fStart;

	public void install(IContextInformation info, ITextViewer viewer, int offset) {
		fViewer = viewer;
		fStart = offset;
	}

	public boolean isContextInformationValid(int offset) {
		if (fViewer == null || offset < fStart)
			return false;
		IDocument document = fViewer.getDocument();
		try {
			int depth = 0;
			for (int i = fStart; i < offset; i++) {
				char c = document.getChar(i);
				if (c == '(')
					depth++;
				else if (c == ')' && --depth < 0)
					return false;
				else if (c == ';' || c == '{' || c == '}')
					return false;
			}
			return true;
		} catch (BadLocationException e) {
			return false;
		}
	}

	/**
	 * Returns false and leaves the presentation unchanged, so no parameter is highlighted, while
	 * CDT's validator marks the current parameter in bold.
	 */
	public boolean updatePresentation(int offset, TextPresentation presentation) {
		return false;
	}
}
