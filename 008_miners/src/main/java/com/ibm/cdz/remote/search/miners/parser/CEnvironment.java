package com.ibm.cdz.remote.search.miners.parser;

import java.util.HashMap;
import java.util.Map;

public class CEnvironment {

	private String[] _sysIncPaths;
	private String[] _userIncPaths;
	private Map _symbols;
	
	/**
	 * System and then user include paths, each comma separated; missing entries mean no paths.
	 * An optional third entry holds comma-separated key=value symbols. A key with no '=' maps to
	 * "", "A=1=2" gives A the value 1, and a repeated key keeps its last value.
	 */
	public CEnvironment(String[] stringArrayValue) {
		// comma delimited
		_sysIncPaths = stringArrayValue.length > 0 ? stringArrayValue[0].split(",") : new String[0]; //$NON-NLS-1$
		_userIncPaths = stringArrayValue.length > 1 ? stringArrayValue[1].split(",") : new String[0]; //$NON-NLS-1$
		//list of strings in key=value format
		_symbols = new HashMap();
		if (stringArrayValue.length > 2){
			String[] symbolsStrs = stringArrayValue[2].split(","); //$NON-NLS-1$
			for (int i = 0; i < symbolsStrs.length; i++){
				String symbolString = symbolsStrs[i];
				if (symbolString != null){
					String[] keyValPair = symbolString.split("="); //$NON-NLS-1$
					if (keyValPair.length == 1){
						_symbols.put(keyValPair[0], ""); //$NON-NLS-1$
					}
					else {
						_symbols.put(keyValPair[0], keyValPair[1]);
					}
					System.out.println(keyValPair[0]+"="+_symbols.get(keyValPair[0])); //$NON-NLS-1$
				}
			}
		}
	}
	
	public String[] getSystemIncludePaths(){
		return _sysIncPaths;
	}
	
	public String[] getUserIncludePaths(){
		return _userIncPaths;
	}
	
	public Map getSymbols(){
		return _symbols;
	}

}
