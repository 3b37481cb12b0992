/*
 * Stand-in for LPEX's view (com.ibm.lpex.core.LpexView): only the named actions and the key
 * assignments the project defines ("set keyAction.<key> <action>").
 */
package com.ibm.lpex.core;

import java.util.HashMap;
import java.util.Map;

public class LpexView {

	private final Map<String, LpexAction> actions = new HashMap<String, LpexAction>();
	private final Map<String, String> keyActions = new HashMap<String, String>();

	public LpexAction action(String name) {
		return actions.get(name);
	}

	public void defineAction(String name, LpexAction action) {
		actions.put(name, action);
	}

	/** Runs an editor command; only "set keyAction.<key> <action>" is known here. */
	public boolean doDefaultCommand(String command) {
		String[] words = command.trim().split("\\s+"); //$NON-NLS-1$
		if (words.length == 3 && words[0].equals("set") && words[1].startsWith("keyAction.")) { //$NON-NLS-1$ //$NON-NLS-2$
			keyActions.put(words[1].substring("keyAction.".length()), words[2]); //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/** The action assigned to a key, or null. */
	public String keyAction(String key) {
		return keyActions.get(key);
	}
}
