/*
 * Opens a remote file or folder dialog chosen by a browse name and writes the picked path into a
 * text field. handleBrowse compares browseName against a fixed set of option keys. Each matching
 * branch calls BrowseUtil.browseForRemoteFileOrFolder with the stored shell, either a
 * files-or-folders or a folders-only validator, and an optional filter group array. It then
 * updates txtObjectNames only when the returned string is non-empty. A browse name that matches no
 * branch leaves the field untouched.
 */
package com.ibm.cdz.remote.ui;

import com.ibm.cdz.common.extnpt.api.IBrowseHandler;
import com.ibm.cdz.common.util.BrowseUtil;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * BrowseHandler provides a handler for dealing with remote browses
 *
 */
public class BrowseHandler implements IBrowseHandler {

	/**
	 * Parent shell passed to every browse dialog this handler opens; it is set once, in the
	 * constructor.
	 */
	private Shell shell;
	
	public BrowseHandler(Shell shell) {
		this.shell = shell;
	}
	
	@Override
	public void handleBrowse(String browseName, String text, Text txtObjectNames) {

		if (browseName.equals("Compile.General.Output_Filename") || //$NON-NLS-1$
				browseName.equals("Assemble.Output_Filename")) { //$NON-NLS-1$
			
			
            FilterGroup object_file_group = new FilterGroup(Messages.Object_Files, "*.o|*.obj"); //$NON-NLS-1$
            final String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 
            		BrowseValidator.FILES_OR_FOLDERS, false, new FilterGroup[]{object_file_group});
            // An empty result leaves the field's existing text as it was, rather than clearing it.
            if (browsedValue.length() > 0)
            	txtObjectNames.setText(browsedValue);
            
		}
		else if (browseName.equals("Compile.General.Include_Path") ||  //$NON-NLS-1$
				browseName.equals("Compile.General.SysInclude_Path") || //$NON-NLS-1$
				browseName.equals("Assemble.Search_Path")) { //$NON-NLS-1$
			
		    final String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 
		    		BrowseValidator.FOLDERS, true, null);
		    if (browsedValue.length() > 0) {
		    	// Path options accumulate rather than replace: with text "a" and a browsed value
		    	// "b", the field becomes "a, b". The earlier value comes from the caller's text
		    	// argument, not from reading txtObjectNames.
		    	if (text.length() > 0)
		    		txtObjectNames.setText(text + ", " + browsedValue); //$NON-NLS-1$
		    	else
		    		txtObjectNames.setText(browsedValue);
		    }
			
		}
		else if (browseName.equals("Assemble.Exclusion_Filename")) { //$NON-NLS-1$
			
		    final String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 
		    		BrowseValidator.FILES_OR_FOLDERS, false, null);
		    if (browsedValue.length() > 0)
		    	txtObjectNames.setText(browsedValue);
			
		}
		else if (browseName.equals("Compile.General.Location")) { //$NON-NLS-1$
			
		    final String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 
		    		BrowseValidator.FOLDERS, true, null);
		    if (browsedValue.length() > 0)
		    	txtObjectNames.setText(browsedValue);
			
		}
		else if (browseName.equals("Compile.Listing.LIST_FILENAME") || //$NON-NLS-1$
			browseName.equals("Assemble.List_Filename")) { //$NON-NLS-1$
			
			FilterGroup list_file_group = new FilterGroup(Messages.Listing_Files, "*.lst"); //$NON-NLS-1$
            final String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 
            		BrowseValidator.FILES_OR_FOLDERS, false, new FilterGroup[]{list_file_group});
            if (browsedValue.length() > 0)
            	txtObjectNames.setText(browsedValue);
            
		}
	}

}
