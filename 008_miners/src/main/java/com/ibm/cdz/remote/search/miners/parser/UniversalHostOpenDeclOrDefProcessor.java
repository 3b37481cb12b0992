/*
 * Adds a code reader factory to the base open declaration or definition processor and registers
 * the processor with that factory as its cancellable handler.
 */
package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.dstore.core.model.DataElement;

public class UniversalHostOpenDeclOrDefProcessor extends
		AbstractHostOpenDeclOrDefProcessor {

	UniversalSearchFileCodeReaderFactory _factory = null;
	
	public UniversalHostOpenDeclOrDefProcessor(String path, String declarationStr, String[] properties, 
			String[] locProperties, boolean isForDefinition, 
			DataElement status, UniversalSearchFileCodeReaderFactory factory) {
		    
		super(path, declarationStr, properties, locProperties, isForDefinition, status);
		
		_factory = factory;
		// From here on, the factory can check this processor's cancellation state while it reads
		// code.
		_factory.setCancellableHandler(this);
	}

    //get the AbstractSearchFileCodeReaderFactory
    public AbstractSearchFileCodeReaderFactory getCodeReaderFactory()
    {
    	return _factory;
    }

}
