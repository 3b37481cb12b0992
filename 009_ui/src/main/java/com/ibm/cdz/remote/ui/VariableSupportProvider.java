/*
 * Resolves variable references in strings through the Eclipse string variable manager, behind one
 * shared instance. resolve first records the caller's context, so getContext returns it while
 * substitution runs and afterwards.
 */
package com.ibm.cdz.remote.ui;

import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.extnpt.api.Variable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;

public class VariableSupportProvider implements IVariableSupportProvider
{
	private static VariableSupportProvider provider;
	private IStringVariableManager mgr;
	private IContext context;

	private VariableSupportProvider()
	{
		this.mgr = VariablesPlugin.getDefault().getStringVariableManager();
	}

	public static VariableSupportProvider getInstance()
	{
		if (provider == null)
		{
			provider = new VariableSupportProvider();
		}
		return provider;
	}

	public Variable[] getRecognizedVariables()
	{
		// Each description is read from the manager under the same name as its tag.
		return new Variable[] {
				// Variable(variableTag, Description)
				new Variable("remote_R", mgr.getDynamicVariable("remote_R").getDescription()),
				new Variable("remote_RN", mgr.getDynamicVariable("remote_RN").getDescription()),
				new Variable("remote_RX", mgr.getDynamicVariable("remote_RX").getDescription()),
				new Variable("env_var", mgr.getDynamicVariable("env_var").getDescription()),
				new Variable("sys_include_path", mgr.getDynamicVariable("sys_include_path").getDescription()),
				new Variable("user_include_path", mgr.getDynamicVariable("user_include_path").getDescription()),
				new Variable("macros", mgr.getDynamicVariable("macros").getDescription())
			};
	}

	public String resolve(String string, Object[] objs)
	{
		try
		{	
			// The context is replaced only when exactly one IContext is passed; otherwise the one
			// from an earlier call stays.
			if (objs.length == 1 && objs[0] instanceof IContext)
			{
				this.context = (IContext) objs[0];
			}
			return mgr.performStringSubstitution(string);
		}
		catch (CoreException e)
		{
			// If substitution fails, the input comes back unchanged rather than as an exception.
			return string;
		}
	}

	public IContext getContext()
	{
		return context;
	}

}
