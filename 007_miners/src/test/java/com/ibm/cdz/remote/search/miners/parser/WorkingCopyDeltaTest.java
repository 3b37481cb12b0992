/*
 * Checks working copy deltas: UniversalSearchFileCodeReaderFactory applies a PendingDelta string
 * to a file's text, and a PendingDelta must survive a round trip through its string form.
 */
package com.ibm.cdz.remote.search.miners.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkingCopyDeltaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deltaPastTheEndDeletesToTheEndAndKeepsATrailingComma() throws Exception {
		File f = tmp.newFile("d.c");
		Files.write(f.toPath(), "int alpha;\n".getBytes());
		DataStore ds = new DataStore(tmp.getRoot().getPath());
		DataElement element = ds.createObject(null, "type.deltaList", f.getPath());
		UniversalSearchFileCodeReaderFactory factory = new UniversalSearchFileCodeReaderFactory(ds.getClient().getLogger());
		// Offset 4 with length 50 runs past the 11-character file, so everything from alpha on is
		// replaced, and the trailing comma of beta, is kept.
		String deltas = new PendingDelta(4, 50, "beta,").toString();
		assertEquals("int beta,", factory.updateCodeReaderWithDelta(element, f.getPath(), deltas).toString());
	}

	@Test
	public void returnSurvivesTheDeltaString() {
		// A carriage return as change text must come back unchanged after toString and parsing.
		assertEquals("\r", new PendingDelta(new PendingDelta(3, 0, "\r").toString(), null).getChangeText());
	}
}
