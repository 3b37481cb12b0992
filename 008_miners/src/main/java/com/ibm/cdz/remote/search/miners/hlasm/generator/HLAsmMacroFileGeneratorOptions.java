package com.ibm.cdz.remote.search.miners.hlasm.generator;

import java.util.List;

/**
 * The command line options of the macro file generator.
 */
public class HLAsmMacroFileGeneratorOptions {

	public boolean verbose = false;

	public String macroFileName;

	public List<String> macroContainers;

	/**
	 * Both the macro file and at least one container are given.
	 */
	public boolean isValid() {
		return macroFileName != null && macroFileName.length() > 0 && macroContainers != null && !macroContainers.isEmpty();
	}

	/**
	 * Prints which of the required options is missing.
	 */
	public void printError() {
		if (macroFileName == null || macroFileName.length() == 0) {
			System.out.println(Messages.getMessage("MISSING_FILENAME")); //$NON-NLS-1$
		}
		if (macroContainers == null || macroContainers.isEmpty()) {
			System.out.println(Messages.getMessage("MISSING_MACROPATH")); //$NON-NLS-1$
		}
	}
}
