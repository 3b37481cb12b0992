/*
 * Declares a listener type with a single no-argument callback, contextUpdated, and no other
 * members.
 */
package com.ibm.cdz.remote.core.editor.multipage;

import java.util.EventListener;

public interface IContextUpdateListener extends EventListener
{
	public void contextUpdated();
}
