package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.ui.IEditorPart;

/**
 * Interface that is implemented to allow a particular remote subsystem to provide content assist for remote
 * editors
 */
public interface IRemoteContentAssistProcessor extends IContentAssistProcessor {
	/**
	 * init gives the processor the editor, the content assistant and the resource resolver it
	 * works with.
	 */
	public void init(IEditorPart editorPart, IContentAssistant contentAssistant, IResourceResolver resourceResolver);
}
