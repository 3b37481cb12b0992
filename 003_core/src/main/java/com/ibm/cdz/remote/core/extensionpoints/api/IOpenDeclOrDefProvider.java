package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface that is implemented to allow a particular remote subsystem to provide
 * open declaration or definition search for remote editors
 */
public interface IOpenDeclOrDefProvider {
	
	 /**
     * Search for the declaration or definition of a word.
     *
     * @param editor the remote editor
     * @param file resource file reference
     * @param word the string queried
     * @param offset the document offset
     * @param length the length of correspondent word
     * @param workingCopy <code>true</code> if requested on the working copy
     * @param monitor progress monitor
     * @return ResourceLocation that maps to found implementation, or <code>null</code> if no match
     */
	ResourceLocation search(IRemoteEditor editor, IFile file,
			String word, int offset, int length, boolean workingCopy, IProgressMonitor monitor);
}
