/*
 * Extends CDT's to-do task page so that the first constructed instance becomes the shared _page
 * and later instances delegate to it. A delegating instance reparents the shared control under its
 * own parent and forwards defaults, OK and visibility to _page. Every instance adds a shared link
 * and a spacer above the inherited content and sets a help context on creation and whenever it is
 * shown. Disposing any instance clears _page, so the next instance constructed becomes the new
 * primary.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.internal.ui.preferences.TodoTaskPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public class RemoteCTodoTaskPreferencePage extends TodoTaskPreferencePage {

	private static RemoteCTodoTaskPreferencePage _page = null;
	private Composite _parent = null;
	
	public RemoteCTodoTaskPreferencePage()
	{
		if (_page == null)
		{
			_page = this;
		}
	}
	
	@Override
	public void createControl(Composite parent) {
		// Assigned first because getControl delegates to _page only once _parent is set.
		_parent = parent;
		
		if (_page != null && _page != this)
		{
			// For a delegating instance, getControl already returns the shared page's control, so
			// it is reparented instead of new widgets being built.
			getControl().setParent(parent);
		}
		else
		{
			super.createControl(parent);
		}
		setHelp();
	}

	@Override
	protected Control createContents(Composite parent) {
		boolean move = parent.getChildren() != null && parent.getChildren().length > 0;
		Link link = PreferencePageUtilities.createSharedLink(parent, SWT.NONE);
		if (move)
			link.moveAbove(parent.getChildren()[0]);
		Label spacer = new Label(parent, SWT.NONE);
		spacer.moveBelow(link);
		
		return super.createContents(parent);
	}
	
	protected void setHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.editorTasks");
	}
	
	@Override
	public void dispose() {
		// Cleared even when a delegating instance is disposed, not only the primary.
		_page = null;
		super.dispose();
	}
	
	@Override
	protected void performDefaults() {
		if (_page != null && _page != this)
		{
			_page.performDefaults();
		}
		else
		{
			super.performDefaults();
		}
	}
	
	@Override
	public boolean performOk() {
		if (_page != null && _page != this)
			return _page.performOk();
		return super.performOk();
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (_page == null || _page == this)
		{
			super.setVisible(visible);
		}
		else
		{
			_page.setVisible(visible);
		}
		if (visible)
		{
			setHelp();
		}
		if (_parent != null)
		{
			// Reparenting on every visibility change keeps the shared control under the page that
			// last changed visibility.
			getControl().setParent(_parent);
		}
	}
	
	@Override
	public Control getControl() {
		if (_page != null && _page != this && _parent != null)
		{
			return _page.getControl();
		}
		return super.getControl();
	}

}
