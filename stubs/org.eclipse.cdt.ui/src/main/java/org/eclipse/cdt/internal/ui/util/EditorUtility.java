/*
 * Stand-in for CDT UI's editor utility: opens a workspace file in its default editor.
 */
package org.eclipse.cdt.internal.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class EditorUtility {

	/** Opens (or brings up) the file's editor in the active page; null for a resource that is no file. */
	public static IEditorPart openInEditor(IResource resource) throws PartInitException {
		if (!(resource instanceof IFile))
			return null;
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		return IDE.openEditor(page, (IFile) resource, true);
	}
}
