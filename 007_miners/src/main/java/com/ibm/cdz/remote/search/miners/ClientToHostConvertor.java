/*
 * Converts editor text and caret offsets from the client's line delimiter to the host's.
 * convertToHost splits on the client delimiter and rejoins with the host one, while
 * convertToHostOffset shifts an offset by the delimiter length difference for each preceding line.
 */
package com.ibm.cdz.remote.search.miners;

import com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

public class ClientToHostConvertor
{

	public static String convertToHost(String clientLineDelimiter, String hostLineDelimiter, String buf)
	{
		String convertedBuf = buf;
		
		if (buf == null || buf.length() == 0|| clientLineDelimiter.length() == 0|| hostLineDelimiter == null || clientLineDelimiter.equals(hostLineDelimiter))
			return buf;
		
		String[] tokens = buf.split(clientLineDelimiter);
		StringBuffer buffer = new StringBuffer(buf.length());
		
		if (tokens != null)
		{
			for (int i = 0; i < tokens.length; i++)
			{
				buffer.append(tokens[i]);
				if (i != tokens.length - 1){
					buffer.append(hostLineDelimiter);
				}
			}	
			// Restores each trailing separator that split dropped.
			int end = buf.length();
			// split drops trailing empty tokens, so "a\r\n\r\n" yields only ["a"]; this loop
			// appends one host delimiter per trailing client delimiter, giving "a\n\n".
			while (end > 0 && buf.startsWith(clientLineDelimiter, end - clientLineDelimiter.length()))
			{
				buffer.append(hostLineDelimiter);
				end -= clientLineDelimiter.length();
			}
			convertedBuf = buffer.toString();
		}
		
		return convertedBuf;
	}

	public static int convertToHostOffset(int clientOffset, String clientLineDelimiter, String hostLineDelimiter, RemoteDocumentAdapter adapter)
	{
		if (clientLineDelimiter == null || hostLineDelimiter == null)
			return clientOffset;
		else if (clientLineDelimiter.length() == hostLineDelimiter.length())
			return clientOffset;
		else
		{
			IDocument document = adapter.getDocument();
			try
			{
				int line = document.getLineOfOffset(clientOffset);
				clientOffset = clientOffset - (clientLineDelimiter.length() - hostLineDelimiter.length()) * line;
			}
			catch(BadLocationException ble)
			{
				//ignore
				
			}
			return clientOffset;
		}
	}
}
