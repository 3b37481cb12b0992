/*
 * Declares what the remote editor offers: a list of editor contexts that can be set, added, read,
 * cleared and sorted; auto-commenting started with a prefix and then stopped; a column limit;
 * read-only state; an initialization flag; error display; and listeners for context updates. It
 * also exposes the usual editor input, site and document provider.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Provides access to the Remote Editor.
 *
 */
public interface IRemoteEditor {
	
	/**
	 * Group identifiers kept as constants so every contributor uses the same string; the NON-NLS
	 * markers keep them out of translation.
	 */
	public static final String GENERAL_GROUP = "RemoteCEditor.general.group"; //$NON-NLS-1$
	public static final String ACTION_GROUP = "RemoteCEditor.action.group"; //$NON-NLS-1$
		
	public void setEditorContext(IEditorContext editorContext);
	public void addEditorContext(IEditorContext editorContext);
	public IEditorContext[] getEditorContexts();
	public IEditorContext getEditorContext();
	public void removeEditorContexts();
	public void sortEditorContexts();
	public void startAutoComment(String prefix);
	public void stopAutoComment();
	public void setColumnLimit(int num);
	public IEditorInput getEditorInput();
	public IWorkbenchPartSite getSite();
	public IDocumentProvider getDocumentProvider();
	public void setInput(IEditorInput input);
	public void setReadOnly(boolean readOnly);
	public void unsetReadOnly();
	public int getColumnLimit();
	public void initComplete(boolean init);
	public boolean isInitialized();
	public void displayErrorMessage(String message);
	public void resetContext();
	public void addContextListener(IContextUpdateListener listener);
	public void removeContextListener(IContextUpdateListener listener);
	public boolean getReadOnly();
}
