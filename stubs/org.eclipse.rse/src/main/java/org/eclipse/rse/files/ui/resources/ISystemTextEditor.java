/*
 * Stand-in for RSE's interface of a text editor of remote files.
 */
package org.eclipse.rse.files.ui.resources;

public interface ISystemTextEditor {

	void gotoLine(int line);

	void selectText(int charStart, int charEnd);

	void refresh();

	void setReadOnly(boolean readOnly);

	void updateDirtyIndicator();
}
