/*
 * Stand-in for org.eclipse.rse.services.clientserver.messages.SystemMessage.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {

	private final String component;
	private final String subComponent;
	private final String number;
	private final char indicator;
	private final String level1;
	private final String level2;
	private Object[] substitutions = new Object[0];

	/**
	 * A message with id component + subComponent + number + indicator (e.g. "CDZC2001E"), its
	 * text (level one) and help (level two). The texts may hold %1, %2, ... for substitutions.
	 */
	public SystemMessage(String component, String subComponent, String number, char indicator, String level1,
			String level2) {
		this.component = component;
		this.subComponent = subComponent;
		this.number = number;
		this.indicator = indicator;
		this.level1 = level1;
		this.level2 = level2;
	}

	/** Sets the values of %1, %2, ... (replacing the earlier ones). */
	public SystemMessage makeSubstitution(Object... subs) {
		substitutions = subs == null ? new Object[0] : subs;
		return this;
	}

	/** The text with its substitutions. */
	public String getLevelOneText() {
		return substitute(level1);
	}

	/** The help text with its substitutions. */
	public String getLevelTwoText() {
		return substitute(level2);
	}

	private String substitute(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		for (int i = substitutions.length; i >= 1; i--)
			text = text.replace("%" + i, String.valueOf(substitutions[i - 1])); //$NON-NLS-1$
		return text;
	}

	/** The message id, e.g. "CDZC2001E". */
	public String getFullMessageID() {
		return component + subComponent + number + indicator;
	}

	/** 'E' error, 'W' warning, 'I' information, 'U' unexpected, ... */
	public char getIndicator() {
		return indicator;
	}

	public String toString() {
		return component + subComponent + number + indicator + ' ' + getLevelOneText();
	}
}
