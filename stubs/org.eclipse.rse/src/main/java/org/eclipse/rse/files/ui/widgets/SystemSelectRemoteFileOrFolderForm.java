/*
 * Stand-in for RSE's form that selects a remote file or folder: a tree of the registry's
 * connections and the folders (and, in file mode, files) of their file subsystems, starting at
 * each connection's remote root.
 */
package org.eclipse.rse.files.ui.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SystemSelectRemoteFileOrFolderForm {

	protected final ISystemMessageLine msgLine;
	protected final Object caller;
	protected final boolean fileMode;
	private boolean multipleSelectionMode;
	private IRemoteFile preSelection;
	private IHost host;
	private TreeViewer tree;
	private Object selection;
	private final List<Runnable> selectionListeners = new ArrayList<Runnable>();

	public SystemSelectRemoteFileOrFolderForm(ISystemMessageLine msgLine, Object caller, boolean fileMode) {
		this.msgLine = msgLine;
		this.caller = caller;
		this.fileMode = fileMode;
	}

	public void setMultipleSelectionMode(boolean multiple) {
		multipleSelectionMode = multiple;
	}

	/** Shows only this connection (null: all connections). */
	public void setHost(IHost host) {
		this.host = host;
	}

	public void setPreSelection(IRemoteFile file) {
		preSelection = file;
	}

	/** Runs whenever the selection changes (the dialog then enables OK by isPageComplete). */
	public void addSelectionListener(Runnable listener) {
		selectionListeners.add(listener);
	}

	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		tree = new TreeViewer(composite, (multipleSelectionMode ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 400;
		tree.getControl().setLayoutData(gd);
		tree.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return host != null ? new Object[] { host } : RSECorePlugin.getTheSystemRegistry().getHosts();
			}

			public Object[] getChildren(Object parent) {
				if (parent instanceof IHost) {
					List<Object> roots = new ArrayList<Object>();
					for (ISubSystem ss : ((IHost) parent).getSubSystems())
						if (ss instanceof FileServiceSubSystem)
							roots.add(((FileServiceSubSystem) ss).getRemoteRoot());
					return roots.toArray();
				}
				if (parent instanceof IRemoteFile && ((IRemoteFile) parent).isDirectory()) {
					IRemoteFile folder = (IRemoteFile) parent;
					try {
						return folder.getParentRemoteFileSubSystem().list(folder, "*", //$NON-NLS-1$
								fileMode ? IRemoteFileSubSystem.FILE_TYPE_FILES_AND_FOLDERS : IRemoteFileSubSystem.FILE_TYPE_FOLDERS, null);
					} catch (Exception e) {
						msgLine.setErrorMessage(e.getMessage());
					}
				}
				return new Object[0];
			}

			public Object getParent(Object element) {
				return element instanceof IRemoteFile ? ((IRemoteFile) element).getParentRemoteFile() : null;
			}

			public boolean hasChildren(Object element) {
				return element instanceof IHost || element instanceof IRemoteFile && ((IRemoteFile) element).isDirectory();
			}
		});
		tree.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof IHost)
					return ((IHost) element).getAliasName();
				if (element instanceof IRemoteFile) {
					IRemoteFile file = (IRemoteFile) element;
					return file.getParentRemoteFile() == null || file.getName().length() == 0 ? file.getAbsolutePath() : file.getName();
				}
				return String.valueOf(element);
			}
		});
		tree.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
				selection = first instanceof IRemoteFile ? first : null;
				msgLine.clearErrorMessage();
				for (Runnable listener : selectionListeners)
					listener.run();
			}
		});
		tree.setInput(RSECorePlugin.getTheSystemRegistry());
		tree.expandToLevel(2);
		if (preSelection != null) {
			IRemoteFile reveal = fileMode || preSelection.isDirectory() ? preSelection : preSelection.getParentRemoteFile();
			if (reveal != null && !reveal.isDirectory() && reveal.getParentRemoteFile() != null)
				tree.expandToLevel(reveal.getParentRemoteFile(), 1);
			expandTo(reveal);
			tree.setSelection(new StructuredSelection(reveal), true);
		}
		return composite;
	}

	private void expandTo(IRemoteFile file) {
		if (file == null)
			return;
		IRemoteFile parent = file.getParentRemoteFile();
		if (parent != null) {
			expandTo(parent);
			tree.setExpandedState(parent, true);
		}
	}

	/** The selected remote file or folder, or null. */
	public Object getSelectedObject() {
		return selection;
	}

	/** Whether the selection fits the mode: a file in file mode, a folder otherwise. */
	public boolean isPageComplete() {
		if (!(selection instanceof IRemoteFile))
			return false;
		return fileMode ? ((IRemoteFile) selection).isFile() : ((IRemoteFile) selection).isDirectory();
	}
}
