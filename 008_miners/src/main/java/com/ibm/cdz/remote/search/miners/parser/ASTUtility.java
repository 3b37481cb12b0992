/*
 * Builds CDT preprocessors and GNU C or C++ parsers for a source file read through a search
 * code-reader factory, then parses the file into a translation unit or a content-assist completion
 * node. Each entry point runs scanner, then parser, then parse. The scanner gets the file and its
 * includes from the same factory, and its include paths and symbols from a CEnvironment or an
 * empty ScannerInfo. getParser picks the C or C++ parser from the language. Helpers choose that
 * language from a file name, including MVS names starting with "//", and map a resolved binding to
 * a "Ctype_" kind string; all members are static and hold no shared state.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.ASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.ICompositeType;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassTemplate;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPField;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPFunction;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPFunctionTemplate;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPUsingDeclaration;
import org.eclipse.cdt.core.dom.parser.IScannerExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.ISourceCodeParser;
import org.eclipse.cdt.core.dom.parser.c.GCCParserExtensionConfiguration;
import org.eclipse.cdt.core.dom.parser.cpp.GPPParserExtensionConfiguration;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.EndOfFileException;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IScanner;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.cdt.internal.core.dom.parser.BacktrackException;
import org.eclipse.cdt.internal.core.dom.parser.DeclarationOptions;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTFunctionDeclarator;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTKnRFunctionDeclarator;
import org.eclipse.cdt.internal.core.dom.parser.c.GNUCSourceParser;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPASTFunctionDeclarator;
import org.eclipse.cdt.internal.core.dom.parser.cpp.GNUCPPSourceParser;
import org.eclipse.cdt.internal.core.parser.scanner.CPreprocessor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

/**
 * Basic class for creating a parser and AST tree.
 */
public abstract class ASTUtility implements ICBindingTypes {

	/**
	 * Create an AST
	 */
	public static IASTTranslationUnit getAST(String path, ParserMode parserMode, ParserLanguage language,
			AbstractSearchFileCodeReaderFactory codeReaderFactory, IServerLogger logger) {

		// With no CEnvironment the scanner gets an empty ScannerInfo, so no include paths or
		// predefined symbols are known and included headers may not resolve.
		IScanner scanner = getScanner(path, parserMode, language, codeReaderFactory, logger);

		ISourceCodeParser gccParser = getParser(scanner, parserMode, language, logger);

		// The parser pulls tokens from the scanner, so the file is read and preprocessed during
		// this call rather than when the scanner is built.
		IASTTranslationUnit translationUnit = gccParser.parse();

		return translationUnit;
	}

	/**
	 * Create an AST for a given C environment
	 */
	public static IASTTranslationUnit getAST(String path, CEnvironment cEnv, ParserMode parserMode, ParserLanguage language,
			AbstractSearchFileCodeReaderFactory codeReaderFactory, IServerLogger logger) {

		// Include paths and symbols come from the CEnvironment, so headers and conditional code
		// resolve as they would in that build environment.
		IScanner scanner = getScanner(path, cEnv, parserMode, language, codeReaderFactory, logger);

		ISourceCodeParser gccParser = getParser(scanner, parserMode, language, logger);

		IASTTranslationUnit translationUnit = gccParser.parse();

		return translationUnit;
	}

	/**
	 * Parses the file with content assist turned on at a character offset and returns the
	 * completion node the parser records there, or null if it recorded none.
	 */
	public static ASTCompletionNode getASTCompletionNode(DataElement status, String filename, int offset, CEnvironment cEnv,
			ParserMode parserMode, ParserLanguage language, AbstractSearchFileCodeReaderFactory codeReaderFactory) {
		// The logger comes from the client attached to the status element's data store, so status
		// must belong to a live data store.
		IServerLogger logger = status.getDataStore().getClient().getLogger();

		IScanner scanner = getScanner(filename, cEnv, parserMode, language, codeReaderFactory, logger);

		// This must run before parse, because the scanner has to know the offset while it produces
		// tokens for the parser to build a completion node.
		scanner.setContentAssistMode(offset);

		ISourceCodeParser gccParser = getParser(scanner, parserMode, language, logger);

		UniversalServerUtilities.logInfo("ASTUtility","parsing...",status.getDataStore()); //$NON-NLS-1$ //$NON-NLS-2$
		
		gccParser.parse();

		// The full parse result is discarded; only the completion node is kept.
		ASTCompletionNode completionNode = (ASTCompletionNode) gccParser.getCompletionNode();

		// When no completion node was produced, the active macro values and include paths are
		// logged so the failed lookup can be diagnosed; the null is still returned.
		if (completionNode == null) {
			StringBuilder definitions = new StringBuilder();
			// Each map value is appended, joined by single spaces; a null map leaves the logged
			// text empty.
			Map defs = scanner.getMacroDefinitions();
			if (defs != null) {
				Iterator keys = defs.keySet().iterator();
				while (keys.hasNext()) {
					if (definitions.length() > 0) {
						definitions.append(' ');
					}
					definitions.append(defs.get(keys.next()));
				}
			}
			StringBuilder includePaths = new StringBuilder();
			// The include paths are rebuilt from the CEnvironment, using the same construction as
			// the scanner info, rather than read back from the scanner.
			String[] ip = new RemoteScannerInfo(cEnv.getSystemIncludePaths(), cEnv.getUserIncludePaths(), cEnv.getSymbols()).getIncludePaths();
			if (ip != null) {				
				for (int i = 0; i < ip.length; i++) {
					if (includePaths.length() > 0) {
						includePaths.append(' ');
					}
					includePaths.append(ip[i]);				
				}
			}
			logger.logInfo(ASTUtility.class.getName(), "definitions->" + definitions); //$NON-NLS-1$
			logger.logInfo(ASTUtility.class.getName(), "includes->" + includePaths); //$NON-NLS-1$
		}
		return completionNode;
	}

	/**
	 * filename must be non-null; an MVS dataset name is recognised only by a leading "//".
	 */
	public static boolean isMVS(String filename) {
		return filename.startsWith("//"); //$NON-NLS-1$
	}
	
	/**
	 * Example: "//A.B.C(MEM)" has member "MEM" with no dot and a dataset ending in ".C", so it is
	 * C. "//A.SRC(X.CPP)" has a dotted member, which lowercases to "x.cpp" and gives CPP.
	 */
	public static ParserLanguage getLanguage(String filename) {
		if (isMVS(filename)) {
			int braceIndex = filename.indexOf('(');
			int endbraceIndex = filename.indexOf(')');
			// A partitioned dataset needs "(" after the first character and before the first ")";
			// any other MVS name skips to the C++ default.
			if (braceIndex > 0 && braceIndex < endbraceIndex) {
				// PDS; check for suffix first
				String pds = filename.substring(0, braceIndex).toUpperCase();
				String memberName = filename.substring(braceIndex + 1,
						endbraceIndex);
				// The dot must come after the first character, so a member name starting with "."
				// falls through to the dataset suffix test.
				if (memberName.indexOf('.') > 0) {
					return getLanguageFromName(memberName, true);
				} else if (pds.endsWith(".C") || pds.endsWith(".H")) { //$NON-NLS-1$  //$NON-NLS-2$
					// for now, pick C
					return ParserLanguage.C;
				}
			}
			// Reached for MVS names with no usable member and for members without a dot whose
			// dataset does not end in ".C" or ".H".
			return ParserLanguage.CPP; // for now, MVS defaults to cpp
		} else {
			// check for supported suffixes
			return getLanguageFromName(filename, true);
		}
	}

	/**
	 * Maps a name suffix to a language, with C++ for unknown suffixes. Example with ignoreCase
	 * true: "Foo.H" lowercases to "foo.h" and gives C. With ignoreCase false, "Foo.H" matches ".H"
	 * and gives CPP.
	 */
	public static ParserLanguage getLanguageFromName(String name, boolean ignoreCase) {
		// check for supported suffixes
		if (ignoreCase) {
			name = name.toLowerCase();
		}
		// C++ suffixes are tested before ".c" and ".h", so a case-sensitive "x.C" is C++ while
		// "x.c" is C.
		if (name.endsWith(".cpp") || name.endsWith(".hpp") || name.endsWith(".C") || name.endsWith(".H")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{
			return ParserLanguage.CPP;
		} else if (name.endsWith(".c") || name.endsWith(".h")) { //$NON-NLS-1$ //$NON-NLS-2$
			return ParserLanguage.C;
		}
		return ParserLanguage.CPP; // default to cpp
	}

	public static AbstractSearchFileCodeReaderFactory getCodeReaderFactory() {
		return null;
	}

	/**
	 * Create a scanner object.
	 * 
	 * @return a scanner object.
	 */
	private static IScanner getScanner(String path, IScannerInfo cScannerInfo, ParserMode parserMode, ParserLanguage language, AbstractSearchFileCodeReaderFactory codeReaderFactory, 
																																						IServerLogger logger) {
		// The factory supplies the main file's contents; the same factory is adapted below to
		// supply included files, so both are read the same way.
		CodeReader codeReader = codeReaderFactory.createCodeReaderForTranslationUnit(path);
		IScannerExtensionConfiguration configuration = new RemoteScannerConfiguration();
		// The server logger is wrapped in the CDZ RSE logging service so preprocessor diagnostics
		// reach the server log.
		IScanner scanner = new CPreprocessor(FileContent.adapt(codeReader), cScannerInfo, language, new CDZRSELoggingService(logger), configuration,
																																	IncludeFileContentProvider.adapt(codeReaderFactory));
		return scanner;
	}

	public static IScanner getScanner(String path, ParserMode parserMode, ParserLanguage language,
																										AbstractSearchFileCodeReaderFactory codeReaderFactory, IServerLogger logger) {
		// A fresh ScannerInfo per call means no include paths and no predefined macros.
		IScannerInfo cScannerInfo = new ScannerInfo();
		return getScanner(path, cScannerInfo, parserMode, language, codeReaderFactory, logger);
	}

	public static IScanner getScanner(String path, CEnvironment cEnv, ParserMode parserMode, ParserLanguage language,
																						AbstractSearchFileCodeReaderFactory codeReaderFactory, IServerLogger logger) {
		IScannerInfo cScannerInfo = new RemoteScannerInfo(
				cEnv.getSystemIncludePaths(), cEnv.getUserIncludePaths(),
				cEnv.getSymbols());
		return getScanner(path, cScannerInfo, parserMode, language, codeReaderFactory, logger);
	}

	/**
	 * Create a parser for a scanner object.
	 * 
	 * @param scanner
	 *            the scanner
	 * @return a parser for the scanner.
	 */
	public static ISourceCodeParser getParser(IScanner scanner, ParserMode parserMode, ParserLanguage language, IServerLogger logger) {
		// Any language other than C, including null, gets the C++ parser.
		ISourceCodeParser parser = null;

		if (language == ParserLanguage.C) {
			// The GCC extension configuration lets the C parser accept GNU C syntax.
			parser = new GNUCSourceParser(scanner, parserMode, new CDZRSELoggingService(logger), new GCCParserExtensionConfiguration()) {
				// sub-class the gcc parser so we can get info when an entity is
				// parsed
				@Override
				protected IASTDeclarator declarator(IASTDeclSpecifier specifier, DeclarationOptions option) throws EndOfFileException, BacktrackException {
					// The override only traces; it returns the base declarator unchanged, so
					// parsing behaves as in the base parser and its exceptions propagate.
					IASTDeclarator declarator = super.declarator(specifier, option);
					if (declarator instanceof CASTFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					} else if (declarator instanceof CASTKnRFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					} else if (declarator instanceof CPPASTFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					}

					return declarator;
				}
			};
		} else {
			// The G++ extension configuration lets the C++ parser accept GNU C++ syntax; its
			// declarator override traces function names the same way.
			parser = new GNUCPPSourceParser(scanner, parserMode, new CDZRSELoggingService(logger), new GPPParserExtensionConfiguration()) {
				// sub-class the gcc parser so we can get info when an entity is
				// parsed
				@Override
				protected IASTDeclarator declarator(GNUCPPSourceParser.DtorStrategy strategy, IASTDeclSpecifier specifier, DeclarationOptions option)
						throws EndOfFileException, BacktrackException {
					// Same tracing as the C parser, but the C++ parser's declarator takes a
					// destructor strategy first, so the override has a different signature.
					IASTDeclarator declarator = super.declarator(strategy, specifier, option);
					if (declarator instanceof CASTFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					} else if (declarator instanceof CASTKnRFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					} else if (declarator instanceof CPPASTFunctionDeclarator) {
						log.traceLog("Function: " + declarator.getName()); //$NON-NLS-1$
					}
					return declarator;
				}
			};
		}

		return parser;
	}

	/**
	 * Returns the kind string for the first test the binding matches, checking more specific kinds
	 * before general ones.
	 */
	public static String getTypeForBinding(IBinding refBinding) {
		String type = null;
			// A composite whose key is not 1, 2 or 3 and that is not a class template leaves type
			// null.
			if (refBinding instanceof ITypedef) {
				type = "Ctype_TypeDef"; //$NON-NLS-1$
			} else if (refBinding instanceof ICompositeType) {
				// composite keys: 1 = struct, 2 = union, 3 = class
				if (((ICompositeType) refBinding).getKey() == 3
						|| refBinding instanceof ICPPClassTemplate) {
					type = "Ctype_Class"; //$NON-NLS-1$
				} else if (((ICompositeType) refBinding).getKey() == 1) {
					type = "Ctype_Struct"; //$NON-NLS-1$
				} else if (((ICompositeType) refBinding).getKey() == 2) {
					type = "Ctype_Union"; //$NON-NLS-1$
				}
			} else if (refBinding instanceof ICPPFunctionTemplate) {
				// Must stay before the ICPPFunction test, because a function template is also a
				// C++ function.
				type = "Ctype_Function_Template"; //$NON-NLS-1$
			} else if (refBinding instanceof ICPPFunction) {
				// This must come before the IFunction test, because every ICPPFunction is also an
				// IFunction.
				type = "Ctype_CPP_Function"; //$NON-NLS-1$
			} else if (refBinding instanceof IFunction) {
				type = "Ctype_Function"; //$NON-NLS-1$
			} else if (refBinding instanceof ICPPField) {
				// visibility: 2 = protected, 3 = private
				switch (((ICPPField) refBinding).getVisibility()) {
				// Visibility values other than 2 or 3 fall to the default and count as public.
				case 2:
					type = "Ctype_Field_Protected"; //$NON-NLS-1$
					break;
				case 3:
					type = "Ctype_Field_Private"; //$NON-NLS-1$
					break;
				default:
					type = "Ctype_Field_Public"; //$NON-NLS-1$
				}
			} else if (refBinding instanceof IVariable) {
				// Reached only by non-field variables, because a CDT field binding is also an
				// IVariable and is caught by the field test above.
				type = "Ctype_Variable"; //$NON-NLS-1$
			} else if (refBinding instanceof IEnumerator) {
				type = "Ctype_Enumerator"; //$NON-NLS-1$
			} else if (refBinding instanceof ICPPNamespace) {
				type = "Ctype_Namespace"; //$NON-NLS-1$
			} else if (refBinding instanceof ICPPUsingDeclaration) {
				type = "Ctype_Using"; //$NON-NLS-1$
			}
		// Null when the binding matches none of the kinds above.
		return type;
	}

}
