/*
 * Finds where the symbol under a selection is declared or defined by parsing the editor's file
 * locally and querying the resulting C or C++ AST. search switches the shared code reader factory
 * to local reads just for the parse and asks the working copy's language for the names in the
 * selected range. When that finds nothing and a secondary-language extension covers the offset,
 * the extension's adjusted range is resolved through scope bindings instead. The first non-empty
 * name from the DOM query supplies the file location. That location is mapped to a workspace
 * resource or, failing that, to the local copy of an existing remote editable file.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteCodeReaderFactory;
import com.ibm.cdz.remote.core.editor.contentassist.SecondaryLanguageUtils;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.util.Vector;

import org.eclipse.cdt.core.dom.IName;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IScope;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTTranslationUnit;
import org.eclipse.cdt.internal.core.dom.parser.c.CVisitor;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPASTTranslationUnit;
import org.eclipse.cdt.internal.core.dom.parser.cpp.semantics.CPPSemantics;
import org.eclipse.cdt.internal.core.dom.parser.cpp.semantics.CPPVisitor;
import org.eclipse.cdt.internal.core.parser.util.DOMSearchUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class DefaultOpenDeclOrDefProvider implements IOpenDeclOrDefProvider
{

	public RemoteCodeReaderFactory getCodeReaderFactory()
	{
    	// Any factory that is not a RemoteCodeReaderFactory makes this cast throw
    	// ClassCastException.
    	return (RemoteCodeReaderFactory)CDZUtility.getCodeReaderFactory();
	}

	
	/**
	 * Searches for the declaration or definition of the selected element
	 * and returns its location together with the resource that contains it.
	 */
	@Override
	public ResourceLocation search(final IRemoteEditor fEditor, IFile resourceFile, String text, int startOffset, int length, boolean isForDefinition, IProgressMonitor monitor)
	{		

		//Need to do full local parse to find declarations
		RemoteCodeReaderFactory factory = getCodeReaderFactory();
		if (factory != null)
		{
			// These flags hold only for the getAST call below; the block after it switches them
			// back so other users of the shared factory see remote reads again.
			factory.setRemoteEnabled(false);
			factory.setOkToUseRemote(true);
		}
		IASTTranslationUnit localAST = CDZUtility.getAST(factory, fEditor, resourceFile);
		if (factory != null)
		{
			factory.setRemoteEnabled(true);
			factory.setOkToUseRemote(false);
		}
		
		// Without a working copy there is no language to resolve the selection against, so the
		// search ends with null.
		IWorkingCopy unit = CDZUtility.getWorkingCopyManager().getWorkingCopy(fEditor.getEditorInput());
		if (unit == null)
			return null;
		
		// Locate the name.
    	IASTName[] searchNames = null;
		try
		{
			// A CoreException is only printed and leaves searchNames null, which sends the search
			// to the secondary-language branch or to the null return below.
			searchNames= unit.getLanguage().getSelectedNames(localAST, startOffset, length);
		}
		catch (CoreException e1)
		{			
			e1.printStackTrace();
		}
		// The secondary-language path runs only when CDT found no name and an extension claims
		// this offset.
		if ((searchNames == null || searchNames.length == 0) && SecondaryLanguageUtils.hasSecondaryLanguageOpenDeclarationExtension(fEditor, startOffset))
		{
			searchNames = handleSecondaryLanguageRequest(fEditor, resourceFile, localAST, startOffset, length, text);
		}

		if (searchNames == null || searchNames.length <= 0 || searchNames[0]== null)
			return null;
		// Only the first selected name is searched, even when the range covers several.
		IASTName searchName = searchNames[0];
		
		// Fetch a candidate set of names from DOM Query Engine (2 = definitions, 3 = declarations)
		IName[] declNames = DOMSearchUtil.getNamesFromDOM(searchName, 
				isForDefinition ? 2 : 3);
		Vector<IName> nonEmptyNames = new Vector<IName>();
		// Names whose simple ID is empty are dropped; if the query returns an empty name and
		// "foo", only "foo" is kept.
		for (int x = 0;x < declNames.length;x++)
		{
			char[] simpleID = declNames[x].getSimpleID();
			if (simpleID.length == 0)
				continue;
			nonEmptyNames.add(declNames[x]);
		}
		
		
		IASTName[] resultNames = new IASTName[nonEmptyNames.size()];
		// Each kept name is cast to IASTName, so any other IName implementation would throw
		// ClassCastException here.
		for (int x = 0;x < resultNames.length;x++) resultNames[x] = (IASTName) nonEmptyNames.get(x);
				
		// The search failed?
		if (resultNames== null || resultNames.length <=0|| resultNames[0]==null || resultNames[0].getTranslationUnit()==null) {
			return null;
		}
		
		// When several matches remain, the first one decides the location.
		IName name = resultNames[0];
		
		IASTFileLocation declLocation = name.getFileLocation();
		String declarationFileName = declLocation.getFileName();
		// Maps the AST file name to a workspace resource; a file outside the workspace gives null.
		IResource resource = ParserUtil.getResourceForFilename(declarationFileName);
		if (resource==null) {
			if (resource==null) {
				
				// A file that is not in the workspace is looked up as a remote editable object.
				// Only one that exists yields its local resource; otherwise resource stays null
				// and callers treat that as a failed search.
				ISystemEditableRemoteObject remoteEditable = RemoteEditableUtil.getRemoteEditable(declarationFileName);
				if (remoteEditable!=null) {
					if (remoteEditable.exists())
						resource = remoteEditable.getLocalResource();
				}
			}
		}


		return new ResourceLocation(declLocation, resource);
	}

	/**
	 * Find the binding for a specific section of text if it cannot be found with the standard CDT mechanism
	 */
	private IASTName[] handleSecondaryLanguageRequest(IRemoteEditor editor, IFile resourceFile, IASTTranslationUnit localAST,
			int startOffset, int length, String selectionText)
	{
		// Callers reach this method only after hasSecondaryLanguageOpenDeclarationExtension
		// returned true for this offset.
		ISecondaryLanguageOpenDeclarationExtension extension = SecondaryLanguageUtils.getOpenDeclarationExtensionForOffset(editor, startOffset);
		IASTNodeSelector nodeSelector = localAST.getNodeSelector(resourceFile.getLocation().toOSString());
		if (nodeSelector != null)
		{
			// Modify the startOffset and length to get an accurate AST node
			int startAdjustment = extension.getStartOffsetAdjustment(editor, selectionText, startOffset);
			int lengthAdjustment = extension.getLengthAdjustment(editor, selectionText, startOffset);
	    	// The extension shifts the range before the node lookup: startOffset 100, length 5,
	    	// start adjustment 2 and length adjustment -3 search for the node enclosing offset
	    	// 102, length 4.
	    	IASTNode node = nodeSelector.findEnclosingNode(startOffset + startAdjustment, length + lengthAdjustment);
	    	
	    	if (node != null)
	    	{
	    		IScope scope = null;
	    		// The scope lookup depends on the AST dialect; any other translation unit type
	    		// leaves scope null and ends with an empty result.
	    		if (localAST instanceof CASTTranslationUnit)
    			{
	    			scope = CVisitor.getContainingScope(node);
    			}
    			else if (localAST instanceof CPPASTTranslationUnit)
    			{
    				scope = CPPVisitor.getContainingScope(node);
    			}
	    		
	    		if (scope != null)
	    		{
	    			// Get the bindings out of the adjusted selectionText
	    			IBinding[] bindings = null;
					String subText;
	    			try
	    			{
	    				// The substring is taken relative to selectionText, not the document:
	    				// adjustment 2, length 5 and length adjustment -3 give characters 2 to 6.
	    				// An out-of-range index throws and is caught below.
	    				subText = selectionText.substring(startAdjustment, startAdjustment + length + lengthAdjustment);
	    				if (localAST instanceof CASTTranslationUnit)
		    			{
	    					bindings = CVisitor.findBindings(scope, subText);
		    			}
		    			else if (localAST instanceof CPPASTTranslationUnit)
		    			{
		    				bindings =  CPPSemantics.findBindings(scope, subText, false);
		    			}
	    				
	    				// Only a single, unambiguous binding is resolved; zero or several bindings
	    				// fall through to the empty array.
	    				if (bindings.length == 1)
	    				{
	    					return localAST.getDeclarationsInAST(bindings[0]);	
	    				}

	    			}
	    			catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}	
	    		}
	    	}
		}
		// An empty array rather than null, which search's length check turns into a null result.
		return new IASTName[0];
	}
}
