/*
 * Declares one callback that receives a CDT working copy together with its RemoteDocumentAdapter.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.core.model.IWorkingCopy;

public interface IRemoteBufferFactoryListener {
    void bufferCreated(IWorkingCopy source, RemoteDocumentAdapter doc);
}
