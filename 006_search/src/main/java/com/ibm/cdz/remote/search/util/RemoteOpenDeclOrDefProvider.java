package com.ibm.cdz.remote.search.util;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.actions.DeclarationVisitor;
import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteCodeReaderFactory;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.search.model.CDTLocationSearchNode;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class RemoteOpenDeclOrDefProvider implements IOpenDeclOrDefProvider
{  
	/*
	 * Perform the remote search to find the editable remote which contains the 
	 * definition/declaration for the element contained at the given offset in
	 * the given file. 
	 *  - If the given file is not a remote file, return null
	 *  - If no subsystem is found or the search result is missing or of type "error", return null
	 *  Else, return the location found, including the local resource that the
	 *  editable file corresponds to.
	 */
    public ResourceLocation search(IRemoteEditor fEditor, IFile resourceFile, String text, int startOffset, int length, boolean isForDefinition, IProgressMonitor monitor)
    {   	
    	IResourceResolver resolver = fEditor.getEditorContext().getResourceResolver();
    	ISystemEditableRemoteObject remoteFile = resolver.getRemoteEditable(resourceFile, false);
    	if (remoteFile != null)
    	{
    		RemoteWorkingCopySynchronizer syncher = RemoteWorkingCopySynchronizer.getInstance();
    		//Make sure that the remote resources are updated before we perform a search
    		if (syncher.updatePending(remoteFile))
    		{
        		// Pending local edits are pushed first so the remote search sees the current
        		// buffer contents.
        		syncher.synchronizeBuffers();
    		}
    		
    		ICDZSubSystem ss = syncher.getCDZSubSystem(remoteFile);
    		if (ss != null)
    		{
    			CDTLocationSearchNode loc = null;
    			if (isForDefinition)
    				loc = ss.findDefinition(remoteFile, monitor, text,startOffset, length);
    			else 
    				loc = ss.findDeclaration(remoteFile, monitor, text, startOffset, length);
    			
    			// A result of type "error" is treated the same as no result.
    			if (loc != null && !loc.getType().equals("error"))
    			{
    				String filePath = loc.getFilePath();
    				ISystemEditableRemoteObject resultEditable = null;
    				try
    				{
    					//Get the editable remote that maps to the path stored in the declaration/definition node
    					if (remoteFile.getAbsolutePath().equals(filePath))
    						resultEditable = remoteFile;
    					else 
    					{
    						// A result in a different file is resolved on the same host as the
    						// editor's file. A lookup failure leaves resultEditable null, and then null is
    						// returned.
    						String hostname = remoteFile.getSubSystem().getHost().getHostName();
    						resultEditable = resolver.getRemoteEditable(hostname, filePath, false);
    					}
    				} catch (Exception ex) {}
    				if (resultEditable != null)
    				{
    					//Download that file before searching it
    					if (resultEditable instanceof SystemEditableRemoteFile)
    					{
    						((SystemEditableRemoteFile)resultEditable).getRemoteFile().markStale(true,false);
    					}
    					try 
    					{
    					    // Local properties are set only when the download reports success. The
    					    // local resource is read either way.
    					    if (resultEditable.download(monitor))
    					    	resultEditable.setLocalResourceProperties();
    					    
    			            IFile localFile = resultEditable.getLocalResource();
    			            
    			            if (localFile != null) {
    			            	RemoteCodeReaderFactory factory = (RemoteCodeReaderFactory) CDZUtility.getCodeReaderFactory();
    			            	if (factory != null)
    			            	{
    			            		// These flags must be set before getAST, which reads the file
    			            		// through this factory.
    			            		factory.setRemoteEnabled(false);
    			            		factory.setOkToUseRemote(true);
    			            	}
    			            	IASTTranslationUnit unit = null;
    			            	try
    			            	{
    			            		unit = CDZUtility.getAST(factory, fEditor, localFile);
    			            	}
    			            	finally
    			            	{
    			            		// Back to the factory's usual state, as DefaultOpenDeclOrDefProvider does:
    			            		// left so, the next local completion parse skips the fetched headers.
    			            		if (factory != null)
    			            		{
    			            			factory.setRemoteEnabled(true);
    			            			factory.setOkToUseRemote(false);
    			            		}
    			            	}
    			            	
    			            	if (unit != null) {
    			            		IASTDeclaration[] allDecls = unit.getDeclarations();
    			            		IASTFileLocation location = null;
    			            		// One visitor is reused for all top-level declarations, and
    			            		// the first one it reports as found wins. The location
    			            		// returned is that of the whole top-level declaration.
    			            		ASTVisitor visitor = new DeclarationVisitor(text);
    			            		if (allDecls != null && allDecls.length > 0)
    			            		{
    			            			IASTDeclaration curDecl = null;
    			            			for (int i = 0; i < allDecls.length; i++)
    			            			{
    			            				curDecl = allDecls[i];
    			            				visitor.visit(curDecl);
    			            				if (((DeclarationVisitor)visitor).foundFileLocation())
    			            				{
    			            					location = allDecls[i].getFileLocation(); 
    			            					break;
    			            				}
    			            			}
    			            		}
    			            		if(location != null)
    			            		{
	    			                	String fileName = location.getFileName();
	    			                	//Look up the workspace resource for the file, falling back to the remote editable
	    			                	IResource resource = ParserUtil.getResourceForFilename(fileName);
	    			                	// When the file is not a workspace resource, this falls
	    			                	// back to the local copy of an existing remote editable.
	    			                	// The resource may still be null.
	    			                	if (resource == null)
	    			                	{
	    			                		ISystemEditableRemoteObject editable = RemoteEditableUtil.getRemoteEditable(fileName);
	    			                		if (editable != null && editable.exists())
	    			                		{
	    				                		resource = editable.getLocalResource();
	    			                		}
	    			                	}
	    			                	return new ResourceLocation(location, resource);
    			            		}
    			            	}
    			            }
    			        }
    					catch (Exception ex)
    					{
    	               		// Any failure while downloading or parsing is logged and falls through
    	               		// to the location reported by the remote search.
    	               		SystemBasePlugin.logError("Error downloading " + resultEditable.getAbsolutePath(), ex);
    					}
    					//Fall back to the location reported by the remote search
    					return new ResourceLocation(loc,resultEditable.getLocalResource());
    				}
    			}
    		}
    	}
    	// Null is returned when the file is not remote, when there is no subsystem, when the
    	// result is missing or of type "error", or when the result's file cannot be resolved.
    	return null;
    }
}
