/*
 * Contract for a parser of a second language embedded in the edited text: it names its content
 * types, finds where its partitions start and end, splits tokens into TokenInfo pieces, and
 * supplies a scanner per content type.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.List;

import org.eclipse.cdt.ui.text.ITokenStoreFactory;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.ui.texteditor.ITextEditor;

public interface ISecondaryLanguageParser {
	public List<String> getContentTypes();
	public boolean isStartPartitionFound(String contentType, int offset, int length);
	public void signalEndPartition();
	public List<TokenInfo> getPartitionTokens(IToken token, int offset, int length);
	public ITokenScanner getScanner(String contentType, ITextEditor editor, ITokenStoreFactory tokenStoreFactory);
	public void resetStart(int startOffset);
	
	/**
	 * Plain holder for a token and the offset and length it covers.
	 */
	public static class TokenInfo {
		public IToken _token;
		public int _offset;  
		public int _length;
		
		public TokenInfo(IToken token, int offset, int length) {
			_token = token;
			_offset = offset;
			_length = length;
		}
	}
}
