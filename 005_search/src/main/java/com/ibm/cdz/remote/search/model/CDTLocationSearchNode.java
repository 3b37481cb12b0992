package com.ibm.cdz.remote.search.model;

import com.ibm.etools.remote.search.model.LocationSearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;
import com.ibm.etools.systems.dstore.core.model.DataElement;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;

/**
 * Search node that is also a CDT file location, so a search hit can be passed where CDT expects
 * one.
 */
public class CDTLocationSearchNode extends LocationSearchNode implements IASTFileLocation{

	public CDTLocationSearchNode(DataElement element, ISearchSubSystem ss) {
		super(element, ss);
		
	}

	/**
	 * Returns this node itself rather than a copy.
	 */
	public IASTFileLocation asFileLocation() {		
		return this;
	}

	
}
