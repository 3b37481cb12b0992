package com.ibm.cdz.remote.search.miners.hlasm.generator;

import java.util.ArrayList;

public class HLAsmMacroFileGenerator implements IHLAsmMacroFileReturnCodes {
	private IMacroFileProcessor _processor;
	/**
	 * Shared by parseAndVerifyArguments and loadFileProcessor. main exits with this value whenever
	 * either of them returns null. It is -1 for bad arguments, -4 when the MVS processor cannot be
	 * instantiated, and stays 0 for a help request.
	 */
	private static int _errorCode = 0;
	/**
	 * Static, so once a processor is loaded, later calls to loadFileProcessor return the same one
	 * and only reset its verbose flag.
	 */
	private static IMacroFileProcessor result;

	/**
	 * Creates a new HLAsmMacroFileGenerator instance, using the given processor.
	 * 
	 * @param processor
	 */
	public HLAsmMacroFileGenerator(IMacroFileProcessor processor) {
		_processor = processor;
	}

	/**
	 * Primary entry point.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		HLAsmMacroFileGeneratorOptions options = parseAndVerifyArguments(args);
		if (options != null) {
			IMacroFileProcessor processor = loadFileProcessor(options.verbose);
			if (processor != null) {
				int rc = processor.validateMacroFile(options.macroFileName);
				if (rc == 0) {
					HLAsmMacroFileGenerator generator = new HLAsmMacroFileGenerator(
							processor);
					System.exit(generator.generate(options));
				} else {
					System.exit(rc);
				}
			} else {
				System.exit(_errorCode);
			}
		} else {
			System.exit(_errorCode);
		}
	}

	/**
	 * Generates the macro file based on the specified command line arguments.
	 * 
	 * @param options
	 * @return the result code
	 */
	public int generate(HLAsmMacroFileGeneratorOptions options) {
		int rc = 0;
		int closeRc = 0;
		// Validate the containers.
		for (int i = 0; i < options.macroContainers.size() && rc == 0; i++) {
			rc = _processor.validateContainer((String) options.macroContainers
					.get(i));
		}
		if (rc == 0) {
			// Open the file for output.
			rc = _processor.createFile(options.macroFileName);
			if (rc == 0) {
				// Add the header info.
				rc = _processor.addMacroFileHeader();
				if (rc == 0) {
					// Read and parse the container.
					for (int i = 0; i < options.macroContainers.size()
							&& rc == 0; i++) {
						rc = _processor
								.readAndParseContainer((String) options.macroContainers
										.get(i));
					}
					if (rc == 0) {
						// Add the footer info.
						rc = _processor.addMacroFileFooter();
					}
				}
				// Close the file.
				closeRc = _processor.closeFile();
			}
		}
		// A failure from an earlier step takes priority over the close result.
		if (rc != 0) {
			return rc;
		}
		return closeRc;
	}

	/**
	 * Loads the MVSFileProcessor if available, otherwise the
	 * UniversalFileProcessor.
	 * 
	 * @param verbose
	 * @return the processor, or null if the MVSFileProcessor could not be
	 *         instantiated
	 */
	private static IMacroFileProcessor loadFileProcessor(boolean verbose) {
		ClassLoader cl = HLAsmMacroFileGenerator.class.getClassLoader();
		// With no class loader, the MVS attempt is skipped and the universal processor is used.
		if (cl != null) {
			try {
				// The class is loaded by name so the generator still runs where it is absent.
				// ClassNotFoundException falls through to the universal processor.
				Class mvsClass = cl
						.loadClass("com.ibm.ftt.cdz.remote.search.miners.hlasm.generator.MVSFileProcessor"); //$NON-NLS-1$
				if (mvsClass != null) {
					result = (IMacroFileProcessor) mvsClass.newInstance();
				}
			} catch (ClassNotFoundException e) {
				// Ignore.
				if (verbose) {
					System.out.println(Messages.getMessage("ERROR_MVS1")); //$NON-NLS-1$
				}
			} catch (InstantiationException e) {
				System.out.println(Messages.getBoundMessage("ERROR_MVS2", e //$NON-NLS-1$
						.toString()));
				if (verbose) {
					e.printStackTrace();
				}
				_errorCode = -4;
				return null;
			} catch (IllegalAccessException e) {
				System.out.println(Messages.getBoundMessage("ERROR_MVS2", e //$NON-NLS-1$
						.toString()));
				if (verbose) {
					e.printStackTrace();
				}
				_errorCode = -4;
				return null;
			}
		}
		// If the MVSFileProcessor was not found, use the
		// UniversalFileProcessor instead.
		if (result == null) {
			result = new UniversalFileProcessor();
		}
		result.setVerbose(verbose);
		return result;
	}

	/**
	 * Parses and verifies the arguments.
	 * 
	 * @param args
	 * @return the parsed options, or null if they are invalid
	 */
	private static HLAsmMacroFileGeneratorOptions parseAndVerifyArguments(
			String[] args) {
		HLAsmMacroFileGeneratorOptions result = new HLAsmMacroFileGeneratorOptions();
		// A leading "?" prints the syntax and returns null with _errorCode still 0, so main exits
		// with 0.
		if (args.length == 0 || args[0].startsWith("?")) { //$NON-NLS-1$
			printSyntax();
			return null;
		}
		int i;
		String containers;
		for (i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-verbose")) { //$NON-NLS-1$
				result.verbose = true;
			} else if (args[i].equalsIgnoreCase("-filename")) { //$NON-NLS-1$
				// A flag given as the last argument has no value and is ignored here. isValid then
				// reports the value as missing.
				if (args.length > i + 1) {
					result.macroFileName = args[++i];
					// Rejoins a quoted value that was split on spaces: "'a" and "b.mac'" become "a
					// b.mac". Without a closing quote, it absorbs all remaining arguments and
					// keeps the leading quote.
					while (result.macroFileName.startsWith("'") //$NON-NLS-1$
							&& !result.macroFileName.endsWith("'") //$NON-NLS-1$
							&& i + 1 < args.length) {
						result.macroFileName += " " + args[++i]; //$NON-NLS-1$
					}
					if (result.macroFileName.startsWith("'") //$NON-NLS-1$
							&& result.macroFileName.length() > 1
							&& result.macroFileName.endsWith("'")) { //$NON-NLS-1$
						result.macroFileName = result.macroFileName.substring(
								1, result.macroFileName.length() - 1);
					}
				}
			} else if (args[i].equalsIgnoreCase("-macroPath")) { //$NON-NLS-1$
				if (args.length > i + 1) {
					containers = args[++i];
					while (containers.startsWith("'") //$NON-NLS-1$
							&& !containers.endsWith("'") //$NON-NLS-1$
							&& i + 1 < args.length) {
						containers += " " + args[++i]; //$NON-NLS-1$
					}
					if (containers.startsWith("'") //$NON-NLS-1$
							&& containers.length() > 1
							&& containers.endsWith("'")) { //$NON-NLS-1$
						containers = containers.substring(1, containers
								.length() - 1);
					}
					// Entries are separated by ':', so "/m1:/m2" gives two containers. A repeated
					// -macroPath replaces the earlier list.
					String[] containerList = containers.split(":"); //$NON-NLS-1$
					result.macroContainers = new ArrayList<String>();
					for (int j = 0; j < containerList.length; j++) {
						result.macroContainers.add(containerList[j]);
					}
				}
			} else {
				// Unknown arguments do not stop the loop, so each one is reported before the
				// syntax is printed.
				System.out.println(Messages.getBoundMessage("UNKNOWN_PARM", //$NON-NLS-1$
						args[i]));
				_errorCode = -1;
			}
		}
		if (_errorCode != 0) {
			printSyntax();
			return null;
		} else if (!result.isValid()) {
			result.printError();
			printSyntax();
			_errorCode = -1;
			return null;
		}
		return result;
	}

	/**
	 * Prints the syntax for the HLAsmMacroFileGenerator.
	 */
	private static void printSyntax() {
		System.out.println(Messages.getBoundMessage("SYNTAX1", //$NON-NLS-1$
				"generateHLAsmMacroFile -fileName <macrofile>" //$NON-NLS-1$
						+ "  -macroPath <path> [-verbose]")); //$NON-NLS-1$
	}
}
