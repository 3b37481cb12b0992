/*
 * Editor contract to read a line's current peek value and apply one.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

public interface IPeekEditor
{
	public void doPeek(int line, int peek);
	public int getCurrentPeek(int line);
}
