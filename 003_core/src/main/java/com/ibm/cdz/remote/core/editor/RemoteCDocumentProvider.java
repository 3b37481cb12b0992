package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZUtility;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.internal.ui.editor.CDocumentProvider;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;

/**
 * The document provider of the remote C/C++ editors: CDT's, with the remote buffer factory for the
 * working copies, and a read-only state the editor can set on an input over the file's own.
 */
public class RemoteCDocumentProvider extends CDocumentProvider {

	private final Map<Object, Boolean> _readOnly = new HashMap<Object, Boolean>();

	protected IBufferFactory getBufferFactory() {
		return CDZUtility.getBufferFactory();
	}

	/**
	 * The working copy of an input is the remote wrapper of CDT's (RemoteWorkingCopy), the form the
	 * editor's actions and refresh ask for.
	 */
	protected FileInfo createFileInfo(Object element) throws CoreException {
		FileInfo info = super.createFileInfo(element);
		if (info instanceof TranslationUnitInfo && ((TranslationUnitInfo) info).fCopy != null)
			((TranslationUnitInfo) info).fCopy = RemoteTranslationUnitFactory.createWrapper(((TranslationUnitInfo) info).fCopy);
		return info;
	}

	public synchronized void setReadOnly(IEditorInput input, boolean readOnly) {
		_readOnly.put(input, Boolean.valueOf(readOnly));
	}

	public synchronized void unsetReadOnly(IEditorInput input) {
		_readOnly.remove(input);
	}

	public synchronized boolean isReadOnly(Object element) {
		Boolean readOnly = _readOnly.get(element);
		return readOnly != null ? readOnly.booleanValue() : super.isReadOnly(element);
	}

	public synchronized boolean isModifiable(Object element) {
		Boolean readOnly = _readOnly.get(element);
		return readOnly != null ? !readOnly.booleanValue() : super.isModifiable(element);
	}

	public boolean isModifiable(IEditorInput input) {
		return isModifiable((Object) input);
	}
}
