/*
 * Search result node for a C declaration. Its type, name and text come from the wrapped
 * DataElement, and its icon is picked by that type. Its editor position is read lazily from the
 * element's source attribute.
 */
package com.ibm.cdz.remote.search.model;

import com.ibm.cdz.remote.search.SearchPlugin;
import com.ibm.etools.remote.search.model.AbstractSearchNode;
import com.ibm.etools.remote.search.model.LineSearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.jface.resource.ImageDescriptor;

public class DeclarationSearchNode extends LineSearchNode
{
	/**
	 * Zero means not yet read, so a real offset or length of 0 is parsed again on every call.
	 */
	private int _offset = 0;
	private int _length = 0;
	
	public DeclarationSearchNode(AbstractSearchNode parent, DataElement element, ISearchSubSystem ss)
	{
		super(parent, element, ss);
	}
	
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

	public int getNodeOffset()
	{
		if (_offset == 0)
		{
			String source = _element.getAttribute(DE.A_SOURCE);
			try
			{
				// The attribute holds "offset<<>>length", so "120<<>>15" gives offset 120 and
				// length 15. A missing or malformed attribute is swallowed and leaves the unparsed
				// fields at 0.
				String[] pair = source.split("<<>>");
				_offset = Integer.parseInt(pair[0]);
				_length = Integer.parseInt(pair[1]);
			} catch (Exception e) {}
		}
		
		return _offset;
	}

	public int getNodeLength()
	{
		// Both getters fill both fields, so whichever runs first caches the pair for the other.
		if (_length == 0)
		{
			try
			{
				String source = _element.getAttribute(DE.A_SOURCE);
				String[] pair = source.split("<<>>");
				_offset = Integer.parseInt(pair[0]);
				_length = Integer.parseInt(pair[1]);
			} catch (Exception e) {}
		}
		
		return _length;
	}
	
	public ImageDescriptor getImageDescriptor()
	{
		// load C element icon
		return SearchPlugin.getCImageDescriptor(getType());
	}
}
