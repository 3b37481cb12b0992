/*
 * Turns the editor's current text selection into a C template in the remote C/C++ template store.
 * The editor calls update to enable the action only for a non-empty selection. run reads the
 * selection again and asks for a name in an input dialog. The dialog's validator rejects blank
 * names and names the store already holds in the C context. run then adds and saves the template
 * and reports either success or the save error.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;

import java.io.IOException;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.jface.window.Window;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Adds the selected text of the remote C/C++ editor as a new C template (asking for its name), to
 * the remote C/C++ template store. Enabled while some text is selected.
 */
public class AddTemplateAction extends Action implements IUpdate {

	/**
	 * The context id every template made here gets, and the context the validator looks names up
	 * in, so the duplicate check and the stored template agree.
	 */
	private static final String C_CONTEXT = "org.eclipse.cdt.ui.text.templates.c"; //$NON-NLS-1$

	private final RemoteCEditor _editor;

	public AddTemplateAction(RemoteCEditor editor) {
		super(Messages.AddTemplateAction_0);
		_editor = editor;
	}

	public void update() {
		// A null selection leaves the action disabled; any other selection must be a text
		// selection for the cast to succeed.
		ITextSelection sel = (ITextSelection) _editor.getSelectionProvider().getSelection();
		setEnabled(sel != null && sel.getLength() > 0);
	}

	public void run() {
		ITextSelection selection = (ITextSelection) _editor.getSelectionProvider().getSelection();
		final String pattern = selection.getText();
		// run may be reached with an empty selection; then no dialog is shown and nothing is
		// stored.
		if (pattern == null || pattern.length() == 0) {
			return;
		}
		final TemplateStore store = RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore());
		InputDialog dialog = new InputDialog(_editor.getSite().getShell(), Messages.AddTemplateAction_3, Messages.AddTemplateAction_5, "", //$NON-NLS-1$
				new IInputValidator() {
					public String isValid(String text) {
						// Names are checked trimmed, so "  foo " is checked as "foo", the same
						// name the template later gets.
						String name = text.trim();
						if (name.length() == 0) {
							return Messages.AddTemplateAction_6;
						}
						// Only names in the C context count as taken; the same name under another
						// context type passes.
						if (store.findTemplate(name, C_CONTEXT) != null) {
							return Messages.getReplacedMessage(Messages.AddTemplateAction_7, new Object[] { name });
						}
						return null;
					}
				});
		// Cancel leaves the store untouched.
		if (dialog.open() != Window.OK) {
			return;
		}
		// The description is empty, and the final true marks the template as auto-insertable.
		Template template = new Template(dialog.getValue().trim(), "", C_CONTEXT, pattern, true); //$NON-NLS-1$
		// The template is added enabled but reaches the preferences only through save, so on an
		// IOException it is still in the store in memory but not persisted.
		store.add(new TemplatePersistenceData(template, true));
		try {
			store.save();
			MessageDialog.openInformation(_editor.getSite().getShell(), Messages.AddTemplateAction_3,
					Messages.getReplacedMessage(Messages.AddTemplateAction_8, new Object[] { template.getName() }));
		} catch (IOException e) {
			MessageDialog.openError(_editor.getSite().getShell(), Messages.AddTemplateAction_3,
					Messages.getReplacedMessage(Messages.AddTemplateAction_9, new Object[] { e.getMessage() }));
		}
	}
}
