/*
 * Stand-in for RSE's contents type of a folder's children (the key of a remote file's cached
 * contents).
 */
package org.eclipse.rse.core.subsystems;

public class RemoteChildrenContentsType {

	private static final RemoteChildrenContentsType instance = new RemoteChildrenContentsType();

	public static RemoteChildrenContentsType getInstance() {
		return instance;
	}

	public String getType() {
		return "contents_children"; //$NON-NLS-1$
	}
}
