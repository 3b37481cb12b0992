/*
 * Stand-in for the TPF toolkit's auto commenter: while it is on, every line the user changes gets
 * the change flag comment (its variables resolved by the change flag resolver) at its end. The
 * flags are written when the changes are flushed (before a save) or when the commenting stops;
 * suspendNext(true) keeps the next changes (made by the program, not the user) unflagged.
 */
package com.ibm.tpf.autocomment;

import java.util.TreeSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

public class AutoCommenter {

	private final IChangeFlagInsertionEnabled editor;
	private IChangeFlagResolver resolver;
	private String commentType;
	private String comment;
	private boolean on;
	private boolean suspended;
	private IDocument document;
	private final TreeSet<Integer> changedLines = new TreeSet<Integer>();
	private final IDocumentListener listener = new IDocumentListener() {
		public void documentAboutToBeChanged(DocumentEvent event) {
		}

		public void documentChanged(DocumentEvent event) {
			if (!on || suspended)
				return;
			try {
				IDocument d = event.getDocument();
				int first = d.getLineOfOffset(event.getOffset());
				int last = d.getLineOfOffset(event.getOffset() + (event.getText() == null ? 0 : event.getText().length()));
				for (int line = first; line <= last; line++)
					changedLines.add(line);
			} catch (BadLocationException e) {
				// the change is gone already
			}
		}
	};

	public AutoCommenter(IChangeFlagInsertionEnabled editor) {
		this.editor = editor;
	}

	public void setChangeFlagResolver(IChangeFlagResolver resolver) {
		this.resolver = resolver;
	}

	public boolean isOn() {
		return on;
	}

	/** Starts flagging changed lines with the comment. */
	public void startCommentInsertion(String type, String comment) {
		this.commentType = type;
		this.comment = comment;
		changedLines.clear();
		document = editor.getDocument();
		if (document != null)
			document.addDocumentListener(listener);
		on = true;
	}

	/** Writes the pending flags and stops. */
	public void stopCommentInsertion() {
		flushChanges();
		if (document != null)
			document.removeDocumentListener(listener);
		document = null;
		on = false;
	}

	/** true: the next changes are not flagged (until suspendNext(false)). */
	public void suspendNext(boolean suspend) {
		suspended = suspend;
	}

	/** The flag text: the comment with its variables resolved. */
	private String flag() {
		String resolved = resolver == null ? null : resolver.resolve(comment);
		return "/* " + (resolved != null ? resolved : comment) + " */"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Appends the flag to each changed line that does not end with it yet. */
	public void flushChanges() {
		if (!on || document == null || changedLines.isEmpty())
			return;
		String flag = flag();
		boolean wasSuspended = suspended;
		suspended = true;
		try {
			for (Integer line : changedLines.descendingSet()) {
				if (line >= document.getNumberOfLines())
					continue;
				int offset = document.getLineOffset(line);
				String text = document.get(offset, document.getLineLength(line));
				String delimiter = document.getLineDelimiter(line);
				String content = delimiter == null ? text : text.substring(0, text.length() - delimiter.length());
				if (content.trim().length() == 0 || content.trim().endsWith(flag))
					continue;
				document.replace(offset + content.length(), 0, " " + flag); //$NON-NLS-1$
			}
		} catch (BadLocationException e) {
			// the document changed meanwhile: the remaining flags are dropped
		} finally {
			changedLines.clear();
			suspended = wasSuspended;
		}
	}

	/** Undo runs unflagged. */
	public IAction hookUndoAction(IAction undo) {
		return hook(undo);
	}

	/** Redo runs unflagged. */
	public IAction hookRedoAction(IAction redo) {
		return hook(redo);
	}

	private IAction hook(final IAction original) {
		if (original == null)
			return null;
		Action hooked = new Action(original.getText(), original.getStyle()) {
			public void run() {
				boolean wasSuspended = suspended;
				suspended = true;
				try {
					original.run();
				} finally {
					suspended = wasSuspended;
				}
			}

			public boolean isEnabled() {
				return original.isEnabled();
			}
		};
		hooked.setId(original.getId());
		hooked.setActionDefinitionId(original.getActionDefinitionId());
		hooked.setImageDescriptor(original.getImageDescriptor());
		hooked.setToolTipText(original.getToolTipText());
		original.addPropertyChangeListener(e -> {
			if (IAction.ENABLED.equals(e.getProperty()))
				hooked.setEnabled(original.isEnabled());
		});
		return hooked;
	}

	/** Adds Start Auto Comment... or Stop Auto Comment to the menu group. */
	public void addAutoCommentAction(IMenuManager menu, String group) {
		if (on) {
			menu.appendToGroup(group, new Action("Stop Auto Comment") { //$NON-NLS-1$
				public void run() {
					stopCommentInsertion();
				}
			});
		} else {
			menu.appendToGroup(group, new Action("Start Auto Comment...") { //$NON-NLS-1$
				public void run() {
					InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), "Auto Comment", //$NON-NLS-1$
							"Comment for changed lines:", comment == null ? "" : comment, new IInputValidator() { //$NON-NLS-1$ //$NON-NLS-2$
								public String isValid(String text) {
									return text.trim().length() == 0 ? "Enter a comment." : null; //$NON-NLS-1$
								}
							});
					if (dialog.open() == Window.OK)
						startCommentInsertion(commentType == null ? "DEFAULT" : commentType, dialog.getValue().trim()); //$NON-NLS-1$
				}
			});
		}
	}
}
