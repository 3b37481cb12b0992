package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The include paths and macros of a remote C/C++ file for the parser. "..." includes are searched
 * in the user include paths first, then in the system ones; <...> includes only in the system
 * ones. The defined symbols are the system macros overridden by the user macros; both stay
 * readable on their own for the properties dialog.
 */
public class RemoteScannerInfo implements ICustomScannerInfo {

	private final String[] _systemIncludes;
	private final String[] _userIncludes;
	private final Map _userSymbols;
	private final Map _systemSymbols;

	public RemoteScannerInfo(String[] systemIncludes, String[] userIncludes, Map userSymbols, Map systemSymbols) {
		_systemIncludes = systemIncludes == null ? new String[0] : systemIncludes;
		_userIncludes = userIncludes == null ? new String[0] : userIncludes;
		_userSymbols = userSymbols;
		_systemSymbols = systemSymbols;
	}

	public Map getSystemSymbols() {
		return _systemSymbols;
	}

	public Map getUserSymbols() {
		return _userSymbols;
	}

	public Map<String, String> getDefinedSymbols() {
		Map<String, String> result = new HashMap<String, String>();
		put(result, _systemSymbols);
		put(result, _userSymbols);
		return result;
	}

	private static void put(Map<String, String> result, Map symbols) {
		if (symbols != null) {
			for (Object o : symbols.entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
				result.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue())); //$NON-NLS-1$
			}
		}
	}

	public String[] getIncludePaths() {
		return _systemIncludes;
	}

	public String[] getLocalIncludePath() {
		return _userIncludes;
	}

	public String[] getIncludeFiles() {
		return new String[0];
	}

	public String[] getMacroFiles() {
		return new String[0];
	}
}
