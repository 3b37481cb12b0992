package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.common.Activator;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IMakeObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.parser.MessageParser;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;

/**
 * An action which performs a run of a makefile via remote CZ actions.
 * 
 */
public class RunMakefileAction extends AbstractAction
{
    /**
     * Set by constructCommand and read by performPostProcessing, so the command must be built
     * first.
     */
    private IContext context;

    /**
     * Construct a make action with the given label.
     * 
     * @param label the name of the action.
     * @param selection the selection upon which to run the action.
     * @param provider resolves variables in the make options.
     */
    public RunMakefileAction(String label, IStructuredSelection selection, IVariableSupportProvider provider)
    {
        super(label, selection, provider);
    }

    public String constructCommand(IContext context) throws CoreException
    {
        this.context = context;
        IMakeObject makeObject = context.getMakeObject();
        // Options are resolved only when present. Empty options give "make  -f <path>" with a
        // double space. Options "-k" with /u/a/makefile give "make -k -f /u/a/makefile".
        String options = ""; //$NON-NLS-1$
        if (makeObject != null && makeObject.getOptions() != null && makeObject.getOptions().length() > 0)
        {
            options = provider.resolve(makeObject.getOptions(), new Object[]
            { context });
        }
        return "make " + options + " -f " + context.getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$ 
    }

    /**
     * Output is required because make diagnostics are parsed from it and no events file exists.
     */
    public boolean needOutput()
    {
        return true;
    }

    public void performPostProcessing(String output)
    {
        IHost host = context.getRemoteFileSubSystem().getHost();
        // Old markers for the makefile are removed before parsing, so only this run's messages
        // remain.
        RemoteActionHelper.removeOldMarkers(host.getHostName(), context.getAbsolutePath());
        // Parse failures never reach the caller. Connection-information errors are dropped
        // silently, and any other exception is only printed.
        try
        {
            MessageParser parser =
                new MessageParser(ConnectionManager.createConnectionPath(Activator.getDefault().getStateLocation()
                    .toOSString(), 0));
            // A null output is parsed as an empty string.
            output = (output != null ? output : ""); //$NON-NLS-1$
            parser.parse(host.getHostName(), host.getDefaultUserId(), output, "", context.getAbsolutePath()); //$NON-NLS-1$
        }
        catch (InvalidConnectionInformationException e)
        {
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
