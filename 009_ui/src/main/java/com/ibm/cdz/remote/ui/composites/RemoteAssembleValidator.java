package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.remote.ui.Messages;
import com.ibm.cdz.remote.ui.UIPlugin;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Checks the values of a RemoteAssembleComposite before they are kept. LINECOUNT goes into the
 * command as LINECOUNT'(value)', so it must be empty or numbers separated by commas, e.g. 60 or
 * 60,2.
 */
public class RemoteAssembleValidator {

	private SystemMessage msgNumeric = UIPlugin.getDefault().getPluginMessage("CDZA2001"); //$NON-NLS-1$

	public RemoteAssembleValidator(){
		
	}
	
	/**
	 * Returns null when the values pass, otherwise the message of the first one that does not.
	 */
	public SystemMessage validate(RemoteAssembleComposite composite){
		String lineCount = composite.getLINECOUNTText().getText().trim();
		if (lineCount.length() > 0 && !lineCount.matches("\\d+(\\s*,\\s*\\d+)*")) { //$NON-NLS-1$
			SystemMessage msg = msgNumeric;
			msg.makeSubstitution(Messages.RemoteAssemblePreferenceComposite_LINECOUNT_21.replace(":", "")); //$NON-NLS-1$ //$NON-NLS-2$
			return msg;
		}
		return null;
	}
}
