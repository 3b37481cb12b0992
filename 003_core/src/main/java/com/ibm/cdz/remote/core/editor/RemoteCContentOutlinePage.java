package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenIncludeAction;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.internal.ui.editor.CContentOutlinePage;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * The outline of a remote C/C++ editor: CDT's outline of the working copy, whose context menu
 * opens a selected include in the remote editor (RemoteOpenIncludeAction), and whose errors show
 * in the status line.
 */
public class RemoteCContentOutlinePage extends CContentOutlinePage {

	public RemoteCContentOutlinePage(RemoteCEditor editor) {
		super(editor);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		final IRemoteEditor remoteEditor = (IRemoteEditor) fEditor.getAdapter(IRemoteEditor.class);
		MenuManager manager = new MenuManager("#RemoteCOutline"); //$NON-NLS-1$
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				IStructuredSelection selection = (IStructuredSelection) getSelection();
				if (remoteEditor != null && selection.size() == 1 && selection.getFirstElement() instanceof IInclude) {
					RemoteOpenIncludeAction action = new RemoteOpenIncludeAction(RemoteCContentOutlinePage.this, remoteEditor);
					action.setText(Messages.RemoteOpenIncludeAction);
					menu.add(action);
				}
			}
		});
		getControl().setMenu(manager.createContextMenu(getControl()));
	}

	/**
	 * Shows the message as an error in the status line of the view that shows the outline.
	 */
	public void showErrorMessage(String message) {
		if (getSite() != null) {
			getSite().getActionBars().getStatusLineManager().setErrorMessage(message);
		}
	}
}
