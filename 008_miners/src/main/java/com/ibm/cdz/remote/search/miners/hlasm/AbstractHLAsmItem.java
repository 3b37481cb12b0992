/*
 * Base for named items found in assembler source, holding path, name and a line that defaults to
 * -1 when not given. Items order by name, and the shared comparator lets sorted label lists be
 * searched with either a label or a bare name string. parseText and parseBlanks are column
 * scanners that subclasses chain to split a line into label and instruction fields.
 */
package com.ibm.cdz.remote.search.miners.hlasm;

import java.util.Comparator;

public class AbstractHLAsmItem implements IHLAsmItem, Comparable {

	/**
	 * Accepting both HLAsmLabel and String lets a list of labels be binary-searched by a plain
	 * name; any other argument type compares as equal.
	 */
	public static final Comparator comparator = new Comparator() {
		public int compare(Object arg0, Object arg1) {
			String s0 = null;
			String s1 = null;

			if (arg0 instanceof HLAsmLabel)
				s0 = ((HLAsmLabel) arg0).getName();
			else if (arg0 instanceof String)
				s0 = (String) arg0;

			if (arg1 instanceof HLAsmLabel)
				s1 = ((HLAsmLabel) arg1).getName();
			else if (arg1 instanceof String)
				s1 = (String) arg1;

			if (s0 == null || s1 == null)
				return 0;

			return s0.compareTo(s1);
		}

	};

	protected String _path;
	protected String _name;
	protected int _line;

	public AbstractHLAsmItem(String path, String name) {
		this(path, name, -1);
	}

	public AbstractHLAsmItem(String path, String name, int line) {
		_path = path;
		_name = name;
		_line = line;
	}

	public int compareTo(Object item) {
		if (item == this)
			return 0;

		if (item instanceof AbstractHLAsmItem)
			return _name.compareTo(((AbstractHLAsmItem) item).getName());

		return 0;
	}

	public int getLine() {
		return _line;
	}

	public String getName() {
		return _name;
	}

	public String getPath() {
		return _path;
	}

	/**
	 * Returns the index of the first whitespace at or after start, or the line length if there is
	 * none; "LBL  DS F" scanned from 0 gives 3.
	 */
	protected int parseText(String lineText, int start) {
		int i = start;
		while (i < lineText.length()) {
			if (Character.isWhitespace(lineText.charAt(i)))
				break;
			i++;
		}

		return i;
	}

	/**
	 * Returns the index of the first non-whitespace at or after start, or the line length; "LBL
	 * DS F" scanned from 3 gives 5.
	 */
	protected int parseBlanks(String lineText, int start) {
		int i = start;
		while (i < lineText.length()) {

			if (!Character.isWhitespace(lineText.charAt(i)))
				break;
			i++;
		}

		return i;
	}

}
