/*
 * Adapts CDT's template preference page. When CPPTemplateUtils reports extensions, it uses a
 * static registry and template store built once, which merge CDT's context types with extra IDs.
 * Otherwise it keeps CDT's own store. createContents puts a shared link and a spacer above the
 * inherited content and names the template table for accessibility. It also makes any page opened
 * while another is live reuse that page's template store. Each time the page is shown, the table
 * is reloaded and only enabled templates are checked.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.templates.CPPTemplateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.internal.ui.preferences.CTemplatePreferencePage;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;

public class RemoteCTemplatePreferencePage extends CTemplatePreferencePage {
	/**
	 * Static, so every instance in the JVM shares one store once it is built.
	 */
	private static ContributionTemplateStore _templateStore;
	private static ContributionContextTypeRegistry _registry;
	/**
	 * The instance whose contents were created while no other was registered; it is reset to null
	 * when that instance's parent composite is disposed.
	 */
	private static RemoteCTemplatePreferencePage _other = null;
	
	public RemoteCTemplatePreferencePage()
	{
		// Without extensions, the superclass's registry and template store stay in place.
		if (CPPTemplateUtils.hasExtensions())
		{
			setContextTypeRegistry(getRegistry());
			setTemplateStore(getCPPTemplateStore(getPreferenceStore()));
		}
	}

	protected boolean isShowFormatterSetting()
	{
		return false;
	}
	/**
	 * The store argument matters only on the first call that builds the shared store; later calls
	 * return the cached store whatever is passed.
	 */
	public static TemplateStore getCPPTemplateStore(IPreferenceStore store)
	{
		if (CPPTemplateUtils.hasExtensions()) {
			if (_templateStore == null) {
				_templateStore = new ContributionTemplateStore(getRegistry(), store, "org.eclipse.cdt.ui.text.templates.custom");
				try {
					_templateStore.load();
				} catch (IOException e) {
					// The store is still cached and returned after a failed load, so later calls
					// do not retry loading.
					RSEUIPlugin.logError("Unexpected error creating CPP template store", e);
				}
			}
			return _templateStore;
		}
		else
		{
			return CUIPlugin.getDefault().getTemplateStore();
		}
	}
	
	
	/**
	 * Built on first use: first every context type from CDT's template context registry, then each
	 * ID from CPPTemplateUtils.getContextTypes added by ID.
	 */
	public static ContextTypeRegistry getRegistry() {
		if (_registry == null)
		{
			_registry = new ContributionContextTypeRegistry("org.eclipse.cdt.ui.editor.CEditor");
			Iterator<?> contexts = CUIPlugin.getDefault().getTemplateContextRegistry().contextTypes();
			while (contexts.hasNext())
			{
				_registry.addContextType((TemplateContextType)contexts.next());
			}
			List<String> contextTypes = CPPTemplateUtils.getContextTypes();
			for (String context : contextTypes)
			{
				_registry.addContextType(context);
			}
		}
		return _registry;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		// Checked before the link is added, so the link is moved to the top only when inherited or
		// earlier children already exist.
		boolean move = parent.getChildren() != null && parent.getChildren().length > 0;
		Link link = PreferencePageUtilities.createSharedLink(parent, SWT.NONE);
		if (move)
			link.moveAbove(parent.getChildren()[0]);
		// Created after the link and then placed directly below it, separating the link from the
		// template table.
		Label spacer = new Label(parent, SWT.NONE);
		spacer.moveBelow(link);
		
		Control result = super.createContents(parent);
		
		final String description = getDescription();
		final TableViewer tableViewer = getTableViewer();
		tableViewer.getControl().getAccessible().addAccessibleListener(
				new AccessibleAdapter()
				{
					public void getName(AccessibleEvent e)
					{
						super.getName(e);
						// The page description is used when the table itself is queried (not a
						// row) or when no name was produced.
						if (e.childID == ACC.CHILDID_SELF || e.result == null)
						{
							e.result = description;
						}
						
					}
				});
		
			// Runs after the inherited contents exist, so a replacement store set here is the one
			// later read by setVisible.
			updatePages(parent);
		return result;
	}

	private void updatePages(Composite parent)
	{
		// The first page registers itself and unregisters on parent disposal; any page created
		// meanwhile adopts its template store, so both edit the same store object.
		if (_other == null)
		{
			_other = this; 
			parent.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					_other = null;
				}
			});
		}
		else
			setTemplateStore(_other.getTemplateStore());
	}
	
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.templatespage");
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// Each showing clears all checks before checking the enabled templates, so the marks
			// always match the store's current enabled flags.
			getTableViewer().setInput(getTemplateStore());
			((CheckboxTableViewer)getTableViewer()).setAllChecked(false);
			((CheckboxTableViewer)getTableViewer()).setCheckedElements(getEnabledTemplates());
		}
	}
	private TemplatePersistenceData[] getEnabledTemplates() {
		List<TemplatePersistenceData> enabled = new ArrayList<TemplatePersistenceData>();
		// Passing false leaves out deleted templates; the result is empty when none are enabled.
		TemplatePersistenceData[] datas = getTemplateStore().getTemplateData(false);
		for (int i = 0; i < datas.length; i++)
		{
			if (datas[i].isEnabled())
			{
				enabled.add(datas[i]);
			}
		}
		return enabled.toArray(new TemplatePersistenceData[enabled.size()]);
	}
}
