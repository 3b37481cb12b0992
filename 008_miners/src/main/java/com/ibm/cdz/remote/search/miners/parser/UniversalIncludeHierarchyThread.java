/*
 * Builds an include hierarchy by walking a directory tree depth-first. Each regular file whose
 * name matches a filter pattern is parsed structurally and passed to processTranslationUnit as
 * "Type.File". The file filter, environment and status come from the base class. The factory is
 * registered with this thread as its cancellable handler, and cancellation is checked before each
 * directory entry.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.io.File;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;
import org.eclipse.rse.services.clientserver.StringCompare;

public class UniversalIncludeHierarchyThread extends IncludeHierarchyThread
{
	UniversalSearchFileCodeReaderFactory _factory = null;
	
	public UniversalIncludeHierarchyThread(String containerPath, String[] containers, String fileFilterStr, String[] properties, 
			 DataElement status, UniversalSearchFileCodeReaderFactory factory) {
		    
		super(containerPath, containers, fileFilterStr, properties, status);
		
		_factory = factory;
		_factory.setCancellableHandler(this);
	}


    /**
     * Each container is treated as a directory path and walked recursively.
     */
    protected void parseContainer(String container)
    {
		File directory = new File(container);
    	parseUSS(directory);
    }
    
	//determine if the current file is supported
	private boolean supportsFile(String fileName)
	{
		boolean supported = false;
	
		// Stops at the first pattern that matches; an empty filter supports no file.
		for (int i = 0; i < _fileFilter.length && !supported; i++)
		{
			if (StringCompare.compare(_fileFilter[i], fileName, true))
			{
				supported = true;
			}
		}
		
		return supported;
	}
    protected void parseUSS(File directory)
    {
    	try
    	{
    			File[] filesAndFolders = directory.listFiles();
    			// listFiles returns null when the path is not a readable directory; that is logged
    			// and the walk skips it.
    			if (filesAndFolders == null)
    			{
    				_status.getDataStore().getClient().getLogger().logError(getClass().getName(), "Cannot list " + directory.getAbsolutePath(), null);
    				return;
    			}
    			for (int i = 0; i < filesAndFolders.length; i++)
    			{
    				// Once cancelled, the remaining entries at this level and every deeper level
    				// are skipped.
    				if (!isCancelled())
    				{
    					try
    					{
    					File fileOrFolder = filesAndFolders[i];
    					if (fileOrFolder.isFile())
    					{
                            String fileName = fileOrFolder.getName();
                            if (supportsFile(fileName))
							{
    						    String filePath = fileOrFolder.getAbsolutePath();
	                            ParserLanguage language = ASTUtility.getLanguage(filePath);
						        IServerLogger logger = _status.getDataStore().getClient().getLogger();
                                // A structural parse is used, with the same environment for every
                                // file.
                                IASTTranslationUnit unit = ASTUtility.getAST(filePath, _environment, ParserMode.STRUCTURAL_PARSE, language, _factory, logger);
    						    processTranslationUnit(filePath, "Type.File", unit);
    					    }
                        }
    					else
    					{
    						// Anything that is not a regular file is descended into; a
    						// non-directory then just logs "Cannot list".
    						parseUSS(fileOrFolder);
    					}
    					}
    					catch (Exception e)
    					{
    						// A failure on one entry is logged and the walk moves on to the next
    						// entry.
    						_status.getDataStore().getClient().getLogger().logError(getClass().getName(), e.toString(), e);
    					}
                    }
				}
        }
        catch(Exception e)
        {
        }
    }
   
 
}
