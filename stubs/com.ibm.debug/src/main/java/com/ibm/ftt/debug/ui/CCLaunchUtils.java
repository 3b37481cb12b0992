/*
 * Stand-in for the code coverage launch utilities of the remote debug UI.
 */
package com.ibm.ftt.debug.ui;

public class CCLaunchUtils {

	private static final CCInfoProvider PROVIDER = new CCInfoProvider();

	public static CCInfoProvider getCCInfoProvider() {
		return PROVIDER;
	}
}
