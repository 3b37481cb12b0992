/*
 * Supplies localized strings for the search plug-in from a single properties bundle, reached in
 * two ways. NLS fills the public static String fields by field name when the class initializes.
 * getString and getSubstitutedString look keys up directly in a ResourceBundle with the same base
 * name. getSubstitutedString builds on getString and then fills MessageFormat placeholders.
 */
package com.ibm.cdz.remote.search;

import com.ibm.cdz.common.TraceUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.cdz.remote.search.messages";//$NON-NLS-1$
	/**
	 * Loaded during class initialization, so if the bundle cannot be found the first use of this
	 * class fails with an initializer error rather than a lookup error.
	 */
	private final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	public static String AbstractCDTSearchIndicesJob_1;
	public static String CDTIndexFolderAction_0;
	public static String ComputeASTAction_0;
	public static String ComputeHierarchyAction_0;
	public static String DeclarationsViewPart_10;
	public static String DeclarationsViewPart_11;
	public static String DeclarationsViewPart_12;
	public static String DeclarationsViewPart_13;
	public static String DeclarationsViewPart_4;
	public static String DeclarationsViewPart_6;
	public static String DeclarationsViewPart_8;
	public static String DeclarationsViewPart_9;
	public static String IncludeHierarchyAction_0;
	public static String Indexing_1;
	public static String Create_Index;
	public static String RemoteIndexingPropertyPage_2;
	public static String RemoteSearchCompletionContributor_0;
	public static String SearchCDTFolderAction_0;
	public static String SearchFolderAction_0;
	public static String SearchFolderAction_2;
	public static String SearchFolderAction_4;
	public static String SearchFolderAction_5;
	public static String SearchFolderAction_6;
	public static String SearchHierarchyViewPart_3;
	public static String SearchHierarchyViewPart_4;
	public static String Searching_2;
	public static String Search_Index;
	public static String Parsing;
	public static String Search_pattern;
	public static String RemoteCDT_Menu;
	public static String PropertyPage_Index_location;
	public static String SuggestedDownloadManager_downloading;
	public static String UniversalCDTSearchSubSystem_0;
	public static String UniversalCDTSearchSubSystem_1;
	static {
		// Assigns each public static String field the bundle value whose key equals the field's
		// name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages()
	{
	
	}
	
	/**
	 * A missing key still yields the "!key!" marker from getString, so formatting runs on that
	 * marker; for example "Found {0} items" with values {3} becomes "Found 3 items".
	 */
	public static String getSubstitutedString(String s, Object[] values) 
	{
        String msg = getString(s);
        if (msg != null) 
        {
	        try 
	        {
	            msg = MessageFormat.format(msg, values);
	        }
	        catch (Exception e) 
	        {
	            // On a formatting failure the error is traced and the unformatted text is returned
	            // instead of throwing.
	            TraceUtil.getInstance().write(Messages.class.getName(), "replacement of " + msg + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        }

        }
        return msg;
    }

    public static String getString(String s) 
    {
        try 
        {
            return RESOURCE_BUNDLE.getString(s);
        } 
        catch (MissingResourceException exc) 
        {
            // A missing key comes back wrapped in exclamation marks, e.g. "Foo" gives "!Foo!", so
            // the gap shows in the UI instead of raising an exception.
            return '!' + s + '!';
        }
    }
}
