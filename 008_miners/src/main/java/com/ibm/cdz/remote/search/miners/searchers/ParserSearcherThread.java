/*
 * Searches a Lucene index of parsed declarations for names that begin with the search key. Each
 * hit whose file lies under the search folder and matches the file patterns becomes a result
 * element under that file's element. The status element is refreshed once, after all hits have
 * been handled. A null index, a cancellation or any exception ends the search without that
 * refresh.
 */
package com.ibm.cdz.remote.search.miners.searchers;

import com.ibm.etools.remote.search.miners.searchers.SearcherThread;

import java.io.File;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.services.clientserver.StringCompare;

public class ParserSearcherThread extends SearcherThread {
	
	public ParserSearcherThread(String searchFolderPath, File indexLocation, String pattern, DataElement status) {
		super(searchFolderPath, indexLocation, pattern, status);
	}
	
	public ParserSearcherThread(String searchFolderPath, File indexLocation, String pattern, String[] filePatterns, String[] additionalContainers, File[] additionalIndices, DataElement status) {
		super(searchFolderPath, indexLocation, pattern, filePatterns, additionalContainers, additionalIndices, status);
	}
	
	protected void search(String searchFolderPath, File indexSource, String key, DataElement status)
	{
		// The key is lowercased before it goes to the query parser and is then reused for the
		// prefix check below.
		key = key.toLowerCase();
	    if (indexSource != null)
	    {
	     try
	     {
	      DataStore dataStore = status.getDataStore();
	      DataElement fileElement = null;
	      String thePath = null;
	      File theFile = null;
  
 	      // The searcher is closed in the finally block, even when parsing or iterating the hits
 	      // fails.
 	      Searcher searcher = new IndexSearcher(indexSource.getAbsolutePath());
	      try
	      {

	      QueryParser parser = new QueryParser("declarationName", new com.ibm.etools.remote.search.miners.searchers.SimpleCAnalyzer()); //$NON-NLS-1$
	      Query query = parser.parse(key); 
	      Hits hits = searcher.search(query);

	      for (int i = 0; i < hits.length(); i++) {
	       // A cancelled search returns here, so the refresh below is skipped.
	       if (isCancelled())
	       {
	        return;
	       }
	       
	       Document doc = hits.doc(i);  
	       String path = doc.get("filepath"); //$NON-NLS-1$
	       String name = new File(path).getName();
	       
	       // if folder matches and file pattern matches
	       if (path.indexOf(searchFolderPath.endsWith(File.separator) ? searchFolderPath : searchFolderPath + File.separator) != -1 && matchesFilePatterns(name))
	       {
		       String startLineNo = doc.get("lineStart"); //$NON-NLS-1$
		       String endLineNo = doc.get("lineEnd"); //$NON-NLS-1$
		       String nodeOffset = doc.get("nodeOffset"); //$NON-NLS-1$
		       String nodeLength = doc.get("nodeLength"); //$NON-NLS-1$
		       // A missing or non-numeric lineStart throws here, and the outer catch then ends the
		       // whole search.
		       int lineStart = Integer.parseInt(startLineNo);
		       String decName = doc.get("declarationName"); //$NON-NLS-1$
		       String decType = doc.get("declarationType"); //$NON-NLS-1$

		       // The check is a case-insensitive prefix match: the key "foo" gives the pattern
		       // "foo*", which matches "fooBar" but not "myFoo".
		       if (decName != null && StringCompare.compare(key+"*", decName, true)) //$NON-NLS-1$
		       {
		        // Consecutive hits from the same file reuse one file element, and a new one is
		        // looked up only when the path changes.
		        if (thePath == null || !path.equals(thePath))
		        {
		         fileElement = getElementFor(path, status);
		         thePath = path;
		        }
		        
		        DataElement deResult = dataStore.createObject(fileElement, decType, decName, path);
		        deResult.setAttribute(DE.A_SOURCE_LOCATION, "" + lineStart); //$NON-NLS-1$
				// The offset and length are packed into one attribute, joined by "<<>>", for
				// example "120<<>>45".
				deResult.setAttribute(DE.A_SOURCE, nodeOffset + "<<>>" + nodeLength);
		       }
	       }
	      }
	      }
	      finally
	      {
	       searcher.close();
	      }
	      dataStore.refresh(status);
	     }
	     catch (Exception e)
	     {
	      // Errors are only printed, so the caller gets neither results nor a refresh.
	      e.printStackTrace();
	     }
	    }
	}
	
	/**
	 * Splits the declaration text into lines and adds a "line" element for each line that contains
	 * the key, ignoring case. Each line is numbered from lineStart. For example, with lineStart
	 * 10, a match on the third line is recorded as 12.
	 */
	protected void createSearchResultsFor(DataElement fileElement, String path, int lineStart, String declaration, String key)
	{
		DataStore dataStore = fileElement.getDataStore();
		String[] lines = declaration.split("\n");
		for (int i = 0; i < lines.length; i++)
	       {
	        String line = lines[i];
	        if (StringCompare.compare("*"+key+"*", line, true)) //$NON-NLS-1$
	        {
	         DataElement deResult = dataStore.createObject(fileElement, "line", line, path); //$NON-NLS-1$
	         deResult.setAttribute(DE.A_SOURCE_LOCATION, "" + (lineStart + i)); //$NON-NLS-1$
	        }
	       }
		
	}
	
}
