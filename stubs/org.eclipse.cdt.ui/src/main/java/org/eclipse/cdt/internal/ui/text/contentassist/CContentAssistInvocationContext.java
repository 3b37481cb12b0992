/*
 * Stand-in for CDT UI's C/C++ content assist invocation context: the context with the editor.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IEditorPart;

public class CContentAssistInvocationContext extends ContentAssistInvocationContext {

	private final IEditorPart fEditor;
	private final boolean fIsCompletion;
	private final boolean fIsAutoActivated;

	public CContentAssistInvocationContext(ITextViewer viewer, int offset, IEditorPart editor, boolean isCompletion,
			boolean isAutoActivated) {
		super(viewer, offset);
		fEditor = editor;
		fIsCompletion = isCompletion;
		fIsAutoActivated = isAutoActivated;
	}

	public IEditorPart getEditor() {
		return fEditor;
	}

	public boolean isContextInformationStyle() {
		return !fIsCompletion;
	}

	public boolean isAutoActivated() {
		return fIsAutoActivated;
	}
}
