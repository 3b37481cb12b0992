/*
 * Stand-in for CDT UI's task tags preference page: the task tags, their priorities and the case
 * sensitivity, kept where CDT core keeps them (instance preferences of org.eclipse.cdt.core).
 */
package org.eclipse.cdt.internal.ui.preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class TodoTaskPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String TODO_TASK_TAGS = "org.eclipse.cdt.core.taskTags"; //$NON-NLS-1$
	public static final String TODO_TASK_PRIORITIES = "org.eclipse.cdt.core.taskPriorities"; //$NON-NLS-1$
	public static final String TODO_TASK_CASE_SENSITIVE = "org.eclipse.cdt.core.taskCaseSensitive"; //$NON-NLS-1$
	private static final String[] PRIORITIES = { "HIGH", "NORMAL", "LOW" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static IPreferenceStore fgStore;

	private final List<String> fTags = new ArrayList<String>();
	private final List<String> fPriorities = new ArrayList<String>();
	private org.eclipse.swt.widgets.List fList;
	private Combo fPriority;
	private Button fCaseSensitive;

	/** CDT core's options store, with the task tag defaults. */
	public static synchronized IPreferenceStore getTaskStore() {
		if (fgStore == null) {
			fgStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.cdt.core"); //$NON-NLS-1$
			fgStore.setDefault(TODO_TASK_TAGS, "TODO,FIXME,XXX"); //$NON-NLS-1$
			fgStore.setDefault(TODO_TASK_PRIORITIES, "NORMAL,HIGH,NORMAL"); //$NON-NLS-1$
			fgStore.setDefault(TODO_TASK_CASE_SENSITIVE, "enabled"); //$NON-NLS-1$
		}
		return fgStore;
	}

	public TodoTaskPreferencePage() {
		setPreferenceStore(getTaskStore());
		setDescription("Strings indicating tasks in C/C++ comments:"); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(2, false));
		result.setLayoutData(new GridData(GridData.FILL_BOTH));

		fList = new org.eclipse.swt.widgets.List(result, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 120;
		fList.setLayoutData(gd);
		Composite buttons = new Composite(result, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		button(buttons, "New...").addSelectionListener(new SelectionAdapter() { //$NON-NLS-1$
			public void widgetSelected(SelectionEvent e) {
				String tag = askTag(""); //$NON-NLS-1$
				if (tag != null) {
					fTags.add(tag);
					fPriorities.add(fPriority.getText());
					refresh(fTags.size() - 1);
				}
			}
		});
		button(buttons, "Edit...").addSelectionListener(new SelectionAdapter() { //$NON-NLS-1$
			public void widgetSelected(SelectionEvent e) {
				int i = fList.getSelectionIndex();
				String tag = i < 0 ? null : askTag(fTags.get(i));
				if (tag != null) {
					fTags.set(i, tag);
					fPriorities.set(i, fPriority.getText());
					refresh(i);
				}
			}
		});
		button(buttons, "Remove").addSelectionListener(new SelectionAdapter() { //$NON-NLS-1$
			public void widgetSelected(SelectionEvent e) {
				int i = fList.getSelectionIndex();
				if (i >= 0) {
					fTags.remove(i);
					fPriorities.remove(i);
					refresh(Math.min(i, fTags.size() - 1));
				}
			}
		});
		Label label = new Label(buttons, SWT.NONE);
		label.setText("Priority:"); //$NON-NLS-1$
		fPriority = new Combo(buttons, SWT.READ_ONLY);
		fPriority.setItems(PRIORITIES);
		fPriority.select(1);
		fList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = fList.getSelectionIndex();
				if (i >= 0)
					fPriority.setText(fPriorities.get(i));
			}
		});
		fCaseSensitive = new Button(result, SWT.CHECK);
		fCaseSensitive.setText("Case sensitive task tag names"); //$NON-NLS-1$
		fCaseSensitive.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));

		load(getPreferenceStore().getString(TODO_TASK_TAGS), getPreferenceStore().getString(TODO_TASK_PRIORITIES),
				getPreferenceStore().getString(TODO_TASK_CASE_SENSITIVE));
		return result;
	}

	private static Button button(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	private String askTag(String initial) {
		// Accepts a tag already in the list, so duplicates can be added, while CDT's task tag
		// dialog rejects a name that is already in use.
		InputDialog dialog = new InputDialog(getShell(), "Task Tag", "Tag:", initial, new IInputValidator() { //$NON-NLS-1$ //$NON-NLS-2$
			public String isValid(String text) {
				String tag = text.trim();
				if (tag.length() == 0)
					return "Enter a tag name."; //$NON-NLS-1$
				if (tag.indexOf(',') >= 0)
					return "A tag name cannot contain a comma."; //$NON-NLS-1$
				return null;
			}
		});
		return dialog.open() == Window.OK ? dialog.getValue().trim() : null;
	}

	private void load(String tags, String priorities, String caseSensitive) {
		fTags.clear();
		fPriorities.clear();
		String[] p = priorities.split(","); //$NON-NLS-1$
		String[] t = tags.split(","); //$NON-NLS-1$
		for (int i = 0; i < t.length; i++) {
			if (t[i].trim().length() == 0)
				continue;
			fTags.add(t[i].trim());
			fPriorities.add(i < p.length && p[i].trim().length() > 0 ? p[i].trim() : PRIORITIES[1]);
		}
		fCaseSensitive.setSelection("enabled".equals(caseSensitive)); //$NON-NLS-1$
		refresh(fTags.isEmpty() ? -1 : 0);
	}

	private void refresh(int select) {
		fList.removeAll();
		for (int i = 0; i < fTags.size(); i++)
			fList.add(fTags.get(i) + " (" + fPriorities.get(i) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		if (select >= 0) {
			fList.select(select);
			fPriority.setText(fPriorities.get(select));
		}
	}

	protected void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		load(store.getDefaultString(TODO_TASK_TAGS), store.getDefaultString(TODO_TASK_PRIORITIES),
				store.getDefaultString(TODO_TASK_CASE_SENSITIVE));
		super.performDefaults();
	}

	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		store.setValue(TODO_TASK_TAGS, String.join(",", fTags)); //$NON-NLS-1$
		store.setValue(TODO_TASK_PRIORITIES, String.join(",", fPriorities)); //$NON-NLS-1$
		store.setValue(TODO_TASK_CASE_SENSITIVE, fCaseSensitive.getSelection() ? "enabled" : "disabled"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			((IPersistentPreferenceStore) store).save();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
