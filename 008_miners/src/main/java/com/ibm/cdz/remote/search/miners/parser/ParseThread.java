/*
 * Turns a parsed C/C++ translation unit into a tree of data-store elements under the status
 * element. processTranslationUnit creates one element for the file and passes each top-level
 * declaration to processDeclaration. processDeclaration walks namespaces and class bodies
 * recursively with a depth budget that drops by one per level. Each named item whose binding
 * resolves becomes a child element through processASTName and createASTElement. The element
 * carries its type, name, offset/length and starting line.
 */
package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.indexers.UniversalFileParserIndexer;

import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNamespaceDefinition;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPASTCompositeTypeSpecifier;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;

public abstract class ParseThread extends AbstractParseThread {

	public ParseThread(String primaryContainer, String[] secondaryContainers, String fileFilterStr, String[] properties,  DataElement status) {		
		super( primaryContainer, secondaryContainers, fileFilterStr, properties,  status );
	}
	
	@Override
	protected void processTranslationUnit(String filePath, String filetype, IASTTranslationUnit unit) {	

		// Splits at the last '/', e.g. "/u/src/a.c" gives element name "a.c" and value "/u/src".
		int slashIndex = filePath.lastIndexOf('/');
		
		String filename = filePath.substring(slashIndex + 1);
		String filevalue = filePath.substring(0, slashIndex);
		
		DataElement fileElement = _status.getDataStore().createObject(_status, filetype, filename);
		fileElement.setAttribute(DE.A_VALUE, filevalue);
			
		IASTDeclaration[] declarations = unit.getDeclarations();
		if (declarations.length > 0) {
			for (int i=0; i<declarations.length; i++) {
				try {
					// Top-level declarations start with a depth budget of 5. An exception is
					// printed and the loop goes on, so one failing declaration does not stop the
					// rest.
					processDeclaration(declarations[i], 5, fileElement);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}


	protected void processDeclaration(IASTDeclSpecifier specifier, IASTDeclarator declarator, int depth, DataElement parentElement) {
		
		// Declarator names are recorded only while depth is above zero. A variable directly inside
		// four nested namespaces or classes arrives here with depth 0 and is skipped. Function,
		// namespace and class names have no such check.
		if (depth > 0) {
			IASTName astName = declarator.getName();
			if (astName != null) {
				processASTName(astName, parentElement);
			}
			
		}
		
	}	
	
	
	protected void processDeclaration(IASTDeclaration declaration, int depth, DataElement parentElement) {

		IASTName astName = null;
		
		if (declaration instanceof IASTFunctionDefinition){

			
			IASTFunctionDefinition func = (IASTFunctionDefinition)declaration;
			astName = func.getDeclarator().getName();
			
			processASTName(astName, parentElement);
			
		}
		
		else if (declaration instanceof ICPPASTNamespaceDefinition){
			
			
			ICPPASTNamespaceDefinition ns = (ICPPASTNamespaceDefinition)declaration;
			astName = ns.getName();
						
			// The namespace's own element becomes the parent of its nested declarations.
			DataElement element = processASTName(astName, parentElement);
			
			IASTDeclaration[] children = ns.getDeclarations();
			for (int i=0; i<children.length; i++) {
				processDeclaration(children[i], depth-1, element);
			}
			
		}
		
		else if (declaration instanceof IASTSimpleDeclaration){
			
			IASTSimpleDeclaration simp = (IASTSimpleDeclaration)declaration;
			
			IASTDeclSpecifier specifier = simp.getDeclSpecifier();
			
			IServerLogger logger = UniversalFileParserIndexer.getLogger(_status);

			// For class, struct or union bodies, the type name is recorded, then each member is
			// processed one level deeper under the type's element.
			if (specifier instanceof CPPASTCompositeTypeSpecifier){
				
				CPPASTCompositeTypeSpecifier classSpec = (CPPASTCompositeTypeSpecifier)specifier;
				astName = classSpec.getName();
				DataElement element = processASTName(astName, parentElement);
				IASTDeclaration[] members = classSpec.getMembers();
				for (int i=0; i<members.length; i++) {
										
					if (logger == null)
						System.out.println("member="+members[i].getRawSignature());
					else
						logger.logInfo(this.getClass().getName(), "member="+members[i].getRawSignature());
					
					processDeclaration(members[i], depth-1, element);
				}
				
			}
			else {
			
				IASTDeclarator[] children = simp.getDeclarators();
				if (children.length > 0) {
					for (int i=0; i<children.length; i++) {
						
						if (logger == null)
							System.out.println("child="+children[i].getRawSignature());
						else
							logger.logInfo(this.getClass().getName(), "child="+children[i].getRawSignature());
						

						// Other simple declarations can name several items at once, e.g. "int a,
						// b;". Each declarator is recorded under the current parent with the
						// shared specifier.
						processDeclaration(specifier, children[i], depth-1, parentElement);
					}
				}
			
			}
		}
	}
	
	
	
	
	
	protected DataElement processASTName(IASTName astName, DataElement parentElement){
		
	

		// A name whose binding does not resolve produces no element, and null is returned.
		IBinding binding = astName.resolveBinding();
		if (binding != null) {
			String name = binding.getName();
			
			IServerLogger logger = UniversalFileParserIndexer.getLogger(_status);

			if (logger == null)
				System.out.println("processing "+name);
			else
				logger.logInfo(this.getClass().getName(), "processing "+name);

			
			try {
				IASTFileLocation fileLocation = astName.getFileLocation();
							
				String type = ASTUtility.getTypeForBinding(binding);
				StringBuffer sourceBuf = new StringBuffer();
				if (fileLocation != null) {
					// Source is stored as "offset<<>>length", e.g. "120<<>>5" for a five-character
					// name at offset 120. Without a file location it is the empty string and the
					// line is null.
					sourceBuf.append(fileLocation.getNodeOffset());
					sourceBuf.append("<<>>"); //$NON-NLS-1$
					sourceBuf.append(fileLocation.getNodeLength());
				}
				String location = (fileLocation != null) ? ""+fileLocation.getStartingLineNumber() : null; //$NON-NLS-1$
				return createASTElement(type, name, name, sourceBuf.toString(), location, parentElement);

			}
			catch (Exception e) {
				// Any failure while reading the location or the type gives null, so no element is
				// made for this name.
				return null;
			}

		}
		
		return null;
		
	}
	
	
	/**
	 * Creates the element under parentElement, named by name, with text as its value. The source
	 * and line attributes are set only when they are non-null.
	 */
	protected DataElement createASTElement(String type, String text, String name, String source, String location, DataElement parentElement) {
		DataElement element = _status.getDataStore().createObject(parentElement, type, name);
		element.setAttribute(DE.A_VALUE, text);
		if (source != null) {
			element.setAttribute(DE.A_SOURCE, source);
		}
		if (location != null) {
			element.setAttribute(DE.A_SOURCE_LOCATION, location);
		}
		
		return element;
	}	
}
