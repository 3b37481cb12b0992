/*
 * Keeps a duplicate-free list of editor contexts seeded by the constructor, plus a current one.
 * setCurrentContext only switches once the context is in the list. getCurrentContext falls back
 * lazily to the first entry when none is set, so add, remove and sort calls change what that
 * fallback returns.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;

import java.util.Collections;
import java.util.Vector;

public class ContextWrapper 
{
	private Vector contexts = new Vector();
    private IEditorContext currentContext = null;
    
    public ContextWrapper(IEditorContext newContext) {
       contexts.add(newContext);
    }

    public void setCurrentContext(IEditorContext newCurrentContext){
    	if (addContext(newCurrentContext)) {
    		currentContext = newCurrentContext;
    	}       
    }
    
    public IEditorContext[] getContexts() {
    	return (IEditorContext[]) contexts.toArray(new IEditorContext[0]);
    }
    
    public boolean addContext(IEditorContext newContext) {
    	if (!(contexts.contains(newContext)) && newContext != this) {
    		contexts.add(newContext);
    	}
    	   
    	// Returns true whenever the context ends up in the list, including when it was already
    	// there.
    	return contexts.contains(newContext);
    }
    
    public void removeContext(IEditorContext newContext){
    	contexts.remove(newContext);
    }

    public void removeAllContexts() {
    	IEditorContext[] mycontexts = getContexts();
    	for (int i = 0; i < mycontexts.length; i++) {
    		IEditorContext context = mycontexts[i];
    		// NullEditorContext entries survive a clear, so the next getCurrentContext can fall
    		// back to one of them.
    		if (context instanceof NullEditorContext){
    			// can't clear the null default
    			continue;
    		}
    		removeContext(context);
    	}
    	currentContext = null;
    }
    
    public void sortContexts(){
  	  // The elements must be mutually comparable, and sorting changes which context becomes the
  	  // fallback current one.
  	  Collections.sort(contexts);  
    }
    
    public IEditorContext getCurrentContext(){
    
    	if ((currentContext == null) && (contexts.size() > 0) ) {
    		currentContext = (IEditorContext)contexts.get(0);
    	}
    	
    	return currentContext;
    }

}
