/*
 * Stand-in for the remote launch component's IO redirector: carries a remote command's output to
 * where the user sees it and the user's input back to the command.
 */
package com.ibm.etools.systems.launch;

public interface IRemoteIORedirector {

	/** True once the redirector has what it needs to carry output. */
	boolean init();

	boolean isEnabled();

	void writeOutput(String output);

	void writeError(String error);

	void writeInput(String input);
}
