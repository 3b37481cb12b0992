/*
 * Stand-in for the remote launch component's remote folder dialog: a tree of the folders of a
 * connection, from the given root folder (and the connection's remote root), to choose folders in.
 */
package com.ibm.etools.systems.launch.sourceLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class RemoteSourceContainerDialog {

	private final Shell shell;
	private final boolean multiple;
	private final IHost host;
	private final String rootFolder;

	/**
	 * style and mode are kept for the caller's form; multipleSelection allows several folders,
	 * showFiles is not used (only folders are offered).
	 */
	public RemoteSourceContainerDialog(Shell shell, int style, int mode, boolean multipleSelection, boolean showFiles,
			IHost host, String rootFolder) {
		this.shell = shell;
		this.multiple = multipleSelection;
		this.host = host;
		this.rootFolder = rootFolder;
	}

	/** The chosen folders, or null when the dialog was cancelled or there is no connection. */
	public IRemoteFile[] open() {
		if (host == null)
			return null;
		final IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(host);
		List<IRemoteFile> roots = new ArrayList<IRemoteFile>();
		try {
			roots.add(fs.getRemoteFileObject(rootFolder, null));
		} catch (Exception e) {
			// no such folder: only the remote root is offered
		}
		if (fs instanceof FileServiceSubSystem && !roots.contains(((FileServiceSubSystem) fs).getRemoteRoot()))
			roots.add(((FileServiceSubSystem) fs).getRemoteRoot());
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new LabelProvider() {
			public String getText(Object element) {
				return ((IRemoteFile) element).getAbsolutePath();
			}

			public Image getImage(Object element) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			}
		}, new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			public Object[] getChildren(Object parent) {
				File[] folders = new File(((IRemoteFile) parent).getAbsolutePath()).listFiles(f -> f.isDirectory() && !f.isHidden());
				if (folders == null)
					return new Object[0];
				Arrays.sort(folders);
				List<Object> children = new ArrayList<Object>();
				for (File folder : folders) {
					try {
						children.add(fs.getRemoteFileObject(folder.getPath(), null));
					} catch (Exception e) {
						// left out
					}
				}
				return children.toArray();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return ((IRemoteFile) element).isDirectory();
			}
		});
		dialog.setTitle(host.getAliasName());
		dialog.setMessage("Select a remote folder:"); //$NON-NLS-1$
		dialog.setAllowMultiple(multiple);
		dialog.setInput(roots);
		if (dialog.open() != Window.OK)
			return null;
		Object[] result = dialog.getResult();
		return Arrays.copyOf(result, result.length, IRemoteFile[].class);
	}
}
