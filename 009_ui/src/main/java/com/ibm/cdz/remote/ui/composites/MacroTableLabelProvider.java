/*
 * Supplies table labels for RemoteMacrosForm.RemoteSymbol rows: column 0 shows a symbol icon and
 * the name, column 1 shows the value, and any other column shows one of two messages chosen by
 * isUsedInCompile.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.UIPlugin;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MacroTableLabelProvider extends LabelProvider implements ITableLabelProvider 
{
	  private Image _symbolImage;

	
	    public Image getColumnImage(Object element, int columnIndex)
	    {
	    	if ( columnIndex == 0 )
	    	{
	    		if (_symbolImage == null )
	    			_symbolImage = 
	    				UIPlugin.getDefault().getImageDescriptor("icons/obj16/symbol_obj.gif").createImage();
	    		
	    		return _symbolImage;
	    	}
	    	else
	    		return null;
	    }
	
	    public String getColumnText(Object element, int columnIndex)
	    {
	    	// Elements must be RemoteSymbol instances, or this cast throws ClassCastException.
	    	RemoteMacrosForm.RemoteSymbol symbol = (RemoteMacrosForm.RemoteSymbol)element;
	    	if ( columnIndex == 0 )
	    		return symbol.getName();
	    	else if ( columnIndex == 1)
	    		return symbol.getValue();
	    	else 
	    		return symbol.isUsedInCompile() ? Messages.MacroTableLabelProvider_1 : Messages.MacroTableLabelProvider_2;
	    }

	    public void dispose()
	    {
	    	// Disposes the lazily created image and clears the field, so a later getColumnImage
	    	// builds a fresh one.
	    	if (_symbolImage != null )
	    	{
	    		_symbolImage.dispose();
	    		_symbolImage = null;
	    	}
	    	super.dispose();
	    }

}
