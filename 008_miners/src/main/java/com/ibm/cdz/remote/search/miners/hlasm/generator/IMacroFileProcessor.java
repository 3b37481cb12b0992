package com.ibm.cdz.remote.search.miners.hlasm.generator;

/**
 * Writes an HLASM macro file from the macro definitions found in containers. Each step returns a
 * result code (IHLAsmMacroFileReturnCodes), 0 when it succeeded.
 */
public interface IMacroFileProcessor {

	void setVerbose(boolean value);

	/** Checks that the macro file can be written. */
	int validateMacroFile(String macroFileName);

	/** Checks that the container exists and can be read. */
	int validateContainer(String name);

	int createFile(String macroFileName);

	int addMacroFileHeader();

	/** Writes the macros of every suitable file of the container. */
	int readAndParseContainer(String container);

	int addMacroFileFooter();

	int closeFile();
}
