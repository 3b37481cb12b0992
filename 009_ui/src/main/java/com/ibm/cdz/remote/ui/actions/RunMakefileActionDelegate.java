package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.VariableSupportProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * An Eclipse action to run the remote makefile action.
 *
 */
public class RunMakefileActionDelegate extends RemoteAssembleActionDelegate
{
    /**
     * Construct the action and run it.
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action)
    {
        // Selections that are not structured are ignored without a message.
        if (!(selection instanceof IStructuredSelection))
            return;
        // The label comes from Messages; a new action and the shared variable provider are used
        // for each run.
        RunMakefileAction runMakefileAction = 
            new RunMakefileAction(Messages.RunMakefileActionDelegate_0, 
                                  (IStructuredSelection)selection, VariableSupportProvider.getInstance());
        runMakefileAction.run();
    }
}
