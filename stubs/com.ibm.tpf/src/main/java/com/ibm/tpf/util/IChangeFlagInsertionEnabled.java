/*
 * Stand-in for the TPF toolkit's interface of an editor in which change flags (auto comments) can be
 * inserted.
 */
package com.ibm.tpf.util;

import org.eclipse.jface.text.IDocument;

public interface IChangeFlagInsertionEnabled {

	/** The document the comments go into. */
	IDocument getDocument();
}
