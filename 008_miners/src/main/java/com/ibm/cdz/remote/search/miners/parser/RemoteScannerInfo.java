package com.ibm.cdz.remote.search.miners.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;

/**
 * The scanner settings of a host parse: system include paths (for all includes), user include
 * paths (for quoted includes) and the defined symbols. Empty path entries are dropped.
 */
public class RemoteScannerInfo implements IExtendedScannerInfo {

	private String[] _systemIncludePaths;
	private String[] _userIncludePaths;
	private Map _symbols;

	public RemoteScannerInfo(String[] systemIncludePaths, String[] userIncludePaths, Map symbols) {
		_systemIncludePaths = nonEmpty(systemIncludePaths);
		_userIncludePaths = nonEmpty(userIncludePaths);
		_symbols = symbols;
	}

	private static String[] nonEmpty(String[] paths) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; paths != null && i < paths.length; i++) {
			if (paths[i].trim().length() > 0) {
				result.add(paths[i].trim());
			}
		}
		return result.toArray(new String[result.size()]);
	}

	public Map getDefinedSymbols() {
		return _symbols;
	}

	public String[] getIncludePaths() {
		return _systemIncludePaths;
	}

	public String[] getLocalIncludePath() {
		return _userIncludePaths;
	}

	public String[] getMacroFiles() {
		return new String[0];
	}

	public String[] getIncludeFiles() {
		return new String[0];
	}
}
