/*
 * Creates SWT links that open Eclipse preference pages, choosing the link text according to which
 * installed products ProductUtils reports.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.idz.system.util.ProductUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PreferencePageUtilities {
	
	/**
	 * Creates a remote C/C++ preferences link on the given composite
	 */
	public static Link createSharedLink(Composite parent, int style, final boolean all) {
		// If any one of the three product checks is true, the shared-link texts are used;
		// otherwise the ZOD texts are used. In both cases all picks the full text over the partial
		// one.
		if (ProductUtils.containsIDzProduct() || ProductUtils.containsDebugProduct() || ProductUtils.containsOEMProduct()) {
			if (all) {
				return createLink(parent, style, Messages.RemoteCEditorSharedLinkPreference);
			}
			return createLink(parent, style, Messages.RemoteCEditorSomeSharedLinkPreference);
		}
		if (all) {
			return createLink(parent, style, Messages.RemoteCEditorZOD);
		}
		return createLink(parent, style, Messages.RemoteCEditorSomeZOD);
	}
	
	/**
	 * Creates a remote C/C++ preferences link on the given composite
	 */
	public static Link createSharedLink(Composite parent, int style) {
		// Defaults to the full-text variant.
		return createSharedLink(parent, style, true);
	}
	
	/**
	 * Creates a preferences link on the given composite
	 */
	public static Link createLink(Composite parent, int style, String linkText) {
		final Link result;
		result= new Link(parent, style);
		result.setText(linkText);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// For an SWT Link, event.text is the href of the clicked anchor, and it is used
				// here as the id of the preference page to open.
				String pageId= event.text;
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(), pageId, null, null);
			}
		});
		GridData gridData= new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// A 150-pixel width hint stops the link's preferred width from growing with its full text
		// length, while fill and grab still let it widen to the column.
		gridData.widthHint= 150;
		result.setLayoutData(gridData);
		return result;
	}
}
