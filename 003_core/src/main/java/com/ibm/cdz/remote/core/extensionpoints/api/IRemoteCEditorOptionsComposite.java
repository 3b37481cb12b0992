/*
 * Lets a preference page configuration add a keyed entry to the options composite.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface IRemoteCEditorOptionsComposite {
	public void addToList(String keyName, Object oldName);
}
