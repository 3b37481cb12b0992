/*
 * Stand-in for the System z LPEX editor (com.ibm.ftt.lpex.systemz.SystemzLpex). LPEX is not
 * installed here: the type, and its list of editor contributors, which is empty without it.
 */
package com.ibm.ftt.lpex.systemz;

import java.util.Vector;

import com.ibm.lpex.alef.LpexTextEditor;

public abstract class SystemzLpex extends LpexTextEditor {

	private static final Vector<Object> contributors = new Vector<Object>();

	/** The contributors registered with the System z editor (title tool tips, ...). */
	public static Vector<Object> getSystemzEditorContributors() {
		return contributors;
	}
}
