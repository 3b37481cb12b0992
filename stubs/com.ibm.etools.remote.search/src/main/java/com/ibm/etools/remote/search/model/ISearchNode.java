/*
 * Stand-in for the remote search base's search result node: one item of a result tree, ordered by
 * its absolute name.
 */
package com.ibm.etools.remote.search.model;

public interface ISearchNode extends Comparable<ISearchNode> {

	/** The text shown for the node. */
	String getText();

	/** The full name of what the node stands for (a file's path). */
	String getAbsoluteName();

	/** The node above this one, or null for a root. */
	ISearchNode getParent();
}
