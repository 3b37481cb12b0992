/*
 * Shows the include paths of the C editor's current context in a tabbed property section, as two
 * tables: system include paths in the upper half and user (local) include paths in the lower half.
 * setInput binds the section to a RemoteCEditor, registers it as a context listener on that
 * editor's info provider and fills both tables at once; later context changes arrive through
 * contextUpdated, which refills both tables from the provider's context. contextComboUpdated
 * refills them from a context passed in directly and, from then on, stops setInput from switching
 * editors. dispose unregisters the listener, and createControls must run before any refill because
 * the refill methods use the tables it creates.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertyConstants;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Displays include information for current editor context
 */
@SuppressWarnings("restriction")
public class RemoteCEditorIncludeProperties extends AbstractPropertySection implements IContextUpdateListener, ICPropertiesSection {

	/**
	 * Created once when the class loads and shared by every instance; each row of both tables
	 * shows it.
	 */
	private static final Image incImage = CDZPlugin.getImageDescriptor("icons/obj16/include_obj.gif").createImage(); //$NON-NLS-1$

	private RemoteCEditor _part;
	private Table _sysLibTable;
	private Table _userLibTable;
	/**
	 * Set only by contextComboUpdated and never cleared; while true, setInput no longer rebinds
	 * the section to another editor.
	 */
	private boolean _useCombo;
	
	@Override
    public void createControls(@SuppressWarnings("hiding") Composite parent, @SuppressWarnings("hiding") TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		@SuppressWarnings("hiding") Composite main = factory.createFlatFormComposite(parent);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Section sysLibs = factory.createSection(main, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		sysLibs.setText(Messages.ContextFormPage_2);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, ITabbedPropertyConstants.VSPACE);
		// The bottom edge sits at 50% of the height minus two VSPACE gaps, so the system section
		// takes the upper half; the user section is attached below it and stretches to the bottom
		// less one VSPACE.
		data.bottom = new FormAttachment(50, -2 * ITabbedPropertyConstants.VSPACE);
		sysLibs.setLayoutData(data);
		Composite sectionClient = factory.createComposite(sysLibs);
		sectionClient.setLayout(new GridLayout(2, false));
		_sysLibTable = factory.createTable(sectionClient, SWT.SINGLE);
		// Gives the table the section title as its accessible name, since the table itself carries
		// no label.
		_sysLibTable.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					@Override
                    public void getName(AccessibleEvent e) {
						e.result = Messages.ContextFormPage_2;
					}
				});
		_sysLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		sysLibs.setClient(sectionClient);
		
		Section userLibs = factory.createSection(main, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		userLibs.setText(Messages.ContextFormPage_6);
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(sysLibs, 0, SWT.BOTTOM);
		data.bottom = new FormAttachment(100, -ITabbedPropertyConstants.VSPACE);
		userLibs.setLayoutData(data);
		sectionClient = factory.createComposite(userLibs);
		sectionClient.setLayout(new GridLayout());
		_userLibTable = factory.createTable(sectionClient, SWT.SINGLE);
		_userLibTable.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					@Override
                    public void getName(AccessibleEvent e) {
						e.result = Messages.ContextFormPage_6;
					}
				});
		_userLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		userLibs.setClient(sectionClient);
	}
	
	
	@Override
    public void setInput(@SuppressWarnings("hiding") IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// The old provider must be unregistered before _part is replaced, because getProvider
		// reads _part; once _part changes, the old provider could no longer be found and would
		// keep notifying this section.
		if (part instanceof RemoteCEditor && !_useCombo) {
			RemoteCEditorInfoProvider oldProvider = getProvider();
			if (oldProvider != null) {
				oldProvider.removeContextListener(this);
			}
			_part = (RemoteCEditor)part;
			RemoteCEditorInfoProvider provider = getProvider();
			if (provider != null) {						
				provider.addContextListener(this);
				// Fills the tables straight away so they show the current context without waiting
				// for the first change event.
				contextUpdated();
			}
		}
	}

	/**
	 * Get info provider
	 *
	 * @return a RemoteCEditorInfoProvider
	 */
	private RemoteCEditorInfoProvider getProvider() {
		if (_part != null) {
			// The provider comes through the editor's adapter lookup; with no editor bound yet,
			// the method returns null.
			return (RemoteCEditorInfoProvider) _part.getAdapter(RemoteCEditorInfoProvider.class);
		}
		return null;
	}

	
	/**
	 * Add system libraries to given widget for given editor context
	 * 
	 * @param table - a widget
	 * @param context - an IEditorContext
	 */
	private void addSysLibs(Table table, IEditorContext context) {
		// Clearing first means any early exit (no provider, null context, input that is not a
		// file, null scanner info or null paths) leaves the table empty rather than showing the
		// previous context's paths.
		table.removeAll();
		RemoteCEditorInfoProvider provider = getProvider();
		if (provider != null) {
			IEditorInput input = provider.getEditorInput();
			if (context != null && input instanceof IFileEditorInput) {
				IFile file = context.getPrimarySource();				
				// Uses the overload that also receives this section; addUserLibs calls the
				// two-argument overload.
				IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context, this);
				if (info != null) {
					String [] paths;
					// Both branches read getIncludePaths and add one row per path, in the order
					// returned.
					if (info instanceof IExtendedScannerInfo) {
						IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
						paths = eInfo.getIncludePaths();
						if (paths != null) {
							for (int i = 0; i < paths.length; i++) {
									TableItem item = new TableItem(table, SWT.NONE); 
									item.setText(paths[i]);
									item.setImage(incImage);
							}
							return;
						}
					} else {
						paths = info.getIncludePaths();
						if (paths != null) {
							for (int i = 0; i < paths.length; i++) {
								TableItem item = new TableItem(table, SWT.NONE); 
								item.setText(paths[i]);
								item.setImage(incImage);
							}
							return;
						}						
					}
				}
			}
		}
	}
	
	/**
	 * Add user libraries to given widget for given editor context
	 * 
	 * @param table - a widget
	 * @param context - an IEditorContext
	 */
	private void addUserLibs(Table table, IEditorContext context) {
		table.removeAll();
		RemoteCEditorInfoProvider provider = getProvider();
		if (provider != null) {
			IEditorInput input = provider.getEditorInput();
			if (context != null && input instanceof IFileEditorInput) {
				IFile file = context.getPrimarySource();				
				IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
				if (info != null) {
					String [] paths;
					if (info instanceof IExtendedScannerInfo) {
						IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
						// For extended scanner info the user table shows the local (quote-include)
						// paths; otherwise it falls back to getIncludePaths, so both tables then
						// list the same paths.
						paths = eInfo.getLocalIncludePath();
						if (paths != null) {
							for (int i = 0; i < paths.length; i++) {
									TableItem item = new TableItem(table, SWT.NONE); 
									item.setText(paths[i]);
									item.setImage(incImage);
							}
							return;
						}
					} else {
						paths = info.getIncludePaths();
						if (paths != null) {
							for (int i = 0; i < paths.length; i++) {
								TableItem item = new TableItem(table, SWT.NONE); 
								item.setText(paths[i]);
								item.setImage(incImage);
							}
							return;
						}												
					}
				}
			}
		}
	}


	@Override
    public void contextUpdated() {
		RemoteCEditorInfoProvider provider = getProvider();
		// The listener may fire after the widgets are gone, so the refill is skipped once the
		// system table is disposed.
		if (provider != null && !_sysLibTable.isDisposed()) {
			IEditorContext context = provider.getEditorContext();
			addSysLibs(_sysLibTable, context);
			addUserLibs(_userLibTable, context);
		}
	}

	@Override
	public void dispose() {
		// Unregisters before the superclass disposal so the provider stops calling contextUpdated
		// on this section.
		RemoteCEditorInfoProvider provider = getProvider();
		if (provider != null) {
			provider.removeContextListener(this);
		}
		super.dispose();
	}
	
	
	@Override
	public void contextComboUpdated(IEditorContext context) {
		// The flag keeps later setInput calls from overriding the chosen context, but any listener
		// registered earlier stays, so contextUpdated can still refill from the provider's own
		// context.
		_useCombo = true;
		addSysLibs(_sysLibTable, context);
		addUserLibs(_userLibTable, context);
	}


	@Override
	public void okPressed() {
		//Do nothing
	}
}
