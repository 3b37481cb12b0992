package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.common.util.RemoteFileUtil;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * <code>DefaultResourceResolver</code> is the default implementation 
 * of <code>IResourceResolver</code>. 
 * 
 */
public class DefaultResourceResolver implements IResourceResolver {

    /**
     * Resolve a given path to a resource object.
     * 
     * @param locationPath
     * @return
     */
    public Object getResource(String locationPath) {
        // Delegates to RemoteFileUtil and adds no checks of its own.
        return RemoteFileUtil.getRemoteFile(locationPath);
    }
    
    /**
     * Allow the resolver to provide the remote resource.
     * 
     * @param file
     * @param forceConnect
     * @return The <code>ISystemEditableRemoteObject</code> that is mapped to the file.
     */
    public ISystemEditableRemoteObject getRemoteEditable(IFile file,	boolean forceConnect) {
        // forceConnect is passed through unchanged. DefaultIncludeHandler calls the same utility
        // with false so that resolving includes never forces a connection.
        return RemoteEditableUtil.getRemoteEditable(file, forceConnect);
    }

    /**
     * Get the remote editable from a location path.
     * 
     * @see com.ibm.cdz.common.util.RemoteEditableUtil#getRemoteEditable(java.lang.String)
     * 
     * @param locationPath
     * @return the remote editable, or null
     */
    public ISystemEditableRemoteObject getRemoteEditable(String locationPath) {
        return RemoteEditableUtil.getRemoteEditable(locationPath);
    }
    
    /**
     * Get the remote editable from a location path.
     * 
     * @see com.ibm.cdz.common.util.RemoteEditableUtil#getRemoteEditable(java.lang.String, boolean)
     * 
     * @param locationPath
     * @param forceConnect
     * @return the remote editable, or null
     */
    public ISystemEditableRemoteObject getRemoteEditable(String locationPath, boolean forceConnect) {
        return RemoteEditableUtil.getRemoteEditable(locationPath, forceConnect);
    }
    
    /**
     * Get the remote editable from a host name and path.
     * 
     * @see com.ibm.cdz.common.util.RemoteEditableUtil#getRemoteEditable(java.lang.String, java.lang.String, boolean)
     * 
     * @param hostname
     * @param path
     * @param forceConnect
     * @return the remote editable, or null
     */
    public ISystemEditableRemoteObject getRemoteEditable(String hostname, String path,
    		boolean forceConnect) {
        // Host name and path go to RemoteEditableUtil as given and are not joined or normalised
        // here.
        return RemoteEditableUtil.getRemoteEditable(hostname, path, forceConnect);
    }
}
