/*
 * Stand-in for the System z LPEX editor's utilities. Only the System z LPEX editor opens a file
 * for viewing only; it is not installed here, so no file is view-only.
 */
package com.ibm.ftt.lpex.systemz.utils;

import org.eclipse.core.resources.IFile;

public class SystemzLpexUtils {

	public static boolean isViewOnly(IFile file) {
		return false;
	}
}
