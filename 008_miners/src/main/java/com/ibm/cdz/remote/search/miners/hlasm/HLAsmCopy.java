/*
 * Parses copy member text line by line into macro definitions, DSECTs and labels. Lines starting
 * with '*' are skipped, and every other line is split into a label and an instruction with the
 * inherited scanners. Lines from MACRO to MEND are buffered and handed to HLAsmMacro. A COPY
 * statement outside a macro is resolved through the shared HLAsmModel, and the nested copy's
 * macros and DSECTs are merged in. Labels after a DSECT attach to it; all others go into a
 * name-sorted list that findLabel binary-searches.
 */
package com.ibm.cdz.remote.search.miners.hlasm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HLAsmCopy extends AbstractHLAsmItem {

	protected List _macros = new ArrayList();
	private List _dsects = new ArrayList();
	/**
	 * Kept sorted by name through comparator so the binary searches in addLabel and findLabel find
	 * their insertion point and matches.
	 */
	private List _labels = new ArrayList();
	private HLAsmModel _model;

	public HLAsmCopy(String path, String copy, String content,
			HLAsmModel asmModel) {
		super(path, copy);
		_model = asmModel;
		parseCopyContents(content);
	}

	public List getMacros() {
		return _macros;
	}

	public List getDsects() {
		return _dsects;
	}

	protected void parseCopyContents(String content) {

		// Collects the full text of the macro being read, from its MACRO line through MEND.
		StringBuilder sb = new StringBuilder();
		String[] lines = content.split("\n"); //$NON-NLS-1$
		String macroName = null;

		HLAsmDSECT current = null;

		int macroStart = -1;
		for (int i = 0; i < lines.length; i++) {
			String lineText = lines[i];

			if (lineText.length() > 0 && lineText.charAt(0) == '*')
				continue;

			int start = 0;
			int instructionStart = 0;

			start = parseText(lineText, start);
			String label = lineText.substring(0, start);

			// Lines with no instruction are skipped: an empty line, a label alone, or a label
			// followed only by blanks. A line that starts with a blank yields an empty label.
			if (start >= lineText.length())
				continue;

			start = parseBlanks(lineText, start);

			if (start >= lineText.length())
				continue;

			instructionStart = start;

			start = parseText(lineText, start);
			String instruction = lineText.substring(instructionStart, start);

			if (macroStart == -1 && instruction.equalsIgnoreCase("MACRO")) { //$NON-NLS-1$
				macroStart = i;

			} else if (macroStart > -1 && macroName == null) {
				macroName = instruction;

			} else if (macroStart > -1 && instruction.equalsIgnoreCase("MEND")) { //$NON-NLS-1$

				sb.append(lineText + '\n');

				// macroStart is the zero-based index of the MACRO line, so macroStart+2 is the
				// one-based number of the line after it; MACRO at index 4 passes 6.
				HLAsmMacro m = new HLAsmMacro(_path, macroName, sb.toString(),
						_model, macroStart+2);
				_macros.add(m);

				macroStart = -1;
				macroName = null;
				sb = new StringBuilder();
			} else if (macroStart == -1 && instruction.equalsIgnoreCase("COPY")) { //$NON-NLS-1$
				// nested copy?
				start = parseBlanks(lineText, start);
				if (start < lineText.length()) {
					int parmStart = start;
					start = parseText(lineText, start);

					String parm = lineText.substring(parmStart, start);
					// The operand is resolved with the model's own search path and factory.
					HLAsmCopy copy = _model.generateCopy(parm,
							_model.getSearchPath(), _model.getFactory());

					if (copy.getDsects() != null)
						_dsects.addAll(copy.getDsects());

					if (copy.getMacros() != null)
						_macros.addAll(copy.getMacros());
				}
			}

			// if in a macro, collect entire content
			if (macroStart > -1) {
				sb.append(lineText + '\n');
			} else if (instruction.equalsIgnoreCase("DSECT")) { //$NON-NLS-1$
				// DSECT opens a new current section, and later labelled lines attach to it until
				// the next DSECT; line numbers are one-based.
				current = addDSECT(label, i + 1);

			} else if (current != null && label.length() > 0) {
				current.addLabel(label, i + 1);

			} else if (label.length() > 0) {
				addLabel(label, i + 1);
			}
		}
	}

	/**
	 * A new label is inserted at the insertion point -position-1 to keep the order. A duplicate
	 * name returns the existing label, so the first definition's line wins.
	 */
	public HLAsmLabel addLabel(String name, int line) {
		HLAsmLabel label = new HLAsmLabel(_path, name, line);
		int position = Collections.binarySearch(_labels, label, comparator);
		if (position < 0) {
			_labels.add(-position - 1, label);
			return label;
		}
		// return existing
		return (HLAsmLabel) _labels.get(position);

	}

	protected HLAsmDSECT addDSECT(String name, int line) {

		HLAsmDSECT dsect = new HLAsmDSECT(_path, name, line);
		// Uses the items' natural order by name, with the same duplicate handling as addLabel.
		int position = Collections.binarySearch(_dsects, dsect);
		if (position < 0) {
			_dsects.add(-position - 1, dsect);
			return dsect;
		}
		// return existing
		return (HLAsmDSECT) _dsects.get(position);

	}

	public HLAsmLabel findLabel(String label) {
		int position = Collections.binarySearch(_labels, label, comparator);
		if (position > -1)
			return (HLAsmLabel) _labels.get(position);

		return null;
	}

}
