/*
 * Tokenizes every field with CLetterTokenizer, so each C identifier becomes one lower-cased token.
 */
package com.ibm.cdz.remote.search.miners.searchers;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;

public class SimpleCAnalyzer extends Analyzer {

	public SimpleCAnalyzer() {
	}

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new CLetterTokenizer(reader);
	}

}
