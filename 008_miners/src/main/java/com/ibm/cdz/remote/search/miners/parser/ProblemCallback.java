/*
 * Parse callback that writes each reported problem's message to the parser trace log, then hands
 * the problem on to the structural callback's usual handling.
 */
package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IProblem;
import org.eclipse.cdt.internal.core.parser.StructuralParseCallback;

class ProblemCallback extends StructuralParseCallback {
	private IParserLogService _log;
	public ProblemCallback(IParserLogService log) {
		_log = log;
	}
	
	@Override
	public boolean acceptProblem(IProblem problem){
		_log.traceLog(problem.getMessage());
		return super.acceptProblem(problem);
	}
}
