package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.remote.ui.Messages;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;

public class RemoteAssembleAction extends AbstractCompileAssembleAction
{
	private HashMap map = new HashMap();
	private static final String ASSEMBLE_DELIMITER = ",";
	
	public RemoteAssembleAction(IStructuredSelection selection, IVariableSupportProvider provider)
	{
		super(Messages.RemoteAssembleAction_Name, selection, provider);
	}
	
	public String constructCommandSpecificString(IContext context) throws CoreException
	{
		TraceUtil.getInstance().write(this.getClass().getName(), "started createCommandSpecificString() method");
		
		// The same action handles every selected file in turn, so the map is rebuilt for each
		// file.
		map.clear();
		IRemoteAssembleObject assembleObject = context.getRemoteAssembleObject();
		
		StringBuffer commandLine = new StringBuffer();
		
		// Passed to the handler as environment through getEnvironmentVariables, and carries this
		// file's extension.
		map.put("_C89_SSUFFIX", context.getExtension());
		
		// it's always 'c89 -c' for assemble
		commandLine.append("c89 -c ");
		
		// add output file name
		addProperty(context, commandLine, "-o", assembleObject.getOutputFilename());
		
		// add search path
		addSearchPath(context, commandLine, "-I", assembleObject.getSearchPath(), ASSEMBLE_DELIMITER);
		// pick the number of lines after spill in...
		
		// note that linecount is still case like "60,2" where the 3rd tier
		// is not entered (not enough screen realestate) so must go out in
		// the IBM form LINECOUNT'(60,2)' If this needs to be -WaLINECOUNT="60,2"
		// or LINECOUNT="60,2" or whatever then changes will be needed here.
		commandLine.append("-Wa,LINECOUNT'(");
		// With no option, addProperty appends the bare value, so it lands inside the parentheses;
		// "60,2" gives -Wa,LINECOUNT'(60,2)'.
		addProperty(context, commandLine, null, assembleObject.getLINECOUNT());
		commandLine.append(")' ");
		
		// addBoolean writes only the keyword, so each option needs its own -Wa, prefix.
		commandLine.append("-Wa,");
		addBoolean(commandLine,"LIBMAC",false,assembleObject.isLIBMAC(),null);
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"OBJECT",false,assembleObject.isOBJECT(),null);
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"RENT",false,assembleObject.isRENT(),null);
		
		commandLine.append("-Wa,");
		// Example: text FULL gives -Wa,XOBJECT"(FULL)"; when off, it gives -Wa,NOXOBJECT.
		addBoolean(commandLine,"XOBJECT",true,assembleObject.isXOBJECT(),assembleObject.getXOBJECT_Text());

		commandLine.append("-Wa,FLAG'(");
		addProperty(context, commandLine, null, assembleObject.getFLAG());
		commandLine.append(")' ");
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"DXREF",false,assembleObject.isDXREF(),null);
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"ESD",false,assembleObject.isESD(),null);
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"RLD",false,assembleObject.isRLD(),null);
		
		commandLine.append("-Wa,");
		addBoolean(commandLine,"XREF",true,assembleObject.isXREF(),assembleObject.getXREF_Text());
		
		// Other options go in raw, followed by a space.
		addOtherOptions(context, commandLine, assembleObject.getOtherOptions());
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending createCommandSpecificString() method");
		return commandLine.toString();
	}

	public boolean needOutput()
	{
		return true;
	}
	
	public void performPostProcessing(String output)
	{
		super.performPostProcessing(output);
	}
	
	/**
	 * Returns the map filled by the latest constructCommandSpecificString call.
	 */
	public HashMap getEnvironmentVariables()
	{
		return map;
	}
}
