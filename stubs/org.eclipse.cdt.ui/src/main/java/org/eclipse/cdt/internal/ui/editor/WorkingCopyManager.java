/*
 * Stand-in for CDT UI's working copy manager: the working copies of editor inputs, from its
 * document provider or set explicitly.
 */
package org.eclipse.cdt.internal.ui.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;

public class WorkingCopyManager implements IWorkingCopyManager {

	private final CDocumentProvider fDocumentProvider;
	private final Map<IEditorInput, IWorkingCopy> fMap = new HashMap<IEditorInput, IWorkingCopy>();

	/** provider may be null: then only the working copies set explicitly are known. */
	public WorkingCopyManager(CDocumentProvider provider) {
		fDocumentProvider = provider;
	}

	public void connect(IEditorInput input) throws CoreException {
		if (fDocumentProvider != null)
			fDocumentProvider.connect(input);
	}

	public void disconnect(IEditorInput input) {
		if (fDocumentProvider != null)
			fDocumentProvider.disconnect(input);
	}

	public synchronized IWorkingCopy getWorkingCopy(IEditorInput input) {
		IWorkingCopy copy = fMap.get(input);
		if (copy == null && fDocumentProvider != null)
			copy = fDocumentProvider.getWorkingCopy(input);
		return copy;
	}

	public synchronized void setWorkingCopy(IEditorInput input, IWorkingCopy workingCopy) {
		fMap.put(input, workingCopy);
	}

	public synchronized void removeWorkingCopy(IEditorInput input) {
		fMap.remove(input);
	}

	public synchronized void shutdown() {
		fMap.clear();
	}
}
