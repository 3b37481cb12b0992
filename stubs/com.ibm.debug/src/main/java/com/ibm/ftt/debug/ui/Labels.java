/*
 * Stand-in for the labels of the remote debug UI.
 */
package com.ibm.ftt.debug.ui;

public class Labels {

	public static String ENGINE = "Debug engine:"; //$NON-NLS-1$
	public static String ZDEBUG = "z/OS Debugger"; //$NON-NLS-1$
	public static String DBX_OPTIONS = "DBX options"; //$NON-NLS-1$
}
