package com.ibm.cdz.remote.core.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The input of a remote C/C++ editor: the workspace copy of a remote file. It marks the input as
 * already taken over by the remote editor (RemoteCEditorInfoProvider.getAlternateInput).
 */
public class RemoteCEditorInput extends FileEditorInput {

	public RemoteCEditorInput(IFile file) {
		super(file);
	}
}
