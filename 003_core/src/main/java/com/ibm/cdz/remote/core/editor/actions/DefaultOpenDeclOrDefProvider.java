/*
 * Resolves the declaration or definition of a selected C/C++ name to a file location and resource
 * for a remote editor. Both search methods parse the editor's file with the code reader factory
 * switched to local reading, then switch it back to remote mode. The first search maps the
 * selection to AST names through the working copy's language and falls back to a
 * secondary-language extension that looks bindings up by scope. It then asks the DOM search for
 * declaration or definition names. The second search instead walks top-level declarations with a
 * visitor that matches the text, and both turn the found file name into a workspace resource or
 * the local copy of a remote editable file.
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
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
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
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class DefaultOpenDeclOrDefProvider implements IOpenDeclOrDefProvider {

	/**
	 * Casts the shared factory; a null result passes the cast and callers then skip the mode
	 * switches, while a factory of another class would throw ClassCastException.
	 */
	public RemoteCodeReaderFactory getCodeReaderFactory() {
		return (RemoteCodeReaderFactory) CDZUtility.getCodeReaderFactory();
	}

	@Override
	public ResourceLocation search(IRemoteEditor fEditor, IFile resourceFile,
			String text, int startOffset, int length,
			boolean isForDefinition,
			IProgressMonitor monitor){
		// The factory is put into local-only mode just for this parse, and the flags are flipped
		// back right after so later reads through the factory go remote again.
		RemoteCodeReaderFactory factory = getCodeReaderFactory();
		if (factory != null){
			factory.setRemoteEnabled(false);
			factory.setOkToUseRemote(true);
		}
		// Get locally...
		IASTTranslationUnit unit = CDZUtility.getAST(factory,fEditor,resourceFile); // need local unit for provider
		if (factory != null){
			factory.setRemoteEnabled(true);
			factory.setOkToUseRemote(false);
		}

		// Without a working copy there is no language to map the selection with, so the search
		// ends with null.
		IWorkingCopy workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(fEditor.getEditorInput());
		if (workingCopy == null){
			return null;
		}
        IASTName[] names = null;
        try {
        	// A CoreException leaves names null, which the next check treats the same as an empty
        	// selection.
        	names = workingCopy.getLanguage().getSelectedNames(unit,startOffset,length); 
        } catch (CoreException e) {
        	e.printStackTrace();
        }   
        
        // The secondary-language path runs only when the selection matched no name and an
        // extension claims the start offset.
        if (names == null || names.length == 0) {
            if (SecondaryLanguageUtils 
        		.hasSecondaryLanguageOpenDeclarationExtension(fEditor,
        				startOffset)) {
                names = handleSecondaryLanguageRequest(fEditor, resourceFile,
                		unit, startOffset, length, text);
            }
        }
        
        if (names == null || names.length == 0 || names[0] == null){
        	return null;
        }
        else {
        	//if the bindings on the search name is in the translation unit then find the declaration from dom
        	IASTName searchName = names[0];
        	IASTName[] declNames = null;    
			// Only the first selected name is resolved; 2 is passed for definition requests and 3
			// otherwise.
			IName[] domNames = DOMSearchUtil.getNamesFromDOM(searchName, 
					isForDefinition ? 2 : 3 );
			/*Get rid of the empty names*/
        	Vector<IName> nonEmptyNames = new Vector<IName>();
			// Names with an empty simple ID are dropped while order is kept, so with three results
			// whose middle one is empty, the array holds the first and third and the first still
			// wins.
			for (int i = 0; i < domNames.length; i++){
				if (domNames[i].getSimpleID().length != 0){
					nonEmptyNames.add(domNames[i]);
				}
			}
			declNames = new IASTName[nonEmptyNames.size()];
			for(int i = 0; i < declNames.length; i++){
				// The cast assumes every DOM result is an AST name; any other IName would throw
				// ClassCastException here.
				declNames[i] = (IASTName) nonEmptyNames.get(i);
			}
			// Only the first remaining name is used, and it must belong to a translation unit to
			// have a usable file location.
			if (declNames != null && declNames.length > 0 && declNames[0] != null && declNames[0].getTranslationUnit() != null){
				IName decl = declNames[0];
				IASTFileLocation location = decl.getFileLocation();
				String fileName = location.getFileName();
				IResource resource = ParserUtil.getResourceForFilename(fileName);
			    // A file name with no workspace resource is looked up as a remote editable; if
			    // none exists the location is still returned with a null resource.
			    if (resource == null){
			        ISystemEditableRemoteObject editable = RemoteEditableUtil.getRemoteEditable(fileName);
			        if (editable != null && editable.exists()){
			        	resource = editable.getLocalResource();
			        }
			    }
			    return new ResourceLocation(location,resource);
			}
        }


        return null;
	}
	
    /**
     * Handle the secondary language open declaration request: the extension adjusts the offset
     * and length, and the bindings for the adjusted text are looked up in the enclosing scope.
     */
    private IASTName[] handleSecondaryLanguageRequest(IRemoteEditor fEditor,IFile resourceFile,IASTTranslationUnit unit, int startOffset, int length, String text) {
        // Callers reach this only after hasSecondaryLanguageOpenDeclarationExtension succeeded for
        // the same offset, so an extension is expected here.
        ISecondaryLanguageOpenDeclarationExtension extension = SecondaryLanguageUtils.getOpenDeclarationExtensionForOffset(fEditor, startOffset);
        
        
        IASTNodeSelector selector = unit.getNodeSelector(resourceFile.getLocation().toOSString());
        if (selector != null) {
        	// The extension shifts the selection into the embedded code, e.g. offset 100, length
        	// 5, start adjustment 2 and length adjustment -3 search for the enclosing node at 102
        	// with length 2.
        	int startOffsetAdjustment = extension.getStartOffsetAdjustment(fEditor, text, startOffset);
        	int lengthAdjustment = extension.getLengthAdjustment(fEditor, text, startOffset);
        	IASTNode node = selector.findEnclosingNode(startOffset+startOffsetAdjustment,length+lengthAdjustment);
            IScope scope = null;
            if (node != null) {
                // Scope lookup depends on whether the unit is C or C++; any other unit type leaves
                // the scope null and yields an empty result.
                if (unit instanceof CASTTranslationUnit) {
                    scope = CVisitor.getContainingScope(node);
                }
                else if (unit instanceof CPPASTTranslationUnit) {
                    scope = CPPVisitor.getContainingScope(node);
                }
                if (scope != null) {
                    try {
                    	// Cut the selected name out of the text using the adjusted offset and length
                        text = text.substring(startOffsetAdjustment, startOffsetAdjustment+length+lengthAdjustment);
                        IBinding[] bindings = null;
                        if (unit instanceof CASTTranslationUnit) {    
                            bindings = CVisitor.findBindings(scope, text);
                        }
                        else if (unit instanceof CPPASTTranslationUnit) {
                            bindings = CPPSemantics.findBindings(scope, text, false);
                        }
                        // Only an unambiguous lookup with exactly one binding yields declarations;
                        // zero or several bindings fall through to the empty array.
                        if (bindings.length == 1) {
                        	return unit.getDeclarationsInAST(bindings[0]);
                        }
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }                    
                }
            }            
        }
        // An empty array rather than null; the caller treats both as not found.
        return new IASTName[0];
    }

    /**
     * Text-based lookup: instead of resolving the selection, scans the top-level declarations of
     * the locally parsed unit for one the visitor matches against the text.
     */
    public ResourceLocation search(IRemoteEditor fEditor, IFile resourceFile,
			String text, int startOffset, int length,
			boolean isForDefinition,
			IProgressMonitor monitor, boolean notFound){
		RemoteCodeReaderFactory factory = getCodeReaderFactory();
		if (factory != null){
			factory.setRemoteEnabled(false);
			factory.setOkToUseRemote(true);
		}
		// Get locally...
		IASTTranslationUnit unit = CDZUtility.getAST(factory,fEditor,resourceFile); // need local unit for provider

		// A null unit gives no declarations, so location stays null, but the flags are still
		// restored below.
		IASTDeclaration[] allDecls = unit != null ? unit.getDeclarations() : null;
		// One visitor is reused for every declaration and checked after each, so the first
		// matching top-level declaration wins and its whole location is returned, not that of a
		// name inside it.
		ASTVisitor visitor = new DeclarationVisitor(text);
		IASTFileLocation location = null;
		if (allDecls != null && allDecls.length > 0){
			for (int i = 0; i < allDecls.length; i++){
				IASTDeclaration curDecl = allDecls[i];
				visitor.visit(curDecl);
				if (((DeclarationVisitor)visitor).foundFileLocation()){
					location = allDecls[i].getFileLocation();
					break;
				}
			}
		}
		if (factory != null){
			factory.setRemoteEnabled(true);
			factory.setOkToUseRemote(false);
		}

		IWorkingCopy workingCopy = null;
		// Here a missing working copy manager is guarded and leads to null like a missing working
		// copy.
		if (CDZUtility.getWorkingCopyManager() != null){
			workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(fEditor.getEditorInput());
		}
		if (workingCopy == null){
			return null;
		}
		if (location != null){
			String fileName = location.getFileName();
			IResource resource = ParserUtil.getResourceForFilename(fileName);
			// Same resolution as the first search: a workspace resource, else the local copy of an
			// existing remote editable, else a null resource.
			if (resource == null){
		        ISystemEditableRemoteObject editable = RemoteEditableUtil.getRemoteEditable(fileName);
		        if (editable != null && editable.exists()){
		        	resource = editable.getLocalResource();
		        }
			}
			return new ResourceLocation(location,resource);

		}
		return null;

	}

}
