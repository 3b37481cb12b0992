/*
 * The folder strings live in one list, which is also the viewer's input. Every change is made to
 * that list first and then shown by updateIncludes, which refreshes the table and recomputes the
 * button states. setIncludes parses a comma list into the list and getIncludes joins it back.
 * createContents must run before setEnabled and before any event, since those use the widgets.
 * Buttons come in through handleEvent, in-place edits through canModify, getValue and modify, and
 * selection changes through selectionChanged. Rows are the strings themselves, so lookups go by
 * equals and a repeated folder resolves to its first occurrence.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.util.BrowseUtil;
import com.ibm.cdz.remote.ui.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * An ordered, editable list of include folders, kept as a comma list ("/u/inc,/usr/include").
 * Add picks a remote folder in the browse dialog; a row is edited in place by clicking it.
 */
public class RemoteIncludesForm implements Listener, ISelectionChangedListener, ICellModifier {

	private static final String COMMA = ","; //$NON-NLS-1$
	/**
	 * The name of the single column's property, which ties the column to the cell editor set up in
	 * createContents.
	 */
	private static final String PATH_PROPERTY = "path"; //$NON-NLS-1$

	private ISystemMessageLine msgLine;
	private IRemoteFileSubSystem subSystem;
	private String prompt;
	/**
	 * The folders in their order; the viewer shows this very list, so a refresh after changing it
	 * is enough.
	 */
	private List<String> includes = new ArrayList<String>();

	private TableViewer viewer;
	private Button addButton;
	private Button removeButton;
	private Button upButton;
	private Button downButton;

	public RemoteIncludesForm(ISystemMessageLine msgLine, IRemoteFileSubSystem subSystem, String prompt) {
		this.msgLine = msgLine;
		this.subSystem = subSystem;
		this.prompt = prompt;
	}

	/**
	 * A group titled with the prompt: the list and its Add, Remove, Move Up and Move Down buttons.
	 */
	public Control createContents(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(prompt);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		// MULTI allows several rows to be selected for Remove, while the Move buttons need exactly
		// one.
		viewer = new TableViewer(group, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = viewer.getTable();
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 80;
		data.widthHint = 250;
		table.setLayoutData(data);
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(100));
		table.setLayout(tableLayout);
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.LEFT).setText(Messages.RemoteIncludesForm_IncludePath);

		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new IncludeTableLabelProvider());
		// Column property, text cell editor and this class as modifier together make a clicked row
		// editable in place.
		viewer.setColumnProperties(new String[] { PATH_PROPERTY });
		viewer.setCellEditors(new CellEditor[] { new TextCellEditor(table) });
		viewer.setCellModifier(this);
		viewer.addSelectionChangedListener(this);
		viewer.setInput(includes);

		Composite buttons = new Composite(group, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		addButton = createButton(buttons, Messages.RemoteIncludesForm_AddButton_label, Messages.RemoteIncludesForm_AddButton_tooltip);
		removeButton = createButton(buttons, Messages.RemoteIncludesForm_RemoveButton_label, Messages.RemoteIncludesForm_RemoveButton_tooltip);
		upButton = createButton(buttons, Messages.RemoteIncludesForm_MoveUpButton_label, Messages.RemoteIncludesForm_MoveUpButton_tooltip);
		downButton = createButton(buttons, Messages.RemoteIncludesForm_MoveDownButton_label, Messages.RemoteIncludesForm_MoveDownButton_tooltip);
		// Nothing is selected yet, so Remove, Move Up and Move Down start disabled and only Add is
		// enabled.
		updateButtonStates();
		return group;
	}

	private Button createButton(Composite parent, String label, String tooltip) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setToolTipText(tooltip);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addListener(SWT.Selection, this);
		return button;
	}

	/**
	 * Takes the comma list as the form's folders; updateIncludes shows them. Blanks around the
	 * folders and empty entries are dropped.
	 */
	public void setIncludes(String commaList) {
		includes.clear();
		if (commaList != null) {
			// For example " /u/inc, ,/usr/include" gives "/u/inc" and "/usr/include"; the blank
			// middle entry is skipped.
			String[] items = commaList.split(COMMA);
			for (int i = 0; i < items.length; i++) {
				String item = items[i].trim();
				if (item.length() > 0)
					includes.add(item);
			}
		}
	}

	/**
	 * Shows the form's folders in the list.
	 */
	public void updateIncludes() {
		// Before createContents there is no viewer, so only the list changes and getIncludes still
		// reflects it.
		if (viewer != null) {
			viewer.refresh();
			updateButtonStates();
		}
	}

	/**
	 * The folders in their order as a comma list, "" for none.
	 */
	public String getIncludes() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < includes.size(); i++) {
			if (i > 0)
				buf.append(COMMA);
			buf.append(includes.get(i));
		}
		return buf.toString();
	}

	public void setEnabled(boolean enabled) {
		viewer.getTable().setEnabled(enabled);
		if (enabled) {
			updateButtonStates();
		} else {
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
	}

	/**
	 * Handles the Add, Remove, Move Up and Move Down buttons.
	 */
	public void handleEvent(Event event) {
		Widget w = event.widget;
		// The selection is read before the list changes, so it names the rows the button acts on.
		IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
		if (w == addButton) {
			String folder = BrowseUtil.browseForRemoteFileOrFolder(viewer.getControl().getShell(), 3, true, null);
			// An empty result from the browse dialog adds nothing.
			if (folder.length() > 0) {
				includes.add(folder);
				updateIncludes();
				viewer.setSelection(new StructuredSelection(folder));
			}
		} else if (w == removeButton) {
			for (Iterator<?> iter = sel.iterator(); iter.hasNext();)
				includes.remove(iter.next());
			updateIncludes();
		} else if (w == upButton || w == downButton) {
			// The Move buttons are enabled only when exactly one row is selected and it can move
			// that way, so the index is valid. Example: ["a","b","c"] with "b" moved up gives
			// index 1, then ["a","c"] after the remove, then "b" inserted at 0 gives
			// ["b","a","c"]; moved down, "b" is inserted at 2 and the list becomes ["a","c","b"].
			String first = (String) sel.getFirstElement();
			int index = includes.indexOf(first);
			includes.remove(index);
			includes.add(w == upButton ? index - 1 : index + 1, first);
			updateIncludes();
			// Reselecting the moved row lets the user press Move again without selecting it anew.
			viewer.setSelection(new StructuredSelection(first));
		}
		// Any change made through the buttons clears an earlier error shown on the message line.
		if (msgLine != null)
			msgLine.clearErrorMessage();
	}

	/**
	 * Remove needs a selection; Move Up and Move Down one row that can move that way.
	 */
	private void updateButtonStates() {
		// While the form is disabled, the buttons stay off as setEnabled left them.
		if (!viewer.getTable().isEnabled())
			return;
		IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
		// An index of -1 for no selection or several selected rows disables both Move buttons.
		int index = sel.size() == 1 ? includes.indexOf(sel.getFirstElement()) : -1;
		addButton.setEnabled(true);
		removeButton.setEnabled(!sel.isEmpty());
		upButton.setEnabled(index > 0);
		// With three folders, index 2 is the last row and cannot move down, since 2 < 2 fails.
		downButton.setEnabled(index >= 0 && index < includes.size() - 1);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		updateButtonStates();
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	public Object getValue(Object element, String property) {
		// The text cell editor starts from the folder string itself.
		return element;
	}

	/**
	 * An edited row replaces its folder in place; an emptied row is removed.
	 */
	public void modify(Object item, String property, Object value) {
		Object element = ((TableItem) item).getData();
		String path = ((String) value).trim();
		// Text left unchanged after trimming leaves the list alone. Editing "/u/inc" to " /u/inc2
		// " replaces it at the same index with "/u/inc2"; editing it to blanks removes the row.
		if (!element.equals(path)) {
			int index = includes.indexOf(element);
			includes.remove(index);
			if (path.length() > 0)
				includes.add(index, path);
			updateIncludes();
		}
	}
}
