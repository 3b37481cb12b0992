package com.ibm.cdz.common.extnpt.api;

import org.eclipse.swt.widgets.Text;

/**
 * The handler is given an SWT Text widget, so it must touch that widget only on the display
 * thread.
 */
public interface IBrowseHandler {
    
    /**
     * Handles a browse request for the given text field
     * 
     * @param defaultFileContents the default file contents
     * @param defaultLabelContents the default label contents
     * @param defaultSetText the text field to fill in
     */
    public void handleBrowse(String defaultFileContents,
            String defaultLabelContents, Text defaultSetText);
}
