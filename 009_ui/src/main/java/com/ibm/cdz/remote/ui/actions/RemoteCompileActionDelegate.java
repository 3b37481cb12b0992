package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.remote.ui.VariableSupportProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * An Eclipse action to run the remote compile action.
 *
 */
public class RemoteCompileActionDelegate extends RemoteAssembleActionDelegate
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
        // A new action is created for each run, with the shared variable provider instance.
        RemoteCompileAction compileAction = 
            new RemoteCompileAction((IStructuredSelection)selection, VariableSupportProvider.getInstance());
        compileAction.run();
    }
}
