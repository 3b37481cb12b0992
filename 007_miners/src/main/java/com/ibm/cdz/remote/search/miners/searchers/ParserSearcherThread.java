/*
 * Runs a declaration search over a Lucene index and turns each qualifying hit into a DataStore
 * result element. The lower-cased query is parsed against the declarationName field with
 * SimpleCAnalyzer. A hit is kept only if its path contains the search location and its filename
 * passes the inherited file patterns. Results are grouped under one parent element per file, and
 * the status element is refreshed once after the searcher is closed.
 */
package com.ibm.cdz.remote.search.miners.searchers;

import com.ibm.etools.remote.search.miners.searchers.SearcherThread;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.dstore.core.model.DataStore;
import com.ibm.etools.systems.dstore.core.util.StringCompare;

import java.io.File;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class ParserSearcherThread extends SearcherThread {

	public ParserSearcherThread( String location, File indexDir, String searchQuery, DataElement status){
		super(location, indexDir, searchQuery, status);
	}

	public ParserSearcherThread(String location, File indexDir, String searchString, String[] includePattern, String[] excludePattern, File[] fileList, DataElement status){
		super(location, indexDir, searchString, includePattern, excludePattern, fileList, status);
	}

	protected void search(String location, File indexDir, String searchQuery, DataElement status) {
		// The lower-cased query is used both for Lucene parsing and for the later wildcard
		// comparison.
		String query = searchQuery.toLowerCase();
		try {
			if (indexDir != null) {
				DataStore dataStore = status.getDataStore();
				DataElement parentElement = null;
				String prevFile = null;
				Searcher indexSearcher = new IndexSearcher(indexDir.getAbsolutePath());
				try {

				String fieldName = "declarationName";
				Query queryObj = QueryParser.parse(query, fieldName, new SimpleCAnalyzer());

				// search for pattern
				Hits hits = indexSearcher.search(queryObj);
				for (int i=0;i<hits.length();i++) {
					if (isCancelled())
						return;
					Document doc = hits.doc(i);
					String file = doc.get("filepath");
					String fileName = doc.get("filename");

					// A trailing separator is added before the containment test, so location
					// "/u/src" becomes "/u/src/" and "/u/srcold/a.c" is skipped.
					if (file.indexOf(location.endsWith(File.separator) ? location : location + File.separator) == -1 || !matchesFilePatterns(fileName))
						continue;

					String lineStartString = doc.get("lineStart");
					doc.get("lineEnd");
					String declarationOffset = doc.get("nodeOffset");
					String declarationLength = doc.get("nodeLength");
					int lineStart = Integer.parseInt(lineStartString);
					String matchingString = doc.get("declarationName");
					String type = doc.get("declarationType");
					if (matchingString == null)
						continue;
					// declarations whose name starts with the query
					if (StringCompare.compare(query+"*", matchingString, true)) {
						// The parent element is looked up again only when the file path differs
						// from the previous kept hit.
						if (prevFile == null || !file.equals(prevFile)){
							parentElement = getElementFor(file, status);
							prevFile = file;
						}
						DataElement newelement = dataStore.createObject(parentElement, type, matchingString, file);
						newelement.setAttribute(5, ""+lineStart);
						// The offset and length are joined into one attribute, so offset 120 and
						// length 8 are stored as "120<<>>8".
						newelement.setAttribute(4, declarationOffset + "<<>>" + declarationLength);
					}
				}
				} finally {
					indexSearcher.close();
				}
				
				// A cancellation return or any exception leaves the loop before this line, so the
				// refresh is skipped in those cases.
				dataStore.refresh(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void createSearchResultsFor(DataElement parentElement, String file, int lineStart, String content, String query) {
		DataStore dataStore = parentElement.getDataStore();
		String[] lines = content.split("\n");
		for (int i=0;i<lines.length;i++) {
			String line = lines[i];
			if (StringCompare.compare("*"+query+"*", line, true)) {
				DataElement newelement = dataStore.createObject(parentElement, "line", line, file);
				// Line numbers count from lineStart, so with lineStart 10 the third split line is
				// recorded as 12.
				newelement.setAttribute(5, ""+(lineStart+i));
			}
		}
	}
}
