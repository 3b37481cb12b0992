/*
 * Stand-in for CDT UI's C/C++ content assist invocation context: the context with the editor.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.core.runtime.CoreException;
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

	/** The working copy of the editor's input, or null. */
	public ITranslationUnit getTranslationUnit() {
		return fEditor == null ? null : CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(fEditor.getEditorInput());
	}

	/** The completion node of the translation unit at the invocation offset, or null. */
	public IASTCompletionNode getCompletionNode() {
		ITranslationUnit unit = getTranslationUnit();
		try {
			return unit == null ? null : unit.getCompletionNode(null, ITranslationUnit.AST_SKIP_ALL_HEADERS, getInvocationOffset());
		} catch (CoreException e) {
			return null;
		}
	}
}
