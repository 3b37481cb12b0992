/*
 * Pastes a remote file into the editor given through setEditor. run finds the editor's
 * RemoteCEditorInfoProvider through its adapter and gets the action handler from that provider's
 * editor context. It asks the handler for a file path, then pastes that file through the provider.
 * A missing editor, provider, handler or path makes run do nothing. Paste failures are reported in
 * a message dialog on the active workbench shell.
 */
package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to "paste" remote files into a CDZ editor.
 */
public class SystemRemoteGetFileAction extends Action {

	public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010." + "  All Rights Reserved.";

	/**
	 * Stays null until setEditor is called, and run does nothing while it is null.
	 */
	private CEditor editor;

	public void setEditor(CEditor editor)
	{
		this.editor = editor;
	}

	public void run() {
		if (editor != null) {
			RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider)editor.getAdapter(RemoteCEditorInfoProvider.class);
			if (provider != null){
				IActionHandler actionHandler = provider.getEditorContext().getActionHandler();
				if (actionHandler != null){
					String filePath = actionHandler.getFileActionInput(provider);
					if (filePath != null){
						try{
							provider.pasteFile(filePath);
						}
						catch(Exception e){
							Shell shell = RSEUIPlugin.getActiveWorkbenchShell();
							// A SystemMessageException already carries a system message, so it is
							// shown directly.
							if (e instanceof SystemMessageException) {
								SystemMessageDialog dialog = new SystemMessageDialog(shell, ((SystemMessageException)e).getSystemMessage());
								dialog.open();
							} else {
								// Any other exception is wrapped so it also yields a system
								// message for the same dialog type.
								RemoteFileIOException exc = new RemoteFileIOException(e);
								SystemMessageDialog dialog = new SystemMessageDialog(shell, exc.getSystemMessage());
								dialog.open();	
							}
						}
					} // if (filePath != null)
				} // if (actionHandler != null)
			} // if (provider != null)
		} // if (editor != null)
	}
}
