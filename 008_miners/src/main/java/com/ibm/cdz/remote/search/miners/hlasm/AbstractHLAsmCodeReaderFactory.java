/*
 * Resolves macro or copy member text by walking a comma-separated search path. getMacroContent and
 * getCopyContent both end in a loop that asks the subclass's getMacroContentInPath for each
 * directory in turn and stops at the first non-null result. Subclasses record the candidate
 * location in _lastFound, which getLastFoundMacroPath then returns.
 */
package com.ibm.cdz.remote.search.miners.hlasm;

import org.eclipse.dstore.core.server.IServerLogger;

public abstract class AbstractHLAsmCodeReaderFactory implements IHLAsmCodeReaderFactory {
	
	/**
	 * Set by subclasses to the path they last tried, so after a successful lookup it names the
	 * file that was read.
	 */
	protected String _lastFound = null;

	public String getMacroContent(String macroName, String path, String searchPath,
			IServerLogger logger) {

		String content = null;

		content = getMacroContentInSearchPath(macroName, searchPath, logger);

		return content;
	}

	public String getCopyContent(String copy, String path, String searchPath,
			IServerLogger logger) {

		return getMacroContent(copy, path, searchPath, logger);
	}

	private String getMacroContentInSearchPath(String macroName, String searchPath, IServerLogger logger) {
		// Entries are used exactly as split, so blanks around commas stay in the directory name;
		// "a, b" yields "a" and " b".
		String[] paths = searchPath.split(","); //$NON-NLS-1$

		String result = null;
		for (int i = 0; i < paths.length && result == null; i++) {
			result = getMacroContentInPath(macroName, paths[i], logger);
		}

		return result;
	}

	protected abstract String getMacroContentInPath(String macroName,
			String parentPath, IServerLogger logger);
	
	public String getLastFoundMacroPath() {
		return _lastFound;
	}
}
