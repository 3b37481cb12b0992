package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * A form page that shows one IEditorContext at a time; resetContext undoes what
 * showSelectedContext displayed.
 */
public interface IContextFormPage extends IFormPage {
	/**
	 * Show the context associated with this context page.
	 */
	public void showSelectedContext(IEditorContext selectedContext);
	
	/**
	 * Reset the context (undo the showing of it)
	 */
	public void resetContext();
	
	public void setReadOnly(boolean readOnly);
	public void createFormContent(IManagedForm managedForm);
	/**
	 * Besides the FormEditor, the page also receives the remote editor whose contexts it shows.
	 */
	public void init(FormEditor editor, IRemoteEditor remoteEditor, String id);
}
