package com.ibm.cdz.remote.core.preferences;

/**
 * One option a preference page configuration put on the page (IRemoteCEditorOptionsComposite
 * addToList): its label and its value. The pages offer each item to the configurations when the
 * defaults are restored.
 */
public class Item
{
	private String _label;
	private Object _value;

	public Item(String label, Object value)
	{
		_label = label;
		_value = value;
	}

	public String getLabel()
	{
		return _label;
	}

	public Object getValue()
	{
		return _value;
	}
}
