package com.ibm.cdz.remote.search.miners.hlasm.generator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * This implementation of IMacroFileProcessor processes data files that are
 * stored in a "universal" format (this implementation will also work for files
 * on the mainframe, but they must be converted to ASCII (or UNICODE) format in
 * order for it to work.
 * 
 */
public class UniversalFileProcessor extends AbstractMacroFileProcessor implements
		IHLAsmMacroFileReturnCodes {
	
	protected BufferedWriter _output;
	
	protected String _macroFileName;
	
	/**
	 * Accumulates over every container parsed into this file and is reported by closeFile.
	 */
	protected int _macrosAdded;

	/**
	 * Writes to the File (buffered).
	 * 	
	 * @param buffer
	 * @return result code
	 */
	@Override
	protected int writeXML(String buffer) {
		try {
			// Without an open file, the write is skipped and the method still returns 0.
			if (_output != null) {
				_output.write(handleContent(buffer));
			}
		} catch (IOException e) {
			printErrorMessage(Messages.getBoundMessage("ERROR_WRITING", "\n" + e.toString()));	 //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
			printError(e);
			return -3;
		}
		return 0;
	}

	/**
	 * @see IMacroFileProcessor#closeFile()
	 */
	@Override
	public int closeFile() {
		try {
			// Requires a successful createFile, since _output is otherwise null.
			_output.close();
			printMessage(Messages.getBoundMessage("SUMMARY", _macroFileName, new Integer(_macrosAdded)));	 //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
			return 0;
		} catch (IOException e) {
			printErrorMessage(Messages.getBoundMessage("ERROR_CLOSING", _macroFileName, "\n" + e.toString())); //$NON-NLS-1$ //$NON-NLS-2$
			printError(e);
			return -3;
		}
	}

	/**
	 * @see IMacroFileProcessor#createFile(java.lang.String)
	 */
	@Override
	public int createFile(String macroFileName) {
		File file = new File(macroFileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			_macroFileName = macroFileName;
			// FileOutputStream truncates an existing file, so earlier content is replaced. Output
			// is always UTF-8.
			_output = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8")); //$NON-NLS-1$
			return 0;
		} catch (IOException e) {
			printErrorMessage(Messages.getBoundMessage("ERROR_CREATING", macroFileName, "\n" + e.toString()));	 //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
			printError(e);
			return -2;
		}
	}

	/**
	 * Parses the container.
	 * 
	 * @param container
	 * @return result code
	 */
	@Override
	public int readAndParseContainer(String container) {
		File f = new File(container);

		// Process only if the file object is a directory.
		int rc = 0;
		if (f.exists() && f.isDirectory()) {
			rc = parseDirectory(f);
		} else {
			printErrorMessage(Messages.getBoundMessage("ERROR_DIR", container)); //$NON-NLS-1$
			rc = -2;
		}
		return rc;
	}

	/**
	 * @param dir
	 * @return result code
	 */
	private int parseDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			printInfoMessage(Messages.getBoundMessage("WARNING_NOREAD", dir.getAbsolutePath())); //$NON-NLS-1$
			return 0;
		}
		int rc = 0;
		printInfoMessage(Messages.getBoundMessage("PARSING", dir.getAbsolutePath() + " ( " + Messages.getBoundMessage("NUM_FILES", new Integer(files.length)) + " )")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Walks depth-first in listFiles order. The first non-zero code stops the walk and skips
		// the remaining entries at every level.
		for (int i = 0; i < files.length && rc == 0; i++) {
			if (files[i].isDirectory()) {
				rc = parseDirectory(files[i]);
			} else {
				rc = parseFile(files[i]);
			}
		}
		return rc;
	}

	/**
	 * @param file
	 * @return result code
	 */
	private int parseFile(File file) {
		int rc = 0;
		String ext = getExtension(file);
		// Extensions match case-insensitively. Other files, and unreadable ones, only log a
		// message and return 0, so they never stop the run.
		if (ext.equalsIgnoreCase("s") || ext.equalsIgnoreCase("asm")//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| ext.equalsIgnoreCase("cpy") || ext.equalsIgnoreCase("mac")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (file.exists() && file.canRead()) {
				// Read the file content.
				StringBuilder result = new StringBuilder();
				FileInputStream inStream = null;
				try {
					inStream = new FileInputStream(file);
					long length;
					// Reads in chunks sized by available() and decodes each chunk with the
					// platform default charset, not the UTF-8 used for output.
					while ((length = inStream.available()) > 0) {
						byte[] bytes = new byte[(int) length];
						inStream.read(bytes, 0, (int) length);
						String content = new String(bytes, 0, (int) length);
						result.append(content);
					}
				} catch (Exception e) {
					rc = -2;
					printErrorMessage(Messages.getBoundMessage("UNEXPECTED_2", file.getAbsolutePath(), "\n" + e.toString())); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
					printError(e);
				}
				// A close failure also sets -2, so the contents are not parsed.
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						printErrorMessage(Messages.getBoundMessage("ERROR_CLOSING", file.getAbsolutePath(), "\n" + e.toString())); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
						printError(e);
						rc = -2;
					}
				}
				// Parse the file contents.
				if (rc == 0) {
					rc = parseContents(result
							.toString(),
							file.getAbsolutePath());
				}
			} else {
				printInfoMessage(Messages.getBoundMessage("WARNING_NOREAD", file.getAbsolutePath()));	 //$NON-NLS-1$
			}
		} else {
			printInfoMessage(Messages.getBoundMessage("WARNING_EXTENSION", file.getAbsolutePath()));	 //$NON-NLS-1$
		}
		return rc;
	}

	/**
	 * Parses the contents using an HLAsmMacroContentReader.
	 * 
	 * @param buffer
	 * @param fileName
	 * @return result code
	 */
	protected int parseContents(String buffer, String fileName) {

		int rc = 0;
		try {
			printInfoMessage(Messages.getBoundMessage("PARSING", fileName)); //$NON-NLS-1$
			HLAsmMacroContentReader contentReader = new HLAsmMacroContentReader(
					buffer);
			String content = contentReader.parseContent();
			// The count is added before the emptiness check. Any exception in this block returns
			// -3, which stops the whole directory walk.
			_macrosAdded += contentReader.getNumMacrosParsed();
			if (content != null && content.length() > 0) {
				_output.write(handleContent(content));
				printInfoMessage(contentReader.getMacrosNamesParsed());
			} else {
				printInfoMessage(Messages.getBoundMessage("NO_MACROS", fileName)); //$NON-NLS-1$
			}
		} catch (Exception e) {
			printErrorMessage(Messages.getBoundMessage("UNEXPECTED_1", fileName + ":\n" + e.toString()));	 //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-2$
			printError(e);
			rc = -3;
		}
		return rc;
	}

	/**
	 * Performs any special handling of the content.
	 * 
	 * <p>
	 * This implementation just returns the content.
	 * </p>
	 * 
	 * @param content
	 * @return String
	 */
	protected String handleContent(String content) {
		return content;
	}

	/**
	 * Returns the extension.
	 * 
	 * @param file
	 * @return String
	 */
	private String getExtension(File file) {
		String fn = file.getAbsolutePath();
		// Uses the last dot in the whole absolute path: "/src/X.MAC" gives "MAC". A dot that
		// appears only in a directory name yields a path fragment that matches no accepted
		// extension.
		int index = fn.lastIndexOf('.');
		if (index > -1) {
			return fn.substring(index + 1);
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Validates that the new file can be created.
	 * 
	 * @param macroFileName
	 * @return result code
	 */
	@Override
	public int validateMacroFile(String macroFileName) {
		File f = new File(macroFileName);
		// A bare name is checked in the current directory: "out.xml" and "./out.xml" both check it.
		// A parent directory that does not exist is rejected silently.
		f = f.getAbsoluteFile().getParentFile();
		if (f != null && f.exists()) {
			if (f.canWrite()) {
				return 0;
			} else {
				printErrorMessage(Messages.getBoundMessage("WARNING_NOWRITE", macroFileName)); //$NON-NLS-1$
			}
		}
		return -2;
	}

	/**
	 * Validates that the container exists and is a directory.
	 * 
	 * @param name
	 * @return result code
	 */
	@Override
	public int validateContainer(String name) {
		File f = new File(name);
		int rc = 0;
		// readAndParseContainer repeats this check later, but generate runs it first, before any
		// output file exists.
		if (!f.exists() || !f.isDirectory()) {
			printErrorMessage(Messages.getBoundMessage("ERROR_DIR_MVS", name));	 //$NON-NLS-1$
			rc = -2;
		}
		return rc;
	}
}
