/*
 * Stand-in for the remote search base's file node: a file element of the host's answer (name: the
 * file's name, value: its folder), holding the file's matches as children.
 */
package com.ibm.etools.remote.search.model;

import org.eclipse.dstore.core.model.DataElement;

import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

public class FileSearchNode extends AbstractSearchNode {

	public FileSearchNode(DataElement element, ISearchSubSystem subsystem) {
		super(element, subsystem);
	}

	/** The file's path: its folder and its name. */
	public String getAbsoluteName() {
		return _element.getValue() + '/' + _element.getName();
	}
}
