package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The hyperlink detector of the remote C/C++ editor (registered on the text editors' hyperlink
 * detectors): a name or include of the editor's parse links to the editor's Open Declaration action.
 */
public class RemoteCElementHyperlinkDetector extends AbstractRemoteCElementHyperlinkDetector {

	/**
	 * The editor the detector was made for, or else the open editor that shows the viewer.
	 */
	protected ITextEditor getEditor(ITextViewer textViewer) {
		ITextEditor editor = (ITextEditor) getAdapter(ITextEditor.class);
		if (editor != null || textViewer == null || !PlatformUI.isWorkbenchRunning())
			return editor;
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference reference : page.getEditorReferences()) {
					IEditorPart part = reference.getEditor(false);
					if (part instanceof ITextEditor && part.getAdapter(ITextOperationTarget.class) == textViewer)
						return (ITextEditor) part;
				}
			}
		}
		return null;
	}

	/**
	 * Only C/C++ editors that this plug-in's info provider serves.
	 */
	protected boolean checkEditor(ITextEditor cEditor) {
		return cEditor instanceof CEditor && cEditor.getAdapter(RemoteCEditorInfoProvider.class) != null;
	}

	/** The editor of the last getOpenAction: its links select their region before the action runs. */
	private ITextEditor _editor;

	protected Object getOpenAction(ITextEditor cEditor) {
		_editor = cEditor;
		return cEditor.getAction("OpenDeclarations"); //$NON-NLS-1$
	}

	protected IHyperlink getHyperLink(final IRegion newRegion, final Object absOpenAction) {
		final IAction action = (IAction) absOpenAction;
		final ITextEditor editor = _editor;
		return new IHyperlink() {
			public IRegion getHyperlinkRegion() {
				return newRegion;
			}

			public String getTypeLabel() {
				return null;
			}

			public String getHyperlinkText() {
				return action.getText();
			}

			public void open() {
				if (editor != null)
					editor.selectAndReveal(newRegion.getOffset(), newRegion.getLength());
				action.run();
			}
		};
	}
}
