/*
 * Stand-in for the remote search base's node over a data store element the host answered with
 * (type, name, value, source and attribute 5 as the host's miner sets them). A node made with a
 * parent is one of the parent's children.
 */
package com.ibm.etools.remote.search.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

public abstract class AbstractSearchNode implements ISearchNode {

	protected DataElement _element;
	protected ISearchSubSystem _subsystem;
	private final AbstractSearchNode _parent;
	private final List<AbstractSearchNode> _children = new ArrayList<AbstractSearchNode>();

	protected AbstractSearchNode(DataElement element, ISearchSubSystem subsystem) {
		this(null, element, subsystem);
	}

	protected AbstractSearchNode(AbstractSearchNode parent, DataElement element, ISearchSubSystem subsystem) {
		_parent = parent;
		_element = element;
		_subsystem = subsystem;
		if (parent != null) {
			parent._children.add(this);
		}
	}

	public ISearchSubSystem getSubSystem() {
		return _subsystem;
	}

	public String getType() {
		return _element.getType();
	}

	public String getName() {
		return _element.getName();
	}

	public String getText() {
		return _element.getName();
	}

	public ISearchNode getParent() {
		return _parent;
	}

	public boolean hasChildren() {
		return !_children.isEmpty();
	}

	public List<AbstractSearchNode> getChildren() {
		return _children;
	}

	/** The node's icon, or null for none. */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/** By absolute name, ignoring case; a null name first. */
	public int compareTo(ISearchNode other) {
		if (other == null) {
			return 1;
		}
		String mine = getAbsoluteName();
		String theirs = other.getAbsoluteName();
		if (mine == null || theirs == null) {
			return mine == theirs ? 0 : mine == null ? -1 : 1;
		}
		return mine.compareToIgnoreCase(theirs);
	}

	public String toString() {
		return getText();
	}
}
