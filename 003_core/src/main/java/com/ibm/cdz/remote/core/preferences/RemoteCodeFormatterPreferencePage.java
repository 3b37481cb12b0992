/*
 * Wraps CDT's code formatter page as a shared page: the first instance constructed is kept in
 * _page and builds the real widgets. Later instances move that control under their own parent and
 * forward defaults, OK and visibility to it. Each instance inserts a shared link and a spacer
 * above the inherited content and attaches the formatter help context on creation and on every
 * showing.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.internal.ui.preferences.CodeFormatterPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public class RemoteCodeFormatterPreferencePage extends CodeFormatterPreferencePage {
	
	// first created instance; later instances delegate to it
	protected static RemoteCodeFormatterPreferencePage _page = null;
	/**
	 * Set by createControl; until then getControl returns this instance's own control even when it
	 * is not the shared one.
	 */
	private Composite _parent = null;
	public RemoteCodeFormatterPreferencePage()
	{
		if (_page == null)
		{
			_page = this;
		}
	}
	@Override
	protected Control createContents(Composite parent) {
		// Whether children existed before the link decides if the link must be moved above the
		// first child.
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
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.editorStyle");
	}
	
	@Override
	public void createControl(Composite parent) {
		_parent = parent;
		// The shared control is reparented into this parent rather than a second set of formatter
		// widgets being made.
		if (_page != null && _page != this)
		{
			getControl().setParent(parent);
		}
		else
		{
			super.createControl(parent);
		}
		setHelp();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Cleared after the superclass dispose, whichever instance is disposed, so the next
		// constructed page becomes shared.
		_page = null;
		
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
		// Runs on hide as well as show, pulling the shared control into this page's parent each
		// time.
		if (_parent != null)
			getControl().setParent(_parent);
	}
	
	@Override
	public Control getControl() {
		if (_page != null && _page != this &&
			_parent != null)
		{
			return _page.getControl();
		}
		return super.getControl();
	}

}
