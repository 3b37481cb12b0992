/*
 * Factory that creates code readers for local file paths. It uses each path unchanged and builds
 * the buffer from the file's contents. A file is accepted only when it exists and is readable.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.io.File;

import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.dstore.core.server.IServerLogger;

public class UniversalSearchFileCodeReaderFactory extends AbstractSearchFileCodeReaderFactory {
	
	public UniversalSearchFileCodeReaderFactory(IServerLogger logger)
	{
		super(logger);
		// Runs the base class initialisation after the logger is in place.
		init();
	}
	
	protected CodeReader createCodeReader(String path, char[] buffer)
	{
		return new UniversalSearchCodeReader(path, buffer, _logger, this);
	}
	
	protected String getActualPath(String path)
	{
		return path;
	}
	
	protected String getBufferContents(String path)
	{
		return getBufferFromFileContents(new File(path));
	}
	
	public boolean trimTrailingSpaces()
	{
		return false;
	}
	
	protected boolean isFilePermissionsAcceptable(String path)
	{
		File file = new File(path);
		// Both checks must pass, so a missing or unreadable file is rejected.
		if (file.exists() && file.canRead())
		{
			return true;
		}
		return false;
	}
}
