/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.DE: the attribute indexes of a DataElement.
 */
package org.eclipse.dstore.core.model;

public class DE {

	public static final int A_TYPE = 0;
	public static final int A_ID = 1;
	public static final int A_NAME = 2;
	public static final int A_VALUE = 3;
	public static final int A_SOURCE = 4;
	public static final int A_SOURCE_LOCATION = 5;
	static final int A_SIZE = 6;
}
