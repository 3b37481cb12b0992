package com.ibm.cdz.remote.search.miners;

import com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

public class ClientToHostConvertor
{

	public static String convertToHost(String clientFileSeparator, String remoteFileSeparator, String buf)
	{
		String convertedBuf = buf;
		
		if (buf == null || buf.length() == 0|| clientFileSeparator.length() == 0|| remoteFileSeparator == null || clientFileSeparator.equals(remoteFileSeparator))
			return buf;
		
		// split takes a regex and drops trailing empty strings, so "a\r\nb" with "\r\n" to "\n"
		// gives "a\nb".
		String[] tokens = buf.split(clientFileSeparator);
		StringBuffer buffer = new StringBuffer(buf.length());
		
		if (tokens != null)
		{
			for (int i = 0; i < tokens.length; i++)
			{
				buffer.append(tokens[i]);
				if (i != tokens.length - 1){
					buffer.append(remoteFileSeparator);
				}
			}	
			// Restores each trailing separator that split dropped.
			int end = buf.length();
			while (end > 0 && buf.startsWith(clientFileSeparator, end - clientFileSeparator.length()))
			{
				buffer.append(remoteFileSeparator);
				end -= clientFileSeparator.length();
			}
			convertedBuf = buffer.toString();
		}
		
		return convertedBuf;
	}

	public static int convertToHostOffset(int clientOffset, String clientFileSeparator, String remoteFileSeparator, RemoteDocumentAdapter adapter)
	{
		if (clientFileSeparator == null || remoteFileSeparator == null)
			return clientOffset;
		else if (clientFileSeparator.length() == remoteFileSeparator.length())
			return clientOffset;
		else
		{
			IDocument document = adapter.getDocument();
			try
			{
				int line = document.getLineOfOffset(clientOffset);
				// One separator precedes each earlier line. With "\r\n" to "\n", offset 25 on line
				// 3 becomes 25 - 1*3 = 22. A bad offset is returned unchanged.
				clientOffset = clientOffset - (clientFileSeparator.length() - remoteFileSeparator.length()) * line;
			}
			catch(BadLocationException ble)
			{
				//ignore
				
			}
			return clientOffset;
		}
	}
}
