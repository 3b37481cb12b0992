/*
 * Indexes C and C++ source into a Lucene index by parsing each file into a CDT syntax tree and
 * writing one document per macro, function, namespace and declarator, each holding its path, name,
 * type, line span and offset. addFileToDocument parses the file, writes macro documents itself,
 * then passes top-level declarations to the declaration overload of indexDeclaration. That
 * overload recurses into namespaces and hands the declarators of simple declarations to the
 * specifier/declarator overload. Files that yield no tree fall back to the superclass's raw-text
 * indexing. _filesIndexed persists across calls, so declarations located in a file recorded by an
 * earlier call are not indexed again.
 */
package com.ibm.cdz.remote.search.miners.indexers;

import com.ibm.cdz.remote.search.miners.parser.ASTUtility;
import com.ibm.cdz.remote.search.miners.parser.CEnvironment;
import com.ibm.cdz.remote.search.miners.parser.UniversalSearchFileCodeReaderFactory;
import com.ibm.etools.remote.search.miners.indexers.UniversalFileIndexer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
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
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTNamespaceDefinition;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTProblemDeclaration;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;

public class UniversalFileParserIndexer extends UniversalFileIndexer {

	/**
	 * Paths of files whose declarations have already been written. It is only ever appended to,
	 * lives as long as this indexer, and may hold the same path more than once.
	 */
	private List _filesIndexed;

	/**
	 * Built once from the constructor's properties and passed to every parse.
	 */
	private CEnvironment _environment;

	/**
	 * May be null; every logging site then prints to standard output instead.
	 */
	private IServerLogger _logger;

	/**
	 * Given to the parser as its source of code readers; this path's cache entry is removed before
	 * each parse.
	 */
	private UniversalSearchFileCodeReaderFactory _factory;


	public UniversalFileParserIndexer(String fileFilterString, DataElement status, String[] properties,
			UniversalSearchFileCodeReaderFactory factory) {
		super(fileFilterString, status);
		_environment = new CEnvironment(properties);
		_filesIndexed = new ArrayList();
		_logger = getLogger(status);
		_factory = factory;
	}

	/**
	 * Returns null when the data store or its client is missing, which the rest of the class
	 * treats as "log to System.out". The status itself must not be null, or the first call throws.
	 */
	public static IServerLogger getLogger(DataElement status) {
		if (status.getDataStore() != null) {
			if (status.getDataStore().getClient() != null) {
				return status.getDataStore().getClient().getLogger();
			}
		}
		return null;

	}

	/**
	 * Returns false only when cancelled. Every other outcome returns true, including a parse that
	 * throws, because the catch below only prints the stack trace.
	 */
	protected boolean addFileToDocument(IndexWriter writer, File theFile) {
		if (isCancelled()) {
			return false;

		}
		try {

			String srcPath = theFile.getAbsolutePath();
			
			_factory.removeFromCache(srcPath);
			
			// The language is picked from the path, and the parse runs in quick mode.
			IASTTranslationUnit ast = ASTUtility.getAST(srcPath, _environment, ParserMode.QUICK_PARSE, ASTUtility
					.getLanguage(srcPath), _factory, _logger);

			if (ast == null) {
				// hopefully this is not a source file, just go through
				// the raw text searcher
				return super.addFileToDocument(writer, theFile);
			}

			Document document;

			// Collects paths seen during this call. They are merged into _filesIndexed only after
			// the loop, so the contains check below sees only earlier calls and every declaration
			// of the current file gets through.
			List newIndexedFiles = new ArrayList();

			IASTDeclaration[] declarations = ast.getDeclarations();

			IASTPreprocessorMacroDefinition[] macros = ast.getMacroDefinitions(); 

			// Each macro with a file location becomes a document with the fixed type
			// "Ctype_Macro". Macros are not filtered by _filesIndexed, so they are written on
			// every call.
			for (int m = 0; m < macros.length; m++) {
				
				
				IASTPreprocessorMacroDefinition macro = macros[m];
				String type = "Ctype_Macro";
				String name = macro.getName().getRawSignature();
				IASTFileLocation fileLocation = macro.getFileLocation();
				
				if (fileLocation != null && type != null) {

						String path = fileLocation.getFileName();
						Field pathField = new Field("filepath", path,
								Field.Store.YES, Field.Index.NO);
						int startLineNo = fileLocation.getStartingLineNumber();
						int endLineNo = fileLocation.getEndingLineNumber();
						document = new Document();
						document.add(pathField);
						// declarationName is the only indexed (tokenized) field, and the same
						// field layout is repeated in both indexDeclaration methods. The other
						// fields are stored but not indexed, so they can be read from hits but not
						// searched.
						document.add(new Field("declarationName", name, Field.Store.YES, Field.Index.TOKENIZED));
						document.add(new Field("declarationType", type, Field.Store.YES,
								Field.Index.NO));
						document.add(new Field("lineStart", startLineNo + "", Field.Store.YES,
								Field.Index.NO));
						document.add(new Field("lineEnd", endLineNo + "", Field.Store.YES,
								Field.Index.NO));
						document.add(new Field("nodeOffset", fileLocation.getNodeOffset() + "", Field.Store.YES,
								Field.Index.NO));
						document.add(new Field("nodeLength", fileLocation.getNodeLength() + "", Field.Store.YES,
								Field.Index.NO));						
						writer.addDocument(document);

				}
				
			}

			for (int i = 0; i < declarations.length; i++) {
				IASTDeclaration declaration = declarations[i];
				// Only these three kinds go further, so problem declarations and any other kinds
				// are skipped at top level.
				if (declaration instanceof IASTSimpleDeclaration
						|| declaration instanceof IASTFunctionDefinition
						|| declaration instanceof ICPPASTNamespaceDefinition) {

					if (declaration instanceof IASTSimpleDeclaration) {
						IASTSimpleDeclaration decl = (IASTSimpleDeclaration) declaration;
						IASTDeclarator[] declarators = decl.getDeclarators();
						// A simple declaration with no declarators, such as one that only
						// specifies a type, produces nothing.
						if (declarators == null || declarators.length == 0) {
							continue;
						}

						// look up the type of each declarator's binding
						for (int j = 0; j < declarators.length; j++) {
							IASTDeclarator declarator = declarators[j];
							IASTName name = declarator.getName();
							IBinding binding = name.getBinding();
							String type = ASTUtility.getTypeForBinding(binding);

						}
					}

					String signature = declaration.getRawSignature();
					IASTFileLocation fileLocation = declaration.getFileLocation();
					if (fileLocation != null) {

						String path = fileLocation.getFileName();
						// The path comes from the declaration's location, not from theFile.
						// Declarations placed in a file recorded by an earlier call are skipped.
						if (!_filesIndexed.contains(path)) {

							if (signature.length() > 0) {
								// Depth 2 lets a top-level simple declaration index its
								// declarators at depth 1. A namespace passes depth 1 to its
								// children, so a function directly inside it is indexed. A
								// variable inside it reaches the declarator overload at depth 0
								// and returns null.
								document = indexDeclaration(writer, declaration, 2);
								if (document != null) {
									try {
										writer.addDocument(document);
									}
									catch (Exception e) {
										// ignore
									}
								}
							}
							// The path is recorded even when the signature was empty or no
							// document was produced.
							newIndexedFiles.add(path);
						}
					}
				}
			}
			for (int n = 0; n < newIndexedFiles.size(); n++) {
				_filesIndexed.add(newIndexedFiles.get(n));
			}
		}
		catch (Exception e) {
			// Any failure here abandons the rest of this file, but documents already added stay in
			// the writer.
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Returns null when depth is 0, the name is null, or no binding or type is found.
	 */
	protected Document indexDeclaration(IndexWriter writer, IASTDeclSpecifier specifier, IASTDeclarator declarator,
			int depth) {
		// The document is created up front. Whether its filepath field was set, checked at the
		// end, decides between returning it and returning null.
		Document document = new Document();
		if (depth > 0) {

			IASTName astName = declarator.getName();
			if (astName != null) {
				if (document != null) {
					IASTFileLocation fileLocation = astName.getFileLocation();
					String name = astName.getRawSignature();
					if (_logger == null) {
						System.out.println("name=" + name);
					}
					else {
						_logger.logInfo(getClass().getName(), "name=" + name);
					}
					// Resolves the binding rather than reading an existing one; a null result is
					// only logged.
					IBinding binding = astName.resolveBinding();

					if (binding != null) {
						String type = ASTUtility.getTypeForBinding(binding);
						if (_logger == null) {
							System.out.println("binding =" + binding.getName());
							System.out.println("type=" + type);

						}
						else {
							_logger.logInfo(getClass().getName(), "binding =" + binding.getName());
							_logger.logInfo(getClass().getName(), "type=" + type);
						}

						// Both a location and a type are required. Without them the document stays
						// empty and the method returns null even though the binding was logged.
						if (fileLocation != null && type != null) {

							String path = fileLocation.getFileName();
							Field pathField = new Field("filepath", path, Field.Store.YES, Field.Index.NO);
							int startLineNo = fileLocation.getStartingLineNumber();
							int endLineNo = fileLocation.getEndingLineNumber();
							document.add(pathField);
							document.add(new Field("declarationName", name, Field.Store.YES, Field.Index.TOKENIZED));
							document.add(new Field("declarationType", type, Field.Store.YES, Field.Index.NO));
							document.add(new Field("lineStart", startLineNo + "", Field.Store.YES, Field.Index.NO));
							document.add(new Field("lineEnd", endLineNo + "", Field.Store.YES, Field.Index.NO));
							document.add(new Field("nodeOffset", fileLocation.getNodeOffset() + "", Field.Store.YES,
									Field.Index.NO));
							document.add(new Field("nodeLength", fileLocation.getNodeLength() + "", Field.Store.YES,
									Field.Index.NO));
							
							if (_logger == null) {
								System.out.println("adding " + name);
							}
							else {
								_logger.logInfo(getClass().getName(), "adding " + name);
							}
						}
					}
					else {
						if (_logger == null) {
							System.out.println("null binding for " + name);
						}
						else {
							_logger.logInfo(getClass().getName(), "null binding for " + name);
						}
					}
				}
			}
		}
		return (document.get("filepath") != null) ? document : null;
	}

	/**
	 * Returns a document for a function or namespace name, null for anything else, or when the
	 * name has no binding or type.
	 */
	protected Document indexDeclaration(IndexWriter writer, IASTDeclaration declaration, int depth) {

		// Stays null for every kind except functions and namespaces, which makes the final check
		// return null for those other kinds.
		Document document = null;
		if (depth > 0) {
			IASTName astName = null;

			if (declaration instanceof IASTFunctionDefinition) {
				document = new Document();

				IASTFunctionDefinition func = (IASTFunctionDefinition) declaration;

				// A function is indexed under the name of its declarator.
				astName = func.getDeclarator().getName();

			}
			else if (declaration instanceof ICPPASTNamespaceDefinition) {
				document = new Document();
				ICPPASTNamespaceDefinition ns = (ICPPASTNamespaceDefinition) declaration;
				astName = ns.getName();
				if (_logger == null) {
					System.out.println("namespace=" + astName.getRawSignature());
				}
				else {
					_logger.logInfo(getClass().getName(), "namespace=" + astName.getRawSignature());
				}

				// Children are written here, at one less depth, before the namespace's own
				// document is returned. That puts child documents ahead of their namespace in the
				// writer.
				IASTDeclaration[] children = ns.getDeclarations();
				for (int i = 0; i < children.length; i++) {
					Document cdocument = indexDeclaration(writer, children[i], depth - 1);
					if (cdocument != null) {
						try {
							writer.addDocument(cdocument);
						}
						catch (Exception e) {
							// ignore
						}
					}
				}

			}
			else if (declaration instanceof IASTSimpleDeclaration) {
				// Each declarator's document is written directly, and null is returned so the
				// caller writes nothing more for this declaration.
				IASTSimpleDeclaration simp = (IASTSimpleDeclaration) declaration;
				IASTDeclarator[] children = simp.getDeclarators();
				IASTDeclSpecifier specifier = simp.getDeclSpecifier();

				for (int i = 0; i < children.length; i++) {
					Document cdocument = indexDeclaration(writer, specifier, children[i], depth - 1);
					if (cdocument != null) {
						try {
							writer.addDocument(cdocument);
						}
						catch (Exception e) {
							// ignore
						}
					}
				}

				return null;

			}
			else if (declaration instanceof CASTProblemDeclaration) {
				// Problem declarations are only printed; no document is made.
				CASTProblemDeclaration problem = (CASTProblemDeclaration) declaration;
				System.out.println("PROBLEM:" + problem.getRawSignature());
			}
			else
				System.out.println("didn't handle " + declaration.getClass());

			// Unlike the other overload, this block always prints to standard output, even when
			// _logger is set.
			if (document != null) {

				// Reached only for functions and namespaces, whose branches above both set
				// astName.
				IASTFileLocation fileLocation = astName.getFileLocation();
				String name = astName.getRawSignature();
				System.out.println("name=" + name);
				IBinding binding = astName.resolveBinding();
				if (binding != null) {

					String type = ASTUtility.getTypeForBinding(binding);
					System.out.println("binding =" + binding.getName());
					System.out.println("type=" + type);

					if (fileLocation != null && type != null) {
						String path;

						path = fileLocation.getFileName();

						Field pathField = new Field("filepath", path, Field.Store.YES, Field.Index.NO);
						int startLineNo = fileLocation.getStartingLineNumber();
						int endLineNo = fileLocation.getEndingLineNumber();

						document.add(pathField);
						document.add(new Field("declarationName", name, Field.Store.YES, Field.Index.TOKENIZED));
						document.add(new Field("declarationType", type, Field.Store.YES, Field.Index.NO));
						document.add(new Field("lineStart", startLineNo + "", Field.Store.YES, Field.Index.NO));
						document.add(new Field("lineEnd", endLineNo + "", Field.Store.YES, Field.Index.NO));
						document.add(new Field("nodeOffset", fileLocation.getNodeOffset() + "", Field.Store.YES,
								Field.Index.NO));
						document.add(new Field("nodeLength", fileLocation.getNodeLength() + "", Field.Store.YES,
								Field.Index.NO));
						System.out.println("adding " + name);
					}

				}
				else {

					System.out.println("null binding for " + name);
				}

			}
		}

		// A null or empty document, such as a function whose binding or type was not found, yields
		// null, so callers only need a null check.
		return (document != null && document.get("filepath") != null) ? document : null;
	}

}
