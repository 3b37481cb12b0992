package com.ibm.cdz.remote.search.miners.searchers;

import java.io.Reader;

import org.apache.lucene.analysis.LetterTokenizer;

/*
 * Letter tokenizer for C identifiers: besides letters, '#', digits and
 * underscores are kept as part of a token. Tokens are lower-cased.
 */
public class CLetterTokenizer extends LetterTokenizer {

	public CLetterTokenizer(Reader reader){
	    super(reader);
	}
	
	protected boolean isTokenChar(char c){
	    if (c == '#') return true;
	    // digits
	    if (Character.isDigit(c)) return true;
	    // underscore
	    if (c == '_') return true;
	    return super.isTokenChar(c);
	  }
	
	  /**
	   * Query text is parsed through this tokenizer, so query terms always come out lower-cased.
	   */
	  protected char normalize(char c) {
	    return Character.toLowerCase(c);
	  }
}
