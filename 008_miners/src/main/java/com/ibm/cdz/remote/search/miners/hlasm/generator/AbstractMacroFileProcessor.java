/*
 * Base for writers that emit macro definitions as one XML document. addMacroFileHeader and
 * addMacroFileFooter send a fixed root opening and its closing tag through the subclass's
 * writeXML, so the header must be written before any content and the footer after it. The verbose
 * flag gates stack traces and info messages, while error and plain messages always print.
 */
package com.ibm.cdz.remote.search.miners.hlasm.generator;

public abstract class AbstractMacroFileProcessor implements
												IMacroFileProcessor {
	
	private static String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><hlasmDat version=\"1.0\" xmlns=\"http://xmlns.example/hlasmDat\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://xmlns.example/hlasmDat file:/com.ibm.tpf.lpex.editor/schema/hlasmDat.xsd\">\n"; //$NON-NLS-1$
	/**
	 * Closes the root element opened by HEADER.
	 */
	private static String FOOTER = "\n</hlasmDat>"; //$NON-NLS-1$
	
	protected boolean _verbose;

	public void setVerbose(boolean value) {
		_verbose = value;
	}

	public int addMacroFileHeader() {
		return writeXML(HEADER);
	}

	abstract protected int writeXML(String xml);

	public int addMacroFileFooter() {
		return writeXML(FOOTER);
	}
	
	protected void printError(Throwable e) {

		if (_verbose)
			e.printStackTrace();
	}

	protected void printErrorMessage(String message) {
		System.err.println(message);

	}

	protected void printInfoMessage(String message) {
		if (_verbose)
			System.out.println(message);
	}

	protected void printMessage(String message) {
		System.out.println(message);
	}
}
