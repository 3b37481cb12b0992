/*
 * Serves the Templates view for the remote C/C++ editor. Templates come from the template store
 * and context type registry held by RemoteCTemplatePreferencePage, with CDT's UI preference store
 * behind them. A template is offered only when the registry knows its context type, and every
 * registered context type applies at any offset. Inserting a template evaluates it against the
 * editor's current selection, replaces that selection with the result and puts the caret after the
 * new text.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.ui.texteditor.templates.AbstractTemplatesPage;

/**
 * The Templates view page of the remote C/C++ editor: the remote C/C++ templates (with the
 * contributed template contexts), inserted at the editor's caret.
 */
public class RemoteCTemplatePage extends AbstractTemplatesPage {

	private final RemoteCEditor _editor;

	public RemoteCTemplatePage(RemoteCEditor editor, ISourceViewer viewer) {
		super(editor, viewer);
		_editor = editor;
	}

	/**
	 * The editor's selection at the moment of insertion decides where the text goes. For example,
	 * with offset 10, length 4 and a template that evaluates to 9 characters, characters 10 to 13
	 * are replaced and the caret ends at 19.
	 */
	protected void insertTemplate(Template template, IDocument document) {
		ITextSelection selection = (ITextSelection) _editor.getSelectionProvider().getSelection();
		TemplateContextType type = getContextTypeRegistry().getContextType(template.getContextTypeId());
		// A template whose context type is no longer in the registry is skipped without inserting
		// anything.
		if (type == null) {
			return;
		}
		DocumentTemplateContext context = new DocumentTemplateContext(type, document, new Position(selection.getOffset(), selection.getLength()));
		try {
			TemplateBuffer buffer = context.evaluate(template);
			document.replace(selection.getOffset(), selection.getLength(), buffer.getString());
			_editor.selectAndReveal(selection.getOffset() + buffer.getString().length(), 0);
		} catch (BadLocationException e) {
			// the selection moved away: nothing inserted
		} catch (Exception e) {
			// a template that does not evaluate is not inserted
			CUIPlugin.log(e);
		}
	}

	protected ContextTypeRegistry getContextTypeRegistry() {
		return RemoteCTemplatePreferencePage.getRegistry();
	}

	public TemplateStore getTemplateStore() {
		return RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore());
	}

	protected IPreferenceStore getTemplatePreferenceStore() {
		return CUIPlugin.getDefault().getPreferenceStore();
	}

	protected String getPreferencePageId() {
		return "com.ibm.cdz.remote.core.RemoteCTemplatePreferencePage"; //$NON-NLS-1$
	}

	/**
	 * The document and the offset are ignored, so every registered context type is offered
	 * everywhere.
	 */
	protected String[] getContextTypeIds(IDocument document, int offset) {
		List<String> ids = new ArrayList<String>();
		for (Iterator<?> it = getContextTypeRegistry().contextTypes(); it.hasNext();) {
			ids.add(((TemplateContextType) it.next()).getId());
		}
		return ids.toArray(new String[ids.size()]);
	}

	protected boolean isValidTemplate(IDocument document, Template template, int offset, int length) {
		return getContextTypeRegistry().getContextType(template.getContextTypeId()) != null;
	}
}
