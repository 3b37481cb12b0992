/*
 * Forwards each overridden action-bar call of a multipage editor to one
 * TextEditorActionContributor, so menus, toolbar, cool bar and status line get a text editor's
 * contributions. The constructor creates that delegate. Both init overloads hand it the bars and
 * page, setActivePage points it at the page's editor, and dispose releases it. getActionBars and
 * getPage report the delegate's state.
 */
package com.ibm.cdz.remote.core.editor.multipage;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.editors.text.TextEditorActionContributor;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class RemoteEditorActionBarContributor extends MultiPageEditorActionBarContributor
{
	/**
	 * Created once in the constructor and never replaced, so every overridden method can use it
	 * without a null check.
	 */
	private TextEditorActionContributor contrib = null;
	
	public RemoteEditorActionBarContributor()
	{
		super();
		contrib = new TextEditorActionContributor();
	}
	
	/**
	 * Called as the multipage editor switches pages; retargeting the delegate makes its text
	 * actions act on the editor of the page now shown.
	 */
	public void setActivePage(IEditorPart activeEditor)
	{
		contrib.setActiveEditor(activeEditor);
	}

	public void contributeToCoolBar(ICoolBarManager coolBarManager)
	{
		contrib.contributeToCoolBar(coolBarManager);
	}

	public void contributeToMenu(IMenuManager menuManager)
	{
		contrib.contributeToMenu(menuManager);
	}

	public void contributeToStatusLine(IStatusLineManager statusLineManager)
	{
		contrib.contributeToStatusLine(statusLineManager);
	}

	public void contributeToToolBar(IToolBarManager toolBarManager)
	{
		contrib.contributeToToolBar(toolBarManager);
	}

	public void dispose()
	{
		contrib.dispose();
	}

	public IActionBars getActionBars()
	{
		return contrib.getActionBars();
	}

	public IWorkbenchPage getPage()
	{
		return contrib.getPage();
	}

	/**
	 * The bars and page go only to the delegate and are not passed to the superclass, so
	 * getActionBars and getPage must read them back from the delegate.
	 */
	public void init(IActionBars bars, IWorkbenchPage page)
	{
		contrib.init(bars, page);
	}

	public void init(IActionBars bars)
	{
		contrib.init(bars);
	}
}
