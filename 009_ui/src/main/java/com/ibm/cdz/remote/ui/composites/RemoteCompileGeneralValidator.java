/*
 * Checks the sequence-number M and N entries of the general compile preference tab. It returns a
 * SystemMessage for the first problem found, or null when the values are acceptable. validate
 * reads the checkbox and both text fields from the tab and passes the two strings to
 * validateSEQ_MN, which checks M first, then N, then their order.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.UIPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class RemoteCompileGeneralValidator {
	
	/**
	 * The messages are looked up once when the validator is created, and the same objects are
	 * returned by every failing call.
	 */
	private SystemMessage msgNumeric = UIPlugin.getDefault().getPluginMessage("CDZC2001"); //$NON-NLS-1$
	private SystemMessage msgInvalid = UIPlugin.getDefault().getPluginMessage("CDZC2003"); //$NON-NLS-1$
	private SystemMessage msgMLessThanN = UIPlugin.getDefault().getPluginMessage("CDZC2004"); //$NON-NLS-1$
	private SystemMessage msgValueInvalid = UIPlugin.getDefault().getPluginMessage("CDZC2005"); //$NON-NLS-1$

	public RemoteCompileGeneralValidator(){
		
	}
	
    public SystemMessage validate(RemoteCompileGeneralPreferenceTab preferences){
    	SystemMessage msg = null;
    	// When the checkbox is cleared, M and N are not checked at all and null is returned.
    	if(preferences.getSEQNUMBERCheckbox().getSelection()){
    		msg = validateSEQ_MN(preferences.getSeqMText().getText(), preferences.getSeqNText().getText());
    	}
    	
    	if(msg!=null) return msg;
    	
		return null;
	}
    
    private SystemMessage validateSEQ_MN(String M_value, String N_value){
		SystemMessage msg = null;

		String M_work = M_value.trim();
		String N_work = N_value.trim();
		int M_number = 0;
		int N_number = 0;
		try
		{
			// M must parse as an integer strictly between 0 and 32767, so 1 to 32766 pass; for
			// example "0" or " 40000 " give the value-invalid message and "abc" gives the numeric
			// one.
			M_number = Integer.parseInt(M_work);
			if ((M_number <= 0) || (M_number >= 32767))
			{
			  msg = msgValueInvalid;
			  msg.makeSubstitution(Messages.RemoteCompileGeneralPreferenceTab_SEQ_MN_18);
			}
		}
		catch (NumberFormatException e)
		{
			msg = msgNumeric;
			msg.makeSubstitution(Messages.RemoteCompileGeneralPreferenceTab_SEQ_MN_18);
		}
		// if we had trouble with the M, don't bother with the N
		if (msg != null)
		{
			return msg;
		}

		// A lone "*" for N skips the N checks and the ordering check, so M=5, N=* is accepted.
		if (N_work.equals("*")){ //$NON-NLS-1$
		  return msg;
		}
		else
		{
			try
			{
				N_number = Integer.parseInt(N_work);
				if ((N_number <= 0) || (N_number >= 32767))
				{
				  msg = msgValueInvalid;
				  msg.makeSubstitution(Messages.RemoteCompileGeneralPreferenceTab_SEQ_MN_18);
				  return msg;
				}
			}
			catch (NumberFormatException e)
			{
				// A non-integer N returns its message without any substitution.
				return msgInvalid;
			}
		}
		
		// M must be strictly below N: M=10, N=10 fails, while M=10, N=20 passes.
		if (M_number >= N_number)
		{
			return msgMLessThanN;
		}
		return msg;
	}
}
