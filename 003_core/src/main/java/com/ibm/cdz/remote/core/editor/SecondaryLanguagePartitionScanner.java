package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;
import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser.TokenInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The partition scanner of the secondary languages' regions (SecondaryLanguageParserUtils
 * PARTITIONING). Each scan starts with resetStart at its first offset; then each parser is asked,
 * for each of its content types, whether a region starts in the rest of the range
 * (isStartPartitionFound), and if so for the tokens of its region (getPartitionTokens, given a
 * token whose data is the content type), after which signalEndPartition ends it. The text between
 * the regions is C/C++ (undefined token). The parsers are given no text: they read that of the
 * editor they last made a scanner for, so each scan first asks them for the scanners of the
 * editor whose document is scanned.
 */
public class SecondaryLanguagePartitionScanner implements IPartitionTokenScanner {

	private final ITextEditor _editor;

	private final List<TokenInfo> _pending = new ArrayList<TokenInfo>();
	private int _offset;
	private int _end;
	private int _tokenOffset;
	private int _tokenLength;

	public SecondaryLanguagePartitionScanner(ITextEditor editor) {
		_editor = editor;
	}

	public void setRange(IDocument document, int offset, int length) {
		setPartialRange(document, offset, length, null, offset);
	}

	/**
	 * A scan that resumes inside a region starts again at the region's start.
	 */
	public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset) {
		_offset = partitionOffset >= 0 && partitionOffset < offset ? partitionOffset : offset;
		_end = offset + length;
		_pending.clear();
		for (ISecondaryLanguageParser parser : ExtensionPointManager.getInstance().getSecondaryLanguageParsers()) {
			if (_editor != null) {
				for (String type : parser.getContentTypes()) {
					parser.getScanner(type, _editor, null);
				}
			}
			parser.resetStart(_offset);
		}
	}

	public IToken nextToken() {
		_tokenOffset = _offset;
		_tokenLength = 0;
		if (_offset >= _end) {
			return Token.EOF;
		}
		if (_pending.isEmpty()) {
			findRegions();
		}
		// regions overlapping one already returned are dropped
		while (!_pending.isEmpty() && _pending.get(0)._offset < _offset) {
			_pending.remove(0);
		}
		TokenInfo next = _pending.isEmpty() ? null : _pending.get(0);
		if (next == null || next._offset > _offset) {
			int stop = next == null ? _end : Math.min(next._offset, _end);
			_tokenLength = stop - _offset;
			_offset = stop;
			return Token.UNDEFINED;
		}
		_pending.remove(0);
		_tokenLength = Math.min(next._length, _end - _offset);
		_offset += _tokenLength;
		return next._token;
	}

	/**
	 * The regions the parsers find in the rest of the range, by offset.
	 */
	private void findRegions() {
		int length = _end - _offset;
		for (ISecondaryLanguageParser parser : ExtensionPointManager.getInstance().getSecondaryLanguageParsers()) {
			for (String contentType : parser.getContentTypes()) {
				if (parser.isStartPartitionFound(contentType, _offset, length)) {
					List<TokenInfo> tokens = parser.getPartitionTokens(new Token(contentType), _offset, length);
					if (tokens != null) {
						for (TokenInfo info : tokens) {
							if (info._offset >= _offset && info._length > 0) {
								_pending.add(info);
							}
						}
					}
					parser.signalEndPartition();
				}
			}
		}
		Collections.sort(_pending, new Comparator<TokenInfo>() {
			public int compare(TokenInfo a, TokenInfo b) {
				return a._offset - b._offset;
			}
		});
	}

	public int getTokenOffset() {
		return _tokenOffset;
	}

	public int getTokenLength() {
		return _tokenLength;
	}
}
