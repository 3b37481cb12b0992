package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.dom.IName;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;

/**
 * The names in a translation unit's AST that declare or define what a name refers to.
 */
public class DOMSearchUtil {

	/** limitTo: the definitions of the name's binding. */
	public static final int DEFINITIONS = 2;
	/** limitTo: the declarations of the name's binding. */
	public static final int DECLARATIONS = 3;

	/**
	 * The definitions (limitTo DEFINITIONS) or declarations (otherwise) of the binding the name
	 * resolves to, in the name's AST; empty when the name resolves to nothing.
	 */
	public static IName[] getNamesFromDOM(IASTName searchName, int limitTo) {
		IASTTranslationUnit unit = searchName.getTranslationUnit();
		IBinding binding = searchName.resolveBinding();
		if (unit == null || binding == null) {
			return new IName[0];
		}
		if (limitTo == DEFINITIONS) {
			return unit.getDefinitionsInAST(binding);
		}
		return unit.getDeclarationsInAST(binding);
	}
}
