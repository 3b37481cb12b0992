/*
 * Stand-in for CDT UI's partition names of C/C++ documents.
 */
package org.eclipse.cdt.ui.text;

public interface ICPartitions {

	/** The document partitioning of the C/C++ editor. */
	String C_PARTITIONING = "___c_partitioning"; //$NON-NLS-1$

	/** Preprocessor directives. */
	String C_PREPROCESSOR = "__c_preprocessor"; //$NON-NLS-1$
}
