/*
 * Stand-in for LPEX's editor action interface.
 */
package com.ibm.lpex.core;

public interface LpexAction {

	void doAction(LpexView view);

	boolean available(LpexView view);
}
