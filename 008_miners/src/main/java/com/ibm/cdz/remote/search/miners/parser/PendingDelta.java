/*
 * Holds one text edit, an offset, a length and replacement text, and converts it to and from the
 * comma-separated form "offset,length,text". The first constructor encodes text that would clash
 * with that form as marker words: empty or null text, a lone semicolon, a comma, or a carriage
 * return. The string constructor parses the form back and undoes those markers. toString writes
 * the same three fields, so an edit built by the first constructor can be rebuilt by the second.
 */
package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.dstore.core.server.IServerLogger;

public class PendingDelta 
{
	private int _changeOffset;
	private int _changeLength;
	private String _changeText;
	
	private IServerLogger _logger;
	
	public PendingDelta(int changeOffset, int changeLength, String changeText, IServerLogger logger)
	{
		_logger = logger;
		
		_changeOffset = changeOffset;
		_changeLength = changeLength;
		
		if (changeText == null || changeText.length() == 0)
		{
			changeText = "null";
		}
		else if (changeText.equals(";"))
		{
			changeText = "#semi#";
		}
		else if (changeText.equals(","))
		{
			changeText = "#comma#";
		}
		else if (changeText.equals("\r"))
		{
			changeText = "#return#";
		}
		
		_changeText = changeText;
	}
	
	public PendingDelta(int changeOffset, int changeLength, String changeText)
	{
		this(changeOffset, changeLength, changeText, null);
	}
	
	public PendingDelta(String deltaStr, IServerLogger logger)
	{
		_logger = logger;
		
		if (_logger == null)
			System.out.println("delta string="+deltaStr);
		else
			_logger.logInfo(getClass().getName(), "delta string="+deltaStr);

		
		// A limit of -1 keeps trailing empty fields, so "3,2," gives three fields with empty text,
		// which isDelete counts as a delete.
		String[] props = deltaStr.split(",", -1); //$NON-NLS-1$
		// The first two fields must be integers or parseInt throws; a string with no comma fails
		// at props[1].
		_changeOffset = Integer.parseInt(props[0]);
		_changeLength = Integer.parseInt(props[1]);
		if (props.length == 3)
		{
			if (props[2].equals("null"))
			{
				_changeText = null;
			}
			else
			{
				_changeText = props[2];
				if (_changeText.equals("#semi#"))
				{
					_changeText = ";";
				}
				else if (_changeText.equals("#comma#"))
				{
					_changeText = ",";
				}
				else if (_changeText.equals("#return#"))
				{
					_changeText = "\r";
				}
			}
		}
		else if (props.length > 3)
		{
			// this is to handle the case where the changeText has commas in it.
			StringBuffer strBuf = new StringBuffer(props[2]);
			for (int i=3; i<props.length; i++)
			{
				strBuf.append(","); //$NON-NLS-1$
				strBuf.append(props[i]);
			}
			_changeText = strBuf.toString();
		}
		else
		{
			_changeText = null;
		}
	}
	
	public int getChangeOffset()
	{
		return _changeOffset;
	}
	
	public int getChangeLength()
	{
		return _changeLength;
	}
	
	public String getChangeText()
	{
		return _changeText;
	}
	
	public boolean isDelete()
	{
		// Null, empty text and the literal word "null" all count as deletes; the literal remains
		// when the first constructor encoded missing text.
		if (_changeText == null || _changeText.length() == 0 || _changeText.equals("null"))
		{
			return true;
		}
		
		return false;
	}
	
	public String toString()
	{
		return _changeOffset+","+_changeLength+","+_changeText; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
