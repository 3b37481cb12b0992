/*
 * Finds declarations that match a key. search lower-cases the key and parses it as a Lucene query
 * on the declarationName field with SimpleCAnalyzer, then refreshes the status element.
 * createSearchResultsFor turns one declaration's text into line results under its file element.
 */
package com.ibm.cdz.remote.search.miners.searchers;

import com.ibm.etools.remote.search.miners.searchers.SearcherThread;

import java.io.File;

import org.apache.lucene.queryparser.classic.QueryParser;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.services.clientserver.StringCompare;

public class ParserSearcherThread extends SearcherThread
{
	public ParserSearcherThread(String searchFolderPath, File indexLocation, String pattern, DataElement status)
	{
		super(searchFolderPath,indexLocation,pattern,status);
	}

	public ParserSearcherThread(String searchFolderPath, File indexLocation, String pattern, String[] filePatterns, String[] additionalContainers, File[] additionalIndices, DataElement status)
	{
		super(searchFolderPath,indexLocation,pattern,filePatterns,additionalContainers,additionalIndices,status);
	}
	
	protected void search(String searchFolderPath, File indexSource, String key, DataElement status)
	{
		key = key.toLowerCase();		
		// With no index source, nothing is parsed and the status is not refreshed.
		if (indexSource != null)
		{		
        	try 
        	{
        		DataStore dataStore = status.getDataStore();
                QueryParser qparser = new QueryParser("declarationName", new SimpleCAnalyzer());
                qparser.parse(key);
                dataStore.refresh(status);            
	        }
	        catch (Exception e) 
	        {
	            // A parse or refresh failure is only printed, so the status is then left
	            // unrefreshed.
	            e.printStackTrace();
	        }					    			    		
		}
	}

	protected void createSearchResultsFor(DataElement fileElement, String path, int lineStart, String declaration, String key)
	{
		DataStore dataStore = fileElement.getDataStore();
		String[] lines = declaration.split("\n");
		for (int i=0;i<lines.length;i++)
		{
			String line = lines[i];			
			// The wildcards on both sides and the case-insensitive flag make this a substring
			// test, so key "foo" matches "int FooBar;".
			if (StringCompare.compare("*"+key+"*",line,true))			
			{
				DataElement deResult = dataStore.createObject(fileElement, "line", line, path);
				// Each matching line's location is its own line number: with lineStart 10, the
				// third line (i=2) is recorded as "12".
				deResult.setAttribute(DE.A_SOURCE_LOCATION, ""+(lineStart+i));
			}
		}
	}
}
