/*
 * Stand-in for the TPF toolkit's file filter group: a name and file name patterns joined by '|',
 * e.g. "*.o|*.obj".
 */
package com.ibm.tpf.connectionmgr.browse;

public class FilterGroup {

	private final String name;
	private final String[] patterns;

	public FilterGroup(String name, String patterns) {
		this.name = name;
		this.patterns = patterns.split("\\|"); //$NON-NLS-1$
	}

	public String getName() {
		return name;
	}

	/** Whether the file name matches one of the patterns ('*' stands for any text). */
	public boolean matches(String fileName) {
		for (String pattern : patterns) {
			String regex = ("\\Q" + pattern.trim() + "\\E").replace("*", "\\E.*\\Q"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (fileName.matches(regex))
				return true;
		}
		return false;
	}
}
