/*
 * Stand-in for CDT UI's C/C++ outline page: a tree of the elements of the editor's translation
 * unit (includes, macros, functions, ...), refreshed when the C model reports a change, whose
 * selection is passed to the page's listeners (the editor moves to the element).
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ElementChangedEvent;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IElementChangedListener;
import org.eclipse.cdt.core.model.IParent;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CContentOutlinePage extends Page implements IContentOutlinePage, ISelectionChangedListener {

	protected CEditor fEditor;
	protected ITranslationUnit fInput;
	private TreeViewer fTreeViewer;
	private final ListenerList<ISelectionChangedListener> fSelectionChangedListeners = new ListenerList<ISelectionChangedListener>();
	private final IElementChangedListener fModelListener = new IElementChangedListener() {
		public void elementChanged(ElementChangedEvent event) {
			final TreeViewer viewer = fTreeViewer;
			if (viewer != null && !viewer.getControl().isDisposed())
				viewer.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (!viewer.getControl().isDisposed())
							viewer.refresh();
					}
				});
		}
	};

	public CContentOutlinePage(CEditor editor) {
		fEditor = editor;
	}

	public void createControl(Composite parent) {
		fTreeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		fTreeViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			public Object[] getChildren(Object parent) {
				try {
					if (parent instanceof IParent)
						return ((IParent) parent).getChildren();
				} catch (CModelException e) {
					// element gone: no children
				}
				return new Object[0];
			}

			public Object getParent(Object element) {
				return element instanceof ICElement ? ((ICElement) element).getParent() : null;
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		// Labels here are the bare element names with no icons, unlike CDT's outline, which shows
		// an icon for each kind of element.
		fTreeViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return element instanceof ICElement ? ((ICElement) element).getElementName() : String.valueOf(element);
			}
		});
		fTreeViewer.addSelectionChangedListener(this);
		CoreModel.getDefault().addElementChangedListener(fModelListener);
		if (fInput != null)
			fTreeViewer.setInput(fInput);
	}

	public void dispose() {
		CoreModel.getDefault().removeElementChangedListener(fModelListener);
		super.dispose();
	}

	public void setInput(ITranslationUnit unit) {
		fInput = unit;
		if (fTreeViewer != null && !fTreeViewer.getControl().isDisposed())
			fTreeViewer.setInput(unit);
	}

	public Control getControl() {
		return fTreeViewer == null ? null : fTreeViewer.getControl();
	}

	protected TreeViewer getTreeViewer() {
		return fTreeViewer;
	}

	public void setFocus() {
		if (fTreeViewer != null)
			fTreeViewer.getControl().setFocus();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionChangedListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionChangedListeners.remove(listener);
	}

	public ISelection getSelection() {
		return fTreeViewer == null ? StructuredSelection.EMPTY : fTreeViewer.getSelection();
	}

	public void setSelection(ISelection selection) {
		if (fTreeViewer != null)
			fTreeViewer.setSelection(selection);
	}

	/** The tree's selection goes to the page's listeners. */
	public void selectionChanged(SelectionChangedEvent event) {
		SelectionChangedEvent forward = new SelectionChangedEvent(this, event.getSelection());
		for (ISelectionChangedListener listener : fSelectionChangedListeners)
			listener.selectionChanged(forward);
	}
}
