/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.StringCompare: matches a string against
 * a pattern where '*' stands for any run of characters and '?' for one character.
 */
package org.eclipse.rse.services.clientserver;

public class StringCompare {

	public static boolean compare(String pattern, String compareStr, boolean noCase) {
		if (pattern == null || compareStr == null) {
			return false;
		}
		if (noCase) {
			pattern = pattern.toLowerCase();
			compareStr = compareStr.toLowerCase();
		}
		return matches(pattern, 0, compareStr, 0);
	}

	private static boolean matches(String pattern, int p, String str, int s) {
		while (p < pattern.length()) {
			char c = pattern.charAt(p);
			if (c == '*') {
				for (int i = s; i <= str.length(); i++) {
					if (matches(pattern, p + 1, str, i)) {
						return true;
					}
				}
				return false;
			}
			if (s >= str.length() || (c != '?' && c != str.charAt(s))) {
				return false;
			}
			p++;
			s++;
		}
		return s == str.length();
	}
}
