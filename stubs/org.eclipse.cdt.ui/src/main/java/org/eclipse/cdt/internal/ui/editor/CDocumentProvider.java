/*
 * Stand-in for CDT UI's C/C++ document provider: a file document provider that keeps, for each
 * connected file input, a shared working copy of the file's translation unit.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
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
				ITranslationUnit unit = createTranslationUnit(((IFileEditorInput) element).getFile());
				if (unit != null)
					((TranslationUnitInfo) info).fCopy = unit.getSharedWorkingCopy(null, getBufferFactory());
			} catch (Exception e) {
				CUIPlugin.log(e);
			}
		}
		return info;
	}

	/**
	 * The file's translation unit: the C model's, or, for a C/C++ file outside the project's source
	 * folders, one made on the file with the project as parent.
	 */
	private static ITranslationUnit createTranslationUnit(IFile file) {
		ICElement celement = CoreModel.getDefault().create(file);
		if (celement instanceof ITranslationUnit)
			return (ITranslationUnit) celement;
		if (celement == null) {
			ICProject cproject = CoreModel.getDefault().create(file.getProject());
			String contentTypeId = CoreModel.getRegistedContentTypeId(file.getProject(), file.getName());
			if (cproject != null && contentTypeId != null)
				return new TranslationUnit(cproject, file, contentTypeId);
		}
		return null;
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
