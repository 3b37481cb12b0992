/*
 * Stand-in for RSE's Remote Systems view (id org.eclipse.rse.ui.view.systemView): a tree of the
 * registry's connections > subsystems > folders > files (the files subsystem starting at the
 * connection's remote root, see SystemViewAdapterFactory). Its selection is the workbench
 * selection; its popup menu carries the object contributions of other plug-ins (on IRemoteFile,
 * on the subsystem classes), Refresh and Properties, which opens the property pages registered on
 * the selected object. Double-click opens or closes a folder and opens a file in its editor (RSE's
 * copy in the remote-edit project, SystemEditableRemoteFile).
 */
package org.eclipse.rse.ui.view;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart {

	public static final String ID = "org.eclipse.rse.ui.view.systemView"; //$NON-NLS-1$

	private TreeViewer viewer;
	private PropertyDialogAction propertiesAction;
	private Action refreshAction;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new WorkbenchContentProvider());
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.setUseHashlookup(true);
		viewer.setInput(RSECorePlugin.getTheSystemRegistry());
		viewer.expandToLevel(2);
		getSite().setSelectionProvider(viewer);

		propertiesAction = new PropertyDialogAction(getSite(), viewer);
		refreshAction = new Action("Refresh") { //$NON-NLS-1$
			public void run() {
				IStructuredSelection sel = viewer.getStructuredSelection();
				if (sel.isEmpty())
					viewer.refresh();
				else
					for (Object o : sel.toArray())
						viewer.refresh(o);
			}
		};
		getViewSite().getActionBars().getToolBarManager().add(refreshAction);

		MenuManager menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this::fillContextMenu);
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuManager, viewer);

		viewer.addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element != null && viewer.isExpandable(element))
				viewer.setExpandedState(element, !viewer.getExpandedState(element));
			else if (element instanceof org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile
					&& ((org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile) element).isFile())
				open((org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile) element);
		});
	}

	/** Copies the remote file into the remote-edit project (when needed) and opens the copy in its editor. */
	private void open(org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile file) {
		try {
			new org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile(file).openEditor();
		} catch (org.eclipse.ui.PartInitException e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot open " + file.getAbsolutePath(), e); //$NON-NLS-1$
		}
	}

	private void fillContextMenu(IMenuManager menu) {
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menu.add(new Separator());
		menu.add(refreshAction);
		if (propertiesAction.isApplicableForSelection())
			menu.add(propertiesAction);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		if (propertiesAction != null)
			propertiesAction.dispose();
		super.dispose();
	}
}
