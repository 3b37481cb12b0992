/*
 * Code reader for local files, taking the file's timestamp from the file system.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.io.File;

import org.eclipse.dstore.core.server.IServerLogger;

public class UniversalSearchCodeReader extends AbstractSearchCodeReader {
	
	public UniversalSearchCodeReader(String filename, char[] buffer, IServerLogger logger, AbstractSearchFileCodeReaderFactory factory)
	{
		super(filename, buffer, logger, factory);
	}
	
	/*
	 * Return the time stamp of the file.
	 */
	protected long getTimestamp(AbstractSearchFileCodeReaderFactory factory)
	{
		String filename = getPath();
		File file = new File(filename);
		// File.lastModified returns 0 when the file is missing or cannot be read. The factory
		// argument is not used.
		return file.lastModified();
	}
}
