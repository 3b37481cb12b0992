/*
 * Stand-in for CDT UI's word finder: the C identifier around an offset.
 */
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

public class CWordFinder {

	/**
	 * The region of the identifier that holds the offset (or ends at it). An offset between two
	 * non-identifier characters gives an empty region at the offset; a bad offset gives null.
	 */
	public static IRegion findWord(IDocument document, int offset) {
		try {
			int start = offset;
			while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
				start--;
			int end = offset;
			int length = document.getLength();
			while (end < length && Character.isJavaIdentifierPart(document.getChar(end)))
				end++;
			return new Region(start, end - start);
		} catch (BadLocationException e) {
			return null;
		}
	}
}
