/*
 * Builds Lucene documents describing the C/C++ macros, functions, namespaces and declarators in
 * each file the base indexer visits, and falls back to the base indexing when a file yields no
 * AST. addFileToDocument parses the file in quick mode with the macro environment given at
 * construction. It writes one document per macro, then passes top-level declarations to the
 * indexDeclaration overloads, which recurse into namespaces and simple declarations up to a depth
 * limit. Every document carries the same seven fields: file path, searchable name, type, start and
 * end lines, and node offset and length. File paths indexed by earlier calls are kept on the
 * instance, so declarations located in those files are skipped later.
 */
package com.ibm.cdz.remote.search.miners.indexers;

import com.ibm.cdz.remote.search.miners.parser.ASTUtility;
import com.ibm.cdz.remote.search.miners.parser.CEnvironment;
import com.ibm.cdz.remote.search.miners.parser.UniversalSearchFileCodeReaderFactory;
import com.ibm.etools.remote.search.miners.indexers.UniversalFileIndexer;
import com.ibm.etools.systems.dstore.core.model.DataElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorMacroDefinition;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNamespaceDefinition;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTProblemDeclaration;

public class UniversalFileParserIndexer extends UniversalFileIndexer  {

	/**
	 * Paths of files whose declarations earlier calls on this instance have indexed. It only
	 * grows, and it is checked before each declaration is indexed.
	 */
	private List _filesIndexed;
	/**
	 * Built once from the constructor's macro strings and reused for every parse.
	 */
	private CEnvironment _environment;
	
	public UniversalFileParserIndexer(String baseDir, DataElement root, String[] macroStrings){		
		super(baseDir, root);
		_environment = new CEnvironment(macroStrings);
		_filesIndexed = new ArrayList();
	}

	/**
	 * Returns false only when cancelled. Any other exception is printed and the method still
	 * returns true, so one bad file does not stop the walk.
	 */
	protected  boolean addFileToDocument(IndexWriter writer, File file){
		if (isCancelled())return false;
		try{
					String filename = file.getAbsolutePath();
					// the latest version of the file could have been saved to the cache
					UniversalSearchFileCodeReaderFactory.getInstance().removeFromCache(filename);
					// Quick parse mode, with the language chosen from the filename. A null AST
					// hands the file to the base class.
					IASTTranslationUnit ast = ASTUtility.getAST(filename, _environment, ParserMode.QUICK_PARSE, ASTUtility.getLanguage(filename),UniversalSearchFileCodeReaderFactory.getInstance());
					if (ast == null) return super.addFileToDocument(writer, file);
					// Paths seen during this call are collected here and merged into _filesIndexed
					// only after the loop. This way every declaration of the current parse is
					// indexed, even though its path is recorded on the first one.
					List filesIndexed = new ArrayList();
					
					IASTDeclaration[] declarations=ast.getDeclarations();
					IASTPreprocessorMacroDefinition[] macros = ast.getMacroDefinitions();
					// Macros are written before declarations and without the _filesIndexed check,
					// so every macro the AST reports gets a document on each parse.
					for (int i=0; i<macros.length;i++){
						// general declaration
						IASTPreprocessorMacroDefinition node = macros[i];
						// get type
						String type = "Ctype_Macro";
						// name of function or variable
						String name = node.getName().getRawSignature();
						// filename of declaration
						IASTFileLocation location = node.getFileLocation();
						// type is a constant, so only the location decides, and macros with no
						// file location are dropped.
						if (location != null && type != null){
							
							Field filePathField = Field.UnIndexed("filepath",location.getFileName());
							// Despite the names, offset and length hold the start and end line
							// numbers. The character offset and length go into nodeOffset and
							// nodeLength.
							int offset = location.getStartingLineNumber();
							int length = location.getEndingLineNumber();
							Document doc = new Document();
							doc.add(filePathField);
							doc.add(Field.Text("declarationName", name));
							doc.add(Field.UnIndexed("declarationType", type));
							doc.add(Field.UnIndexed("lineStart", offset+""));
							doc.add(Field.UnIndexed("lineEnd", length+""));
							doc.add(Field.UnIndexed("nodeOffset", location.getNodeOffset()+""));
							doc.add(Field.UnIndexed("nodeLength", location.getNodeLength()+""));
							writer.addDocument(doc);
						}
					}
					for (int i=0; i<declarations.length;i++){
						// Only these three kinds reach indexDeclaration. Other top-level kinds,
						// such as problem declarations, are skipped here.
						if (declarations[i] instanceof IASTSimpleDeclaration  || declarations[i] instanceof IASTFunctionDefinition  || declarations[i] instanceof ICPPASTNamespaceDefinition ){
							IASTDeclaration decl = declarations[i];						
							if (decl instanceof IASTSimpleDeclaration){
									IASTSimpleDeclaration simp = (IASTSimpleDeclaration)decl;
									
									IASTDeclarator[] declarators = simp.getDeclarators();
									if ((declarators == null) || (declarators.length == 0)) continue;										
									for (int decls=0; decls<declarators.length;decls++){
										
										// returning bad type?
										IBinding binding = declarators[decls].getName().getBinding();										 
										String theType = ASTUtility.getTypeForBinding(binding);
									
									}
									
							}
							
							// The raw source text is used only to skip declarations whose text is
							// empty.
							String name = decl.getRawSignature();
							IASTFileLocation location = decl.getFileLocation();
							if (location != null ){
								String filePath = location.getFileName();
								// The declaration's own location decides, not the parsed file, so
								// a declaration from an included file is checked and recorded
								// under that file's path.
								if (!_filesIndexed.contains(filePath)){
									// only index if we haven't indexed it through another c/h file
									// first, index it in general 									
									if (name.length() > 0 ){										
										// Depth 2 lets namespace members and top-level declarators
										// be indexed one level down. For example, a top-level "int
										// a, b;" becomes two declarator documents.
										Document doc =  indexDeclaration( writer, decl, 2);
										if (doc != null){																							
											try{
												// A failed write for one declaration is ignored, so
												// the remaining declarations are still indexed.
												writer.addDocument(doc);									
											}catch (Exception e){}
											
										}
									}
									// Recorded once per declaration, so the same path can be added
									// many times. contains is unaffected by this.
									filesIndexed.add(filePath);
									
								}
							}
						}
					}
									
									
					// now add to global files indexed
					for (int u=0; u<filesIndexed.size();u++){
						_filesIndexed.add(filesIndexed.get(u));
					}

		}catch(Exception e){
			// The exception is only printed. Documents already written for this file stay in the
			// index.
			e.printStackTrace();
			//Exception badness could mean something else (java.io.IOException, for example)
		}
		return true;
	}
	
	/**
	 * Returns null at depth 0, or with no name, binding, location or type.
	 */
	protected Document indexDeclaration(IndexWriter writer, IASTDeclSpecifier spec, IASTDeclarator decl, int levelsToParse){
		
		Document doc = new Document();
		if (levelsToParse > 0 ){
			IASTName name = decl.getName();
			if (name != null){
				 if (doc != null){
					 IASTFileLocation location = name.getFileLocation();							
						String theName = name.getRawSignature();
						System.out.println("name="+theName);
						// The binding supplies the type through ASTUtility. With no binding or no
						// type, no fields are added and the method returns null.
						IBinding binding = name.resolveBinding();
						if (binding != null){
							
							String theType = ASTUtility.getTypeForBinding(binding);
							System.out.println("binding ="+binding.getName());
							System.out.println("type="+theType );
							
							if (location != null && theType != null){
								
								Field filePathField = Field.UnIndexed("filepath",location.getFileName());
								int offset = location.getStartingLineNumber();
								int length = location.getEndingLineNumber();
								
								doc.add(filePathField);
								doc.add(Field.Text("declarationName", theName));
								doc.add(Field.UnIndexed("declarationType", theType));
								doc.add(Field.UnIndexed("lineStart", offset+""));
								doc.add(Field.UnIndexed("lineEnd", length+""));
								doc.add(Field.UnIndexed("nodeOffset", location.getNodeOffset()+""));
								doc.add(Field.UnIndexed("nodeLength", location.getNodeLength()+""));									
									System.out.println("adding "+ theName);
							}
						}else{
							System.out.println("null binding for "+theName);							
						}
				 }					
			}
		}
		// An empty document signals failure. For example, a call made with levelsToParse 0 (passed
		// as 1-1 from a namespace member) always returns null.
		return (doc.get("filepath") != null) ? doc : null;
	}
	
	/**
	 * Returns a document only for function definitions and namespaces with a binding and type,
	 * which the caller must add. Simple declarations write their own per-declarator documents and
	 * return null, as do problem and unhandled declarations.
	 */
	protected Document indexDeclaration(IndexWriter writer, IASTDeclaration decl, int levelsToParse){
		
		Document doc = null;
		if (levelsToParse > 0 ){
			IASTName name = null;
			
			if (decl instanceof IASTFunctionDefinition){
				doc = new Document();
				// A function definition is named by its declarator.
				name =  ((IASTFunctionDefinition)decl).getDeclarator().getName();
			}else if (decl instanceof ICPPASTNamespaceDefinition){
				doc = new Document();
				ICPPASTNamespaceDefinition namespace = (ICPPASTNamespaceDefinition)decl;
				name = namespace.getName();
				System.out.println("namespace="+name.getRawSignature() );
				IASTDeclaration[] others = namespace.getDeclarations();
				for (int i=0; i<others.length;i++){
					// Members are written here directly, not returned, at one level shallower.
					Document namespacedoc=indexDeclaration(writer, others[i], levelsToParse-1);
					if (namespacedoc != null){									
						try{
							writer.addDocument(namespacedoc);
						}catch (Exception e){}
					}
				}
			}else if (decl instanceof IASTSimpleDeclaration){
				IASTSimpleDeclaration simplDecl = (IASTSimpleDeclaration)decl;
				IASTDeclarator[] declarators = simplDecl.getDeclarators();
				IASTDeclSpecifier spec = simplDecl.getDeclSpecifier();
				for (int i=0; i<declarators.length;i++){
					Document simplDoc =indexDeclaration(writer, spec, declarators[i], levelsToParse-1);
					if (simplDoc != null){									
						try{
							writer.addDocument(simplDoc);
						}catch (Exception e){}
					}		
				}
				// Returns early so the shared field-filling block below is skipped. The declarator
				// documents have already been written.
				return null;
			}else if (decl instanceof CASTProblemDeclaration){
				CASTProblemDeclaration problems = (CASTProblemDeclaration)decl;				
				System.out.println("PROBLEM:"+problems.getRawSignature());
			}else{
				System.out.println("didn't handle "+decl.getClass());
			}
			
			// doc is non-null only for function and namespace definitions, and both of those
			// branches also set name.
			if (doc != null){
				IASTFileLocation location = name.getFileLocation();							
				String theName = name.getRawSignature();
				System.out.println("name="+theName);
				IBinding binding = name.resolveBinding();
				if (binding != null){
					
					String theType = ASTUtility.getTypeForBinding(binding);
					System.out.println("binding ="+binding.getName());
					System.out.println("type="+theType );
					
					if (location != null && theType != null){
						
						Field filePathField = Field.UnIndexed("filepath",location.getFileName());
						int offset = location.getStartingLineNumber();
						int length = location.getEndingLineNumber();
						
						doc.add(filePathField);
						doc.add(Field.Text("declarationName", theName));
						doc.add(Field.UnIndexed("declarationType", theType));
						doc.add(Field.UnIndexed("lineStart", offset+""));
						doc.add(Field.UnIndexed("lineEnd", length+""));
						doc.add(Field.UnIndexed("nodeOffset", location.getNodeOffset()+""));
						doc.add(Field.UnIndexed("nodeLength", location.getNodeLength()+""));									
							System.out.println("adding "+ theName);
					}
				}else{
					System.out.println("null binding for "+theName);							
				}	
			}
		}
		// A document that never got a filepath field, for lack of a binding, location or type, is
		// discarded.
		return (doc != null && doc.get("filepath") != null) ? doc : null;
	}
	
	/**
	 * Appends a parameter list and return type to name when binding is a function. For
	 * example, "f" with parameters int x and varargs and an int return gives "f (int x,...) :
	 * int". A non-function binding returns name unchanged.
	 */
	private String fixFunctionString(String name, IBinding binding){
		StringBuffer buffer = new StringBuffer();
		if (binding instanceof IFunction){
			IFunction function = (IFunction)binding;
			String returnTypeString = null;
			
			try{
				IParameter[] parms = function.getParameters();
				
				if (parms != null){
					for (int i=0; i<parms.length;i++){
						IType type = parms[i].getType();
						// Commas go between parameters with no spaces. Each entry is the type,
						// then a space and the name when the name is non-empty.
						if (i>0)buffer.append(',');
						buffer.append(ASTTypeUtil.getType(type));
						String theName = parms[i].getName();
						if (theName != null && theName.length() > 0){
							buffer.append(' ');
							buffer.append(theName);
						}
					}
				}
				
				if (function.takesVarArgs()){
					if (parms.length>0)buffer.append(',');
					buffer.append("...");
				}else{
					// With no parameters and no varargs the list reads "void", for example "g
					// (void) : int".
					if (parms.length == 0)buffer.append("void");
				}
				IType returnType = function.getType().getReturnType();
				
				if (returnType != null){
					returnTypeString = ASTTypeUtil.getType(returnType);
				}
			}catch (DOMException e){}
			// A null return type is also shown as "void".
			name += " ("+buffer.toString()+") : "+ ((returnTypeString != null)?returnTypeString:"void" );
									
		}
		return name;
	}
}
