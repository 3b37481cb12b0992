package com.ibm.cdz.common.extnpt.api;

import java.util.HashMap;

/**
 * The context is a raw HashMap, so its keys and values have no compile-time types.
 */
public interface ICommandHandler {

	/**
	 * Perform a command line call against the remote system
	 * @param command the command to perform
	 * @param context the context to perform it against
	 * @param synchronously whether the command is run synchronously
	 */
	public String handleCommand(String command, HashMap context, boolean synchronously);

}
