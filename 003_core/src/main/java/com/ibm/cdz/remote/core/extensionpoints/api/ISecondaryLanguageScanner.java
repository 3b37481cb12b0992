/*
 * Scanner for a secondary language whose state can be cleared.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface ISecondaryLanguageScanner {

	public void reset();

}
