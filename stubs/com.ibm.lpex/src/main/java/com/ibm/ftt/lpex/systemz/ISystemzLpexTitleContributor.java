/*
 * Stand-in for the System z LPEX editor's title contributor interface.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.core.resources.IFile;

public interface ISystemzLpexTitleContributor {

	boolean isFileHandled(IFile file);

	String getTitleToolTip(IFile file);
}
