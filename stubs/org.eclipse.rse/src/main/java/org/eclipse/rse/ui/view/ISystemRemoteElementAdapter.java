/*
 * Stand-in for RSE's adapter of remote elements.
 */
package org.eclipse.rse.ui.view;

public interface ISystemRemoteElementAdapter {

	boolean canEdit(Object element);

	ISystemEditableRemoteObject getEditableRemoteObject(Object element);

	/** The sub-type of the remote element: "folder", or a file's extension. */
	String getRemoteSubType(Object element);
}
