package com.ibm.cdz.remote.core.editor.contentassist;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTCompletionContext;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.internal.core.dom.parser.c.CEnumerator;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPEnumerator;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.internal.ui.text.contentassist.CContentAssistInvocationContext;
import org.eclipse.cdt.internal.ui.text.contentassist.DOMCompletionProposalComputer;
import org.eclipse.cdt.internal.ui.viewsupport.CElementImageProvider;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.Image;

/**
 * Extends the content assist proposal to return an enhanced proposal with 
 * additional information
 * 
 * @see DOMCompletionProposalComputer
 */
public class EnhancedDOMCompletionProposalComputer extends DOMCompletionProposalComputer {
	
	/**
	 * Extend handle binding to use the enhanced c proposal and supply 
	 * additional information to the proposals
	 */
	@Override
	protected void handleBinding(IBinding binding, CContentAssistInvocationContext cContext, String prefix, IASTCompletionContext astContext, List<ICompletionProposal> proposals)
	{
		// Only enumerators get the enhanced proposal. Every other binding goes to the default
		// handling in the superclass.
		boolean doDefault = true;
		if ( binding instanceof IEnumerator ) {
			String name = binding.getName();
			int baseRelevance = computeBaseRelevance(prefix, name);

			// The name is used as both replacement and display text. The enumerator image is shown
			// and relevance is the base value plus 40.
			CCompletionProposal p = createEnhancedProposal((IEnumerator) binding, 
														   name, name, null, 
														   cContext.getCompletionNode().getLength(), 
														   CUIPlugin.getImageDescriptorRegistry().get(
															CElementImageProvider.getEnumeratorImageDescriptor()), 
														   baseRelevance + 40, cContext);
			if ( p != null ) {
				proposals.add(p);
				doDefault = false;
			}
		}
		
		// if no enhancement is supplied then utilize the default
		if ( doDefault ) {
			super.handleBinding(binding, cContext, prefix, astContext, proposals);			
		}
	}

	/**
	 * Create the enhanced content assist proposal
	 * 
	 * @param binding
	 * @param repString
	 * @param dispString
	 * @param idString
	 * @param prefixLength
	 * @param image
	 * @param relevance
	 * @param context
	 * @return the enhanced proposal
	 */
	private CCompletionProposal createEnhancedProposal(IEnumerator binding, 
													   String repString, 
													   String dispString,
													   String idString, 
													   int prefixLength, 
													   Image image, 
													   int relevance, 
													   CContentAssistInvocationContext context) {
		// reference createProposal in super
		int invocationOffset= context.getInvocationOffset();
		// Stays null for enumerators that are neither CEnumerator nor CPPEnumerator. The
		// proposal's job then finds no bindings and adds no extra information.
		IASTTranslationUnit unit = null;
	    
		if ((Object)binding instanceof CEnumerator) { //C
			unit = ((CEnumerator)(Object)binding).getPhysicalNode().getTranslationUnit();
	    } else if ((Object)binding instanceof CPPEnumerator) { //C++
			unit = ((CPPEnumerator)(Object)binding).getPhysicalNode().getTranslationUnit();
	    }
	    	    
		// Context-information style inserts nothing: an empty string of length 0 at the invocation
		// offset.
		if (context.isContextInformationStyle()) {
			return new EnhancedCCompletionProposal(context.getEditor(), "", invocationOffset, 0, image, dispString, idString, relevance, context.getViewer(), unit);
		}
		// Replaces the typed prefix that ends at the parse offset. Example: parse offset 120 with
		// prefix length 3 replaces characters 117 to 120.
		return new EnhancedCCompletionProposal(context.getEditor(), repString, context.getParseOffset() - prefixLength, prefixLength, image, dispString, idString, relevance, context.getViewer(), unit);
	}
}
