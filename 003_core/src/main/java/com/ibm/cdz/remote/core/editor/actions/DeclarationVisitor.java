/*
 * Searches an AST for a declaration whose declared name equals a given string, and keeps the
 * result as a one-shot flag. For each visited declaration it checks the declarator chain,
 * including nested declarators, and the decl specifier. It walks struct and union bodies by
 * calling visit on their members, and for enums it checks the tag and every enumerator. The first
 * match sets the flag and aborts the traversal. The flag is never reset, so one instance serves
 * one search.
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTElaboratedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTEnumerationSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;

/**
 * Visits top-level declarations and records whether one of them declares the given name: a
 * variable, function, typedef, struct/union/enum tag or enumerator.
 */
public class DeclarationVisitor extends ASTVisitor {

	private final String _name;
	private boolean _found;

	public DeclarationVisitor(String name) {
		_name = name;
		// Without this flag ASTVisitor never calls visit(IASTDeclaration), and nothing would be
		// found.
		shouldVisitDeclarations = true;
	}

	/**
	 * True once a visited declaration declared the name.
	 */
	public boolean foundFileLocation() {
		return _found;
	}

	public int visit(IASTDeclaration declaration) {
		if (declaration instanceof IASTFunctionDefinition) {
			IASTFunctionDefinition function = (IASTFunctionDefinition) declaration;
			check(function.getDeclarator());
			check(function.getDeclSpecifier());
		} else if (declaration instanceof IASTSimpleDeclaration) {
			IASTSimpleDeclaration simple = (IASTSimpleDeclaration) declaration;
			check(simple.getDeclSpecifier());
			for (IASTDeclarator declarator : simple.getDeclarators()) {
				check(declarator);
			}
		}
		// Aborting stops the whole traversal as soon as a match is found.
		if (_found) {
			return PROCESS_ABORT;
		}
		// Function bodies are skipped, so names declared inside a function are never matched;
		// other declarations continue into their children.
		return declaration instanceof IASTFunctionDefinition ? PROCESS_SKIP : PROCESS_CONTINUE;
	}

	private void check(IASTDeclarator declarator) {
		// Walks inward through nested declarators: in int (*fp)(void) the name fp sits on the
		// nested declarator, not the outer one.
		while (declarator != null && !_found) {
			check(declarator.getName());
			declarator = declarator.getNestedDeclarator();
		}
	}

	private void check(IASTDeclSpecifier specifier) {
		if (specifier instanceof IASTCompositeTypeSpecifier) {
			IASTCompositeTypeSpecifier composite = (IASTCompositeTypeSpecifier) specifier;
			check(composite.getName());
			for (IASTDeclaration member : composite.getMembers()) {
				if (!_found) {
					// Members are checked by calling visit directly, because this runs before the
					// traversal reaches them; the flag check stops after the first hit.
					visit(member);
				}
			}
		} else if (specifier instanceof IASTEnumerationSpecifier) {
			IASTEnumerationSpecifier enumeration = (IASTEnumerationSpecifier) specifier;
			check(enumeration.getName());
			for (IASTEnumerationSpecifier.IASTEnumerator enumerator : enumeration.getEnumerators()) {
				check(enumerator.getName());
			}
		} else if (specifier instanceof IASTElaboratedTypeSpecifier) {
			check(((IASTElaboratedTypeSpecifier) specifier).getName());
		}
	}

	private void check(IASTName name) {
		// Exact, case-sensitive comparison with the name's text.
		if (name != null && !_found && _name.equals(name.toString())) {
			_found = true;
		}
	}
}
