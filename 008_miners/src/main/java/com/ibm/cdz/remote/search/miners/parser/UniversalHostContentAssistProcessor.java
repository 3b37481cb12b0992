/*
 * Adds a code reader factory to the base content-assist processor and registers the processor with
 * that factory as its cancellable handler.
 */
package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.dstore.core.model.DataElement;

public class UniversalHostContentAssistProcessor extends
		AbstractHostContentAssistProcessor 
{
	UniversalSearchFileCodeReaderFactory _factory = null;

	public UniversalHostContentAssistProcessor(String path, String prefix, String[] properties, 
			 int offset, DataElement status, UniversalSearchFileCodeReaderFactory factory) {
		    
		super(path, prefix, properties, offset, status);
		
		_factory = factory;
		// From here on, the factory can check this processor's cancellation state.
		_factory.setCancellableHandler(this);
	}

    //get the AbstractSearchFileCodeReaderFactory
    public AbstractSearchFileCodeReaderFactory getCodeReaderFactory()
    {
    	return _factory;
    }

}
