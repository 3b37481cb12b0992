/*
 * Stand-in for PDT's source lookup participant: names the source file of a PDT stack frame. The
 * stand-in debug targets have no stack frames, so there is no name to give.
 */
package com.ibm.debug.pdt.core.sourcelocator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class PDTSourceLookupParticipant extends AbstractSourceLookupParticipant {

	public String getSourceName(Object object) throws CoreException {
		return null;
	}
}
