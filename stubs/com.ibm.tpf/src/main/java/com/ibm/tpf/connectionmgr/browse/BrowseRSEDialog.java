/*
 * Stand-in for the TPF toolkit's RSE browse dialog: a tree of the connections' remote folders and
 * files from their remote roots; the chosen object is handed back as a connection path.
 */
package com.ibm.tpf.connectionmgr.browse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

public class BrowseRSEDialog extends ElementTreeSelectionDialog {

	private final BrowseValidator validator;
	private FileTree fileTree;

	public BrowseRSEDialog(Shell parent, BrowseValidator validator) {
		this(parent, validator, new FileTree(validator));
	}

	private BrowseRSEDialog(Shell parent, final BrowseValidator validator, FileTree fileTree) {
		super(parent, new LabelProvider() {
			public String getText(Object element) {
				return element instanceof RemoteFile ? ((RemoteFile) element).getLocalFile().getPath() : String.valueOf(element);
			}

			public org.eclipse.swt.graphics.Image getImage(Object element) {
				boolean folder = element instanceof RemoteFile && ((RemoteFile) element).isDirectory();
				return PlatformUI.getWorkbench().getSharedImages().getImage(folder ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
			}
		}, fileTree);
		this.validator = validator;
		this.fileTree = fileTree;
		setTitle("Browse"); //$NON-NLS-1$
		setMessage("Select a remote file or folder:"); //$NON-NLS-1$
		setAllowMultiple(false);
		List<Object> roots = new ArrayList<Object>();
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
			for (ISubSystem ss : host.getSubSystems())
				if (ss instanceof FileServiceSubSystem)
					roots.add(((FileServiceSubSystem) ss).getRemoteRoot());
		setInput(roots);
		setValidator(selection -> selection.length == 1 && selection[0] instanceof RemoteFile
				&& validator.isValid(((RemoteFile) selection[0]).getLocalFile())
				? Status.OK_STATUS : new Status(IStatus.ERROR, "com.ibm.tpf", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Lists every file, whatever the validator's file filters. */
	public void addAllFilesFilter() {
		fileTree.allFiles = true;
	}

	/** The chosen object, or null. */
	public ConnectionPath getConnectionPath() {
		Object result = getFirstResult();
		if (!(result instanceof RemoteFile))
			return null;
		RemoteFile file = (RemoteFile) result;
		return new ConnectionPath(file.getHost().getAliasName(), file.getAbsolutePath());
	}
	/** Folders and the files the validator shows, under the remote roots. */
	private static class FileTree implements ITreeContentProvider {
		private final BrowseValidator validator;
		private boolean allFiles;

		FileTree(BrowseValidator validator) {
			this.validator = validator;
		}

			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			public Object[] getChildren(Object parent) {
				RemoteFile folder = (RemoteFile) parent;
				File[] files = folder.getLocalFile().listFiles();
				if (files == null)
					return new Object[0];
				Arrays.sort(files);
				List<Object> children = new ArrayList<Object>();
				for (File file : files)
					if (!file.isHidden() && (allFiles || validator.isShown(file)))
						children.add(new RemoteFile(folder.getParentRemoteFileSubSystem(), file));
				return children.toArray();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return ((RemoteFile) element).isDirectory();
			}
		
	}
}
