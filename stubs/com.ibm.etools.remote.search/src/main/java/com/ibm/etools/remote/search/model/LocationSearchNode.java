/*
 * Stand-in for the remote search base's location node: a place in a file the host answered with
 * (value: the file's path, source: "offset<<>>length", attribute 5: the line where the host gives
 * one).
 */
package com.ibm.etools.remote.search.model;

import org.eclipse.dstore.core.model.DataElement;

import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

public class LocationSearchNode extends AbstractSearchNode {

	public LocationSearchNode(DataElement element, ISearchSubSystem subsystem) {
		super(element, subsystem);
	}

	public String getFilePath() {
		return _element.getValue();
	}

	public String getFileName() {
		return getFilePath();
	}

	public String getAbsoluteName() {
		return getFilePath();
	}

	public int getNodeOffset() {
		return part(0);
	}

	public int getNodeLength() {
		return part(1);
	}

	public int getStartingLineNumber() {
		return line();
	}

	public int getEndingLineNumber() {
		return line();
	}

	private int part(int index) {
		try {
			return Integer.parseInt(_element.getSource().split("<<>>")[index]); //$NON-NLS-1$
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private int line() {
		try {
			return Integer.parseInt(_element.getAttribute(5));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
