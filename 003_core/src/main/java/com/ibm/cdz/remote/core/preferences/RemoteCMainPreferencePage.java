/*
 * Shows a preference page with no Defaults or Apply buttons whose only content is a link labelled
 * by Messages.RemoteCEditorPreferences; selecting an anchor in that link opens a preference dialog
 * on the page whose ID is the anchor's target.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class RemoteCMainPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage { 

	public RemoteCMainPreferencePage() {
		super();
	}

	public RemoteCMainPreferencePage(String title) {
		super(title);
	}

	public RemoteCMainPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	protected Control createContents(final Composite parent) {
		// Called before the page's buttons are built, which happens after createContents returns.
		noDefaultAndApplyButton();
		Composite msg = CommonControls.createComposite(parent);
		Link result = new Link(msg, SWT.NONE);
		result.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				// The event text is the clicked anchor's href, or its label when no href is given,
				// and is used directly as the preference page ID.
				String pageId = event.text;
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(), pageId, null, null);
			}});
		result.setText(Messages.RemoteCEditorPreferences);
		return parent;
	}

	@Override
	public void init(IWorkbench workbench) { 
	}

}
