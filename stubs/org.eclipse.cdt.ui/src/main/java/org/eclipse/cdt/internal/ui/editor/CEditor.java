/*
 * Stand-in for CDT UI's C/C++ editor: a text editor with a projection (folding) viewer, the CDT
 * context menu groups, the outline page and the editor's translation unit.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CEditor extends AbstractDecoratedTextEditor implements ISelectionChangedListener {

	/** CDT's context menu groups. */
	public static final String GROUP_OPEN = "group.open"; //$NON-NLS-1$
	public static final String GROUP_SHOW = "group.show"; //$NON-NLS-1$

	private ProjectionSupport fProjectionSupport;
	protected CContentOutlinePage fOutlinePage;

	public CEditor() {
		setPreferenceStore(CUIPlugin.getDefault().getCombinedPreferenceStore());
		setSourceViewerConfiguration(new TextSourceViewerConfiguration(getPreferenceStore()));
		setDocumentProvider(new TextFileDocumentProvider());
		setEditorContextMenuId("#CEditorContext"); //$NON-NLS-1$
		setRulerContextMenuId("#CEditorRulerContext"); //$NON-NLS-1$
	}

	/** The keys of the C/C++ editor's context (org.eclipse.cdt.ui.cEditorScope) apply in it. */
	protected void initializeKeyBindingScopes() {
		setKeyBindingScopes(new String[] { "org.eclipse.cdt.ui.cEditorScope" }); //$NON-NLS-1$
	}

	/** Save As is offered (the C/C++ editor is a text editor that can save to another file). */
	public boolean isSaveAsAllowed() {
		return true;
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		ISourceViewer viewer = new CSourceViewer(parent, ruler, getOverviewRuler(), isOverviewRulerVisible(), styles,
				getPreferenceStore());
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		ProjectionViewer viewer = (ProjectionViewer) getSourceViewer();
		fProjectionSupport = new ProjectionSupport(viewer, getAnnotationAccess(), getSharedColors());
		fProjectionSupport.install();
		viewer.doOperation(ProjectionViewer.TOGGLE);
	}

	/** Clears the folding structure: everything unfolded, projection switched off and on again. */
	public void resetProjection() {
		ISourceViewer viewer = getSourceViewer();
		if (viewer instanceof ProjectionViewer) {
			ProjectionViewer pv = (ProjectionViewer) viewer;
			if (pv.isProjectionMode()) {
				pv.doOperation(ProjectionViewer.TOGGLE);
				pv.doOperation(ProjectionViewer.TOGGLE);
			}
		}
	}

	/** The working copy of the editor's input, from CDT UI's working copy manager. */
	public ITranslationUnit getInputCElement() {
		IWorkingCopy copy = CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(getEditorInput());
		return copy;
	}

	/**
	 * Scalability mode: on when the detection preference is set and the document has more lines
	 * than the preference's limit.
	 */
	public boolean isEnableScalablilityMode() {
		if (!getPreferenceStore().getBoolean(PreferenceConstants.SCALABILITY_DETECT))
			return false;
		IDocument document = getDocumentProvider() == null ? null : getDocumentProvider().getDocument(getEditorInput());
		return document != null
				&& document.getNumberOfLines() > getPreferenceStore().getInt(PreferenceConstants.SCALABILITY_NUMBER_OF_LINES);
	}

	protected void editorContextMenuAboutToShow(IMenuManager menu) {
		super.editorContextMenuAboutToShow(menu);
		menu.insertBefore(ITextEditorActionConstants.GROUP_UNDO, new GroupMarker(GROUP_SHOW));
		menu.insertBefore(GROUP_SHOW, new Separator(GROUP_OPEN));
		if (getAction("OpenDeclarations") != null) //$NON-NLS-1$
			menu.appendToGroup(GROUP_OPEN, getAction("OpenDeclarations")); //$NON-NLS-1$
		if (getAction("OpenDefinition") != null) //$NON-NLS-1$
			menu.appendToGroup(GROUP_OPEN, getAction("OpenDefinition")); //$NON-NLS-1$
	}

	/** The outline's selection: the editor shows the selected element's source. */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof ISourceReference) {
				try {
					ISourceRange range = ((ISourceReference) element).getSourceRange();
					if (range != null)
						selectAndReveal(range.getIdStartPos(), range.getIdLength());
				} catch (Exception e) {
					// the element has no source range (any more)
				}
			}
		}
	}

	protected CContentOutlinePage getOutlinePage() {
		if (fOutlinePage == null) {
			fOutlinePage = new CContentOutlinePage(this);
			fOutlinePage.addSelectionChangedListener(this);
			fOutlinePage.setInput(getInputCElement());
		}
		return fOutlinePage;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> required) {
		if (ISourceViewer.class.equals(required))
			return (T) getSourceViewer();
		if (IContentOutlinePage.class.equals(required))
			return (T) getOutlinePage();
		if (fProjectionSupport != null) {
			Object adapter = fProjectionSupport.getAdapter(getSourceViewer(), required);
			if (adapter != null)
				return (T) adapter;
		}
		return super.getAdapter(required);
	}

	public void dispose() {
		if (fProjectionSupport != null) {
			fProjectionSupport.dispose();
			fProjectionSupport = null;
		}
		super.dispose();
	}
}
