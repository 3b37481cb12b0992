/*
 * Wraps a dstore DataElement returned by a remote completion query as a search node, exposing its
 * parts under proposal-oriented names. The element value serves as insertion text, the source as
 * help text, and the name and type as label and kind. It has no parent and no image of its own.
 */
package com.ibm.cdz.remote.search.contentassist;

import com.ibm.etools.remote.search.model.AbstractSearchNode;
import com.ibm.etools.remote.search.model.ISearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.jface.resource.ImageDescriptor;

public class RemoteContentAssistProposal extends AbstractSearchNode  {

	/**
	 * @param element
	 */
	public RemoteContentAssistProposal(DataElement element, ISearchSubSystem subsystem) {
		super(element, subsystem);
	}

	/**
	 * Same as getText, i.e. the element's value.
	 */
	public String getAbsoluteName() {
		return getText(); 
	}
	
    /**
     * Proposals are standalone results, so there is no parent node.
     */
    public ISearchNode getParent() {
        return null;        
    }
    

    /**
     * This type string is passed to SearchPlugin.getCImage to choose the proposal's icon.
     */
    public String getType()
	{
		return _element.getType();
	}
	
	public String getName()
	{
		return _element.getName();
	}

	public String getText()
	{
		return _element.getValue();
	}

	/**
	 * An empty help string means no context information is attached to the proposal.
	 */
	public String getHelp()
	{
		return _element.getSource();
	}
	
	public String getContainingFileName()
	{
		// attribute index of the containing file name
		return _element.getAttribute(DE.A_SOURCE_LOCATION);	
	}

	public String getId()
	{
		// attribute index of the proposal key
		return  _element.getAttribute(DE.A_NAME);
	}
	
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
}
