package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem;
import com.ibm.etools.remote.search.model.AbstractSearchNode;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

/**
 * Remote Systems view popup action on a remote folder (or a file's folder): the search plug-in's
 * API of the connection's search subsystem. The folder is indexed, the index searched for a name,
 * the folder's files parsed and their include hierarchy read; the answers go to the TPF console.
 */
public class ExampleSearchAction implements IObjectActionDelegate {

	private IWorkbenchPart _part;
	private IRemoteFile _folder;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		_part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object o = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		_folder = !(o instanceof IRemoteFile) ? null : ((IRemoteFile) o).isDirectory() ? (IRemoteFile) o : ((IRemoteFile) o).getParentRemoteFile();
	}

	public void run(IAction action) {
		if (_folder == null)
			return;
		InputDialog dialog = new InputDialog(_part.getSite().getShell(), "Example: Index and Search", //$NON-NLS-1$
				"Name to search for in the index of " + _folder.getAbsolutePath() + ":", "main", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (dialog.open() != Window.OK)
			return;
		try {
			_part.getSite().getPage().showView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$
		} catch (PartInitException e) {
		}
		final String name = dialog.getValue();
		final IRemoteFile folder = _folder;
		new Job("Example: index and search") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				UniversalCDTSearchSubSystem search = null;
				for (ISubSystem subSystem : RSECorePlugin.getTheSystemRegistry().getSubSystems(folder.getHost()))
					if (subSystem instanceof UniversalCDTSearchSubSystem)
						search = (UniversalCDTSearchSubSystem) subSystem;
				if (search == null) {
					TPFCommonConsole.write("Example: the connection has no search subsystem"); //$NON-NLS-1$
					return Status.OK_STATUS;
				}
				String path = folder.getAbsolutePath();
				String[] folders = { path };
				search.index(path, monitor);
				TPFCommonConsole.write("index of " + path + ": " + (search.hasIndex(path, "cdt.index") ? "made" : "none")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				print("search " + name, search.searchIndex(monitor, path, folders, name, new String[] { "*.c", "*.h" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				print("parse", search.parse(monitor, path, folders)); //$NON-NLS-1$
				print("include hierarchy", search.includeHierarchy(monitor, path, folders)); //$NON-NLS-1$
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	/** Each file node of an answer with its children (declarations, includes). */
	static void print(String title, Object[] nodes) {
		TPFCommonConsole.write(title + ": " + (nodes == null ? 0 : nodes.length) + " file(s)"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			AbstractSearchNode file = (AbstractSearchNode) nodes[i];
			TPFCommonConsole.write("  " + file.getName()); //$NON-NLS-1$
			for (AbstractSearchNode child : file.getChildren())
				TPFCommonConsole.write("    " + child.getType() + " " + child.getName() + " " + child.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
