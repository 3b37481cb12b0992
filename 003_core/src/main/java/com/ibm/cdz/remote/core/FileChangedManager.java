package com.ibm.cdz.remote.core;

import java.util.Vector;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * Manages a list of CEditors and listens for changes to their associated file.
 * If a file is removed without being moved, then associated editor is closed.
 */
public class FileChangedManager implements IResourceChangeListener {
	
	/**
	 * Editors stay in this list until removeFromEditorList is called, even after closeEditor has
	 * closed them.
	 */
	private Vector<CEditor> editorList = new Vector<CEditor>();
	private ResourceVisitor visitor = new ResourceVisitor();
	
	/**
	 * Constructor. Adds listener to Workspace
	 */
	public FileChangedManager() {
		// Only POST_CHANGE events are received. close() must be called to stop the workspace from
		// holding this listener.
		CDZPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}
	
	/**
	 * Removes listener from Workspace
	 */
	public void close() {
		CDZPlugin.getWorkspace().removeResourceChangeListener(this);
	}
	
	/**
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		try {
			// A CoreException from the visit is dropped, so the rest of that delta goes
			// unprocessed.
			delta.accept(visitor);
		} catch (CoreException e) {
		}
	}
	
	/*
	 * Closes editors for the given file
	 * @param resource IFile
	 */
	private void closeEditor(IFile resource) {
		// Every listed editor whose file input matches is closed, saving it first. Non-file inputs
		// are skipped.
		for (int i = 0; i < editorList.size(); i++) {
			CEditor editor = editorList.get(i);
			IEditorInput input = editor.getEditorInput();
			if(input instanceof IFileEditorInput) {
				IFileEditorInput fileInput = (IFileEditorInput)input;
				if (fileInput.getFile().equals(resource)) {
					editor.close(true);
				}
			}
		}
	}
	
	private class ResourceVisitor implements IResourceDeltaVisitor {
		public boolean visit(IResourceDelta delta) throws CoreException {
			int kind = delta.getKind();
			IResource resource = delta.getResource(); // gets affected resource

			if (resource instanceof IFile) {
				// a removed file closes its editors, unless it was moved elsewhere
				if (kind == IResourceDelta.REMOVED && (delta.getFlags() & IResourceDelta.MOVED_TO) == 0) {
					closeEditor((IFile) resource);
				}
				return false;
			}
			// descend into containers to reach the files
			return true;
		}
	} 	
	
	public void addToEditorList(CEditor editor){
		editorList.add(editor);
	}
	
	public void removeFromEditorList(CEditor editor){
		editorList.remove(editor);
	}

}
