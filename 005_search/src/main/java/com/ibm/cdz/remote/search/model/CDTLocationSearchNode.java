package com.ibm.cdz.remote.search.model;

import com.ibm.etools.remote.search.model.LocationSearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.dstore.core.model.DataElement;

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

	/**
	 * The host answers with a file and an offset, not with an AST, so no include statement of a
	 * local translation unit leads to the location.
	 */
	public IASTPreprocessorIncludeStatement getContextInclusionStatement() {
		return null;
	}

	
}
