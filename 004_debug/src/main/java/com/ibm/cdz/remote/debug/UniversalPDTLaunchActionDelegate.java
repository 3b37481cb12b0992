/*
 * Runs, debugs or coverage-launches the current view selection, picking the mode from the id of
 * the invoked action. selectionChanged stores the selection, and run passes it with a mode string
 * to the inherited launch. The prompt variants turn on prompt mode before launching.
 */
package com.ibm.cdz.remote.debug;

import com.ibm.etools.systems.launch.IUniversalLaunchConstants;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Action delegate implementation.
 *
 *
 *         Description: To run/debug/coverage the current selection, chosen
 *         by the id of the action.
 *
 */

public class UniversalPDTLaunchActionDelegate extends
		UniversalPDTLaunchShortcut implements IViewActionDelegate,
		IUniversalLaunchConstants {

	/**
	 * Null until selectionChanged is first called.
	 */
	ISelection currentSelection = null;

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {

		String actionID = action.getId();

		// The test is a prefix match, so an id such as "com.ibm.cdz.remote.debug.run.runas.x" also
		// launches in "run" mode. An id that matches no branch does nothing.
		if (actionID.indexOf("com.ibm.cdz.remote.debug.run.runas".trim()) == 0) {
			launch(currentSelection, "run"); //$NON-NLS-1$
		} else if (actionID.indexOf("com.ibm.cdz.remote.debug.run.runprompt".trim()) == 0) {
			// Set before launch so that the launch sees prompt mode.
			setPromptMode(true);
			launch(currentSelection, "run"); //$NON-NLS-1$
		} else if (actionID.indexOf("com.ibm.cdz.remote.debug.debug.debugas".trim()) == 0) {
			launch(currentSelection, "debug"); //$NON-NLS-1$
		} else if (actionID.indexOf("com.ibm.cdz.remote.debug.debug.debugprompt".trim()) == 0) {
			setPromptMode(true);
			launch(currentSelection, "debug"); //$NON-NLS-1$
		} else if (actionID.indexOf("com.ibm.cdz.remote.debug.coverage.coverageas".trim()) == 0) {
			// Coverage uses the mode string "compiled_coverage", not "coverage".
			launch(currentSelection, "compiled_coverage"); //$NON-NLS-1$
		} else if (actionID.indexOf("com.ibm.cdz.remote.debug.coverage.coverageprompt".trim()) == 0) {
			setPromptMode(true);
			launch(currentSelection, "compiled_coverage"); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface
	 * .action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.currentSelection = selection;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart arg0) {
	}

}
