package com.ibm.cdz.common.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers that open browse dialogs and return the chosen path as a String. An empty string
 * means nothing was chosen.
 */
public class BrowseUtil {

	
	/**
	 * Brings up the Browse dialog and returns the selected path with backslash separators.
	 * 
	 * @param parent
	 * @param selectionCriteria
	 * @return the selected path, or an empty string if the dialog was cancelled
	 */
	public static String browseForDriveLetterFile(Shell parent, int selectionCriteria){
		String selection = "";
		
		ConnectionPath connPath = null;

		BrowseValidator validator = new BrowseValidator(selectionCriteria);
		
		//allow the user to select connection items as well as remote objects
		validator.setRemoteObjectOnly(false);
		//restrict the acceptable connection type
		validator.setAcceptableConnectionType(2);
		
		BrowseRSEDialog fd = new BrowseRSEDialog(parent, validator);
		
		// open() blocks until the dialog closes. Only Window.OK reads the connection path, so
		// Cancel or closing the window returns "".
		int answer = fd.open();
		if( answer == Window.OK )
		{
			connPath = fd.getConnectionPath();
			// Forward slashes become backslashes, e.g. "/home/a.c" is returned as "\home\a.c".
			selection = connPath.getAbsoluteName().replace('/', '\\');
		}

		return selection;
	}
	
	/**
	 * Not implemented; always returns an empty string.
	 * 
	 * @return
	 */
	public static String browseForRemoteFile()
	{
		String selection = "";
		
		return selection;
	}	
	
	/**
	 * Not implemented; always returns an empty string.
	 * 
	 * @return
	 */
	public static String browseForDriveLetterDirectory()
	{
		String selection = "";
		return selection;
	}	
	
	/**
	 * Not implemented; always returns an empty string.
	 * 
	 * @return
	 */
	public static String browseForRemoteDirectory()
	{
		String selection = "";
		return selection;
	}	
	

	
	/**
	 * Always returns an empty string, like the other parameterless browse methods.
	 */
	public static String browseForUNCPath()
	{
		String selection = "";
		return selection;
	}		
	
	/**
	 * Brings up the Browse dialog which allows the user to select a remote file or folder.
	 * 
	 * @param parent
	 * @param selectionCriteria
	 * @param show_files
	 * @param file_extension_sets
	 * @return the selected path, or an empty string if the dialog was cancelled
	 */
	public static String browseForRemoteFileOrFolder(Shell parent, int selectionCriteria, boolean show_files, FilterGroup[] file_extension_sets)
	{
		String selection = "";
		
		ConnectionPath connPath = null;

		BrowseValidator validator = new BrowseValidator(selectionCriteria);
		
		validator.setFileFilters(file_extension_sets);
		
		//allow user to select only a remote object and not the other connection items
		validator.setRemoteObjectOnly(true);
		
		BrowseRSEDialog fd = new BrowseRSEDialog(parent, validator);
		
		//add the All files filter to the Browse dialog
		fd.addAllFilesFilter();
		
		int answer = fd.open();
		if( answer == Window.OK )
		{
			connPath = fd.getConnectionPath();
			// Unlike browseForDriveLetterFile, the absolute name is returned unchanged, with its
			// forward slashes.
			selection = connPath.getAbsoluteName();
		}

		return selection;
	}
}
