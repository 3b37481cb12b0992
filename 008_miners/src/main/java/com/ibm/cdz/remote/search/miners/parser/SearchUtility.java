package com.ibm.cdz.remote.search.miners.parser;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorMacroDefinition;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IMacroBinding;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.c.CASTVisitor;
import org.eclipse.cdt.core.dom.ast.c.ICExternalBinding;
import org.eclipse.cdt.core.dom.ast.cpp.CPPASTVisitor;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassScope;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPConstructor;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPMethod;
import org.eclipse.cdt.core.parser.ParseError;
import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.IServerLogger;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

/**
 * Static helpers that map a selection in a C or C++ source file to the names of its declarations
 * or definitions.
 */
public class SearchUtility {

	/**
	 * Searches for the declaration or definition of the selected name and
	 * adds a "location" element with the file name and offset to the status.
	 * 
	 * @param path
	 *            the source file path
	 * @param declarationStr
	 *            the text being searched for
	 * @param locProperties
	 *            the selection start offset and length
	 * @param isForDefinition
	 *            whether a definition rather than a declaration is wanted
	 */
    public static void findDeclOrDef(String path, String declarationStr, CEnvironment environment,
		String[] locProperties, DataElement status, AbstractSearchFileCodeReaderFactory factory, boolean isForDefinition)
    {
            UniversalServerUtilities.logInfo("SearchUtility", "searching for "+declarationStr+"...", status.getDataStore());
        	// locProperties must hold at least two decimal strings: the start offset first, then
        	// the length. A non-numeric value makes parseInt throw out of this method.
        	String startStr = locProperties[0];
        	String lengthStr = locProperties[1];
            int startOffset = Integer.parseInt(startStr);
            int length = Integer.parseInt(lengthStr);
            IASTName domName = searchForDeclOrDef(status, path, environment, startOffset, length, factory, isForDefinition);
            if (domName != null)
            {
                //create the locations
	            IASTFileLocation location = domName.getFileLocation();
	           	String fileName = location.getFileName();
	            // When the name has no file name, no location element is created and the status is
	            // not refreshed.
	            if (fileName != null)
	            {
		           	int start = location.getNodeOffset();
		           	int mlength = location.getNodeLength();
			        DataElement locationElement = status.getDataStore().createObject(status, "location", fileName);
			        //file name and "offset<<>>length"
			        locationElement.setAttribute(DE.A_VALUE, fileName);
			        // Offset and length travel as one attribute joined by "<<>>". For example,
			        // offset 120 and length 7 become "120<<>>7", so whoever reads it must split on
			        // that same separator.
			        locationElement.setAttribute(DE.A_SOURCE, String.valueOf(start) + "<<>>" + mlength);
		            status.getDataStore().refresh(status);
	            }
            }
		}
		
    /**
     * Returns null when the selection covers no name, or when no non-empty declaration or
     * definition is found for the first selected name.
     */
    public static IASTName searchForDeclOrDef(DataElement status, String path, CEnvironment environment, int selStart, int length, AbstractSearchFileCodeReaderFactory factory, boolean isForDefinition)
    {
    	IASTName match = null;

		ParserLanguage lang = ASTUtility.getLanguage(path);
        IServerLogger logger = status.getDataStore().getClient().getLogger();
		//get TU, tokenize it and parse the code into IASTNodes
		IASTTranslationUnit unit = ASTUtility.getAST(path, environment, ParserMode.COMPLETE_PARSE, lang, factory, logger);
		//get IASTName for selection
		IASTName[] names = SearchUtility.getSelectedNamesFrom(unit, selStart, length, lang);
        
        // Only the first selected name is searched. When the selected node is not itself a name,
        // this is the first name its visitor reached.
        if (names != null && names.length > 0 && names[0] != null)
        {
	        IASTName searchName = names[0];
	        IASTName[] domNames = SearchUtility.getDeclOrDefNamesFromDOM(status, searchName, isForDefinition);
			
	        if (domNames != null && domNames.length > 0 && domNames[0] != null)
	        {
	        	match = null;
	     		
	     		// The loop ends at the first non-null entry with text, so the order of the names
	     		// returned by the lookup decides the match.
	     		for (int i = 0; i < domNames.length && match == null; i++)
	     		{
	     			if (domNames[i] != null && domNames[i].toCharArray().length != 0)
	     			{
	     				//only the first non-empty declaration or definition is used
	     				match = domNames[i];
	     			}
	     		}
	        }
        }
        else
        {
            // This is logged only when the selection yields no name. A name that resolves to
            // nothing returns null without a log entry.
            UniversalServerUtilities.logInfo("SearchUtility", "no matches!", status.getDataStore());
        }
        
        // A definition outside the file's translation unit: a function is defined in another
        // source of the same folder.
        if (match == null && isForDefinition && names != null && names.length > 0 && names[0] != null)
        {
        	match = searchFolderForDefinition(path, names[0].toString(), environment, factory, logger);
        }
        
        return match;
    }

    /**
     * The definition of a global name in the other C/C++ sources of the file's folder, in name
     * order; null when none defines it.
     */
    private static IASTName searchFolderForDefinition(String path, String name, CEnvironment environment, AbstractSearchFileCodeReaderFactory factory, IServerLogger logger)
    {
    	File[] files = new File(path).getAbsoluteFile().getParentFile().listFiles();
    	if (files == null || name.length() == 0)
    		return null;
    	Arrays.sort(files);
    	for (int i = 0; i < files.length; i++)
    	{
    		String other = files[i].getPath();
    		String lower = other.toLowerCase();
    		if (!files[i].isFile() || other.equals(new File(path).getAbsolutePath())
    				|| !(lower.endsWith(".c") || lower.endsWith(".cpp") || lower.endsWith(".cc") || lower.endsWith(".cxx"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    			continue;
    		IASTTranslationUnit unit = ASTUtility.getAST(other, environment, ParserMode.COMPLETE_PARSE, ASTUtility.getLanguage(other), factory, logger);
    		if (unit == null)
    			continue;
    		IBinding[] bindings = unit.getScope().find(name);
    		for (int b = 0; bindings != null && b < bindings.length; b++)
    		{
    			IASTName[] definitions = unit.getDefinitionsInAST(bindings[b]);
    			for (int d = 0; d < definitions.length; d++)
    			{
    				IASTFileLocation location = definitions[d].getFileLocation();
    				if (location != null && other.equals(location.getFileName()))
    					return definitions[d];
    			}
    		}
    	}
    	return null;
    }

    /**
	 * Gets the declaration or definition names from dom.
	 * 
	 * @param status the status
	 * @param searchName the name being searched for
	 * @param isForDefinition whether a definition rather than a declaration is wanted
	 * 
	 * @return the decl or def names from dom
	 */
	public static IASTName[] getDeclOrDefNamesFromDOM(DataElement status, IASTName searchName, boolean isForDefinition)
    {
		IASTName[] names = null;
		
        //get TU from name
		IASTTranslationUnit tu = searchName.getTranslationUnit();
        if (tu == null)
        {
        	// A name that belongs to no translation unit gives an empty array, not null.
        	return new IASTName[0];
        }
        IBinding binding = searchName.resolveBinding();	
    		    		
   		names = getDeclOrDefNames(tu, binding, isForDefinition);
   		
    	// The fallbacks below run only when the direct lookup for the binding found nothing.
    	if (names == null || names.length == 0)
    	{
			try {
				// A constructor or destructor with no names of its own falls back to its enclosing
				// class type. The search then lands on the class.
				if (((binding instanceof ICPPConstructor) || ((binding instanceof ICPPMethod) && ((ICPPMethod)binding).isDestructor())) &&
					(binding.getScope() instanceof ICPPClassScope))
				{
					ICPPClassScope scope = (ICPPClassScope)binding.getScope();
					binding = scope.getClassType();
	   				names = getDeclOrDefNames(tu, binding, isForDefinition);
				}
				else if (binding instanceof IProblemBinding)
	    		{
	    			IProblemBinding problem = (IProblemBinding)binding;
	    			String msg = problem.getMessage();
	    			UniversalServerUtilities.logInfo("SearchUtility", "Problem: "+msg, status.getDataStore());
	    		}
				else if (binding instanceof ICExternalBinding)
					{
						ICExternalBinding external = (ICExternalBinding)binding;
						// The result is the name of the binding's scope. If that is null,
						// searchForDeclOrDef ignores it and finds no match.
						IASTName extName = (IASTName) external.getScope().getScopeName();
						UniversalServerUtilities.logInfo("SearchUtility", "external binding for "+binding.getName(), status.getDataStore());
						names = new IASTName[] { extName };
				}
	    		else
	    		{
	    			UniversalServerUtilities.logInfo("SearchUtility", "no declaration for "+binding.getName()+" of "+binding, status.getDataStore());
	    		}
			} catch (DOMException e) {
				UniversalServerUtilities.logError("SearchUtility", "scope lookup failed", e, status.getDataStore());
			}
    	}
		// This can be null when the lookup returned null and no fallback applied.
		return names;
    }
    
    /**
	 * Gets the declaration or definition names from tu.
	 * 
	 * @param tu the translation unit
	 * @param binding the binding
	 * @param isForDefinition whether definitions rather than declarations are wanted
	 * 
	 * @return the declarations or definitions from the translation unit
	 */
	private static IASTName[] getDeclOrDefNames(IASTTranslationUnit tu, IBinding binding, boolean isForDefinition)
	{
		IASTName[] names = null;
        //Find the (de)clarations or definitions for this binding
        
        if (binding instanceof IMacroBinding)
        {
        	// CDT 8.5's ...InAST keep a macro's definitions to the file itself: a #define in an included header is found among the AST's
        	IASTPreprocessorMacroDefinition[] macros = tu.getMacroDefinitions();
        	for (int i = 0; i < macros.length; i++)
        		if (macros[i].getName().getBinding() == binding)
        			names = new IASTName[] { macros[i].getName() };
        }
        else if (isForDefinition)
        {
        	names = tu.getDefinitionsInAST(binding);
        }
        else
        {
        	names = tu.getDeclarationsInAST(binding);
        }
		return names;
	}

	//Gets the IASTNames for the specified offset & length in the given translation unit
	public static IASTName[] getSelectedNamesFrom(IASTTranslationUnit tu, int offset, int length, ParserLanguage lang) {
		IASTNode node = null;
		// select correct nodes from the AST
		try {
			// Any failure while selecting leaves node null, and the finally block then returns an
			// empty array instead of throwing.
			node = tu.selectNodeForLocation(tu.getFilePath(), offset, length);
		} //prevent crashing
		catch(ParseError pe)
	    {
		}
	    catch (VirtualMachineError vmErr) {
	    	boolean isOutOfMemory = (vmErr instanceof OutOfMemoryError);
	    }
	    catch (Exception e) {
	    }
		finally {
			// Both a failed selection and a range that covers no node end here, so this method
			// never returns null.
			if (node == null) {
				return new IASTName[0];
			}
		}
		// When the node is itself a name, it is returned alone and no visitor runs.
		if (node instanceof IASTName)
		{
			IASTName[] results = new IASTName[1];
			results[0] = (IASTName)node;
			return results;
		}
		
		ASTVisitor visitor = null;
		// Every language other than C++ uses the C visitor.
		if (lang == ParserLanguage.CPP)
			visitor = new CPPIdentifierVisitor();
		else
			visitor = new CIdentifierVisitor();

		node.accept(visitor);
		
		List names = null;
		if (visitor instanceof CPPIdentifierVisitor)
			names = ((CPPIdentifierVisitor)visitor).getList();
		else
			names = ((CIdentifierVisitor)visitor).getList();
				
		// The array has one slot per collected entry. A non-name entry would leave a null slot,
		// which the callers check for.
		IASTName[] results = new IASTName[names.size()];
		for (int i = 0; i < names.size(); i++)
		{
			if (names.get(i) instanceof IASTName) {
				results[i] = (IASTName)names.get(i);
			}
		}
				
		return results;
	}
	
	 /**
	  * Collects every name under the visited node, in visit order.
	  */
	 private static class CPPIdentifierVisitor extends CPPASTVisitor {

		private Vector identifierList = new Vector();

		public CPPIdentifierVisitor() {
			super();
			// Without this flag, visit(IASTName) is never called and the list stays empty.
			this.shouldVisitNames = true;
		}
		@Override
		public int visit(IASTName name) {
			identifierList.add(name);
			// Returning continue descends into children, so names nested inside other names are
			// collected too.
			return PROCESS_CONTINUE;
		}

		public Vector getList() {
			return identifierList;
		}
	}
	
	 /**
	  * C counterpart of the C++ visitor. It has the same flag and visit rules.
	  */
	 private static class CIdentifierVisitor extends CASTVisitor {

		private Vector identifierList = new Vector();

		public CIdentifierVisitor() {
			super();
			this.shouldVisitNames = true;
		}
		@Override
		public int visit(IASTName name) {
			identifierList.add(name);
			return PROCESS_CONTINUE;
		}

		public Vector getList() {
			return identifierList;
		}
	}


}
