/*
 * Turns the element a property page was opened on into the file subsystem and, for a remote file,
 * the file itself, so subclasses can read and write settings at subsystem or file level and
 * receive SWT events as listeners.
 */
package com.ibm.cdz.remote.ui.propertypages;

import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Listener;

/**
 * Abstract class for behavior common between Remote C/C++ property pages
 */
public abstract class AbstractCPropertyPage 
   extends SystemBasePropertyPage 
   implements Listener {

    /**
     * A subsystem element is returned as is, a remote file yields its parent subsystem cast to
     * FileServiceSubSystem, and any other element yields null.
     */
    public FileServiceSubSystem getSubSystem() {
        Object element = getElement();
        if (element instanceof FileServiceSubSystem) {
            return (FileServiceSubSystem) element;
        } else if (element instanceof IRemoteFile) {
            return (FileServiceSubSystem) ((IRemoteFile) element).getParentRemoteFileSubSystem();
        }
        return null;
    }

    public IRemoteFile getRemoteFile() {
        Object element = getElement();
        if (element instanceof IRemoteFile) {
            return (IRemoteFile)element;
        }
        return null;
    }
    /**
     * Subclasses use this to choose between file-keyed and subsystem-keyed vendor attributes.
     */
    protected boolean isPropertiesForFile(){
    	if(getElement() instanceof IRemoteFile){
    		return true;
    	}
    	else {
    		return false;
    	}
    }
}
