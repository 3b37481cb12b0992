/*
 * Static helpers that create SWT links which open another preference page when an anchor in the
 * link text is clicked.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Utility Functions.<br>
 * 
 *
 */
public class PreferencePageUtilities {
	
	/**
	 * With all set to true the link uses the message about shared preferences, otherwise the
	 * message about some shared preferences; the two-argument form passes true.
	 */
	public static Link createSharedLink(final Composite parent, int style, boolean all) {
		Link result = null; 
		if (all) {
			 result = createLink(parent, style, Messages.RemoteCEditorSharedLinkPreference);			
		}
		else {
			 result = createLink(parent, style, Messages.RemoteCEditorSomeSharedLinkPreference);						
		}
		return result;
	}

	public static Link createSharedLink(final Composite parent, int style) {
		return createSharedLink(parent, style, true);
	}
	
	public static Link createLink(final Composite parent, int style, String linkText) {
		Link result = new Link(parent,style);
	          result.setText(linkText);
	          result.addListener(SWT.Selection, new Listener() {
	                  public void handleEvent(Event event) {
	                          // For a Link, the selection event's text is the href of the clicked
	                          // anchor, or the anchor text when there is no href, so that value
	                          // must be a preference page id.
	                          String pageId = event.text;
	                          PreferencesUtil.createPreferenceDialogOn(parent.getShell(), pageId, null, null);
	                  }
	          });
		// Assumes the parent uses a GridLayout; the width hint gives the link a preferred width of
		// 150 instead of the width of its whole text.
		result.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		((GridData) result.getLayoutData()).widthHint = 150;
		return result;
	}
	
}
