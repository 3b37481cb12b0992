/*
 * Lists the system macros of the C editor's current context in a two-column name/value table, with
 * a button that forces the macros to be reloaded. setInput binds the section to a RemoteCEditor
 * and fills the table from its info provider's context; contextUpdated and contextComboUpdated
 * refill it, the latter from a context passed in directly, after which setInput stops rebinding.
 * Each refill sorts the rows by name with the default locale's collation, packs both columns and
 * caps the table height. The reload button asks the include handler to re-fetch the macros and
 * then refreshes the provider and the editor's folding projection.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;

import java.text.Collator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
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

public class RemoteCEditorSystemMacroProperties extends AbstractPropertySection  implements IContextUpdateListener, ICPropertiesSection  {


	
	/**
	 * Created once when the class loads and shared by all instances; every macro row shows it.
	 */
	private static final Image _macroImage = CDZPlugin.getImageDescriptor("icons/obj16/symbol_obj.gif").createImage(); //$NON-NLS-1$

	/**
	 * Upper bound in pixels for the table's height hint; a taller table scrolls instead, as it is
	 * created with V_SCROLL.
	 */
	private static final int MAX_TABLE_HEIGHT = 500;

	private RemoteCEditor _part;
	private Table _systemMacroTable;
	private TableColumn _systemNameColumn;
	private TableColumn _systemValueColumn;
	private Button _reloadSystemMacrosButton;
	
	/**
	 * Set only by contextComboUpdated and never cleared; while true, setInput ignores new editors.
	 */
	private boolean _useCombo = false;
	
	@Override
    public void createControls(@SuppressWarnings("hiding") Composite parent, @SuppressWarnings("hiding") TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		@SuppressWarnings("hiding") Composite main = factory.createFlatFormComposite(parent);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		Section systemMacros = factory.createSection(main, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, ITabbedPropertyConstants.VSPACE);
		data.bottom = new FormAttachment(100, -ITabbedPropertyConstants.VSPACE);
		systemMacros.setLayoutData(data);
		systemMacros.setText(Messages.ContextFormPage_18);
		Composite sectionClient = factory.createComposite(systemMacros);
		sectionClient.setLayout(new GridLayout());
		_systemMacroTable = factory.createTable(sectionClient, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData td = new GridData(GridData.FILL_BOTH);								 
		_systemMacroTable.setLayoutData(td);
		_systemMacroTable.setHeaderVisible(true);
		_systemMacroTable.setLinesVisible(true);
		
		_systemNameColumn = new TableColumn(_systemMacroTable, SWT.NONE);
		_systemNameColumn.setText(Messages.ContextFormPage_4);
		
		_systemValueColumn = new TableColumn(_systemMacroTable, SWT.NONE);
		_systemValueColumn.setText(Messages.ContextFormPage_5);
		// The sort column and direction only set the header's sort indicator; the actual row order
		// comes from the manual sort in addSystemMacros.
		_systemMacroTable.setSortColumn(_systemNameColumn);
		_systemMacroTable.setSortDirection(SWT.DOWN);


		systemMacros.setClient(sectionClient);
		
		_reloadSystemMacrosButton = new Button(sectionClient, SWT.PUSH);
		_reloadSystemMacrosButton.setText(Messages.ContextFormPage_19);		
		td = new GridData(GridData.HORIZONTAL_ALIGN_END);
		td.heightHint = 25;
		_reloadSystemMacrosButton.setLayoutData(td);
		_reloadSystemMacrosButton.addSelectionListener(new SelectionListener() {
		
		// Default selection runs the same reload as a normal click.
		public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}
		
			public void widgetSelected(SelectionEvent event) {
				if (event.getSource().equals(_reloadSystemMacrosButton)) {
					RemoteCEditorInfoProvider provider = getProvider();
					if (provider != null) {
						IEditorContext context = provider.getEditorContext();
						// With no context the file is null, and refreshSystemMacroDefinitions then
						// does nothing.
						IFile file = context != null ? context.getPrimarySource() : null;
						refreshSystemMacroDefinitions(provider, file, context);
					}
				}
			}
		});		
	}
	
	/**
	 * Reloads only when both file and context are present: the final true argument passed to
	 * getSystemMacroDefinitions forces the re-fetch, then the provider is refreshed and the
	 * editor's projection reset; the table itself is not refilled here.
	 */
	private void refreshSystemMacroDefinitions(RemoteCEditorInfoProvider provider, IFile file, IEditorContext context) {
		if (file != null && context != null) {			
			//reload system macro definitions for document
			context.getIncludeHandler().getSystemMacroDefinitions(file, context, this, true);
			
			//Refresh include information
			if (provider != null && provider instanceof RemoteCEditorInfoProvider) {
				 provider.refresh();
				provider.getCEditor().resetProjection();
			}

		}
	}

	@Override
    public void setInput(@SuppressWarnings("hiding") IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Unlike the include section, this binding registers no listener; the table is filled once
		// here.
		if (part instanceof RemoteCEditor && !_useCombo) {
			_part = (RemoteCEditor)part;

			RemoteCEditorInfoProvider provider = getProvider();
			if (provider != null) {
				IEditorContext context = provider.getEditorContext();
				addSystemMacros(_systemMacroTable, context);				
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
			return (RemoteCEditorInfoProvider) _part.getAdapter(RemoteCEditorInfoProvider.class);
		}
		return null;
	}

	
	private void addSystemMacros(Table table, IEditorContext context) {
		// The table is null until createControls has run.
		if (table != null) {
			RemoteCEditorInfoProvider provider = getProvider();
			if (provider != null) {
				IEditorInput input = provider.getEditorInput();
				if (context != null && input instanceof IFileEditorInput) {
					IFile file = context.getPrimarySource();				
					IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context, this);
					
					//Add scanner macros to table
					table.removeAll();					
					if (info != null) {						
						if (info instanceof ICustomScannerInfo) {
							ICustomScannerInfo remoteInfo = (ICustomScannerInfo) info;							  
							Map<?, ?> map = null;
							String value = null;

							map = remoteInfo.getSystemSymbols();						
							if (map != null) {
								Iterator<?> iter = map.keySet().iterator();

								while (iter.hasNext()) {
									// Keys and values are cast to String; a null value is shown as
									// an empty string.
									String key = (String) iter.next();
									value = (String) map.get(key);
									// Add other macros 
									TableItem item = new TableItem(table, SWT.NONE); 									
									item.setText(new String[] {key, value == null ? "":value}); //$NON-NLS-1$							
									item.setImage(_macroImage);
								}
							}
							//Sort by name using the default locale's collation
							TableItem[] items = table.getItems();
							Collator collator = Collator.getInstance(Locale.getDefault());
							int col = 0;
							if (items != null) {
								// Insertion sort on the name column: each row i is moved before
								// the first earlier row whose name collates after it. Example with
								// names B, A, C: at i=1, A sorts before B, so A is recreated at
								// index 0, giving A, B, C; at i=2, C sorts after A and B and
								// stays.
								for (int i=1; i < items.length; i++) {
									String value1 = items[i].getText(col);
									for (int j=0; j < i; j++) {
										String value2 = items[j].getText(col);
										if (collator.compare(value1, value2) < 0)  {
											// Both cell texts are copied first because the row is
											// disposed before it is recreated at index j.
											String [] values = new String [] { items[i].getText(0), items[i].getText(1) };
											items[i].dispose();
											TableItem item = new TableItem(table, SWT.NONE, j);
											item.setText (values);
											item.setImage(_macroImage);
											// The array is re-read because disposing and inserting
											// shifted the rows' indices.
											items = table.getItems();
											break;
										}
									}
								}
							}
							_systemNameColumn.pack();
							_systemValueColumn.pack();
							GridData gd = (GridData)_systemMacroTable.getLayoutData();
							// The hint is reset to DEFAULT before measuring so computeSize gives
							// the natural height rather than the previous cap; a natural height of
							// 800 becomes a hint of 500, while 300 keeps DEFAULT.
							gd.heightHint = SWT.DEFAULT;
							Point size =_systemMacroTable.computeSize(SWT.DEFAULT, SWT.DEFAULT);
							if (size.y > MAX_TABLE_HEIGHT ) {
								gd.heightHint = MAX_TABLE_HEIGHT;
							}
							// Processes pending paint requests so the rebuilt rows show at once.
							table.update();
						} 
					}
				}
			}

		}
	}

	@Override
    public void contextUpdated() {
		RemoteCEditorInfoProvider provider = getProvider();
		if (provider != null) {
			IEditorContext context = provider.getEditorContext();
			addSystemMacros(_systemMacroTable, context);
		}
	}

	@Override
	public void contextComboUpdated(IEditorContext context) {
		// Keeps later setInput calls from replacing this explicitly chosen context.
		_useCombo = true;
		addSystemMacros(_systemMacroTable, context);		
	}
	

	/**
	 * Nothing is committed by this section when OK is pressed.
	 */
	@Override
	public void okPressed() {
		//Do nothing
	}
}
