package com.ibm.cdz.remote.ui;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IContext;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

/**
 * Resolves remote_R, remote_RN, remote_RX, sys_include_path, user_include_path and macros from the
 * context currently held by VariableSupportProvider.
 */
public class DefaultVariableResolver implements IDynamicVariableResolver {

	/*
	 * This method is called by the Eclipse Variables architecture.  It need
	 * to return the variable resolution that corresponds to the variable
	 * passed in as the first parameter.  This is computed based on the current
	 * context passed in by the VariableSupportProvider object.
	 * (non-Javadoc)
	 * @see org.eclipse.core.variables.IDynamicVariableResolver#resolveValue(org.eclipse.core.variables.IDynamicVariable, java.lang.String)
	 */
	public String resolveValue(IDynamicVariable variable, String argument)
			throws CoreException {

		TraceUtil.getInstance().write(getClass().getName(), "called resolveValue() method - variable = " + variable.getName() + ";argument = " + argument);
		// The context is fetched on every call; without one every variable resolves to null.
		IContext context = VariableSupportProvider.getInstance().getContext();
		
		if (context != null) {
			if (variable.getName().equals("remote_R")) { //$NON-NLS-1$
				return context.getParentAbsolutePath();
			}
			else if (variable.getName().equals("remote_RN")) { //$NON-NLS-1$
				return context.getAbsolutePath();
			}
			else if (variable.getName().equals("remote_RX")) { //$NON-NLS-1$
				if (context.getExtension() != null) {
					// lastIndexOf skips earlier matches such as a directory named like the
					// extension. The character before the extension, its dot, is dropped too:
					// "/u/src/hello.c" with extension "c" gives "/u/src/hello".
					int lastPos = context.getAbsolutePath().lastIndexOf(context.getExtension());
					return context.getAbsolutePath().substring(0, lastPos - 1);
				}
				return context.getAbsolutePath();
			}
			else if (variable.getName().equals("sys_include_path")) { //$NON-NLS-1$
				IScannerInfo scannerInfo = context.getScannerInfo();
				if (scannerInfo != null) {
					String[] includes = scannerInfo.getIncludePaths();
					return createConcatString(includes);
				}
			}
			else if (variable.getName().equals("user_include_path")) { //$NON-NLS-1$
				IScannerInfo scannerInfo = context.getScannerInfo();
				if (scannerInfo != null) {
					
					String[] includes = null;
					// Extended scanner info supplies the local include path; otherwise this falls
					// back to the full include path, as sys_include_path does.
					if (scannerInfo instanceof IExtendedScannerInfo) {
						includes = ((IExtendedScannerInfo)scannerInfo).getLocalIncludePath();
					}
					else {
						includes = scannerInfo.getIncludePaths();
					}
					return createConcatString(includes);
				}
			}	
			else if (variable.getName().equals("macros")) { //$NON-NLS-1$
				IScannerInfo scannerInfo = context.getScannerInfo();
				if (scannerInfo != null) {
					Map macros = scannerInfo.getDefinedSymbols();
					return createConcatString(macros);
				}			
			}
		}
		// Unknown names and missing scanner info also end up here.
		return null;
	}

	/*
	 * Returns a concatenated string of key-value pairs for the Map passed in.
	 * The format of the string is as follows:
	 * 
	 *  name1=value1,name2=value2
	 * 
	 * @param macros
	 */
	private String createConcatString(Map macros) {
		// A key with a null value is written bare: {A=1, B=null} gives "A=1,B", in map iteration
		// order. A null map gives null and an empty map an empty string.
		if (macros != null) {
			StringBuffer buffer = new StringBuffer();
			for (Iterator iter = macros.keySet().iterator(); iter.hasNext();) {
				String macro = (String)iter.next();
				String value = (String)macros.get(macro);
				
				buffer.append(macro);
				if (value != null) {
					buffer.append('=');
					buffer.append(value);
				}
				if (iter.hasNext()) {
					buffer.append(","); //$NON-NLS-1$
				}
			}
			return buffer.toString();
		}
		return null;
	}

	/*
	 * Returns a concatenated string of names for the String[] passed in.
	 * The format of the string is as follows:
	 * 
	 *  name1,name2
	 * 
	 * @param paths
	 */
	private String createConcatString(String[] paths) {
		// Null input gives null and an empty array an empty string; {"/a", "/b"} gives "/a,/b".
		if (paths != null) {
			StringBuffer buffer = new StringBuffer();
			for (int j = 0; j < paths.length; j++) {
				buffer.append(paths[j]);
				if (j != paths.length - 1) {
					buffer.append(","); //$NON-NLS-1$
				}
			}
			return buffer.toString();
		}
		return null;
	}
}
