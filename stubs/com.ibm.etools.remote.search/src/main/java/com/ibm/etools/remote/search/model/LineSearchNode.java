/*
 * Stand-in for the remote search base's line node: a match in a file (name: the matching text,
 * attribute 5: its line number), a child of its file's node.
 */
package com.ibm.etools.remote.search.model;

import org.eclipse.dstore.core.model.DataElement;

import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

public class LineSearchNode extends AbstractSearchNode {

	public LineSearchNode(AbstractSearchNode parent, DataElement element, ISearchSubSystem subsystem) {
		super(parent, element, subsystem);
	}

	/** The line number of the match, or 0 when the host gave none. */
	public int getLine() {
		try {
			return Integer.parseInt(_element.getAttribute(5));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The path of the file the match is in. */
	public String getAbsoluteName() {
		ISearchNode parent = getParent();
		return parent != null ? parent.getAbsoluteName() : _element.getSource();
	}
}
