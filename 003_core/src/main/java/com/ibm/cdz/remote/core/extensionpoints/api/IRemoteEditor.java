/*
 * Contract for a remote editor that keeps a list of editor contexts plus one current context,
 * exposes its input, site and document provider, and controls read-only state, column limit and
 * auto-commenting.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.texteditor.IDocumentProvider;

public interface IRemoteEditor {
	public final static String GENERAL_GROUP = "RemoteCEditor.general.group"; //$NON-NLS-1$
	public final static String ACTION_GROUP = "RemoteCEditor.action.group"; //$NON-NLS-1$

	public abstract void setEditorContext(IEditorContext editorContext);
	/**
	 * IEditorContext is Comparable, which gives sortEditorContexts an ordering for the contexts
	 * collected here.
	 */
	public abstract void addEditorContext(IEditorContext editorContext);
	public abstract IEditorContext[] getEditorContexts();
	public abstract IEditorContext getEditorContext();
	public abstract void removeEditorContexts();
	public abstract void sortEditorContexts();
	public abstract void startAutoComment(String prefix);
	public abstract void stopAutoComment();
	public abstract void setColumnLimit(int columnLimit);
	
	public abstract IEditorInput getEditorInput();
	public abstract IWorkbenchPartSite getSite();
	
	public abstract IDocumentProvider getDocumentProvider();
	public abstract void setInput(IEditorInput newInput);
	/**
	 * Read-only mode is left through the separate unsetReadOnly call rather than by passing a
	 * flag.
	 */
	public abstract void setReadOnly(boolean newReadOnly);
	public abstract void unsetReadOnly();
	public abstract int getColumnLimit();
	public void initComplete(boolean success);
	public boolean isInitialized();
	public void displayErrorMessage(String message);
	public abstract void resetContext();
}
