/*
 * Runs a launch from a command by reusing an action delegate. The current selection and the
 * command's id are wrapped in a throwaway action, and both are handed to a new
 * UniversalPDTLaunchActionDelegate.
 */
package com.ibm.cdz.remote.debug.internal;

import com.ibm.cdz.remote.debug.UniversalPDTLaunchActionDelegate;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ZosUnixApplicationHandler extends AbstractHandler {
  private static class DelegateAction extends Action {
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // Get the current selection
    ISelection selection = HandlerUtil.getCurrentSelection(event);

    // The action has no behavior of its own; it only carries the command id into run.
    Action delegateAction = new DelegateAction();

    // Set the ID from the command
    String commandId = event.getCommand().getId();
    delegateAction.setId(commandId);

    UniversalPDTLaunchActionDelegate delegate = new UniversalPDTLaunchActionDelegate();
    // The selection is given to the delegate before run, and selectionChanged gets null where an
    // action would go.
    delegate.selectionChanged(null, selection);

    delegate.run(delegateAction);

    // The handler produces no result value.
    return null;
  }
}
