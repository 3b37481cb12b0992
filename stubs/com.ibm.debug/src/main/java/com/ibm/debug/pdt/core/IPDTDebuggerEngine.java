/*
 * Stand-in for PDT's contributed debugger engine (extension point com.ibm.debug.pdt.debuggerengines).
 */
package com.ibm.debug.pdt.core;

import java.net.URL;

public interface IPDTDebuggerEngine {

	URL getInstallDirectory();
}
