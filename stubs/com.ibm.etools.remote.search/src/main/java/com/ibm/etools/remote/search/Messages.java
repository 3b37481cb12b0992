/*
 * Stand-in for the remote search base's messages (client side): the texts its pages show.
 */
package com.ibm.etools.remote.search;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.etools.remote.search.messages"; //$NON-NLS-1$

	public static String PropertyPage_Index_location;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
