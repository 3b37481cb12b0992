/*
 * Stand-in for CDT UI's Open Include action: an action on the selection of a view (the outline).
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;

public class OpenIncludeAction extends Action {

	private final ISelectionProvider fSelectionProvider;

	public OpenIncludeAction(ISelectionProvider provider) {
		super("Open Include"); //$NON-NLS-1$
		fSelectionProvider = provider;
	}

	protected ISelectionProvider getSelectionProvider() {
		return fSelectionProvider;
	}
}
