package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Looks up help for text in a file. Problems are reported as an RSE SystemMessage through
 * getError.
 */
public interface IHelpResolver {
	/**
	 * Retrieve the help for the given text
	 * @param ifile
	 * @param loadText
	 * @return boolean
	 */
	boolean getHelp(IFile ifile, String loadText);
	/**
	 * get Error detected
	 * @return System Message
	 */
	SystemMessage getError();
}
