package com.ibm.cdz.remote.search.model;

import com.ibm.cdz.remote.search.SearchPlugin;
import com.ibm.etools.remote.search.model.AbstractSearchNode;
import com.ibm.etools.remote.search.model.LineSearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;
import com.ibm.etools.systems.dstore.core.model.DataElement;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This  class represents an outline view in the search result
 * view. 
 */

public class DeclarationSearchNode extends LineSearchNode {
	/**
	 * Filled lazily from attribute 4; zero means not yet read.
	 */
	private int _offset;
	private int _length;
	
	public DeclarationSearchNode(AbstractSearchNode parent, DataElement element, ISearchSubSystem ss) {
		super(parent, element, ss);
		_offset = 0;
		_length = 0;
	}
	
	/* 
	 * Return the element type 
	 */
	public String getType(){
		return _element.getType();
	}

	/* 
	 * Return the element name 
	 */
	public String getName() {
		return _element.getName();
	}

	/* 
	 * Return the element content 
	 */
	public String getText() {
		return _element.getValue();
	}

	
	/* 
	 * Return the token offset 
	 */
	public int getNodeOffset(){
		
		// Zero doubles as "not read", so a stored offset of 0 makes the attribute be read again on
		// every call.
		if (_offset == 0){
			// attribute 4 holds "offset<<>>length"
			String attr = _element.getAttribute(4);
		
			// "120<<>>8" gives offset 120 and length 8. A null attribute, a missing separator or a
			// non-number is ignored and leaves the fields as they were.
			try{
				String[] parts = attr.split("<<>>"); //$NON-NLS-1$
				_offset = Integer.parseInt(parts[0]);
				_length = Integer.parseInt(parts[1]);						
			}catch (Exception e){
				
			}		
			
		}
		return _offset;
	}

	/* 
	 * Return the token length 
	 */
	public int getNodeLength(){
		// Reads the same attribute as getNodeOffset and fills both fields.
		if(_length == 0){
			try{
				String attr = _element.getAttribute(4);
				String[] parts = attr.split("<<>>"); //$NON-NLS-1$
				_offset = Integer.parseInt(parts[0]);
				_length = Integer.parseInt(parts[1]);						
			}catch (Exception e){
				
			}		
		}
		return _length;
	} 
	
	/* 
	 * Return the image desciptor for this node 
	 */
	public ImageDescriptor getImageDescriptor() {	
		return SearchPlugin.getCImageDescriptor(getType());
	}	
	
	
}
