/*
 * Stand-in for CDT UI's C/C++ document provider: a file document provider that keeps, for each
 * connected file input, a shared working copy of the file's translation unit.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

public class CDocumentProvider extends TextFileDocumentProvider {

	/** The file info of a C/C++ file: with its working copy. */
	protected static class TranslationUnitInfo extends FileInfo {
		public IWorkingCopy fCopy;
	}

	protected FileInfo createEmptyFileInfo() {
		return new TranslationUnitInfo();
	}

	protected FileInfo createFileInfo(Object element) throws CoreException {
		FileInfo info = super.createFileInfo(element);
		if (info instanceof TranslationUnitInfo && element instanceof IFileEditorInput) {
			try {
				ICElement celement = CoreModel.getDefault().create(((IFileEditorInput) element).getFile());
				if (celement instanceof ITranslationUnit)
					((TranslationUnitInfo) info).fCopy = ((ITranslationUnit) celement).getSharedWorkingCopy(null, getBufferFactory());
			} catch (Exception e) {
				CUIPlugin.log(e);
			}
		}
		return info;
	}

	protected void disposeFileInfo(Object element, FileInfo info) {
		if (info instanceof TranslationUnitInfo && ((TranslationUnitInfo) info).fCopy != null)
			((TranslationUnitInfo) info).fCopy.destroy();
		super.disposeFileInfo(element, info);
	}

	/** The buffer factory of the working copies; null for CDT's default buffers. */
	protected IBufferFactory getBufferFactory() {
		return null;
	}

	/** The working copy of a connected element, or null. */
	public IWorkingCopy getWorkingCopy(Object element) {
		FileInfo info = getFileInfo(element);
		return info instanceof TranslationUnitInfo ? ((TranslationUnitInfo) info).fCopy : null;
	}
}
