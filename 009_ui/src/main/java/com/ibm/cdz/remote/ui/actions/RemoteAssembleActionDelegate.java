package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.remote.ui.VariableSupportProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An Eclipse action to run the remote assemble action. The selection is kept from
 * selectionChanged, so subclasses run their own actions on it.
 *
 */
public class RemoteAssembleActionDelegate implements IObjectActionDelegate
{
    /**
     * The latest selection the action was told of.
     */
    protected ISelection selection;

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        this.selection = selection;
    }

    /**
     * Construct the action and run it.
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action)
    {
        // Selections that are not structured are ignored without a message.
        if (!(selection instanceof IStructuredSelection))
            return;
        RemoteAssembleAction assembleAction =
            new RemoteAssembleAction((IStructuredSelection)selection, VariableSupportProvider.getInstance());
        assembleAction.run();
    }
}
