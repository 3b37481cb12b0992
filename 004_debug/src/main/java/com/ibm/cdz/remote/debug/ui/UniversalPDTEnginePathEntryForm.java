/*
 * Shows host-name and engine-path pairs in a two-column SWT table and lets the user add, edit and
 * remove them. The table is backed by the shared entries vector: the inner provider reads it for
 * both the rows and the cell text, and the button handlers change it and then refresh the viewer.
 * createContents must run before any method that touches the table, viewer or buttons, because
 * those fields stay null until then. Each Add, Edit or Remove action through the buttons notifies
 * the registered EntryChangeListeners, and the enablement of Edit and Remove follows the number of
 * selected rows.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * One instance listens to the table and to all three buttons, and widgetSelected tells them apart
 * by comparing the event source with each widget.
 */
public class UniversalPDTEnginePathEntryForm implements SelectionListener,
		IUniversalPDTLaunchConstants {

	/**
	 * Called after the Add, Edit and Remove button handlers change the entries; addEntry,
	 * removeEntry, setEntries and clearEntries do not call it.
	 */
	public interface EntryChangeListener {
		public void entryChanged();
	}

	/**
	 * A single object acts as both content and label provider, and it casts each element to
	 * EnginePathVariable, so entries must hold only that type.
	 */
	protected class EntryTableContentProvider implements
			IStructuredContentProvider, ITableLabelProvider {

		public void dispose() {
		}

		/**
		 * The viewer input is ignored; every refresh takes a fresh snapshot of the entries vector,
		 * so the rows always follow its current contents.
		 */
		public Object[] getElements(Object inputElement) {
			return entries.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the host and column 1 the path; any other index yields null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			switch (columnIndex) {
			case 0: // Host name column
				return ((EnginePathVariable) element).getHostName();
			case 1: // Engine path column
				return ((EnginePathVariable) element).getEnginePath();
			default:
				return null;
			}
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	private static final String EMPTY = "";
	private Composite parent = null;
	private String formTitle = null;
	private Table entriesTable = null;
	/**
	 * Row i of the table is element i of this vector, because the viewer lists the elements in
	 * vector order with no sorter; Edit and Remove depend on this to turn selection indices into
	 * vector indices.
	 */
	private Vector<Object> entries = null;
	/**
	 * Used only as the viewer input, which the content provider does not read.
	 */
	private Object selectedObject = null;
	private TableViewer entriesTableViewer = null;
	private EntryTableContentProvider contentProvider = null;

	private Button addButton = null;
	private Button changeButton = null;
	private Button removeButton = null;
	private ResourceBundle stringsResourceBundle = null;

	/**
	 * Holds EntryChangeListener objects, which are cast back to that type when they are notified.
	 */
	private Vector<Object> entryListeners = new Vector<Object>();

	public UniversalPDTEnginePathEntryForm(Composite parent, String formTitle,
			Object selectedObject) {
		this.parent = parent;
		this.formTitle = formTitle;
		this.selectedObject = selectedObject;
		this.entries = new Vector<Object>();
		this.contentProvider = new EntryTableContentProvider();
		stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();
	}

	/**
	 * Builds a two-column composite with the title label across both columns, the table on the
	 * left and a one-column button bar on the right; it returns the parent, not the new composite.
	 */
	public Control createContents() {
		int numberOfColumns = 2;
		Composite layoutComposite = SystemWidgetHelpers.createComposite(parent,
				numberOfColumns);
		((GridData) layoutComposite.getLayoutData()).grabExcessHorizontalSpace = true;
		((GridData) layoutComposite.getLayoutData()).grabExcessVerticalSpace = true;

		SystemWidgetHelpers.createLabel(layoutComposite, this.formTitle,
				numberOfColumns);

		// MULTI allows more than one row to be selected, which the Remove branch supports.
		this.entriesTable = new Table(layoutComposite, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		this.entriesTable.setLinesVisible(true);
		this.entriesTable.setHeaderVisible(true);
		this.entriesTable.setToolTipText(stringsResourceBundle
				.getString("com.ibm.cdz.remote.debug.preference.dialog.table.tooltip")); //$NON-NLS-1$
		this.entriesTable.addSelectionListener(this);

		// Equal weights of 100 split the width evenly between the host and path columns.
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(100, true));
		tableLayout.addColumnData(new ColumnWeightData(100, true));
		entriesTable.setLayout(tableLayout);

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		this.entriesTable.setLayoutData(gd);

		TableColumn nameColumn = new TableColumn(entriesTable, SWT.NONE);
		nameColumn.setResizable(true);
		nameColumn
				.setText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.column.host.label")); //$NON-NLS-1$

		TableColumn pathColumn = new TableColumn(entriesTable, SWT.NONE);
		pathColumn.setResizable(true);
		pathColumn
				.setText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.column.path.label")); //$NON-NLS-1$

		// hook the viewer
		this.entriesTableViewer = new TableViewer(entriesTable);
		this.entriesTableViewer.setContentProvider(this.contentProvider);
		this.entriesTableViewer.setLabelProvider(this.contentProvider);
		// Setting the input makes the viewer call getElements for the first time, so entries
		// loaded before this point appear at once.
		this.entriesTableViewer.setInput(this.selectedObject);

		// Create button container for add/edit/delete buttons
		Composite buttonBar = SystemWidgetHelpers.createComposite(
				layoutComposite, 1);
		((GridData) buttonBar.getLayoutData()).grabExcessHorizontalSpace = false;

		// Create add button
		addButton = SystemWidgetHelpers.createPushButton(buttonBar,
				stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.add.label"), null); //$NON-NLS-1$
		addButton
				.setToolTipText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.add.tooltip")); //$NON-NLS-1$
		addButton.addSelectionListener(this);
		// Create edit button
		changeButton = SystemWidgetHelpers
				.createPushButton(
						buttonBar,
						stringsResourceBundle
								.getString("com.ibm.cdz.remote.debug.preference.dialog.table.edit.label"), null); //$NON-NLS-1$
		changeButton
				.setToolTipText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.edit.tooltip")); //$NON-NLS-1$
		changeButton.addSelectionListener(this);

		// Create delete button
		removeButton = SystemWidgetHelpers
				.createPushButton(
						buttonBar,
						stringsResourceBundle
								.getString("com.ibm.cdz.remote.debug.preference.dialog.table.remove.label"), null); //$NON-NLS-1$
		removeButton
				.setToolTipText(stringsResourceBundle
						.getString("com.ibm.cdz.remote.debug.preference.dialog.table.remove.tooltip")); //$NON-NLS-1$
		removeButton.addSelectionListener(this);

		// No row is selected yet, so Edit and Remove start disabled.
		updateButtonsEnablement();
		return parent;
	}

	/**
	 * Returns the live vector, so callers see later edits, and changes they make show after the
	 * next refresh.
	 */
	public List<Object> getEntries() {
		return this.entries;
	}

	/**
	 * If the collection is empty or is this same vector, the current entries are left as they are.
	 * The viewer is refreshed only once createContents has built it.
	 */
	public void setEntries(Collection<Object> collectionOfEntries) {
		if (this.entries == null) {
			this.entries = new Vector<Object>(collectionOfEntries);
		} else if ((this.entries != collectionOfEntries)
				&& (!collectionOfEntries.isEmpty())) {
			this.entries.clear();
			this.entries.addAll(collectionOfEntries);
			if (this.entriesTableViewer != null)
				refreshEntriesTableViewer();
		}
	}

	public void addEntryListener(EntryChangeListener listener) {
		if (this.entryListeners == null) {
			this.entryListeners = new Vector<Object>();
		}
		this.entryListeners.add(listener);
	}

	public void removeEntryListener(EntryChangeListener listener) {
		this.entryListeners.remove(listener);
	}

	public void refreshEntriesTableViewer() {
		this.entriesTableViewer.refresh();
	}

	/**
	 * Silently ignores an entry whose host or path equals the empty string (whitespace is not
	 * trimmed) or whose host matches an existing host exactly. For example, with "hostA" already
	 * present, a second "hostA" is dropped but "HOSTA" is added. Host and path must be non-null,
	 * and the viewer must exist.
	 */
	public void addEntry(EnginePathVariable entry) {
		if ((entry.getHostName().equals(EMPTY))
				|| (entry.getEnginePath().equals(EMPTY))) {
			return;
		}
		// in order to avoid duplicate entry
		for (int i = 0; i < entries.size(); i++) {
			if (((EnginePathVariable) entries.get(i)).getHostName().equals(
					entry.getHostName())) {
				// find duplicate entry, return
				return;
			}
		}

		this.entries.add(entry);
		this.entriesTableViewer.refresh();
	}

	/**
	 * Removes the first element that equals the argument, then refreshes; createContents must have
	 * run.
	 */
	public void removeEntry(EnginePathVariable entry) {
		if (this.entries != null) {
			this.entries.remove(entry);
			this.entriesTableViewer.refresh();
		}
	}

	/**
	 * Zero selected rows disables both buttons. One row enables both. Two or more enable only
	 * Remove, because Edit works on a single row.
	 */
	private void updateButtonsEnablement() {

		switch (entriesTable.getSelectionCount()) {
		case 0:
			removeButton.setEnabled(false);
			changeButton.setEnabled(false);
			break;
		case 1:
			removeButton.setEnabled(true);
			changeButton.setEnabled(true);
			break;
		default:
			removeButton.setEnabled(true);
			changeButton.setEnabled(false);
			break;
		}

	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent event) {
		// A selection change only refreshes the table; the enablement update at the end of the
		// method then follows the new selection count.
		if (event.getSource() == entriesTable) {
			this.entriesTableViewer.refresh();
		} else if (event.getSource() == addButton) {
			UniversalPDTEnginePathPromptDialog promptDialog = new UniversalPDTEnginePathPromptDialog(
					PDTLaunchPlugin.getActiveWorkbenchShell(),
					stringsResourceBundle
							.getString("com.ibm.cdz.remote.debug.preference.dialog.table.add.dialog.label")); //$NON-NLS-1$

			// Open the prompt dialog
			int rc = promptDialog.open();

			// Only apply the entry when the user confirmed the dialog
			if (rc == Window.OK) {
				// The row is appended directly, without addEntry's duplicate-host check; processOK
				// has already rejected blank fields.
				entries.add(new EnginePathVariable(promptDialog.getHostName(),
						promptDialog.getPath()));

				// Refresh the table viewer
				entriesTableViewer.refresh();

				// Let the listeners know that a row was added
				for (int i = 0; i < entryListeners.size(); i++) {
					((EntryChangeListener) entryListeners.get(i)).entryChanged();
				}
			}

		} else if (event.getSource() == changeButton) {

			// Get the selected table item
			int selectionIndex = entriesTable.getSelectionIndex();
			if (-1 == selectionIndex) {
				return;
			}

			// The dialog is prefilled from the row's displayed cell text, column 0 for the host
			// and column 1 for the path.
			TableItem selectedItem = entriesTable.getItem(selectionIndex);

			UniversalPDTEnginePathPromptDialog promptDialog = new UniversalPDTEnginePathPromptDialog(
					PDTLaunchPlugin.getActiveWorkbenchShell(),
					stringsResourceBundle
							.getString("com.ibm.cdz.remote.debug.preference.dialog.table.edit.dialog.label"), //$NON-NLS-1$
					selectedItem.getText(0), selectedItem.getText(1));
			int rc = promptDialog.open();

			// Only apply the change when the user confirmed the dialog
			if (rc == Window.OK) {
				// Replaces the element at the same index, so the edited row keeps its place in the
				// table.
				entries.set(selectionIndex, new EnginePathVariable(promptDialog
						.getHostName(), promptDialog.getPath()));

				// Refresh the table viewer
				entriesTableViewer.refresh();

				// Let the listeners know that the value was changed
				for (int i = 0; i < entryListeners.size(); i++) {
					((EntryChangeListener) entryListeners.get(i)).entryChanged();
				}
			}
		} else if (event.getSource() == removeButton) {
			// Check how many items are selected
			int numberOfSelectedItems = entriesTable.getSelectionCount();

			// With nothing selected, it returns before refreshing or notifying listeners.
			if (numberOfSelectedItems == 0) {
				return;
			} else if (1 == numberOfSelectedItems) {
				try {
					// A stale index raises ArrayIndexOutOfBoundsException; it is caught, so the
					// refresh and the notifications still run.
					entries.removeElementAt(entriesTable.getSelectionIndex());
				} catch (ArrayIndexOutOfBoundsException e) {
					// Ignore an index that is no longer valid
				}
			} else if (1 < numberOfSelectedItems) {
				int[] selectionIndexArray = entriesTable.getSelectionIndices();
				// Remove from the highest index down so earlier removals do not shift later ones
				Arrays.sort(selectionIndexArray);
				// Example: with entries [a,b,c,d] and rows 1 and 3 selected, removing 3 then 1
				// leaves [a,c]. Going upward would remove b first, leaving [a,c,d], and index 3
				// would then be out of range.
				for (int i = selectionIndexArray.length - 1; i >= 0; i--) {
					try {
						entries.removeElementAt(selectionIndexArray[i]);
					} catch (ArrayIndexOutOfBoundsException e) {
						// Ignore an index that is no longer valid
					}
				}

			}

			// Refresh the table viewer
			entriesTableViewer.refresh();

			// Let the listeners know that the row was deleted
			for (int i = 0; i < entryListeners.size(); i++) {
				((EntryChangeListener) entryListeners.get(i)).entryChanged();
			}
		}
		// Runs after every handled source, so the button state always matches the selection after
		// an action.
		updateButtonsEnablement();
	}

	/**
	 * Clears all engine path entries from the list.
	 */
	public void clearEntries() {
		// Neither refreshes the viewer nor notifies listeners, so the table keeps showing the old
		// rows until refreshEntriesTableViewer is called.
		if (entries != null) {
			entries.clear();
		}
	}

	/**
	 * Sets the enablement state of the entry table.
	 * 
	 * @param enabled
	 *            true to enable the table and the add button, false to
	 *            disable all controls
	 */
	public void setEnablement(boolean enabled) {
		// On enable, Edit and Remove stay off even if rows are already selected, until the next
		// table selection event re-evaluates them.
		if (!enabled) {
			entriesTable.setEnabled(false);
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			changeButton.setEnabled(false);
		} else {
			entriesTable.setEnabled(true);
			addButton.setEnabled(true);
			removeButton.setEnabled(false);
			changeButton.setEnabled(false);
		}
	}
}
