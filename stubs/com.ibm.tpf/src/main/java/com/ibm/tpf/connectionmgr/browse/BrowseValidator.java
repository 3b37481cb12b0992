/*
 * Stand-in for the TPF toolkit's browse validator: which remote objects the browse dialog
 * accepts. Selection criteria: 1 files, 2 files or folders, 3 folders.
 */
package com.ibm.tpf.connectionmgr.browse;

import java.io.File;

public class BrowseValidator {

	public static final int FILES = 1;
	public static final int FILES_OR_FOLDERS = 2;
	public static final int FOLDERS = 3;

	private final int selectionCriteria;
	private FilterGroup[] fileFilters;
	private boolean remoteObjectOnly;
	private int acceptableConnectionType;

	public BrowseValidator(int selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

	public void setFileFilters(FilterGroup[] fileFilters) {
		this.fileFilters = fileFilters;
	}

	public FilterGroup[] getFileFilters() {
		return fileFilters;
	}

	public void setRemoteObjectOnly(boolean remoteObjectOnly) {
		this.remoteObjectOnly = remoteObjectOnly;
	}

	public void setAcceptableConnectionType(int type) {
		acceptableConnectionType = type;
	}

	/** Whether the dialog lists the file (folders are always listed). */
	public boolean isShown(File file) {
		if (file.isDirectory() || fileFilters == null || fileFilters.length == 0)
			return true;
		for (FilterGroup group : fileFilters)
			if (group.matches(file.getName()))
				return true;
		return false;
	}

	/** Whether the file can be chosen. */
	public boolean isValid(File file) {
		if (file.isDirectory())
			return selectionCriteria != FILES;
		return selectionCriteria != FOLDERS;
	}
}
