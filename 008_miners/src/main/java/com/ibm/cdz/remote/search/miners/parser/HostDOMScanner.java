/*
 * Preprocessor scanner for host C/C++ sources that resolves #include directives against ordinary
 * directory paths and against MVS member names of the form X(Y). findAndPushInclusion picks
 * candidate directories in order and asks createReader for each one. It pushes the first file
 * found as a new scanner context, or reports an inclusion-not-found problem. createReader builds
 * the full path, and lets a name-modifying reader factory handle any path it claims. Macro
 * definitions and #undef directives are traced to the parser log, and fetchToken skips directive
 * lines written with the ??= trigraph.
 */
package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.CDTParserMiner;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.core.dom.ICodeReaderFactory;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.EndOfFileException;
import org.eclipse.cdt.core.parser.IMacro;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IProblem;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IToken;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.cdt.internal.core.parser.scanner2.BaseScanner;
import org.eclipse.cdt.internal.core.parser.scanner2.DOMScanner;
import org.eclipse.cdt.internal.core.parser.scanner2.FunctionStyleMacro;
import org.eclipse.cdt.internal.core.parser.scanner2.IScannerExtensionConfiguration;
import org.eclipse.cdt.internal.core.parser.scanner2.IScannerPreprocessorLog;
import org.eclipse.cdt.internal.core.parser.scanner2.ObjectStyleMacro;
import org.eclipse.cdt.internal.core.parser.scanner2.ScannerCallbackManager;
import org.eclipse.cdt.internal.core.parser.scanner2.ScannerProblemFactory;
import org.eclipse.cdt.internal.core.parser.scanner2.ScannerUtility;

public class HostDOMScanner extends DOMScanner {
	
	private ICodeReaderFactory _readerFactory;
	private boolean _scanToEnd;

	public HostDOMScanner(CodeReader reader, IScannerInfo info, ParserMode parserMode,
            ParserLanguage language, IParserLogService log, IScannerExtensionConfiguration configuration,
            ICodeReaderFactory readerFactory) {
		super(reader, info, parserMode, language, log, configuration, readerFactory);
		
        // Replaces the inherited expression evaluator with one whose problems go through a
        // ProblemCallback, so errors in preprocessor expressions are written to the trace log.
        expressionEvaluator = new BaseScanner.ExpressionEvaluator(new ScannerCallbackManager(new ProblemCallback(log)),
        		 new ScannerProblemFactory()) {} ;
        // Kept so createReader can check whether the factory is a name-modifying one.
        _readerFactory = readerFactory;
	}




	/**
	 * Search order: in quick-parse mode only a token is recorded; an absolute name is tried only
	 * where it points; a plain quoted include tries the current file's directory; then the include
	 * paths are tried. For #include_next the search starts after the current directory's entry.
	 * The first readable file wins and becomes the new scanner context.
	 */
	protected void findAndPushInclusion(String filename, char[] fileNameArray, boolean local, boolean include_next, int startOffset, int nameOffset, int nameEndOffset, int endOffset, int startingLine, int nameLine, int endLine) {
		// If we are only in the quickParse mode, there's nothing more to do but to
		// create a token representing the inclusion.
		if (parserMode == ParserMode.QUICK_PARSE) {
			Object inclusion = createInclusionConstruct(fileNameArray, EMPTY_CHAR_ARRAY, local, startOffset, startingLine, nameOffset, nameEndOffset, nameLine, endOffset, endLine, false);
			quickParsePushPopInclusion(inclusion);
			return;
		}
	
		CodeReader reader = null;
		
		// Absolute names are split at the last separator and tried only there, e.g.
		// "/usr/include/stdio.h" gives path "/usr/include" and name "stdio.h"; no include path is
		// consulted.
		if( (new File(filename)).isAbsolute() ||  filename.startsWith("/")){
	        int pathCutoff = filename.lastIndexOf(File.separator);
	        String path = filename.substring(0,pathCutoff);
	        String name = filename.substring(pathCutoff+1, filename.length());
	        
	        reader = createReader(path, name);
	        if (reader != null) {
				pushContext(reader.buffer, new BaseScanner.InclusionData( reader, createInclusionConstruct(fileNameArray, reader.filename, local, startOffset, startingLine, nameOffset, nameEndOffset, nameLine, endOffset, endLine, false)));
				return;
			}
			
			handleProblem(IProblem.PREPROCESSOR_INCLUSION_NOT_FOUND, startOffset, fileNameArray);
			return;
		}
	
     int startpos = 0;

        // See if this include is specified relative to the current path, and if so
        // attempt to create a reader using the current path.

        boolean isMVS = false;
		String currentDirectory = null;
        if (local || include_next) {
			String currentFilename = String.valueOf(getCurrentFilename());
			log.traceLog("include currentFilename = "+currentFilename);
    		int openBraceIndex = currentFilename.indexOf('(');
			// if this is an MVS PDS member, we have to treat it a little differently
			if ( openBraceIndex > 0 && currentFilename.endsWith(")") ) {
				currentDirectory = currentFilename.substring(0,openBraceIndex);
				isMVS = true;
			}
			else {
				File file = new File(currentFilename);
				currentDirectory = file.getParent();
			}
        }


		 // The current directory is tried first for a plain quoted include, whether of an
		 // ordinary file or of an MVS member.
		 if (local && !include_next) {
			if (currentDirectory != null){
				String absolutePath = currentDirectory;
				reader = createReader(absolutePath, filename);
				if (reader != null) {
					pushContext(reader.buffer, new BaseScanner.InclusionData( reader, createInclusionConstruct(fileNameArray, reader.filename, local, startOffset, startingLine, nameOffset, nameEndOffset, nameLine, endOffset, endLine, false)));
					return;
				}
			}
		}
 
		// Quoted includes search the local paths before the standard ones, by copying both into
		// one array; angle-bracket includes use only stdIncludePaths.
		String[] includePathsToUse =  stdIncludePaths;

		if (local && locIncludePaths != null && locIncludePaths.length > 0) {
			includePathsToUse = new String[(locIncludePaths.length +  stdIncludePaths.length)];
			System.arraycopy(locIncludePaths,0,includePathsToUse,0,locIncludePaths.length);
			System.arraycopy( stdIncludePaths,0,includePathsToUse,locIncludePaths.length,stdIncludePaths.length);
		}

		if (includePathsToUse != null) {
			if (include_next){
				// Resumes after the entry that matches the current directory. If none matches,
				// findIncludePos gives -1, so the search starts at index 0.
				startpos = findIncludePos(includePathsToUse, currentDirectory);
				startpos = startpos+1;
			}
			for (int i=startpos; i<includePathsToUse.length;i++){
				if (isMVS) {
					// don't include stuff from the current directory more than once.
					if (includePathsToUse[i].equals(currentDirectory)) {
						continue;
					}
				}
				
				reader = createReader(includePathsToUse[i], filename);
				if (reader != null) {
					pushContext(reader.buffer, new BaseScanner.InclusionData( reader, createInclusionConstruct(fileNameArray, reader.filename, local, startOffset, startingLine, nameOffset, nameEndOffset, nameLine, endOffset, endLine, false)));
					return;
				}
			}
			// if we reach this point the file must not have been found
			handleProblem(IProblem.PREPROCESSOR_INCLUSION_NOT_FOUND, startOffset, fileNameArray);			
			return;
		}
		
		handleProblem(IProblem.PREPROCESSOR_INCLUSION_NOT_FOUND, startOffset, fileNameArray);

	}

    /**
     * A path not starting with File.separator gets "//" in front, e.g. "USER.H" becomes
     * "//USER.H". A factory that handles the path builds the full path from an upper-cased file
     * name; otherwise ScannerUtility joins path and name. Callers treat a null reader as not
     * found.
     */
    protected CodeReader createReader(String path, String fileName) {
    	String finalPath =null;
    	if( !path.startsWith(File.separator)){
    		path = "//"+path; //$NON-NLS-1$
    	}
    	
		log.traceLog("create reader for = "+path+"/"+fileName); //$NON-NLS-1$ //$NON-NLS-2$
    	if( _readerFactory instanceof INameModifyingReaderFactory &&
    			 ((INameModifyingReaderFactory)_readerFactory).handles( path )){
    		finalPath = ((INameModifyingReaderFactory)_readerFactory).getFullPath(path, fileName.toUpperCase());
    	}else{
            finalPath = ScannerUtility.createReconciledPath(path, fileName);
    	}
        
        CodeReader reader = createReaderDuple(finalPath);
        return reader;
	}

	/**
	 * Returns the index of the first include path whose canonical form equals currentDirectory, or
	 * -1. currentDirectory is compared as given, and paths whose canonicalisation throws are
	 * passed over.
	 */
	private int findIncludePos(String[] includePathsToUse, String currentDirectory) {
    	for (int i=0; i<includePathsToUse.length;i++){
    		try {
				String path = (new File(includePathsToUse[i])).getCanonicalPath();
				String parent =  currentDirectory;
				if (path.equals(parent))
					return i;
			} catch (IOException e) {
				// continue
			}
		}
		return -1;
	}



	/**
	 * The base scanner records the definition first, then it is traced: function-like macros with
	 * their signature, and object-like macros with their attached definition's expansion, or with
	 * their signature when none is attached.
	 */
	@Override
	protected void processMacro(char[] name, int startingOffset, int startingLineNumber,
			int idstart, int idend, int nameLine, int textEnd, int endingLine,
			IMacro macro) {
		super.processMacro(name, startingOffset, startingLineNumber, idstart, idend, nameLine, textEnd, endingLine, macro);
		if( macro instanceof FunctionStyleMacro ){
			log.traceLog("Macro 1:"+new String(macro.getName())+" "+new String(((FunctionStyleMacro)macro).getSignature()));
		}else if (macro instanceof ObjectStyleMacro ){
			IScannerPreprocessorLog.IMacroDefinition macroDefinition = ((ObjectStyleMacro)macro).attachment;
			if( macroDefinition != null ){
				log.traceLog("Macro 2a:"+new String(macroDefinition.getName())+" "+new String(macroDefinition.getExpansion()));
			}else{
				log.traceLog("Macro 2:"+new String(macro.getName())+" "+new String(((ObjectStyleMacro)macro).getSignature()));
			}
		}else if( macro != null){
			log.traceLog("Macro 2:"+new String(macro.getName()));
		}

	}

	/**
	 * The macro is traced before the base scanner removes it, so its definition is still available
	 * for the message.
	 */
	@Override
	protected void processUndef(int pos, int endPos, char[] symbol,
			int namePos, Object definition) {
		IScannerPreprocessorLog.IMacroDefinition macroDefinition = (definition instanceof ObjectStyleMacro) ? ((ObjectStyleMacro)definition).attachment : null;
		if( definition instanceof IScannerPreprocessorLog.IMacroDefinition ){
			log.traceLog("undef Macro:"+definition+" "+ new String(((IScannerPreprocessorLog.IMacroDefinition)definition).getExpansion()));
		}else if (macroDefinition !=null){
			log.traceLog("undef MacroDef:"+new String(macroDefinition.getName())+" "+new String(macroDefinition.getExpansion()));
		}else if( definition != null){
			log.traceLog("undef Macro 2:"+definition);
		}
		super.processUndef(pos, endPos, symbol, namePos, definition);
	}

	/**
	 * Post-processes each token. When a '?' token is followed by "??=" at the scan position, the
	 * whole directive line is dropped and the following token is returned instead. ??= is the C
	 * trigraph for '#'.
	 */
	@Override
	protected IToken fetchToken() throws EndOfFileException {
		IToken result = super.fetchToken();
		// Runs only while a buffer is active and the scan has not been cancelled.
		if( bufferStackPos >=0 && !isCancelled ){
			if(result.toString().equals("?")){
				String text = new String (bufferStack[bufferStackPos]);
				if(bufferPos[bufferStackPos]<bufferLimit[bufferStackPos]){
					char[] buffer = bufferStack[bufferStackPos];
					int limit = bufferLimit[bufferStackPos];
					int pos = bufferPos[bufferStackPos];
					if(pos < 0)
						pos++;
					// Needs three characters, "??=", before the end of the buffer.
					if(buffer[pos]=='?' && pos+2 < limit){
						if(buffer[pos+1]=='?' && buffer[pos+2]=='='){
							// '??=' found, scan forward to the end of the line, continuing past lines ending in '??/'
							pos+=2;
							boolean skip = false;
							// Stops at the first line separator whose line does not end in "??/",
							// the trigraph for backslash, so continued lines are swallowed too.
							// The test is redone for each character over the text from the scan
							// position.
							while( ++pos < limit){
								skip = text.substring(bufferPos[bufferStackPos], pos).trim().endsWith("??/");
								if(!skip && text.substring(bufferPos[bufferStackPos], pos+1).endsWith(CDTParserMiner.LINE_SEPARATOR)){
									break;
								}
							}
							// Once the line end is found, the scan position moves past it and the
							// next token is fetched recursively, so consecutive ??= lines are all
							// skipped. If no line end is found, the '?' token is returned
							// unchanged.
							if(pos < limit)  { // the line end is found
								
								log.traceLog("fetchToken "+text.substring(bufferPos[bufferStackPos], pos+1)); //$NON-NLS-1$
								//skip this set of token
								bufferPos[bufferStackPos] = pos+1;
								// recursively fetchToken
								return fetchToken();
							}						
						}
					}
				}
			}
		}
		
		return result;
	}

}
