/*
 * Pastes a file into the editor passed to setEditor. The editor's RemoteCEditorInfoProvider
 * adapter supplies an editor context, whose action handler picks the file path, and the provider
 * then pastes that file. Any failure is shown in an RSE message dialog on the active workbench
 * shell.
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

public class SystemRemoteGetFileAction extends Action {

	public static final String Copyright = "\u00A9 Copyright Example Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private CEditor editor;

	/**
	 * Must be called before run; with no editor set, run does nothing.
	 */
	public void setEditor(CEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		if (editor != null) {
			RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider) editor.getAdapter(RemoteCEditorInfoProvider.class);
			if (provider != null){
				IActionHandler actionHandler = provider.getEditorContext().getActionHandler();
				if (actionHandler != null){
					String filePath = actionHandler.getFileActionInput(provider);
					// A null path from the handler ends the action without pasting or reporting
					// anything.
					if (filePath != null){
						try {
							provider.pasteFile(filePath);
						} catch (Exception e) {
							Shell shell = RSEUIPlugin.getActiveWorkbenchShell();
							// A SystemMessageException carries its own message; any other
							// exception is wrapped in a RemoteFileIOException to obtain one for
							// the dialog.
							if (e instanceof SystemMessageException){
								SystemMessageDialog dlg = new SystemMessageDialog(shell, ((SystemMessageException)e).getSystemMessage());
								dlg.open();
							} else {
								RemoteFileIOException exc = new RemoteFileIOException(e);
								SystemMessageDialog dlg = new SystemMessageDialog(shell, exc.getSystemMessage());
								dlg.open();
							}
						}
					}
				}
			}
		}
	}
}
