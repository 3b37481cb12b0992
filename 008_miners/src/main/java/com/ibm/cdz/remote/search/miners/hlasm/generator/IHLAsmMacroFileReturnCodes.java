package com.ibm.cdz.remote.search.miners.hlasm.generator;

/**
 * The result codes of the macro file generator, which are also its exit codes: 0 done, -1 bad
 * arguments, -2 a bad folder or file, -3 a write or parse failure, -4 the file processor cannot be
 * made.
 */
public interface IHLAsmMacroFileReturnCodes {
}
