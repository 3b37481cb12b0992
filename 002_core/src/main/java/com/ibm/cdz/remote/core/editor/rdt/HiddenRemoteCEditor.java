/*
 * Remote C editor variant that records each new input and makes the PTP C editor the default
 * editor for workspace files. It then gives every open editor tab with the id
 * `com.ibm.cdz.remote.core.editor.RemoteCEditor` the PTP editor's icon. Finally it removes that
 * editor descriptor from the editor registry.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.EditorReference;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.EditorDescriptor;
import org.eclipse.ui.internal.registry.EditorRegistry;

public class HiddenRemoteCEditor extends RemoteCEditor {

	/**
	 * Ignores the image passed in and always shows the shared image held by
	 * `RemoteCEditorInfoProvider`.
	 */
	public void updatedTitleImage(Image image) {
		setTitleImage(RemoteCEditorInfoProvider.editorImage);
	}

	
	protected void doSetInput(IEditorInput input) throws CoreException {

		// The input is handed to `RemoteCEditorInfoProvider` before the superclass processes it.
		RemoteCEditorInfoProvider.setOldEditorInput(input);
		
		super.doSetInput(input);
		
		if(input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput)input).getFile();
			
			// Only file inputs get a default editor; other input kinds skip this step.
			IDE.setDefaultEditor(file, "org.eclipse.ptp.rdt.ui.editor.CEditor");
		}

		//Cycle through all open editors
		//If an editor matches our CEditor, re-initialize it with
		//the image of the remote C editor

		
		EditorRegistry  editorReg = (EditorRegistry)WorkbenchPlugin.getDefault().getEditorRegistry();
		// The PTP editor's descriptor supplies the plugin id and image file used to build the icon
		// URI below.
		EditorDescriptor newEditor = (EditorDescriptor) editorReg.findEditor("org.eclipse.ptp.rdt.ui.editor.CEditor");
	

		

		IEditorReference[] allReferences = getEditorSite().getPage().getEditorReferences();
		for(int i=0;i<allReferences.length;i++) {
			if(allReferences[i].getId().equals("com.ibm.cdz.remote.core.editor.RemoteCEditor")) {
				if(allReferences[i] instanceof EditorReference) {
					EditorReference ref = (EditorReference)allReferences[i];
					// The icon URI has the form `platform:/plugin/<pluginId>/<imageFilename>`;
					// only references backed by the workbench's internal `EditorReference` can be
					// changed this way.
					ref.getModel().setIconURI("platform:/plugin/" + newEditor.getPluginId() + "/" + newEditor.getImageFilename()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		// Runs after the icon loop, because the descriptor is looked up by the same id and removed
		// from the registry.
		editorReg.removeExtension(null, new Object[] {editorReg.findEditor("com.ibm.cdz.remote.core.editor.RemoteCEditor")});
		
		

		
	}
}
