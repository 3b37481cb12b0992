/*
 * Supplies table labels for include entries: column 0 shows a shared include icon, and the text in
 * every column is the element's toString value.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.remote.ui.UIPlugin;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class IncludeTableLabelProvider extends LabelProvider implements ITableLabelProvider 
{
	  private Image _includeImage;

	
	    public Image getColumnImage(Object element, int columnIndex)
	    {
	    	if ( columnIndex == 0 )
	    	{
	    		// The image is created once, on first use, and reused for every row; dispose
	    		// releases it and clears the field so a later call creates it again.
	    		if (_includeImage == null )
	    			_includeImage = 
	    				UIPlugin.getDefault().getImageDescriptor("icons/obj16/include_obj.gif").createImage();
	    		
	    		return _includeImage;
	    	}
	    	else
	    		return null;
	    }
	
	    public String getColumnText(Object element, int columnIndex)
	    {
	    	return element.toString();
	    }

	    public void dispose()
	    {
	    	if (_includeImage != null)
	    	{
	    		_includeImage.dispose();
	    		_includeImage = null;
	    	}
	    	super.dispose();
	    }

}
