/*
 * Stand-in for the TPF toolkit's resolver of the variables in a change flag (auto comment) text.
 */
package com.ibm.tpf.autocomment;

public interface IChangeFlagResolver {

	/** The text with its variables resolved, or null when it cannot be resolved. */
	String resolve(String comment);
}
