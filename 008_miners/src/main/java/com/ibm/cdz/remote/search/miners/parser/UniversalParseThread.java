/*
 * Parses C/C++ source files under a container directory into ASTs for a search index.
 * parseContainer starts a depth-first walk in parseUSS. Each regular file whose name matches the
 * file filter is read through the shared reader factory, parsed structurally and passed to
 * processTranslationUnit. The factory receives this thread in the constructor so that it holds the
 * thread before any parse begins.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.io.File;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;
import org.eclipse.rse.services.clientserver.StringCompare;

public class UniversalParseThread extends ParseThread
{
  
  /**
   * Supplies file contents to every parse this thread runs, and is shared across the whole walk.
   */
  UniversalSearchFileCodeReaderFactory _factory = null;
  	
  public UniversalParseThread(String primaryContainer, String[] secondaryContainers, String fileFilterStr, String[] properties, DataElement status, UniversalSearchFileCodeReaderFactory factory)
  {
	  super(primaryContainer, secondaryContainers, fileFilterStr, properties, status);
	  this._factory = factory;
	  _factory.setCancellableHandler(this);
  }
  
  protected void parseContainer(String container)
  {
	  File directory = new File(container);
	  parseUSS(directory);
  }
  
  /**
   * Tests the name against each filter pattern, ignoring case, and stops at the first match. For
   * example, the pattern "*.c" accepts "Main.C". An empty filter array accepts no file, so nothing
   * gets parsed.
   */
  private boolean supportsFile(String fileName) {
	  boolean supported = false;
	  for(int i=0; i<_fileFilter.length && !supported; i++) {
		  supported = StringCompare.compare(_fileFilter[i], fileName,
		   true);
	  }
	  return supported;
  }
  
  private void logError(String message, Throwable e) {
	  // Fetches the logger through the status element's data store client on every call.
	  IServerLogger logger = _status.getDataStore().getClient().getLogger();
	  logger.logError(getClass().getName(), message, e);
  }
  
  
  /**
   * Walks the tree depth first. A file that fails to parse or a directory that cannot be listed
   * is logged and skipped; any other error is logged and ends only the remaining entries of this
   * directory, not of its parent.
   */
  protected void parseUSS(File directory) {
	  try {
	   File[] filesAndFolders = directory.listFiles();
	   if (filesAndFolders == null) {
	    logError("Cannot list directory " + directory.getAbsolutePath(), null); //$NON-NLS-1$
	    return;
	   }

	   for (int i = 0; i < filesAndFolders.length; i++)
	   {
	    // Cancellation is checked per entry, so once it is set, the remaining entries and their
	    // subdirectories are passed over.
	    if (!isCancelled())
	    {
	     File fileOrFolder = filesAndFolders[i];	     
	     if (fileOrFolder.isFile()) {
	      String fileName = fileOrFolder.getName();
	      if(supportsFile(fileName)) {
	       	     	 String filePath = fileOrFolder.getAbsolutePath();
	       	     	 try {
	   		  	     
	   		  	     ParserLanguage language = ASTUtility.getLanguage(filePath);
	   		  	     IServerLogger logger = _status.getDataStore().getClient().getLogger();
	 		         // The language is chosen from the file path, and the reader factory supplies
	 		         // the source text.
	 		         IASTTranslationUnit unit = ASTUtility.getAST(filePath, _environment, ParserMode.STRUCTURAL_PARSE, language, _factory, logger);
	 		         processTranslationUnit(filePath, "Type.File", unit); //$NON-NLS-1$
	       	     	 } catch (Exception e) {
	       	     	  logError("Cannot parse " + filePath, e); //$NON-NLS-1$
	       	     	 }
	      }	      
	     } else {
	      // Anything that is not a regular file is walked as a directory. If it cannot be listed,
	      // it is logged and skipped.
	      parseUSS(fileOrFolder);
	     }
	    }
	   }
	  } catch (Exception e) {
	   logError("Error while walking " + directory.getAbsolutePath(), e); //$NON-NLS-1$
	  }
	 }
}
