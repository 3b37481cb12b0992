/*
 * Stand-in for RSE's editable remote file.
 */
package org.eclipse.rse.files.ui.resources;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class SystemEditableRemoteFile implements ISystemEditableRemoteObject {

	private IRemoteFile remoteFile;
	private org.eclipse.ui.IEditorPart editor;

	public SystemEditableRemoteFile(IRemoteFile remoteFile) {
		this.remoteFile = remoteFile;
	}

	public IRemoteFile getRemoteFile() {
		return remoteFile;
	}

	public void setRemoteFile(IRemoteFile remoteFile) {
		this.remoteFile = remoteFile;
	}

	public ISubSystem getSubSystem() {
		return remoteFile.getParentRemoteFileSubSystem();
	}

	public String getAbsolutePath() {
		return remoteFile.getAbsolutePath();
	}

	public boolean exists() {
		return remoteFile.exists();
	}

	public int checkOpenInEditor() {
		return NOT_OPEN;
	}

	/**
	 * The workspace copy: RemoteSystemsTempFiles/<connection>/<remote path> (see
	 * com.ibm.tpf.connectionmgr.core.RSETempProjectManager, which reads the same layout).
	 */
	public org.eclipse.core.resources.IFile getLocalResource() {
		org.eclipse.core.resources.IProject project = org.eclipse.rse.core.SystemResourceManager.getRemoteSystemsTempFilesProject();
		String path = remoteFile.getAbsolutePath().replace(java.io.File.separatorChar, '/');
		return project.getFile(new org.eclipse.core.runtime.Path(remoteFile.getHost().getAliasName()).append(path));
	}

	/**
	 * Copies the remote file into its workspace copy (folders made as needed) and records where it
	 * came from. False when the remote file does not exist. A saved copy goes back to the remote
	 * file (SystemUniversalTempFileListener).
	 */
	public boolean download(org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
		java.io.File source = new java.io.File(remoteFile.getAbsolutePath());
		if (!source.isFile())
			return false;
		org.eclipse.core.resources.IFile file = getLocalResource();
		mkdirs(file.getParent());
		if (file.isLinked()) {
			// a link to the remote file itself (the error list makes its copies so): nothing to copy
			file.refreshLocal(org.eclipse.core.resources.IResource.DEPTH_ZERO, monitor);
		} else try (java.io.InputStream in = new java.io.FileInputStream(source)) {
			if (file.exists()) {
				if (file.isReadOnly())
					setWritable(file, true);
				file.setContents(in, true, false, monitor);
			} else {
				file.create(in, true, monitor);
			}
		}
		file.setCharset(remoteFile.getEncoding(), monitor);
		org.eclipse.rse.subsystems.files.core.SystemIFileProperties properties = new org.eclipse.rse.subsystems.files.core.SystemIFileProperties(file);
		properties.setRemoteFilePath(remoteFile.getAbsolutePath());
		properties.setRemoteFileSubSystem(getSubSystem().getAbsoluteName());
		properties.setRemoteFileTimeStamp(remoteFile.getLastModified());
		properties.setEncoding(remoteFile.getEncoding());
		properties.setUsedBinaryTransfer(remoteFile.isBinary());
		properties.setRemoteFileObject(this);
		setWritable(file, !isReadOnly());
		return true;
	}

	private static void mkdirs(org.eclipse.core.resources.IContainer container) throws org.eclipse.core.runtime.CoreException {
		if (container instanceof org.eclipse.core.resources.IFolder && !container.exists()) {
			mkdirs(container.getParent());
			((org.eclipse.core.resources.IFolder) container).create(true, true, null);
		}
	}

	private static void setWritable(org.eclipse.core.resources.IFile file, boolean writable) throws org.eclipse.core.runtime.CoreException {
		org.eclipse.core.resources.ResourceAttributes attributes = file.getResourceAttributes();
		if (attributes != null && attributes.isReadOnly() == writable) {
			attributes.setReadOnly(!writable);
			file.setResourceAttributes(attributes);
		}
	}

	/**
	 * Writes the workspace copy's text (the editor's, when an editor is set) to the target remote
	 * file and makes this editable stand for the target, with a new workspace copy. False (and the
	 * error in the RSE log) when that fails.
	 */
	public boolean saveAs(IRemoteFile target, org.eclipse.core.runtime.IProgressMonitor monitor) {
		try {
			org.eclipse.core.resources.IFile oldFile = getLocalResource();
			java.io.File destination = new java.io.File(target.getAbsolutePath());
			if (editor instanceof org.eclipse.ui.texteditor.ITextEditor) {
				org.eclipse.ui.texteditor.ITextEditor textEditor = (org.eclipse.ui.texteditor.ITextEditor) editor;
				String text = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput()).get();
				java.nio.file.Files.write(destination.toPath(), text.getBytes(target.getEncoding()));
			} else {
				java.nio.file.Files.copy(oldFile.getLocation().toFile().toPath(), destination.toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			target.markStale(true);
			// the old copy gets its own editable, which keeps its file
			new org.eclipse.rse.subsystems.files.core.SystemIFileProperties(oldFile).setRemoteFileObject(new SystemEditableRemoteFile(remoteFile));
			remoteFile = target;
			return download(monitor);
		} catch (Exception e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot save as " + target.getAbsolutePath(), e); //$NON-NLS-1$
			return false;
		}
	}

	/** Records the remote file, its subsystem, time stamp and encoding on the workspace copy. */
	public void setLocalResourceProperties() throws Exception {
		org.eclipse.rse.subsystems.files.core.SystemIFileProperties properties = new org.eclipse.rse.subsystems.files.core.SystemIFileProperties(getLocalResource());
		properties.setRemoteFilePath(remoteFile.getAbsolutePath());
		properties.setRemoteFileSubSystem(getSubSystem().getAbsoluteName());
		properties.setRemoteFileTimeStamp(remoteFile.getLastModified());
		properties.setEncoding(remoteFile.getEncoding());
		properties.setUsedBinaryTransfer(remoteFile.isBinary());
		properties.setRemoteFileObject(this);
	}

	public org.eclipse.core.runtime.IAdaptable getRemoteObject() {
		return remoteFile;
	}

	public boolean isStale() {
		return remoteFile instanceof org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile
				&& ((org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile) remoteFile).isStale();
	}

	public org.eclipse.ui.IEditorPart getEditorPart() {
		return editor;
	}

	public void setEditor(org.eclipse.ui.IEditorPart editor) {
		this.editor = editor;
	}

	public boolean isReadOnly() {
		return !new java.io.File(remoteFile.getAbsolutePath()).canWrite();
	}

	public void openEditor() throws org.eclipse.ui.PartInitException {
		try {
			org.eclipse.core.resources.IFile file = getLocalResource();
			if (!file.exists() || new org.eclipse.rse.subsystems.files.core.SystemIFileProperties(file).getRemoteFileTimeStamp() != remoteFile.getLastModified())
				download(null);
		} catch (Exception e) {
			throw new org.eclipse.ui.PartInitException("Cannot copy " + getAbsolutePath() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		org.eclipse.ui.IWorkbenchPage page = org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = org.eclipse.ui.ide.IDE.openEditor(page, getLocalResource(), true);
	}

	/** Copies the remote file now and opens the copy; errors go to the RSE log. */
	public void open(org.eclipse.swt.widgets.Shell shell, boolean readOnly) {
		try {
			if (!download(null))
				return;
			if (readOnly)
				setWritable(getLocalResource(), false);
			org.eclipse.ui.IWorkbenchPage page = org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			editor = org.eclipse.ui.ide.IDE.openEditor(page, getLocalResource(), true);
		} catch (Exception e) {
			org.eclipse.rse.ui.SystemBasePlugin.logError("Cannot open " + getAbsolutePath(), e); //$NON-NLS-1$
		}
	}
}
