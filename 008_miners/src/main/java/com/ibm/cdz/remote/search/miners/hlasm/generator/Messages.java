package com.ibm.cdz.remote.search.miners.hlasm.generator;

import java.util.ResourceBundle;

/**
 * Retrieves messages from the messages.properties file.
 * 
 */
public class Messages {

	/**
	 * Stays null if the bundle cannot be loaded, and every lookup then throws
	 * NullPointerException.
	 */
	private static ResourceBundle _messages;
	static {
		try {
			_messages = ResourceBundle
					.getBundle("com.ibm.cdz.remote.search.miners.hlasm.generator.messages"); //$NON-NLS-1$
		} catch (Throwable t) {
			System.err.println("Unable to load message file."); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the message associated with the key.
	 * 
	 * @param key
	 * @return String
	 */
	public static String getMessage(String key) {
		return _messages.getString(key);
	}

	/**
	 * Constructs the message associated with the key by substituting the parm1
	 * value into any '{n}' string that matches the parameter slot number.
	 * 
	 * @param key
	 * @param parm1
	 * @return String
	 */
	public static String getBoundMessage(String key, Object parm1) {
		// Wraps the single value as slot {0}.
		return getBoundMessage(key, new Object[] { parm1 });
	}

	/**
	 * Constructs the message associated with the key by substituting the parm1
	 * and parm2 values into any '{n}' string that matches the parameter slot
	 * number.
	 * 
	 * @param key
	 * @param parm1
	 * @param parm2
	 * @return String
	 */
	public static String getBoundMessage(String key, Object parm1, Object parm2) {
		return getBoundMessage(key, new Object[] { parm1, parm2 });
	}

	/**
	 * Constructs the message associated with the key by substituting parameter
	 * values into any '{n}' string that matches the parameter slot number.
	 * 
	 * @param key
	 * @param parms
	 * @return String
	 */
	public static String getBoundMessage(String key, Object[] parms) {
		String result = _messages.getString(key);
		// Slots are numbered by array position: "{0} in {1}" with {"X", "Y"} gives "X in Y". A
		// null array returns the text unchanged.
		if (parms != null) {
			for (int i = 0; i < parms.length; i++) {
				String sub = "{" + i + "}";
				if (result.indexOf(sub) > -1) {
					result = result.replace(sub, parms[i].toString());
				}
			}
		}
		return result;
	}
}
