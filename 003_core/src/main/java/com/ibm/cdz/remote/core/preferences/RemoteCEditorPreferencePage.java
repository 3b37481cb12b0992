/*
 * Extends the CDT C editor preference page. It wraps the inherited contents in a composite topped
 * by a shared link and an optional general link, hides the inherited links and doc-comment
 * controls, remembers the color list and appends contributed additional options. A static _other
 * marks the page created or shown last. When another instance is created or made visible, it
 * copies that page's color values and two checkbox states, then becomes _other. Defaults and OK
 * are also forwarded to AdditionalCPPOptions, the defaults once per item gathered through
 * addToList.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.preferences.CEditorPreferencePage;
import org.eclipse.cdt.internal.ui.preferences.OverlayPreferenceStore;
import org.eclipse.cdt.ui.dialogs.DocCommentOwnerComposite;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public class RemoteCEditorPreferencePage extends CEditorPreferencePage implements IRemoteCEditorOptionsComposite
{
    /**
     * Page created or shown most recently, shared by all instances; cleared when the parent of a
     * page created while it was null is disposed.
     */
    private static RemoteCEditorPreferencePage _other = null;
    
    protected boolean _showAdditional = true;
	/**
	 * Holds the widgets captured while the inherited page builds its controls, so that another
	 * instance can copy their state.
	 */
	protected class SharedPageSettings
	{
		/**
		 * Set by addCheckBox when the superclass creates the box for the matching key; update
		 * dereferences both fields on both pages.
		 */
		public Button _matchingBrackets = null;
		public Button _highlightInactiveCode = null;
		
		boolean _updatingStore = false;
		
		public org.eclipse.swt.widgets.List _list = null;
		
		public SharedPageSettings()
		{
		}

		/**
		 * Copies the checked state of the two captured boxes from the other page into this one.
		 */
		public void update(SharedPageSettings sharedSettings)
		{
			_matchingBrackets.setSelection(sharedSettings._matchingBrackets.getSelection());
			_highlightInactiveCode.setSelection(sharedSettings._highlightInactiveCode.getSelection());
		}
		/**
		 * Unless both stores are the same, copies every color key's string value from the source
		 * store. Then, if a list entry is selected, it fires a synthetic selection so the list's
		 * listeners run again against the copied values.
		 */
		public void handleStore(OverlayPreferenceStore overlayStore, OverlayPreferenceStore sourceStore)
		{
			if(overlayStore != sourceStore)
			{
				for (int i = 0; i < fAppearanceColorListModel.length; i++)
				{
					String key = fAppearanceColorListModel[i][1];
					overlayStore.setValue(key, sourceStore.getString(key));
				}
			}
			if(_list != null && _list.getSelectionIndex() > -1)
			{
				Event e = new Event();
				e.data = _list;
				e.widget = _list;
				_list.notifyListeners(SWT.Selection, e);
			}
		}
	}
	
    protected boolean _showGeneral = true;
	protected SharedPageSettings _settings = new SharedPageSettings();
	private AdditionalCPPOptions _options;
	/**
	 * Filled by addToList; each item is passed to the additional options when defaults are
	 * restored.
	 */
	private List<Item> _items = new ArrayList<Item>();
    @Override
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), getHelp());
	}
    
    protected String getHelp()
    {
    	return "com.ibm.cdz.remote.core.editorGeneral"; //$NON-NLS-1$
    }
    
	protected Control createContents(Composite parent)
	{
		// This first call runs before any controls exist, so _list is still null and only the
		// store values are copied.
		if(_other != null)
			_settings.handleStore(fOverlayStore, _other.fOverlayStore);
		
        Composite comp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        comp.setLayout(layout);
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		Link shared = PreferencePageUtilities.createSharedLink(comp, SWT.NONE, !_showGeneral);

		ControlFactory.createEmptySpace(comp, 1);
		Link general = null;
		if(_showGeneral)
		{
			general = PreferencePageUtilities
				.createLink(comp, SWT.NONE, Messages.RemoteCEditorGeneralPreference);
		}
		
		// The superclass builds its contents into comp, so they become siblings of the two links
		// added above.
		Control result = super.createContents(comp);
		// Strips the inherited margins so the content lines up with the links above it.
		if( (result instanceof Composite) && (((Composite)result).getLayout() instanceof GridLayout) )
		{
			GridLayout l = (GridLayout)((Composite)result).getLayout();
			l.marginWidth = 0;
			l.marginHeight = 0;
		}
		// Walks up to three levels. At the top, links and doc-comment composites are hidden,
		// except our own two links. Inside a composite, doc-comment composites and links are
		// hidden, and one level deeper the first SWT List found is kept as the color list.
		Control[] children = comp.getChildren();
		for(int i = 0; i < children.length; i++)
		{
			if(children[i] == shared) continue;
			if(children[i] == general) continue;

			if(children[i] instanceof Link)
			{
				hide(children[i]);
			}
			else if(children[i] instanceof DocCommentOwnerComposite)
			{
				hide(children[i]);
			}
			else if(children[i] instanceof Composite)
			{
				Control[] children2 = ((Composite)children[i]).getChildren();
				for(int j = 0; j < children2.length; j++)
				{
					if(children2[j] instanceof DocCommentOwnerComposite)
					{
						hide(children2[j]);
					}
					else if(children2[j] instanceof Composite)
					{
						Control[] children3 = ((Composite)children2[j]).getChildren();
						for(int k = 0; k < children3.length; k++)
						{
							if(children3[k] instanceof org.eclipse.swt.widgets.List)
							{
								_settings._list = (org.eclipse.swt.widgets.List)children3[k];
								break;
							}
						}
					}
					else if(children2[j] instanceof Link)
					{
						hide(children2[j]);
					}					
				}
			}
		}
		
		// Repeated now that _list may be known, so the selection is fired against the copied
		// colors.
		if(_other != null)
			_settings.handleStore(fOverlayStore, _other.fOverlayStore);
		updatePages(parent);
		
		if(_showAdditional && AdditionalCPPOptions.hasConfigurations())
		{
			// The contributed controls are added into the composite returned by the superclass,
			// below its own controls.
			_options = new AdditionalCPPOptions(this, (Composite)result);
			_options.initializeValues(getPreferenceStore());
		}
		
		return result;
	}
	
	/**
	 * With no previous page, registers a listener that clears _other when this parent is disposed.
	 * Otherwise it copies the other page's checkbox states, then records this page. For example,
	 * page A is created and sets _other to A; page B is then created, copies A's boxes and sets
	 * _other to B.
	 */
	private void updatePages(Composite parent)
	{
		if(_other == null)
		{
			if(parent != null)
			{
				parent.addDisposeListener(new DisposeListener()
					{
						public void widgetDisposed(DisposeEvent e)
						{
							_other = null;
						}
					}
				);
			}
		}
		else if(_other != this)
		{
			_settings.update(_other._settings);
		}
		_other = this;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible)
		{
			// On becoming visible, pulls the color values from the last active page and then takes
			// its place; passing null adds no dispose listener.
			_settings.handleStore(fOverlayStore, _other.fOverlayStore);
			updatePages(null);
		}
	}
	/**
	 * Zeroing both size hints collapses the space that GridLayout reserves for the control;
	 * setVisible alone would leave an empty gap.
	 */
	protected void hide(Control control)
	{
		Object data = control.getLayoutData();
		if(data instanceof GridData)
		{
			GridData layoutData = (GridData)data;
			layoutData.widthHint = 0;
			layoutData.heightHint = 0;
		}
		control.setVisible(false);
	}
	
	/**
	 * Intercepts the inherited checkbox creation to capture the two boxes that are shared between
	 * pages, chosen by preference key.
	 */
	protected Button addCheckBox(Composite parent, String label, String key, int indentation)
	{
		Button result = super.addCheckBox(parent, label, key, indentation);
		if(key.equals("matchingBrackets")) //$NON-NLS-1$
		{
			_settings._matchingBrackets = result;
		}
		else if(key.equals("inactiveCodeEnable")) //$NON-NLS-1$
		{
			_settings._highlightInactiveCode = result;
		}
		return result;
	}
	/**
	 * Records the entry as an Item for later use by performDefaults; nothing is shown on screen
	 * here.
	 */
	public void addToList(String string, Object obj)
	{
		Item item = new Item(string, obj);
		_items.add(item);
	}
	@Override
	protected void performDefaults()
	{
		// The inherited defaults are restored first, then each recorded item is offered to the
		// additional options.
		super.performDefaults();
		if(_options != null)
		{
			for(Item item : _items)
				_options.performDefaults(getPreferenceStore(), item);
		}
	}
	@Override
	public boolean performOk()
	{
		// The additional options are written to the store before the inherited OK handling runs.
		if(_options != null)
			_options.performOk(getPreferenceStore());
		
		return super.performOk();
	}
	
	public static void initDefaults(IPreferenceStore store)
	{
		if(AdditionalCPPOptions.hasConfigurations())
			AdditionalCPPOptions.initDefaults(store);
	}
}
