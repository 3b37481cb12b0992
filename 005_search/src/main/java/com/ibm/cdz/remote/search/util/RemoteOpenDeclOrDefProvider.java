/*
 * Turns an open-declaration or open-definition request from a remote editor into a location in a
 * downloaded local file. It finds the remote file behind the editor's local file. It flushes
 * queued buffer edits through the shared RemoteWorkingCopySynchronizer so the host searches
 * current text. It then asks the matching subsystem for the location and downloads the target file
 * to pair with the search node.
 */
package com.ibm.cdz.remote.search.util;

import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.search.model.CDTLocationSearchNode;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;
import com.ibm.etools.systems.core.resources.ISystemEditableRemoteObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoteOpenDeclOrDefProvider implements IOpenDeclOrDefProvider {

	public ResourceLocation search(IRemoteEditor editor, IFile localFile,
			String selection, int offset, int length, boolean jumpToDefinition,
			IProgressMonitor monitor) {

		IResourceResolver resolver = editor.getEditorContext().getResourceResolver();
		ISystemEditableRemoteObject remoteEditable = resolver.getRemoteEditable(localFile, false);
		if (remoteEditable != null) {
			//Make sure any pending updates have been synched to the host
			RemoteWorkingCopySynchronizer synch = RemoteWorkingCopySynchronizer.getInstance();
			if (synch.updatePending(remoteEditable)) {
				synch.synchronizeBuffers();
			}
			ICDZSubSystem subSystem = synch.getCDZSubSystem(remoteEditable);
			if (subSystem != null) {
				CDTLocationSearchNode definition = null;
				// The flag only picks findDefinition over findDeclaration; both get the same
				// selection, offset and length.
				if(jumpToDefinition){
					definition = subSystem.findDefinition(remoteEditable, monitor, selection, offset, length);	
				}else{
					definition = subSystem.findDeclaration(remoteEditable, monitor, selection, offset, length);
				}
				
				// A node typed "error" counts as no result, so control falls through to return
				// null.
				if (definition != null && !definition.getType().equals("error")) { //$NON-NLS-1$
					String def = definition.getFilePath();
					ISystemEditableRemoteObject remObject = null;
					try {
						//If its the same as the one we are looking at we can reuse the one we already have
						if (remoteEditable.getAbsolutePath().equals(def)) {
							remObject = remoteEditable;
						} else {
							// A different target file is looked up by the current file's host name
							// and the node's path, so it is sought on the same host.
							remObject = resolver.getRemoteEditable(remoteEditable.getSubSystem().getSystem().getHostName(), definition.getFilePath(), false);
						}
					} catch (Exception e) {
						
					}
					
					//try to follow the def
					if (remObject != null) {
						//Download the file
						try {
							remObject.download(monitor);
						} catch (Exception e) {
							// A failed download is only printed; the location is still built from
							// the object's local resource.
							e.printStackTrace();
						}
						
						return new ResourceLocation(definition, remObject.getLocalResource());
					}
				}
			}
		}
		// Reached when there is no editable, no subsystem, no usable node or no resolved remote
		// object.
		return null;
	}
}
