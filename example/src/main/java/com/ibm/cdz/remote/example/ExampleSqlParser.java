package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;

import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.cdt.ui.text.ITokenStoreFactory;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Secondary language of the example: embedded SQL, from "EXEC SQL" to the next ';'. Its regions
 * are shown in teal, SQL keywords in bold, on a light background when the example's option is on.
 * The parser is given no text: it reads that of the editor it last made a scanner for (the core
 * asks for the scanner of the editor whose text it partitions).
 */
public class ExampleSqlParser implements ISecondaryLanguageParser {

	public static final String CONTENT_TYPE = "__example_sql"; //$NON-NLS-1$
	public static final String START = "EXEC SQL"; //$NON-NLS-1$
	private static final String[] KEYWORDS = { "EXEC", "SQL", "SELECT", "INTO", "FROM", "WHERE", "INSERT", "UPDATE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"DELETE", "SET", "VALUES", "DECLARE", "TABLE", "INCLUDE", "AND", "OR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private static final Color TEAL = new Color(new RGB(0, 128, 128));
	private static final Color SHADE = new Color(new RGB(255, 250, 205));

	private IDocument _document;
	private int _start = -1;
	private int _end;

	public List<String> getContentTypes() {
		return Collections.singletonList(CONTENT_TYPE);
	}

	public void setDocument(IDocument document) {
		_document = document;
	}

	/** Finds the first EXEC SQL of the range; its region ends after the next ';'. */
	public boolean isStartPartitionFound(String contentType, int offset, int length) {
		_start = -1;
		if (!CONTENT_TYPE.equals(contentType) || _document == null)
			return false;
		String text = _document.get();
		int at = text.indexOf(START, offset);
		if (at < 0 || at >= offset + length)
			return false;
		int semicolon = text.indexOf(';', at);
		_start = at;
		_end = semicolon < 0 ? text.length() : semicolon + 1;
		return true;
	}

	public List<TokenInfo> getPartitionTokens(IToken token, int offset, int length) {
		if (_start < 0)
			return Collections.emptyList();
		return Collections.singletonList(new TokenInfo(token, _start, _end - _start));
	}

	public void signalEndPartition() {
		_start = -1;
	}

	public void resetStart(int startOffset) {
		_start = -1;
	}

	public ITokenScanner getScanner(String contentType, ITextEditor editor, ITokenStoreFactory tokenStoreFactory) {
		if (!CONTENT_TYPE.equals(contentType))
			return null;
		if (editor != null && editor.getDocumentProvider() != null)
			setDocument(editor.getDocumentProvider().getDocument(editor.getEditorInput()));
		Color background = PreferenceConstants.getPreferenceStore().getBoolean(ExampleOptions.key(ExampleOptions.SHADE_SQL)) ? SHADE : null;
		Token keyword = new Token(new TextAttribute(TEAL, background, SWT.BOLD));
		WordRule words = new WordRule(new IWordDetector() {
			public boolean isWordStart(char c) {
				return Character.isLetter(c);
			}

			public boolean isWordPart(char c) {
				return Character.isLetterOrDigit(c) || c == '_';
			}
		}, new Token(new TextAttribute(TEAL, background, SWT.NORMAL)));
		for (String word : KEYWORDS)
			words.addWord(word, keyword);
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(new IRule[] { words });
		scanner.setDefaultReturnToken(new Token(new TextAttribute(TEAL, background, SWT.NORMAL)));
		return scanner;
	}
}
