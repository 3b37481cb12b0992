package com.ibm.cdz.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * Uses NLS for typed fields and a plain ResourceBundle for lookups by key. Both read the same
 * bundle name.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.cdz.common.Messages"; //$NON-NLS-1$
	
	/**
	 * Loaded during class initialization. A missing bundle throws at that point, and the class
	 * then fails to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Filled by NLS.initializeMessages from the bundle entry with the same name.
	 */
	public static String ContentAssist_NoCompletion;
	
	private Messages() {
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in '!' instead of throwing, so "X" gives
			// "!X!".
			return '!' + key + '!';
		}
	}
	/**
	 * Gets the message string associated with the message identifier, with
	 * placeholders replaced by the specified parameters.
	 * 
	 * @param messageId
	 *           the message ID.
	 * @param arguments
	 *           objects which replace the placeholders
	 *           in the message string.
	 * 
	 * @return the associated message string, with placeholders
	 *         replaced, or the key enclosed in '!' if no such message exists.
	 */
	public static String getSubstitutedString(String messageId, Object[] arguments) {
		
		String message = getString(messageId);
		
		if (message != null) {
			try {
				// MessageFormat treats single quotes as escapes, so a message needs "''" to print
				// one quote.
				message = MessageFormat.format(message, arguments);
			} catch (Exception e) {
				// replacement failed, that's not a problem, just continue with non-substituted message
				TraceUtil.getInstance().write(Messages.class.getName(),
						"replacement of " + message + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// When formatting fails, the unformatted message is returned.
		return message;
	}
}
