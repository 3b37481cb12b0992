/*
 * Stand-in for RSE's message line: where a page or dialog shows its messages.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemMessageLine {

	/** Shows the message's text as an error; null clears it. */
	void setErrorMessage(SystemMessage message);

	void setErrorMessage(String message);

	void clearErrorMessage();
}
