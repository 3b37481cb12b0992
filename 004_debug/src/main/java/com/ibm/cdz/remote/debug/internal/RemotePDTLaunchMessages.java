/*
 * Holds externalized message strings: its static initializer has NLS fill each public static
 * String field from the properties bundle named by BUNDLE_NAME.
 */
package com.ibm.cdz.remote.debug.internal;

import org.eclipse.osgi.util.NLS;

public class RemotePDTLaunchMessages extends NLS {
  private static final String BUNDLE_NAME = "com.ibm.cdz.remote.debug.internal.RemotePDTLaunchMessages"; //$NON-NLS-1$
  public static String CRRDG8300;
  public static String CRRDG8301;
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, RemotePDTLaunchMessages.class);
  }

  private RemotePDTLaunchMessages() {
  }
}
