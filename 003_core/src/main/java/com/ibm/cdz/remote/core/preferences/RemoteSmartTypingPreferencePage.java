/*
 * Wraps the CDT smart typing page in a workbench preference page. The wrapped page builds its
 * control into the given parent, and this page adopts that control as its own. OK and defaults are
 * forwarded to the wrapped page. After creation, the control tree is searched for a link with an
 * anchor, and that link is rerouted to open the preference dialog on the page id from getNewLink.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.internal.ui.preferences.SmartTypingPreferencePage;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class RemoteSmartTypingPreferencePage extends PreferencePage
		implements
			IWorkbenchPreferencePage
{
	/**
	 * Created in the constructor, and does all of the real work.
	 */
	private SmartTypingPreferencePage page = null;
	
	public RemoteSmartTypingPreferencePage()
	{
		page = new SmartTypingPreferencePage();
		setDescription(page.getDescription());
	}

	@Override
	protected Control createContents(Composite parent)
	{
		// Hands back the control the wrapped page already built instead of creating new content.
		return page.getControl();
	}

	public void init(IWorkbench workbench)
	{
	}
	
	@Override
	public void createControl(Composite parent)
	{
		page.createControl(parent);
		updateLink(parent);
    	setControl(page.getControl());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.editorTyping"); //$NON-NLS-1$
	}

	/**
	 * Searches depth-first, descending into composites before looking at later siblings. At each
	 * level it stops at the first Link, whether or not that link has an anchor.
	 */
	private void updateLink(Composite parent)
	{
		Control [] children = parent.getChildren();
		if(children != null)
		{
			for(int i = 0; i < children.length; i++)
			{
				Control control = children[i];
				if(control instanceof Composite)
				{
					updateLink((Composite)control);
				}
				else if(control instanceof Link)
				{
					final Link link = (Link)control;
					if(link.getText().indexOf("<a>") > -1) //$NON-NLS-1$
					{
						link.addSelectionListener(
							new SelectionAdapter()
							{
								public void widgetSelected(SelectionEvent e)
								{
									PreferencesUtil.createPreferenceDialogOn(link.getShell(), 
										getNewLink(), null, null);
									// Clearing doit marks the selection as handled after the
									// dialog has opened on our page.
									e.doit = false;
								}
								
							}
						);
					}
					break;
				}
			}
		}
	}

	/**
	 * Id of the preference page that the rerouted link opens; subclasses can override it to point
	 * elsewhere.
	 */
	protected String getNewLink()
	{
		return "com.ibm.cdz.remote.core.CodeFormatterPreferencePage"; //$NON-NLS-1$
	}

	@Override
    public boolean performOk()
	{
		return page.performOk();
	}
	
	@Override
	public void performDefaults()
	{
		page.performDefaults();
	}
}
