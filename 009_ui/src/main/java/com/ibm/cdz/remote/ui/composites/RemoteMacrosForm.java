/*
 * The macros live in one list of RemoteSymbol objects, which is also the viewer's input.
 * setSymbols parses a comma list into that list. getSymbols joins each symbol's toString, so the
 * two round-trip through the same "NAME=VALUE" and ":false" format. Add opens MacroPrompt, whose
 * OK is enabled only with a non-blank name; addSymbol then replaces the macro of the same name in
 * place or appends a new one. The Remove button is enabled only when the table is enabled and has
 * a selection; this is recomputed in updateSymbols, setEnabled and selectionChanged.
 * createContents must run before setEnabled and before any event.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.remote.ui.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * A table of macros (name, value, used in compile), kept as a comma list "NAME=VALUE,...". A
 * macro without a value is written as NAME; one that is not used in compile gets the suffix
 * ":false" ("DEBUG=1:false"). Add asks for a new macro, Remove drops the selected ones.
 */
public class RemoteMacrosForm implements Listener, ISelectionChangedListener {

	private static final String COMMA = ","; //$NON-NLS-1$
	/**
	 * Written after an entry that is not used in compile, and recognised at the end of an entry
	 * when parsing.
	 */
	private static final String NOT_USED_IN_COMPILE = ":false"; //$NON-NLS-1$

	private ISystemMessageLine msgLine;
	private IRemoteFileSubSystem subSystem;
	private String prompt;
	/**
	 * The macros in table order; the viewer shows this very list.
	 */
	private List<RemoteSymbol> symbols = new ArrayList<RemoteSymbol>();

	private TableViewer viewer;
	private Button addButton;
	private Button removeButton;

	/**
	 * One macro of the table.
	 */
	public static class RemoteSymbol {
		private String name;
		private String value;
		private boolean usedInCompile;

		public RemoteSymbol(String name, String value, boolean usedInCompile) {
			this.name = name;
			this.value = value;
			this.usedInCompile = usedInCompile;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public boolean isUsedInCompile() {
			return usedInCompile;
		}

		/**
		 * The macro's entry in the comma list.
		 */
		public String toString() {
			// For example ("DEBUG", "1", false) gives "DEBUG=1:false", and ("NDEBUG", "", true)
			// gives just "NDEBUG".
			String text = value.length() > 0 ? name + '=' + value : name;
			return usedInCompile ? text : text + NOT_USED_IN_COMPILE;
		}
	}

	public RemoteMacrosForm(ISystemMessageLine msgLine, IRemoteFileSubSystem subSystem, String prompt) {
		this.msgLine = msgLine;
		this.subSystem = subSystem;
		this.prompt = prompt;
	}

	/**
	 * A group titled with the prompt: the table and its Add and Remove buttons.
	 */
	public Control createContents(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(prompt);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		// MULTI lets Remove drop several macros at once.
		viewer = new TableViewer(group, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = viewer.getTable();
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 100;
		data.widthHint = 300;
		table.setLayoutData(data);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableLayout tableLayout = new TableLayout();
		// Weights 40, 40 and 20 split the width among name, value and the use-in-compile column.
		tableLayout.addColumnData(new ColumnWeightData(40));
		tableLayout.addColumnData(new ColumnWeightData(40));
		tableLayout.addColumnData(new ColumnWeightData(20));
		table.setLayout(tableLayout);
		new TableColumn(table, SWT.LEFT).setText(Messages.RemoteMacrosForm_5);
		new TableColumn(table, SWT.LEFT).setText(Messages.RemoteMacrosForm_6);
		new TableColumn(table, SWT.LEFT).setText(Messages.RemoteMacrosPromptDialog_UseInCompileCheckbox);

		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new MacroTableLabelProvider());
		viewer.addSelectionChangedListener(this);
		viewer.setInput(symbols);

		Composite buttons = new Composite(group, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		addButton = createButton(buttons, Messages.RemoteMacrosForm_AddButton_label, Messages.RemoteMacrosForm_AddButton_tooltip);
		removeButton = createButton(buttons, Messages.RemoteMacrosForm_RemoveButton_label, Messages.RemoteMacrosForm_RemoveButton_tooltip);
		// Nothing is selected at first, so Remove starts disabled.
		removeButton.setEnabled(false);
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
	 * Takes the comma list as the form's macros; updateSymbols shows them.
	 */
	public void setSymbols(String commaList) {
		symbols.clear();
		if (commaList != null) {
			String[] items = commaList.split(COMMA);
			for (int i = 0; i < items.length; i++) {
				String item = items[i].trim();
				// The suffix is stripped before the split at '=', so "DEBUG=1:false" becomes
				// "DEBUG=1", not used in compile.
				boolean used = !item.endsWith(NOT_USED_IN_COMPILE);
				if (!used)
					item = item.substring(0, item.length() - NOT_USED_IN_COMPILE.length());
				// Blank entries, and one that was only ":false", add no macro.
				if (item.length() == 0)
					continue;
				// The split is at the first '=', so "A=B=C" is name "A" with value "B=C", and an
				// entry with no '=' gets an empty value.
				int eq = item.indexOf('=');
				symbols.add(eq < 0 ? new RemoteSymbol(item, "", used) //$NON-NLS-1$
						: new RemoteSymbol(item.substring(0, eq), item.substring(eq + 1), used));
			}
		}
	}

	/**
	 * Shows the form's macros in the table.
	 */
	public void updateSymbols() {
		// Before createContents there is no viewer, so only the list changes.
		if (viewer != null) {
			viewer.refresh();
			removeButton.setEnabled(viewer.getTable().isEnabled() && !viewer.getSelection().isEmpty());
		}
	}

	/**
	 * The macros in their order as a comma list, "" for none.
	 */
	public String getSymbols() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < symbols.size(); i++) {
			if (i > 0)
				buf.append(COMMA);
			buf.append(symbols.get(i));
		}
		return buf.toString();
	}

	public void setEnabled(boolean enabled) {
		viewer.getTable().setEnabled(enabled);
		addButton.setEnabled(enabled);
		// Remove is turned back on only if rows are still selected.
		removeButton.setEnabled(enabled && !viewer.getSelection().isEmpty());
	}

	/**
	 * Adds a macro (a name must be given; a macro of the same name is replaced) or removes the
	 * selected ones.
	 */
	public void handleEvent(Event event) {
		if (event.widget == addButton) {
			MacroPrompt dialog = new MacroPrompt(viewer.getControl().getShell());
			// A cancelled dialog leaves the table unchanged; symbol is set only when OK is
			// pressed.
			if (dialog.open() == Window.OK) {
				addSymbol(dialog.symbol);
			}
		} else if (event.widget == removeButton) {
			IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
			for (Iterator<?> iter = sel.iterator(); iter.hasNext();)
				symbols.remove(iter.next());
			updateSymbols();
		}
		if (msgLine != null)
			msgLine.clearErrorMessage();
	}

	private void addSymbol(RemoteSymbol symbol) {
		for (int i = 0; i < symbols.size(); i++) {
			// Names are compared exactly and case-sensitively; a replaced macro keeps its position
			// in the table.
			if (symbols.get(i).getName().equals(symbol.getName())) {
				symbols.set(i, symbol);
				updateSymbols();
				return;
			}
		}
		symbols.add(symbol);
		updateSymbols();
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Reads the selection from the event rather than asking the viewer again.
		removeButton.setEnabled(viewer.getTable().isEnabled() && !event.getSelection().isEmpty());
	}

	/**
	 * Asks for the name, value and use in compile of a new macro.
	 */
	private static class MacroPrompt extends Dialog {
		private Text nameText;
		private Text valueText;
		private Button useInCompileCheckbox;
		/**
		 * Filled in okPressed from the fields; it stays null when the dialog is cancelled.
		 */
		private RemoteSymbol symbol;

		MacroPrompt(Shell parent) {
			super(parent);
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(Messages.RemoteMacrosPrompt_Title);
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			((GridLayout) area.getLayout()).numColumns = 2;
			nameText = createText(area, Messages.RemoteMacrosPrompt_Name_label, Messages.RemoteMacrosPrompt_Name_tooltip);
			// OK follows the name field: it is enabled only while the trimmed name is not empty.
			nameText.addListener(SWT.Modify, e -> getButton(IDialogConstants.OK_ID).setEnabled(nameText.getText().trim().length() > 0));
			valueText = createText(area, Messages.RemoteMacrosPrompt_Value_label, Messages.RemoteMacrosPrompt_Value_tooltip);
			useInCompileCheckbox = new Button(area, SWT.CHECK);
			useInCompileCheckbox.setText(Messages.RemoteMacrosPrompt_UseInCompile_label);
			useInCompileCheckbox.setToolTipText(Messages.RemoteMacrosPrompt_UseInCompile_tooltip);
			// A new macro is used in compile unless the box is cleared.
			useInCompileCheckbox.setSelection(true);
			GridData data = new GridData();
			// The checkbox has no label of its own beside it, so it spans both columns.
			data.horizontalSpan = 2;
			useInCompileCheckbox.setLayoutData(data);
			return area;
		}

		private Text createText(Composite parent, String label, String tooltip) {
			Label l = new Label(parent, SWT.NONE);
			l.setText(label);
			l.setToolTipText(tooltip);
			Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
			text.setToolTipText(tooltip);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 250;
			text.setLayoutData(data);
			return text;
		}

		protected void createButtonsForButtonBar(Composite parent) {
			super.createButtonsForButtonBar(parent);
			// The name starts empty, so OK stays off until one is typed.
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		protected void okPressed() {
			// The fields are read before super.okPressed, because that closes the dialog and its
			// widgets can no longer be read.
			symbol = new RemoteSymbol(nameText.getText().trim(), valueText.getText().trim(), useInCompileCheckbox.getSelection());
			super.okPressed();
		}
	}
}
