package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.cdt.core.dom.parser.GNUScannerExtensionConfiguration;

/**
 * The scanner extensions of a host parse, for C and C++: the GNU ones CDT knows.
 */
public class RemoteScannerConfiguration extends GNUScannerExtensionConfiguration {
}
