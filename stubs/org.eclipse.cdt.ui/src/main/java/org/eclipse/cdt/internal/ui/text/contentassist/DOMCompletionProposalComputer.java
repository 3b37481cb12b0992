/*
 * Stand-in for CDT UI's DOM completion proposal computer: proposals for the bindings and the macros
 * whose names start with the prefix of the context's completion node (the parse at the invocation
 * offset): functions with their parameters, variables, fields, types, enumerators and macros.
 */
package org.eclipse.cdt.internal.ui.text.contentassist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.IASTCompletionContext;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorFunctionStyleMacroDefinition;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorMacroDefinition;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.ICompositeType;
import org.eclipse.cdt.core.dom.ast.IEnumeration;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.internal.ui.viewsupport.CElementImageProvider;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;

/**
 * Proposals come only from the bindings and macros handled below, and no keyword proposals are
 * made, unlike CDT's computer, which also proposes the C and C++ keywords that match the prefix.
 */
public class DOMCompletionProposalComputer implements ICompletionProposalComputer {

	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		if (!(context instanceof CContentAssistInvocationContext))
			return proposals;
		CContentAssistInvocationContext cContext = (CContentAssistInvocationContext) context;
		IASTCompletionNode node = cContext.getCompletionNode();
		if (node == null)
			return proposals;
		String prefix = node.getPrefix();
		Set<IBinding> seen = new HashSet<IBinding>();
		for (IASTName name : node.getNames()) {
			IASTCompletionContext astContext = name.getCompletionContext();
			if (astContext == null)
				continue;
			IBinding[] bindings = astContext.findBindings(name, true);
			if (bindings == null)
				continue;
			for (IBinding binding : bindings) {
				if (binding != null && !(binding instanceof IProblemBinding) && seen.add(binding))
					handleBinding(binding, cContext, prefix, astContext, proposals);
			}
		}
		IASTTranslationUnit unit = node.getTranslationUnit();
		if (unit != null && prefix.length() > 0) {
			for (IASTPreprocessorMacroDefinition macro : unit.getMacroDefinitions()) {
				String name = macro.getName().toString();
				if (name.startsWith(prefix)) {
					String display = macro instanceof IASTPreprocessorFunctionStyleMacroDefinition
							? name + "()" : name; //$NON-NLS-1$
					proposals.add(createProposal(name, display, prefix.length(), CElementImageProvider.getMacroImageDescriptor(),
							computeBaseRelevance(prefix, name), cContext));
				}
			}
		}
		return proposals;
	}

	/** Adds the proposal of one binding: name, parameters and type as the editor shows them. */
	protected void handleBinding(IBinding binding, CContentAssistInvocationContext cContext, String prefix,
			IASTCompletionContext astContext, List<ICompletionProposal> proposals) {
		String name = binding.getName();
		if (name == null || name.length() == 0)
			return;
		int relevance = computeBaseRelevance(prefix, name);
		int prefixLength = prefix.length();
		if (binding instanceof IFunction) {
			IFunction function = (IFunction) binding;
			StringBuilder parameters = new StringBuilder();
			IParameter[] params = function.getParameters();
			for (int i = 0; i < params.length; i++) {
				if (i > 0)
					parameters.append(", "); //$NON-NLS-1$
				parameters.append(ASTTypeUtil.getType(params[i].getType(), false));
				if (params[i].getName().length() > 0)
					parameters.append(' ').append(params[i].getName());
			}
			String display = name + "(" + parameters + ") : " //$NON-NLS-1$ //$NON-NLS-2$
					+ ASTTypeUtil.getType(function.getType().getReturnType(), false);
			CCompletionProposal proposal = createProposal(name + "()", display, prefixLength, //$NON-NLS-1$
					CElementImageProvider.getFunctionImageDescriptor(), relevance + 30, cContext);
			// with parameters the cursor goes between the parentheses
			if (params.length > 0)
				proposal.setCursorPosition(name.length() + 1);
			proposals.add(proposal);
		} else if (binding instanceof IField) {
			proposals.add(createProposal(name, name + " : " + ASTTypeUtil.getType(((IField) binding).getType(), false), //$NON-NLS-1$
					prefixLength, CElementImageProvider.getFieldImageDescriptor(null), relevance + 40, cContext));
		} else if (binding instanceof IVariable) {
			proposals.add(createProposal(name, name + " : " + ASTTypeUtil.getType(((IVariable) binding).getType(), false), //$NON-NLS-1$
					prefixLength, CElementImageProvider.getVariableImageDescriptor(), relevance + 40, cContext));
		} else if (binding instanceof IEnumerator) {
			proposals.add(createProposal(name, name, prefixLength, CElementImageProvider.getEnumeratorImageDescriptor(),
					relevance + 40, cContext));
		} else if (binding instanceof ITypedef) {
			proposals.add(createProposal(name, name, prefixLength, CElementImageProvider.getTypedefImageDescriptor(),
					relevance + 20, cContext));
		} else if (binding instanceof ICompositeType) {
			ImageDescriptor image = ((ICompositeType) binding).getKey() == ICompositeType.k_union
					? CElementImageProvider.getUnionImageDescriptor() : CElementImageProvider.getStructImageDescriptor();
			proposals.add(createProposal(name, name, prefixLength, image, relevance + 20, cContext));
		} else if (binding instanceof IEnumeration) {
			proposals.add(createProposal(name, name, prefixLength, CElementImageProvider.getEnumeratorImageDescriptor(),
					relevance + 20, cContext));
		} else if (binding instanceof ICPPNamespace) {
			proposals.add(createProposal(name, name, prefixLength, CElementImageProvider.getNamespaceImageDescriptor(),
					relevance + 10, cContext));
		}
	}

	/** Names that start with the prefix in its case come before those that only match ignoring case. */
	protected int computeBaseRelevance(String prefix, String name) {
		return name.startsWith(prefix) ? 2 : 1;
	}

	private CCompletionProposal createProposal(String replacement, String display, int prefixLength,
			ImageDescriptor image, int relevance, CContentAssistInvocationContext context) {
		Image img = image == null ? null : CUIPlugin.getImageDescriptorRegistry().get(image);
		return new CCompletionProposal(replacement, context.getInvocationOffset() - prefixLength, prefixLength, img,
				display, relevance);
	}

	/**
	 * This always returns an empty list, whatever the offset, unlike CDT's computer, which returns
	 * parameter hints when content assist is invoked inside a function call's argument list.
	 */
	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return new ArrayList<IContextInformation>();
	}

	public String getErrorMessage() {
		return null;
	}
}
