/*
 * Adapts the CDT parser log service to a server logger: tracing always reports as enabled, and
 * each trace message is logged as info when a logger is present.
 */
package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.dstore.core.server.IServerLogger;

public class CDZRSELoggingService implements IParserLogService {

	private IServerLogger _logger;

	
	public CDZRSELoggingService(IServerLogger logger){
		_logger=logger;
	}
	
	public boolean isTracing() {
		return true;
	}

	public void traceLog(String message) {
		if (_logger != null){
			_logger.logInfo(this.getClass().getName(), message);
		}
	}

	
}
