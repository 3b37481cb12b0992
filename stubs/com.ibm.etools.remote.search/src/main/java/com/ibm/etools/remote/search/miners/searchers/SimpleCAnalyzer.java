/*
 * Stand-in for the remote search base's SimpleCAnalyzer: splits text into C identifiers (letters,
 * digits, '_' and '#'), lower-cased, for the declaration index and the queries on it.
 */
package com.ibm.etools.remote.search.miners.searchers;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.TokenStream;

public class SimpleCAnalyzer extends Analyzer {

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new CharTokenizer(reader) {
			protected boolean isTokenChar(char c) {
				return Character.isLetterOrDigit(c) || c == '_' || c == '#';
			}

			protected char normalize(char c) {
				return Character.toLowerCase(c);
			}
		};
	}
}
