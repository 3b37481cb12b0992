/*
 * Callback interface whose one method receives a boolean folding-in-progress status.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

public interface IFindAllFoldingListener {
	public void findAllFoldingStatus(boolean foldingInProgress);
}
