/*
 * Shows, in a tabbed property section, one two-column table of preprocessor macros (name and
 * value) for the C source behind a remote editor. setInput records the text editor and fills the
 * table from that editor's context; contextUpdated re-reads the editor's current context, and
 * contextComboUpdated fills from a context it is given. Unlike the include section, setInput here
 * does not add the section as a context listener. The combo flag, once set, stops setInput from
 * following newly selected editors.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class RemoteCEditorUserMacroProperties
  extends AbstractPropertySection
  implements IContextUpdateListener, ICPropertiesSection
{
  /**
   * One image, created when the class is loaded, is shared by every row and by every instance of
   * this section.
   */
  private static final Image _macroImage = CDZPlugin.getImageDescriptor("icons/obj16/symbol_obj.gif").createImage();
    
  private ITextEditor _part;
  private Table _macroTable;
  private TableColumn _nameColumn;
  private TableColumn _valueColumn;
  /**
   * Set by contextComboUpdated and never cleared in this class; once it is true, setInput leaves
   * the table on the combo's context.
   */
  private boolean _useCombo;
  
  public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
    super.createControls(parent, aTabbedPropertySheetPage);
    
    TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
    final Composite main = factory.createFlatFormComposite(parent);
    
    GridData gridData = new GridData(GridData.FILL_BOTH);
    parent.setLayoutData(gridData);
    
    Section macros = factory.createSection(main, Section.TITLE_BAR | Section.EXPANDED);
    
    FormData data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(0, 4);
    // The single section fills the whole height and width, with 4-pixel margins at the top and
    // bottom.
    data.bottom = new FormAttachment(100, -4);
    macros.setLayoutData(data);
    macros.setText(Messages.ContextFormPage_3);
    
    Composite sectionClient = factory.createComposite(macros);
    sectionClient.setLayout(new GridLayout());
    
    // Column widths are set by pack in addMacros after the rows are added, so the scroll bars
    // cover names or values too wide to fit.
    _macroTable = factory.createTable(sectionClient, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    _macroTable.setLayoutData(new GridData(GridData.FILL_BOTH));
    _macroTable.setHeaderVisible(true);
    _macroTable.setLinesVisible(true);
    
    _nameColumn = new TableColumn(_macroTable, SWT.NONE);
    _nameColumn.setText(Messages.ContextFormPage_4);
    
    _valueColumn = new TableColumn(_macroTable, SWT.NONE);
    _valueColumn.setText(Messages.ContextFormPage_5);
        
    macros.setClient(sectionClient);
  }
  
  public void setInput(IWorkbenchPart part, ISelection selection) {
    super.setInput(part, selection);
    
    if (part instanceof ITextEditor && !_useCombo) {
      _part = (ITextEditor)part;
      IRemoteEditor provider = getProvider();
      if (provider != null) {
        IEditorContext context = provider.getEditorContext();
        addMacros(_macroTable, context);
      }
    }
  }
  
  private IRemoteEditor getProvider() {
    if (_part != null) {
      return (IRemoteEditor)_part.getAdapter(IRemoteEditor.class);
    }
    return null;
  }

  /**
   * Clears the table, then lists symbols only when there is a provider, the context is non-null
   * and the editor input is a workspace file input. Custom scanner info supplies only its user
   * symbols; any other scanner info supplies all defined symbols. Rows follow the map's key
   * iteration order.
   */
  private void addMacros(Table table, IEditorContext context) {
    if (table != null) {
      table.removeAll();
      IRemoteEditor provider = getProvider();
      if (provider != null) {
        IEditorInput input = provider.getEditorInput();
        if (context != null && input instanceof IFileEditorInput) {
          IFile file = context.getPrimarySource();
          IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
          if (info != null) {
            Map<?, ?> map = null;
            if (info instanceof ICustomScannerInfo) {
              map = ((ICustomScannerInfo)info).getUserSymbols();
            } else {
              map = info.getDefinedSymbols();
            }
            if (map != null) {
              Iterator<?> iter = map.keySet().iterator();
              while (iter.hasNext()) {
                // Keys and values are cast to String, so a map holding other types would throw
                // ClassCastException here.
                String key = (String)iter.next();
                String value = (String)map.get(key);
                TableItem item = new TableItem(table, SWT.NULL);
                // A null value is shown as an empty cell: a macro DEBUG mapped to null becomes the
                // row "DEBUG", "".
                item.setText(new String[] { key, value == null ? "" : value });
                item.setImage(_macroImage);
              }
            }
            // Each column is resized to fit its widest cell; this runs even when the map is null,
            // on the emptied table.
            _nameColumn.pack();
            _valueColumn.pack();
          }
        }
      }
    }    
  }

  /**
   * Reads the editor's current context on each call rather than keeping an earlier one.
   */
  public void contextUpdated() {
    IRemoteEditor provider = getProvider();
    if (provider != null) {
      IEditorContext context = provider.getEditorContext();
      addMacros(_macroTable, context);
    }
  }
  
  /**
   * Uses the given context instead of the editor's own; addMacros still needs a provider, so the
   * table stays empty until setInput has recorded an editor.
   */
  public void contextComboUpdated(IEditorContext context) {
    _useCombo = true;
    addMacros(_macroTable, context);    
  }

  /**
   * The section only displays data, so there is nothing to apply.
   */
  public void okPressed() {}
}
