/*
 * Runs HLAsmMacroFileGenerator in a child JVM with this test's class path and the temporary folder
 * as working directory. It checks the exit code, the console text and the XML file written.
 * HLAsmMacroContentReader parsing and the options check are also tested directly. Each run stores
 * the combined stdout and stderr in output for the asserts that follow.
 */
package com.ibm.cdz.remote.search.miners.hlasm.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generator command run as the README runs it (its own JVM), and its macro parsing.
 */
public class HLAsmMacroFileGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String output;

	int run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), HLAsmMacroFileGenerator.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// Reads all output before waitFor, so a full pipe cannot stall the child process.
		output = new String(process.getInputStream().readAllBytes());
		// The cast makes codes signed: on a system reporting an exit status of 254, this returns
		// -2.
		return (byte) process.waitFor();
	}

	void write(File file, String... lines) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes());
	}

	@Test
	public void writesMacroFileOfFolderTree() throws Exception {
		File macros = tmp.newFolder("macros");
		// Gives two macros in one file, one in a subfolder and one in a .s file; the .txt file's
		// macro must be skipped, for 4 in all.
		write(new File(macros, "a.mac"), "* two macros", "         MACRO", "&LBL     GETAREA &LEN,&AREA,&LOC=BELOW", "         LR    1,2",
				"         MEND", "         MACRO", "         PUTAREA &ADDR", "         MEND");
		write(new File(macros, "sub/b.mac"), "         MACRO", "         SAVEREGS &REGS=(14,12),&ID=", "         MEND");
		write(new File(macros, "prog.s"), "         MACRO", "         ENTER", "         MEND", "PROG     CSECT");
		write(new File(macros, "notes.txt"), "         MACRO", "         IGNORED", "         MEND");

		// Passes -MACROPATH in capitals, while the other test passes -macroPath, so both spellings
		// must work.
		assertEquals(0, run("-fileName", "out.xml", "-MACROPATH", macros.getPath()));
		String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.xml").toPath()));
		// The split count minus one counts the occurrences of the tag.
		assertEquals(4, xml.split("<macroInstruction>").length - 1);
		assertEquals(4, xml.split("</macroInstruction>").length - 1);
		assertTrue(xml.startsWith("<?xml") && xml.endsWith("</hlasmDat>"));
		for (String name : new String[] { "GETAREA", "PUTAREA", "SAVEREGS", "ENTER" }) {
			assertTrue(name, xml.contains("<name>" + name + "</name>"));
		}
		assertFalse(xml.contains("IGNORED"));
		assertTrue(output, output.contains("out.xml was written with 4 macros"));
	}

	@Test
	public void missingFolderAndUnknownFlag() throws Exception {
		// A missing folder exits with -2. An unknown flag exits with -1 and prints the syntax, and
		// a missing path exits with -1 and names -macroPath.
		assertEquals(-2, run("-fileName", "out.xml", "-macroPath", "/no/such/folder"));
		assertTrue(output, output.contains("/no/such/folder does not exist"));
		assertEquals(-1, run("-fileName", "out.xml", "-macroPath", tmp.getRoot().getPath(), "-quiet"));
		assertTrue(output, output.contains("Unknown parameter: -quiet") && output.contains("Syntax: generateHLAsmMacroFile"));
		assertEquals(-1, run("-fileName", "out.xml"));
		assertTrue(output, output.contains("-macroPath"));
	}

	@Test
	public void parsesPositionalAndKeywordParameters() {
		HLAsmMacroContentReader reader = new HLAsmMacroContentReader("         MACRO\n         GETAREA &LEN,&LOC=BELOW\n         MEND\n");
		String xml = reader.parseContent();
		// Positional parameter names come out in lower case without the ampersand and are numbered
		// from 0; keyword names keep their case.
		assertTrue(xml, xml.contains("<positionalParameter>\n<name>len</name>") && xml.contains("<order>0</order>"));
		assertTrue(xml, xml.contains("<keywordParameter>\n<name>LOC</name>"));
		assertEquals(1, reader.getNumMacrosParsed());

		// MACRO with no MEND yields an empty string and a count of 0.
		reader = new HLAsmMacroContentReader("         MACRO");
		assertEquals("", reader.parseContent());
		assertEquals(0, reader.getNumMacrosParsed());
	}

	@Test
	public void optionsNeedFileAndPath() {
		HLAsmMacroFileGeneratorOptions options = new HLAsmMacroFileGeneratorOptions();
		options.macroFileName = "out.xml";
		assertFalse(options.isValid());
		options.macroContainers = Arrays.asList("/tmp");
		assertTrue(options.isValid());
	}
}
