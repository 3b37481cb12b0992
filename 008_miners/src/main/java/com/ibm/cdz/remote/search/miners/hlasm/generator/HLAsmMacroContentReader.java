/*
 * Turns assembler macro source into XML macroInstruction entries. The constructor splits the
 * buffer into lines, and parseContent walks them. For each MACRO statement it reads the prototype
 * line and emits the macro name, then gathers positional and keyword parameters across
 * continuation lines into two per-macro buffers. It then skips to MEND and writes the parameters
 * and the closing tag. The macro count and a readable list of macro names stay available
 * afterwards through getNumMacrosParsed and getMacrosNamesParsed.
 */
package com.ibm.cdz.remote.search.miners.hlasm.generator;

public class HLAsmMacroContentReader {

	private static final String MACRO_START_TAG = "<macroInstruction>"; //$NON-NLS-1$
	private static final String MACRO_END_TAG = "</macroInstruction>"; //$NON-NLS-1$
	private static final String OVERRIDE_TAG = "<override>ADD</override>"; //$NON-NLS-1$

	private static final String KEY_PARM_START_TAG = "<keywordParameter>"; //$NON-NLS-1$
	private static final String KEY_PARM_END_TAG = "</keywordParameter>"; //$NON-NLS-1$

	private static final String POSITIONAL_PARM_START_TAG = "<positionalParameter>"; //$NON-NLS-1$
	private static final String POSITIONAL_PARM_END_TAG = "</positionalParameter>"; //$NON-NLS-1$

	private static final String NAME_START_TAG = "<name>"; //$NON-NLS-1$
	private static final String NAME_END_TAG = "</name>"; //$NON-NLS-1$

	private static final String ID_START_TAG = "<ID>"; //$NON-NLS-1$
	private static final String ID_END_TAG = "</ID>"; //$NON-NLS-1$

	private static final String REQUIRED_TAG = "<required>false</required>"; //$NON-NLS-1$

	private static final String REPEAT_TAG = "<repeatNumber>1</repeatNumber>"; //$NON-NLS-1$

	private static final String BRACKET_TAG = "<isBracketList>false</isBracketList>"; //$NON-NLS-1$

	private static final String ONLY_NULL_TAG = "<onlyNullParameterValue>false</onlyNullParameterValue>"; //$NON-NLS-1$

	private static final String ORDER_START_TAG = "<order>"; //$NON-NLS-1$
	private static final String ORDER_END_TAG = "</order>"; //$NON-NLS-1$

	private static final String MACRO_PARM_START = "<macroParameters>"; //$NON-NLS-1$
	private static final String MACRO_PARM_END = "</macroParameters>"; //$NON-NLS-1$

	private static final String UNSPECIFIED = "<unspecifiedParameters>false</unspecifiedParameters>"; //$NON-NLS-1$

	private String[] _lines; // original file contents
	/**
	 * Zero-based index of column 72, where a non-blank character marks a continued statement;
	 * operands are read only from columns before it.
	 */
	private int _continuationColumn = 71;
	private StringBuilder _positionalParms = new StringBuilder();
	private StringBuilder _keyedParms = new StringBuilder();
	/**
	 * Counts only positional parameters of the current macro and supplies their order values.
	 */
	private int _positionalParameterCount = 0;
	/**
	 * Numbers every parameter of the current macro, keyword or positional, for its ID.
	 */
	private int _parmId = 0;
	private int _numMacros;

	/**
	 * One tab-indented message per macro added, separated by newlines.
	 */
	private StringBuilder _verbose = new StringBuilder();

	public HLAsmMacroContentReader(String buffer) {
		// handle all line separator types
		if (buffer.indexOf("\r\n")>0) //$NON-NLS-1$
			_lines = buffer.split("\r\n"); //$NON-NLS-1$
		else if (buffer.indexOf("\r")>0) //$NON-NLS-1$
			_lines = buffer.split("\r"); //$NON-NLS-1$
		else if (buffer.indexOf("\n")>0) //$NON-NLS-1$
			_lines = buffer.split("\n"); //$NON-NLS-1$
		else
			_lines = new String[] { buffer };
		
	}

	private void addMacroName(String macroName, StringBuilder result) {

		result.append(MACRO_START_TAG);
		result.append('\n');
		result.append(NAME_START_TAG);
		result.append(macroName.toUpperCase());
		result.append(NAME_END_TAG);
		result.append('\n');
		result.append(OVERRIDE_TAG);
		result.append('\n');
		
		if (_verbose.length() > 0) {
			_verbose.append('\n');
		}
		_verbose.append('\t');
		_verbose.append(Messages.getBoundMessage("MACRO_ADDED", macroName)); //$NON-NLS-1$
	}

	/**
	 * A leading & is dropped. Text with '=' becomes a keyword parameter named by the upper-cased
	 * part before it, so "&REG=R1" gives REG. Other text becomes a positional parameter in lower
	 * case with the next order value, so "&ADDR" gives addr.
	 */
	private void addParmName(String parm) {

		if (parm.startsWith("&")) //$NON-NLS-1$
			parm = parm.substring(1);

		int eqIndex = parm.indexOf('=');
		if (eqIndex > -1) {
			parm = parm.substring(0, eqIndex).toUpperCase(); 

			_keyedParms.append(KEY_PARM_START_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(NAME_START_TAG);
			_keyedParms.append(parm);
			_keyedParms.append(NAME_END_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(REQUIRED_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(ID_START_TAG);
			_keyedParms.append(_parmId++);
			_keyedParms.append(ID_END_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(REPEAT_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(BRACKET_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$
			_keyedParms.append(KEY_PARM_END_TAG);
			_keyedParms.append("\n"); //$NON-NLS-1$

		} else {

			parm = parm.toLowerCase();
			_positionalParms.append(POSITIONAL_PARM_START_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(NAME_START_TAG);
			_positionalParms.append(parm);
			_positionalParms.append(NAME_END_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(REQUIRED_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(ID_START_TAG);
			_positionalParms.append(_parmId++);
			_positionalParms.append(ID_END_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(REPEAT_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$
			_positionalParms.append(BRACKET_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(ORDER_START_TAG);
			_positionalParms.append(_positionalParameterCount++);
			_positionalParms.append(ORDER_END_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(ONLY_NULL_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$

			_positionalParms.append(POSITIONAL_PARM_END_TAG);
			_positionalParms.append("\n"); //$NON-NLS-1$
		}
	}

	private void closeMacro(StringBuilder result) {
		result.append(MACRO_END_TAG);
	}

	public int getNumMacrosParsed() {
		return _numMacros;
	}

	private boolean isCommentLine(String line) {

		// Lines starting with '*' or '.*' count as comments.
		if (!line.startsWith("*") && !line.startsWith(".*")) //$NON-NLS-1$ //$NON-NLS-2$
			return false;

		return true;
	}

	private boolean isContinued(String line) {

		// A line counts as continued only if it reaches past index 71 and has a non-blank there;
		// shorter lines never continue.
		if (line.length() > _continuationColumn && !Character.isWhitespace(line.charAt(_continuationColumn))) {
			return true;
		}

		return false;
	}

	/**
	 * The label field is skipped first, and at most five characters of the operation field are
	 * compared, case-insensitively, with MEND.
	 */
	private boolean isMacroEnd(String line) { 
		int position = 0;
		position = parseLabel(line, position);
		position = parseWhitespace(line, position);
		StringBuilder instruction = new StringBuilder(); 
		while (position < line.length() && !Character.isWhitespace(line.charAt(position))
				&& instruction.length() < 5) {
			instruction.append(line.charAt(position++));
		}
		return instruction.toString().equalsIgnoreCase("MEND"); //$NON-NLS-1$
	}

	private boolean isMacroline(String line) {
		int position = 0;
		position = parseLabel(line, position);
		position = parseWhitespace(line, position);
		StringBuilder instruction = new StringBuilder();
		// read instruction
		while (position < line.length() && !Character.isWhitespace(line.charAt(position))
				&& instruction.length() < 6) {
			instruction.append(line.charAt(position++));
		}
		return instruction.toString().equalsIgnoreCase("MACRO"); //$NON-NLS-1$
	}

	public String parseContent() {

		// Returns an empty string when there are no lines.
		if (_lines == null || _lines.length == 0) {

			return ""; //$NON-NLS-1$
		}

		StringBuilder result = new StringBuilder();

		for (int i = 0; i < _lines.length; i++) {
			String line = _lines[i];

			if (!isCommentLine(line) && isMacroline(line)) {

				// Reset for each macro, so IDs and positional order start at 0 in every entry.
				_positionalParms = new StringBuilder();
				_keyedParms = new StringBuilder();
				_positionalParameterCount = 0;
				_parmId = 0;

				// move to next line
				if (i + 1 < _lines.length) {
					line = _lines[++i];

					// skip comments
					while (isCommentLine(line) && i + 1 < _lines.length) { 
						line = _lines[++i];
					}

					// get macro name
					String remaining = parseMacroAndParms(line, result);

					// collect parms
					while (isContinued(line) && i + 1 < _lines.length) {
						line = _lines[++i];
						remaining = parseParms(line, remaining);
					}

					// move to end of macro
					while (!isMacroEnd(line) && i + 1 < _lines.length) {
						line = _lines[++i];
					}

					writeParms(result);
					closeMacro(result);
					_numMacros++;
				}
			}

			// Continuation lines of other statements are skipped so their operands are never
			// tested as a MACRO statement.
			while (isContinued(line) && i + 1 < _lines.length) {
				line = _lines[++i];
			}

		}

		return result.toString();
	}

	/**
	 * A label is skipped only when starting at column 0; the result is the first whitespace index,
	 * which is 0 for a line that starts with a blank.
	 */
	private int parseLabel(String line, int position) {

		// find end of label
		if (position == 0) {
			while (position < line.length() && !Character.isWhitespace(line.charAt(position))) {
				position++;
			}
		}
		return position;
	}

	private String parseMacroAndParms(String line, StringBuilder result) {

		int position = 0;
		// find end of label
		position = parseLabel(line, position);

		// find end of whitespace
		position = parseWhitespace(line, position);

		StringBuilder macroName = new StringBuilder();
		// find end of macro name
		while (position < line.length() && !Character.isWhitespace(line.charAt(position))) {
			macroName.append(line.charAt(position++));
		}
		addMacroName(macroName.toString(), result);

		// find end of whitespace
		position = parseWhitespace(line, position);

		return parseParms(line, position, ""); //$NON-NLS-1$
	}

	private String parseParms(String line, String remaining) {
		int position = 0;
		// find end of label
		position = parseLabel(line, position);

		// find end of whitespace
		position = parseWhitespace(line, position);

		return parseParms(line, position, remaining);
	}

	/**
	 * Splits operands on commas outside parentheses, so "A,B=(X,Y),C" yields A, B=(X,Y) and C. A
	 * blank or the continuation column ends the operand field. A leading comma is dropped only
	 * when nothing is buffered.
	 */
	private String parseParms(String line, int position, String remaining) {

		StringBuilder parm = new StringBuilder();
		parm.append(remaining);
		int bracket = 0;
		while (position < line.length() && position < _continuationColumn
				&& !Character.isWhitespace(line.charAt(position))) { 

			// get rid of leading comma
			if (line.charAt(position) == ',' && parm.length() == 0) 
				position++;

			// find end of parm
			while (position < Math.min(line.length(), _continuationColumn)
					&& (line.charAt(position) != ',' || bracket > 0) 
					&& !Character.isWhitespace(line.charAt(position))) {

				// check bracket content
				if (line.charAt(position) == '(') { 
					bracket++;
				} else if (line.charAt(position) == ')') { 
					bracket--;
				}

				parm.append(line.charAt(position++));
			}

			if (position < _continuationColumn) {
				if (parm.length() > 0) { 
					addParmName(parm.toString());
				}
				// clear
				parm = new StringBuilder();

			}

		}

		// Text that runs right up to the continuation column is returned unfinished so the next
		// line can complete it; otherwise every parameter has already been added.
		if (position == _continuationColumn && parm.length() > 0) { 
			return parm.toString();
		}

		return ""; //$NON-NLS-1$
	}

	private int parseWhitespace(String line, int position) {
		// find end of whitespace
		while (position < line.length() && Character.isWhitespace(line.charAt(position))) { 
			position++;
		}
		return position;
	}

	private void writeParms(StringBuilder result) {

		// Nothing is written for a macro without parameters; otherwise all positional entries come
		// before all keyword entries.
		if (!(_positionalParms.length() > 0) && !(_keyedParms.length() > 0)) {
			return;
		}

		result.append(MACRO_PARM_START);
		result.append("\n"); //$NON-NLS-1$
		result.append(UNSPECIFIED);
		result.append("\n"); //$NON-NLS-1$
		result.append(_positionalParms);
		result.append(_keyedParms);
		result.append(MACRO_PARM_END);
		result.append("\n"); //$NON-NLS-1$
	}

	public String getMacrosNamesParsed() {
		return _verbose.toString();
	}
}
