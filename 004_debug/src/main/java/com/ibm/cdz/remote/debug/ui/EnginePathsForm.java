/*
 * Edits an ordered list of search-path strings in a one-column table with Add, Remove, Up and Down
 * buttons. The list lives in _paths and moves in and out as one comma-joined string through
 * setPaths and getPaths. Each change made through the form rebuilds the table via updatePaths,
 * which also notifies the parent tab. createContents must run before setEnabled or updatePaths,
 * which use the viewer. setFileSubSystem must be called before Add is pressed. Button enablement
 * follows the table selection.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFolderAction;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.SystemBaseForm;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.widgets.GridUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

@SuppressWarnings("restriction")
public class EnginePathsForm
                            extends SystemBaseForm
                            implements ISelectionChangedListener, ICellModifier,
                            ICellEditorValidator {
  /*
   * Label field name.
   */
  private static final String LABEL = "label"; //$NON-NLS-1$

  /*
   * Tooltip field name.
   */
  private static final String TOOLTIP = "tooltip"; //$NON-NLS-1$

  /*
   * Comma constant
   */
  private static final String COMMA = ","; //$NON-NLS-1$

  /*
   * The paths.
   */
  private List<Object> _paths;

  /*
   * Widgets
   */
  private Button _addButton;
  private Button _removeButton;
  private Button _upButton;
  private Button _downButton;
  private TableViewer _viewer;
  /**
   * Title of the group box that frames the table.
   */
  private String _tablePrompt;

  /**
   * Told through pathsUpdated after each rebuild of the table.
   */
  private UniversalPDTDebugTab _parentTab;

  /*
   * member fields used if add button is selected
   */
  private IRemoteFileSubSystem _ss;

  // Properties file strings
  private ResourceBundle _stringsResourceBundle;

  /**
   * The constructor.
   */
  public EnginePathsForm(ISystemMessageLine msgLine, String tablePrompt,
      UniversalPDTDebugTab tab) {
    // No shell is passed here; createContents sets it from the parent composite.
    super(null, msgLine);
    _tablePrompt = tablePrompt;
    // Starts empty; setPaths, the buttons and cell edits fill it.
    _paths = new ArrayList<Object>();
    _stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
    _parentTab = tab;
  }

  /**
   * Supplies the host the Add dialog browses, so it must be set before Add is pressed.
   */
  public void setFileSubSystem(IRemoteFileSubSystem ss) {
    _ss = ss;
  }

  /**
   * Sets the paths associated with this form.
   *
   * @param pathsStr
   *            The paths.
   */
  public void setPaths(String pathsStr) {
    // Only the list changes here; the table shows the new paths after the next updatePaths, which
    // createContents calls.
    _paths.clear();
    // null or "" leaves the list empty. String.split drops trailing empty strings but keeps inner
    // ones, so "a,,b" gives [a, , b] while "a,b," gives [a, b].
    if (pathsStr != null && pathsStr.length() > 0) {
      // comma delimited paths
      String paths[] = pathsStr.split(COMMA);
      for (int i = 0; i < paths.length; i++) {
        _paths.add(paths[i]);
      }
    }
  }

  /**
   * Sets whether this form is enabled.
   *
   * @param enabled
   *            <code>true</code> if the form is enabled.
   */
  public void setEnabled(boolean enabled) {
    // Disabling turns off all four buttons, Add included; enabling recomputes them from the
    // current selection, which turns Add back on.
    _viewer.getTable().setEnabled(enabled);
    if (!enabled) {
      _addButton.setEnabled(enabled);
      _removeButton.setEnabled(enabled);
      _upButton.setEnabled(enabled);
      _downButton.setEnabled(enabled);
    } else {
      updateButtonStates((StructuredSelection) _viewer.getSelection());
    }
  }

  /**
   * Gets the paths associated with this form.
   *
   * @return The paths.
   */
  public String getPaths() {
    // Paths are joined with commas, so [a, b] becomes "a,b" and an empty list becomes "".
    // setPaths reads this form back.
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < _paths.size(); i++) {
      if (i > 0)
        buf.append(COMMA);
      buf.append(_paths.get(i));
    }

    return buf.toString();
  }

  /*
   * @see SystemBaseForm#createContents(Composite)
   */
  public Control createContents(Composite parent) {
    // Call SystemBaseForm's method
    super.setShell(parent.getShell());

    // Create the table
    Composite c = SystemWidgetHelpers.createComposite(parent, 2);
    c.setLayoutData(new GridData(GridData.FILL_BOTH));

    // create table viewer
    createTableViewer(c);

    // buttons
    Composite buttonBar = SystemWidgetHelpers.createComposite(c, 1);
    // The form is each button's listener, so clicks arrive in handleEvent.
    _addButton = SystemWidgetHelpers.createPushButton(buttonBar, _stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.add.label"), this);
    _addButton
        .setToolTipText(_stringsResourceBundle
            .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.add.tooltip"));
    _removeButton = SystemWidgetHelpers.createPushButton(buttonBar, _stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.remove.label"),
                                                         this);
    _removeButton
        .setToolTipText(_stringsResourceBundle
            .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.remove.tooltip"));
    // Remove, Up and Down start disabled because nothing is selected yet.
    _removeButton.setEnabled(false);
    _upButton = SystemWidgetHelpers.createPushButton(buttonBar, _stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.up.label"), this);
    // The Up and Down tooltips reuse their label keys.
    _upButton.setToolTipText(_stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.up.label"));
    _upButton.setEnabled(false);
    _downButton = SystemWidgetHelpers.createPushButton(buttonBar, _stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.down.label"), this);
    _downButton
        .setToolTipText(_stringsResourceBundle
            .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath.down.label"));
    _downButton.setEnabled(false);

    // Fills the new table with any paths set before the widgets existed, and notifies the parent
    // tab.
    updatePaths();
    // return add button
    return _addButton;
  }

  /*
   * Creates the table viewer.
   */
  private void createTableViewer(Composite parent) {
    // Create table
    Composite tableComp = SystemWidgetHelpers.createGroupComposite(parent, 1, _tablePrompt);
    tableComp.setLayout(new GridLayout());
    tableComp.setLayoutData(new GridData(GridData.FILL_BOTH));

    // table viewer
    _viewer = new TableViewer(tableComp, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI);
    // Selection changes reach updateButtonStates through selectionChanged.
    _viewer.addSelectionChangedListener(this);
    Table table = _viewer.getTable();

    GridData data = GridUtil.createFill();
    // These are only preferred sizes; the fill layout data lets the table stretch beyond them.
    data.heightHint = 30;
    data.widthHint = 80;
    table.setLayoutData(data);
    TableLayout tableLayout = new TableLayout();
    table.setLayout(tableLayout);

    // Make editable.
    CellEditor[] cellEditors = new CellEditor[1];
    // One text editor serves the single column; its property name is the localized searchPath
    // string, which canModify and getValue ignore.
    cellEditors[0] = new TextCellEditor(table);
    _viewer.setCellEditors(cellEditors);
    _viewer.setCellModifier(this);
    _viewer.setColumnProperties(new String[] { _stringsResourceBundle
        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.searchPath") });
    cellEditors[0].setValidator(this);

    _viewer.setContentProvider(new EnginePathTableContentProvider());
    _viewer.setLabelProvider(new EnginePathTableLabelProvider());
  }

  /*
   * Remove a path from list.
   */
  private void removePath(String path) {
    // List.remove(Object) drops only the first equal entry, so removing "a" from [a, a] leaves
    // [a].
    _paths.remove(path);
    updatePaths();
  }

  /*
   * Add a path to list.
   */
  private void addPath(String path) {
    // No duplicate check: adding a folder already listed puts it in twice.
    _paths.add(path);
    updatePaths();
  }

  /**
   * Updates the listbox of paths.
   */
  public void updatePaths() {
    // Remove all from the table first
    if (_viewer.getTable().getItemCount() > 0) {
      // Rows are cleared on the SWT table directly and re-added through the viewer in list order.
      _viewer.getTable().removeAll();
    }
    // Insert the data
    Object[] paths = _paths.toArray();
    for (int i = 0; i < paths.length; i++) {
      _viewer.add(paths[i]);
    }

    // Runs on every rebuild, including the first one in createContents.
    _parentTab.pathsUpdated();
  }

  /*
   * Handles the add, remove, up and down buttons.
   */
  public void handleEvent(Event evt) {
    Widget w = evt.widget;
    if (w == _addButton) {
      // bring up dialog, allow user to select folder
      boolean showNewFolderPrompt = false;
      SystemSelectRemoteFolderAction action = new SystemSelectRemoteFolderAction(
          getShell());
      // Both the default connection and the host come from _ss.
      action.setDefaultConnection(_ss.getHost());
      action.setHost(_ss.getHost());
      action.setShowNewConnectionPrompt(false);
      action.setShowPropertySheet(true, showNewFolderPrompt);
      action.setMultipleSelectionMode(true);
      action.run();
      // Chosen folders are appended in order, each by absolute path, and each addPath rebuilds the
      // table and notifies the parent once.
      IRemoteFile[] selectedFolders = action.getSelectedFolders();
      for (int i = 0; i < selectedFolders.length; i++) {
        IRemoteFile folder = selectedFolders[i];
        addPath(folder.getAbsolutePath());
      }
    } else if (w == _removeButton) {
      IStructuredSelection sel = (IStructuredSelection) _viewer.getSelection();
      // Each selected element is removed by value, and each removal rebuilds the table.
      for (Iterator<?> iter = sel.iterator(); iter.hasNext();) {
        Object obj = iter.next();
        removePath((String) obj);
      }
      // Buttons are reset here when the list is empty, otherwise recomputed from the selection.
      if (_paths.size() == 0) {
        _downButton.setEnabled(false);
        _upButton.setEnabled(false);
        _removeButton.setEnabled(false);
      } else {
        updateButtonStates((IStructuredSelection) _viewer.getSelection());
      }
    } else if (w == _upButton) {
      IStructuredSelection sel = (IStructuredSelection) _viewer.getSelection();
      Object first = sel.getFirstElement();
      // Up is enabled only for one selected row not at index 0, so the decremented index stays in
      // range: for [a, b, c] with c selected, index 2, removing gives [a, b], and inserting at 1
      // gives [a, c, b].
      int curIndex = _paths.indexOf(first);
      _paths.remove(first);
      _paths.add(--curIndex, first);
      // The selection is cleared before the rebuild and set again afterwards. That keeps the moved
      // path selected and lets the buttons be recomputed for its new index.
      _viewer.getTable().deselectAll();
      updatePaths();
      _viewer.setSelection(new StructuredSelection(first));
    } else if (w == _downButton) {
      IStructuredSelection sel = (IStructuredSelection) _viewer.getSelection();
      Object first = sel.getFirstElement();
      // Down is enabled only when the row is not last: for [a, b, c] with a selected, index 0,
      // removing gives [b, c], and inserting at 1 gives [b, a, c].
      int curIndex = _paths.indexOf(first);
      _paths.remove(first);
      _paths.add(++curIndex, first);
      _viewer.getTable().deselectAll();
      updatePaths();
      _viewer.setSelection(new StructuredSelection(first));
    }
  }

  /*
   * Updates button states.
   * @param sel The selection to use when checking.
   */
  protected void updateButtonStates(IStructuredSelection sel) {
    // Add stays enabled whatever the selection.
    _addButton.setEnabled(true);
    if (sel.isEmpty()) {
      _downButton.setEnabled(false);
      _upButton.setEnabled(false);
      _removeButton.setEnabled(false);
    } else if (sel.size() == 1) {
      Object first = sel.getFirstElement();
      int index = _paths.indexOf(first);
      // For [a, b, c], selecting c gives index 2, and 2 + 1 equals the size, so Down goes off;
      // selecting a gives index 0, so Up goes off.
      _downButton.setEnabled((index + 1 != _paths.size()));
      _upButton.setEnabled((index != 0));
      _removeButton.setEnabled(true);
    } else {
      // Several rows can be removed together but not moved.
      _removeButton.setEnabled(true);
      _downButton.setEnabled(false);
      _upButton.setEnabled(false);
    }
  }

  /*
   * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
   */
  public void selectionChanged(SelectionChangedEvent event) {
    IStructuredSelection sel = (IStructuredSelection) event.getSelection();
    updateButtonStates(sel);
  }

  /*
   * @see ICellModifier#canModify(Object, String)
   */
  public boolean canModify(Object element, String property) {
    // Every cell can be edited, whatever the property.
    return true;
  }

  /*
   * @see ICellModifier#getValue(Object, String)
   */
  public Object getValue(Object element, String property) {
    // The editor opens showing the path string itself.
    return element;
  }

  /*
   * @see ICellModifier#modify(Object, String, Object)
   */
  public void modify(Object item, String property, Object value) {
    // item is the TableItem and its data is the path element; saving the same text changes
    // nothing.
    Object element = ((TableItem) item).getData();
    if (!element.equals(value)) {
      // The new value goes back at the old index, so order is kept: editing b in [a, b, c] to x
      // gives [a, x, c]. With duplicates, indexOf and remove both act on the first equal entry.
      int index = _paths.indexOf(element);
      _paths.remove(element);
      _paths.add(index, value);
      updatePaths();
    }
  }

  /*
   * Every value is accepted.
   */
  public String isValid(Object value) {
    return null;
  }
}
