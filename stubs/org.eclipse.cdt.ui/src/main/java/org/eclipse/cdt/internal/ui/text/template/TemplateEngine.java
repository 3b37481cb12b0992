/*
 * Stand-in for CDT UI's template engine: collects template proposals of one context type for the
 * prefix before an offset.
 */
package org.eclipse.cdt.internal.ui.text.template;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.ICCompletionProposal;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateProposal;

public class TemplateEngine {

	public static final String C_CONTEXT_TYPE = "org.eclipse.cdt.ui.text.templates.c"; //$NON-NLS-1$

	private final String fContextTypeId;
	private final List<ICompletionProposal> fProposals = new ArrayList<ICompletionProposal>();

	public TemplateEngine(String contextTypeId) {
		fContextTypeId = contextTypeId;
	}

	public void reset() {
		fProposals.clear();
	}

	/** The proposals of the last complete call; callers may clear it. */
	public List<ICompletionProposal> getResults() {
		return fProposals;
	}

	public void complete(ITextViewer viewer, int offset) {
		TemplateContextType type = CUIPlugin.getDefault().getTemplateContextRegistry().getContextType(fContextTypeId);
		IDocument document = viewer == null ? null : viewer.getDocument();
		if (type == null || document == null)
			return;
		try {
			int start = offset;
			while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
				start--;
			String prefix = document.get(start, offset - start);
			Region region = new Region(start, offset - start);
			DocumentTemplateContext context = new DocumentTemplateContext(type, document, start, offset - start);
			for (Template template : CUIPlugin.getDefault().getTemplateStore().getTemplates(fContextTypeId)) {
				if (template.getName().startsWith(prefix))
					fProposals.add(new CTemplateProposal(template, context, region, prefix.length() == 0 ? 0 : 90));
			}
		} catch (BadLocationException e) {
			// offset outside the document: no proposals
		}
	}

	/** A template proposal that takes part in the C/C++ proposal sorting and filtering. */
	public static class CTemplateProposal extends TemplateProposal implements ICCompletionProposal {
		public CTemplateProposal(Template template, DocumentTemplateContext context, Region region, int relevance) {
			super(template, context, region, null, relevance);
		}

		public String getIdString() {
			return getDisplayString();
		}
	}
}
