/*
 * Stand-in for PDT's debug target interface.
 */
package com.ibm.debug.pdt.core;

import org.eclipse.debug.core.model.IDebugTarget;

public interface IPDTDebugTarget extends IDebugTarget {

	/** The debug engine connected to this target, or null while none is. */
	Object getDebugEngine();
}
