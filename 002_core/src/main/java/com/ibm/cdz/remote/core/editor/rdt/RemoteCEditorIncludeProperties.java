/*
 * Shows, in a tabbed property section, the include directories for the C source behind a remote
 * editor: system include paths in the upper table and local (user) include paths in the lower one.
 * setInput attaches the section as a context listener on the editor's IRemoteEditor adapter and
 * fills both tables at once. Later context changes arrive through contextUpdated, which re-reads
 * the editor's context. contextComboUpdated instead fills both tables from a context it is given,
 * and sets a flag after which setInput no longer follows the selected editor. Both fill methods
 * clear their table first, so each refresh replaces the rows rather than appending to them.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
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
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class RemoteCEditorIncludeProperties
  extends AbstractPropertySection
  implements IContextUpdateListener, ICPropertiesSection
{
  /**
   * One image, created when the class is loaded, is shared by every row of both tables and by
   * every instance of this section.
   */
  private static final Image incImage = CDZPlugin.getImageDescriptor("icons/obj16/include_obj.gif").createImage();

  private ITextEditor _part;
  private Table _sysLibTable;
  private Table _userLibTable;
  /**
   * Set by contextComboUpdated and never cleared in this class; once it is true, setInput ignores
   * new editor parts, so the tables keep the context supplied by the combo.
   */
  private boolean _useCombo;
  
  public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
    super.createControls(parent, aTabbedPropertySheetPage);
    
    TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
    final Composite main = factory.createFlatFormComposite(parent);
    
    GridData gridData = new GridData(GridData.FILL_BOTH);
    // The parent is made to fill its grid cell in both directions so the form composite inside it
    // can stretch.
    parent.setLayoutData(gridData);
    
    // System level libraries
    Section sysLibs = factory.createSection(main, Section.TITLE_BAR | Section.EXPANDED);
    sysLibs.setText(Messages.ContextFormPage_2);
    
    FormData data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(0, 4);
    // The system section runs from 4 pixels below the top to 8 pixels above the vertical midpoint,
    // and the user section is attached below it, so the two share the height roughly half and
    // half.
    data.bottom = new FormAttachment(50, -8);
    sysLibs.setLayoutData(data);
    
    Composite sectionClient = factory.createComposite(sysLibs);
    sectionClient.setLayout(new GridLayout(2, false));
    
    _sysLibTable = factory.createTable(sectionClient, SWT.SINGLE);
    //setting AccessibleListener to get proper name 
    _sysLibTable.getAccessible().addAccessibleListener(new AccessibleAdapter(){
      @Override
	public void getName(AccessibleEvent e){
        e.result=Messages.ContextFormPage_2;
      }
    });
    _sysLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    sysLibs.setClient(sectionClient);
    
    // User level libraries
    Section userLibs = factory.createSection(main, Section.TITLE_BAR | Section.EXPANDED);
    userLibs.setText(Messages.ContextFormPage_6);
    
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    data.right = new FormAttachment(100, 0);
    // The top is attached to the bottom edge of the system section rather than to a percentage, so
    // this section starts where that one ends and runs to 4 pixels above the bottom.
    data.top = new FormAttachment(sysLibs, 0, SWT.BOTTOM);
    data.bottom = new FormAttachment(100, -4);
    userLibs.setLayoutData(data);
    
    sectionClient = factory.createComposite(userLibs);
    sectionClient.setLayout(new GridLayout());
    
    _userLibTable = factory.createTable(sectionClient, SWT.SINGLE);
    //setting AccessibleListener to get proper name 
    _userLibTable.getAccessible().addAccessibleListener(new AccessibleAdapter(){
    @Override
	public void getName(AccessibleEvent e){
          e.result=Messages.ContextFormPage_6;
        }
      });
    _userLibTable.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    userLibs.setClient(sectionClient);
  }
  
  public void setInput(IWorkbenchPart part, ISelection selection) {
    super.setInput(part, selection);
    
    // Only text editors are followed, and only until contextComboUpdated has been called.
    if (part instanceof ITextEditor && !_useCombo) {
      // The listener is removed from the previous editor's provider before _part is replaced;
      // without this, the old editor would keep driving contextUpdated on this section.
      IRemoteEditor oldProvider = getProvider();
      if (oldProvider != null) {
        oldProvider.removeContextListener(this);
      }
      _part = (ITextEditor)part;
      IRemoteEditor provider = getProvider();
      if (provider != null) {
        provider.addContextListener(this);
        // Fills the tables right away instead of waiting for the first context change.
        contextUpdated();
      }
    }
  }
  
  /**
   * Returns null when no editor has been recorded or when the editor does not adapt to
   * IRemoteEditor; every caller checks for null.
   */
  private IRemoteEditor getProvider() {
    if (_part != null) {
      return (IRemoteEditor)_part.getAdapter(IRemoteEditor.class);
    }
    return null;
  }

  /**
   * The table stays empty unless there is a provider, the context is non-null and the editor input
   * is a workspace file input; only then are the include paths reported for the context's primary
   * source listed, one row per path.
   */
  private void addSysLibs(Table table, IEditorContext context) {
    table.removeAll();
    
    IRemoteEditor provider = getProvider();
    if (provider != null) {
      IEditorInput input = provider.getEditorInput();
      if (context != null && input instanceof IFileEditorInput) {
        IFile file = context.getPrimarySource();
        // Unlike the call in addUserLibs, this one also passes the section itself to the include
        // handler.
        IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context, this);
        if (info != null) {
          if (info instanceof IExtendedScannerInfo) {
            IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
            String[] paths = eInfo.getIncludePaths();
            if (paths != null) {
              for (int i = 0; i < paths.length; i++) {
                TableItem item = new TableItem(table, SWT.NULL);
                item.setText(paths[i]);
                item.setImage(incImage);
              }            
            }            
          } else {
            String[] paths = info.getIncludePaths();
            if (paths != null) {
              for (int i = 0; i < paths.length; i++) {
                TableItem item = new TableItem(table, SWT.NULL);
                item.setText(paths[i]);
                item.setImage(incImage);
              }
            }            
          }
        }
      }
    }
  }
  
  /**
   * Extended scanner info supplies its local include path here; plain scanner info has no local
   * list, so that branch falls back to getIncludePaths and the user table then shows the same
   * paths as the system table.
   */
  private void addUserLibs(Table table, IEditorContext context) {
    table.removeAll();
    
    IRemoteEditor provider = getProvider();
    if (provider != null) {
      IEditorInput input = provider.getEditorInput();
      if (context != null && input instanceof IFileEditorInput) {
        IFile file = context.getPrimarySource();
        IScannerInfo info = context.getIncludeHandler().getIncludeInformation(file, context);
        if (info != null) {
          if (info instanceof IExtendedScannerInfo) {
            IExtendedScannerInfo eInfo = (IExtendedScannerInfo)info;
            // In CDT's extended scanner info, the local include path lists the directories
            // searched for quoted includes.
            String[] paths = eInfo.getLocalIncludePath();
            if (paths != null) {
              for (int i = 0; i < paths.length; i++) {
                TableItem item = new TableItem(table, SWT.NULL);
                item.setText(paths[i]);
                item.setImage(incImage);
              }            
            }            
          } else {
            String[] paths = info.getIncludePaths();
            if (paths != null) {
              for (int i = 0; i < paths.length; i++) {
                TableItem item = new TableItem(table, SWT.NULL);
                item.setText(paths[i]);
                item.setImage(incImage);
              }
            }            
          }
        }
      }
    }    
  }

  public void contextUpdated() {
    // Guards against a listener call that arrives after the property page's widgets are gone; only
    // the system table is checked, and both tables are children of the composite built in
    // createControls.
    if (!_sysLibTable.isDisposed()) {
      IRemoteEditor provider = getProvider();
      if (provider != null) {
        IEditorContext context = provider.getEditorContext();
        addSysLibs(_sysLibTable, context);
        addUserLibs(_userLibTable, context);
      }
    }
  }
  
  /**
   * Uses the given context instead of the editor's own. addSysLibs and addUserLibs still require a
   * provider, so nothing is listed until setInput has recorded an editor.
   */
  public void contextComboUpdated(IEditorContext context) {
    _useCombo = true;
    addSysLibs(_sysLibTable, context);
    addUserLibs(_userLibTable, context);    
  }

  /**
   * The section only displays data, so there is nothing to apply.
   */
  public void okPressed() {}
}
