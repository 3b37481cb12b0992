package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class AbstractCompileAssembleAction extends AbstractAction
{
	public AbstractCompileAssembleAction(String actionText, IStructuredSelection selection, IVariableSupportProvider provider)
	{
		super(actionText, selection, provider);
	}

	public String constructCommand(IContext context) throws CoreException
	{
		TraceUtil.getInstance().write(this.getClass().getName(), "started constructCommand() method - file = " + context.getAbsolutePath());

		// The specific string must end in a space, because the quoted path is appended directly
		// after it.
		StringBuffer commandLine = new StringBuffer(constructCommandSpecificString(context));
		// Quoting keeps a path with spaces or shell characters as one argument.
		commandLine.append(quoteArgument(context.getAbsolutePath()));
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending constructCommand() method");
		return commandLine.toString();
	}

	public abstract String constructCommandSpecificString(IContext context) throws CoreException;

	/**
	 * Wraps the value in single quotes so the shell takes it as one literal word;
	 * any single quote within the value is written as '\''.
	 */
	private static String quoteArgument(String value)
	{
		// Example: a'b becomes 'a'\''b', and null becomes ''.
		StringBuffer quoted = new StringBuffer("'");
		if (value != null)
		{
			for (int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				if (c == '\'')
					quoted.append("'\\''");
				else
					quoted.append(c);
			}
		}
		quoted.append('\'');
		return quoted.toString();
	}

	/**
	 * Method to add an IBM boolean option - basically two things can happen with these
	 * 1. If the corresponding value is false, "NO{keyword}" is added.
	 * 2. If the corresponding value is true, then we add the keyword to the buffer,
	 *    followed by the quoted parameter when hasParameter is true and
	 *    keywordParameter is not null, otherwise followed by a space.
	 * @param keyword String corresponding the the keyword string.
	 * @param hasParameter boolean - true if the keyword takes a parameter.
	 * @param isBooleanTrue boolean = true if keyword is on command line.
	 * @param keywordParameter String text of the keyword parameter.
	 */
	protected void addBoolean(StringBuffer buf, String keyword, boolean hasParameter, boolean isBooleanTrue, String keywordParameter)
	{
		// Example: keyword XREF with parameter FULL gives XREF"(FULL)" followed by a space; when
		// false, it gives NOXREF followed by a space.
		if (isBooleanTrue)
		{
			buf.append(keyword);
			if (hasParameter && keywordParameter != null)
			{
				buf.append("\"(" + keywordParameter + ")\" ");
			}
			else
			{
				buf.append(" ");
			}
		}
		else
		{
			buf.append("NO" + keyword + " ");
		}
	}

	/**
	 * Method to add a simple property - non boolean and without gating issues.
	 * @param buf StringBuffer to append to.
	 * @param option String - option description like "-01", "-numberasm" etc.
	 * @param optionArg String - argument, generally NULL but do handle NULL here.
	 */
	protected void addProperty(IContext context, StringBuffer buf, String option, String optionArg) throws CoreException
	{
		// The argument is resolved before the empty check, so a variable that expands to nothing
		// adds nothing.
		if (optionArg != null)
			optionArg = this.provider.resolve(optionArg, new Object[] {context});
		
		// With an option, the output is option "arg" plus a space. Without one, it is the raw
		// argument with no trailing space, so the caller can wrap it.
		if (option != null && optionArg != null && !optionArg.equals(""))
			buf.append(option + " \"" + optionArg + "\" ");
		else if (optionArg != null && !optionArg.equals(""))
			buf.append(optionArg);
		else
			buf.append("");
		
		return;
	}

	/**
	 * Adds the "other options" text raw, like addProperty without an option, and then a space, so
	 * the option that follows is not glued on.
	 */
	protected void addOtherOptions(IContext context, StringBuffer buf, String options) throws CoreException
	{
		int length = buf.length();
		addProperty(context, buf, null, options);
		if (buf.length() > length)
			buf.append(" ");
	}

	protected void addSearchPath(IContext context, StringBuffer buf, String option, String optionArg, String delimiter) throws CoreException
	{
		if (optionArg != null)
			optionArg = this.provider.resolve(optionArg, new Object[] {context});
		if (optionArg == null || optionArg.equals(""))
			return;

		// Without an option, the resolved value goes in unsplit and unchanged.
		if (option == null)
		{
			buf.append(optionArg);
			return;
		}
		
		String newvalue = "";
						
		// Example: "inc/;lib" with ";" and option -I gives -I "inc" -I "lib" with a trailing
		// space.
		StringTokenizer tokens = new StringTokenizer(optionArg, delimiter);
		int totalPath = tokens.countTokens();
		for(int i = 0; i < totalPath; i++)
		{
			String path = tokens.nextToken().trim();
			path = removeTrailingSlash(path);
			
			if(option == null)
				newvalue = newvalue + path + delimiter;
			else
				newvalue = newvalue + option + " \"" + path + "\" ";
		}
		
		// take off the last delimiter on the value - if any
		if(newvalue.endsWith(delimiter))
		{
			newvalue = newvalue.substring(0, newvalue.length() - 1);
		}
		
		if(newvalue.length() > 0)
			buf.append(newvalue);
		
		return;
	}
	
	/**
	 * Method to remove the final "/" if the String path
	 * ends with the string.
	 * @param path String containing the text to fix.
	 */
	private String removeTrailingSlash(String path)
	{
	  // A lone "/" is kept, so the root path is not emptied.
	  if ( path.endsWith("/") && (path.length() > 1))
	    path = path.substring(0,path.length() - 1);

	  return path;
	}
}
