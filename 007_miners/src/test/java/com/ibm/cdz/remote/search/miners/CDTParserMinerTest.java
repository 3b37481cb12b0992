/*
 * Tests CDTParserMiner end to end in one JVM. A DataStore loads the miner from a miner list file.
 * Each test builds folder, file and argument elements, sends a command through its descriptor
 * query, and blocks until the returned status element is named done. It then checks the nested
 * result elements as type:name strings. The src tree and the DataStore are built once for the
 * class, so every test sees them and any index built over src; tests needing other content make
 * their own temporary folders.
 */
package com.ibm.cdz.remote.search.miners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.model.DataStoreSchema;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CDTParserMiner served by the dstore stand-in in this JVM, driven by commands the way the client
 * search subsystem sends them.
 */
public class CDTParserMinerTest {

	/**
	 * A class rule, so the folder outlives every test and holds the shared src tree, the prefs
	 * folder and the miner list.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Created once in startServer, which must run before any helper, since every helper calls
	 * createObject on it.
	 */
	static DataStore ds;
	static File src;
	/**
	 * Expected offsets are derived from this text with indexOf; compute_sum is defined on its
	 * third line, which the folder search reports.
	 */
	static final String MAIN = "#include \"util.h\"\nstatic int counter;\nint compute_sum(int a, int b) { return a + b; }\n"
			+ "int main(void) {\n\treturn compute_sum(1, 2) + counter;\n}\n";
	/**
	 * Declares compute_sum and compare_items, the two expected completions of comp. Defines
	 * MAX_ITEMS for the macro lookup and includes types.h for the include hierarchy.
	 */
	static final String UTIL = "#ifndef UTIL_H\n#define UTIL_H\n#include \"types.h\"\n#define MAX_ITEMS 10\n"
			+ "int compute_sum(int a, int b);\nint compare_items(const void *a, const void *b);\n#endif\n";
	/**
	 * Gives a namespace, a class with one public method and one private field, and a function
	 * template, each checked for its declaration kind.
	 */
	static final String SHAPES = "namespace geo {\nclass Shape {\npublic:\n\tint area();\nprivate:\n\tint width;\n};\n"
			+ "template <typename T> T biggest(T a, T b) { return a > b ? a : b; }\n}\n";

	@BeforeClass
	public static void startServer() throws Exception {
		src = tmp.newFolder("src");
		write(new File(src, "main.c"), MAIN);
		write(new File(src, "util.h"), UTIL);
		write(new File(src, "types.h"), "typedef unsigned int uint;\n");
		write(new File(src, "shapes.cpp"), SHAPES);
		File minerList = tmp.newFile("minerFile.dat");
		// The list has a comment line followed by the miner's class name, which loadMiners reads
		// to make the miner serve commands.
		write(minerList, "# miners\n" + CDTParserMiner.class.getName() + "\n");
		ds = new DataStore(tmp.newFolder("prefs").getAbsolutePath());
		ds.loadMiners(minerList.getAbsolutePath());
	}

	static void write(File file, String text) throws Exception {
		// Uses the platform default charset; the sources are ASCII, so byte offsets agree with the
		// indexOf positions used in the asserts.
		Files.write(file.toPath(), text.getBytes());
	}

	static DataElement folder(File dir) {
		// A folder subject carries its absolute path as its name.
		return ds.createObject(null, "Type.Folder", dir.getAbsolutePath());
	}

	static DataElement file(File f) {
		// A file subject carries the bare file name, with the parent directory in the value
		// attribute.
		DataElement element = ds.createObject(null, "Type.File", f.getName());
		element.setAttribute(DE.A_VALUE, f.getParent());
		return element;
	}

	/**
	 * Sets the attribute only when value is non-null, so a null value leaves the element as
	 * createObject made it.
	 */
	static DataElement arg(String type, String name, int attribute, String value) {
		DataElement element = ds.createObject(null, type, name);
		if (value != null) {
			element.setAttribute(attribute, value);
		}
		return element;
	}

	static DataElement environment(String includes) {
		// The name is the file pattern list for parse and navigation commands; attribute 4 carries
		// the caller's includes string.
		return arg("type.environment", "*.c,*.h,*.cpp", 4, includes);
	}

	static DataElement send(String command, DataElement subject, DataElement... args) {
		// Looks up the command on the subject's own descriptor and fails, naming the command, when
		// the miner did not register it for that type.
		DataElement query = ds.localDescriptorQuery(subject.getDescriptor(), command);
		assertNotNull(command, query);
		return ds.command(query, Arrays.asList(args), subject);
	}

	static DataElement waitDone(DataElement status) throws InterruptedException {
		// Waits on the status monitor, waking on notify or every 100 ms, for at most 120000 ms.
		// The assert then fails on timeout rather than returning an unfinished status.
		long end = System.currentTimeMillis() + 120000;
		synchronized (status) {
			while (!"done".equals(status.getName()) && System.currentTimeMillis() < end) {
				status.wait(100);
			}
		}
		assertEquals("done", status.getName());
		return status;
	}

	static DataElement child(DataElement parent, String name) {
		// Returns the first nested element with that name, or null; a chained call on a missing
		// child then throws.
		for (DataElement e : parent.getNestedData()) {
			if (name.equals(e.getName())) {
				return e;
			}
		}
		return null;
	}

	static List<String> names(DataElement parent) {
		List<String> names = new ArrayList<String>();
		for (DataElement e : parent.getNestedData()) {
			// Keeps nested order, so list equality checks both kind and order.
			names.add(e.getType() + ":" + e.getName());
		}
		return names;
	}

	@Test
	public void indexThenSearchDeclarationByName() throws Exception {
		DataElement status = waitDone(send("C_LUCENE_CDT_INDEX", folder(src), arg("type.index.filter", "*.c,*.h,*.cpp", 4, "<<>><<>>")));
		// Expects 4, the number of files in src matching the filter: main.c, util.h, types.h and
		// shapes.cpp.
		assertEquals("4", status.getValue());
		// The index lives under the preferences directory at INDEX/cdt.index followed by the
		// folder's absolute path, giving one index per folder.
		File index = new File(ds.getUserPreferencesDirectory(), "INDEX/cdt.index" + src.getAbsolutePath());
		assertTrue(new File(index, "segments.gen").exists());
		DataElement has = waitDone(send("C_HAS_CDT_INDEX", folder(src), arg("type.index", "cdt.index", 0, null)));
		assertEquals("yes", has.getSource());

		// The patterns joined by ;;<>;; make this search cover both the .c and the .h files.
		status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(src), arg("type.search.filter", "compute_sum", 0, null),
				arg("type.filePatterns", "*.c;;<>;;*.h", 0, null)));
		DataElement mainFile = child(status, "main.c");
		DataElement definition = child(mainFile, "compute_sum");
		assertEquals("Ctype_Function", definition.getType());
		// Attribute 5 is 3, the line of the compute_sum definition in MAIN.
		assertEquals("3", definition.getAttribute(5));
		int offset = MAIN.indexOf("compute_sum(int");
		// The source is the definition's offset, then <<>>, then 11, the length of compute_sum.
		assertEquals(offset + "<<>>11", definition.getSource());
		assertEquals("Ctype_Function", child(child(status, "util.h"), "compute_sum").getType());

		// Limited to *.cpp, the same name matches nothing, because shapes.cpp has no compute_sum.
		status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(src), arg("type.search.filter", "compute_sum", 0, null),
				arg("type.filePatterns", "*.cpp", 0, null)));
		assertEquals(0, status.getNestedSize());
		// a top-level namespace is indexed too
		status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(src), arg("type.search.filter", "geo", 0, null),
				arg("type.filePatterns", "*.cpp", 0, null)));
		assertEquals(Arrays.asList("Type.File:shapes.cpp"), names(status));
		assertEquals(Arrays.asList("Ctype_Namespace:geo"), names(status.get(0)));
	}

	@Test
	public void folderSearchLeavesOutSiblingFolderStartingWithItsName() throws Exception {
		// lib2 starts with the text lib. After indexing their parent, a search of lib must return
		// only a.c, although both files define lib_fn.
		File parent = tmp.newFolder("proj");
		File lib = new File(parent, "lib");
		File lib2 = new File(parent, "lib2");
		lib.mkdir();
		lib2.mkdir();
		write(new File(lib, "a.c"), "int lib_fn(void) { return 0; }\n");
		write(new File(lib2, "b.c"), "int lib_fn(void) { return 1; }\n");
		waitDone(send("C_LUCENE_CDT_INDEX", folder(parent), arg("type.index.filter", "*.c", 4, "<<>><<>>")));
		DataElement status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(lib), arg("type.search.filter", "lib_fn", 0, null),
				arg("type.filePatterns", "*.c", 0, null)));
		assertEquals(Arrays.asList("Type.File:a.c"), names(status));
	}

	@Test
	public void searchWithoutIndexIsDone() throws Exception {
		File emptyPrefs = tmp.newFolder("noindex");
		// Points the search at an empty folder as its index location; the status must still reach
		// done with no results.
		DataElement indexLocation = arg("universal.FolderObject", emptyPrefs.getName(), DE.A_VALUE, emptyPrefs.getParent());
		DataElement status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(src), arg("type.search.filter", "main", 0, null),
				arg("type.filePatterns", "", 0, null), indexLocation));
		assertEquals(0, status.getNestedSize());
	}

	@Test
	public void parseFoldersGivesDeclarationsWithTypes() throws Exception {
		DataElement status = waitDone(send("C_PARSE_FOLDERS", folder(src), environment("<<>><<>>")));
		List<String> main = names(child(status, "main.c"));
		assertTrue(main.toString(), main.containsAll(Arrays.asList("Ctype_Function:compute_sum", "Ctype_Variable:counter", "Ctype_Function:main")));
		DataElement geo = child(child(status, "shapes.cpp"), "geo");
		assertEquals("Ctype_Namespace", geo.getType());
		List<String> shape = names(child(geo, "Shape"));
		// Class members nest under the class inside the namespace, in source order and by access:
		// area is public and width is private.
		assertEquals(Arrays.asList("Ctype_CPP_Function:area", "Ctype_Field_Private:width"), shape);
	}

	@Test
	public void includeHierarchyListsIncludes() throws Exception {
		// Each include nests under its includer, with its absolute path as value and attribute 5
		// as 1, the line of the include.
		DataElement status = waitDone(send("C_INCLUDE_HIERARCHY", folder(src), environment("<<>><<>>")));
		DataElement util = child(child(status, "main.c"), "util.h");
		assertEquals(new File(src, "util.h").getAbsolutePath(), util.getValue());
		assertEquals("1", util.getAttribute(5));
		assertEquals(new File(src, "types.h").getAbsolutePath(), child(util, "types.h").getValue());
		assertEquals(0, child(status, "shapes.cpp").getNestedSize());
	}

	@Test
	public void contentAssistAfterPrefix() throws Exception {
		File dir = tmp.newFolder("assist");
		// The text stops in the middle of an identifier, so the location offset c.length() falls
		// right after comp.
		String c = "#include \"util.h\"\nint total(void) { return comp";
		File f = new File(dir, "assist.c");
		write(f, c);
		// The includes string names src, so util.h is found from the separate assist folder.
		DataElement status = waitDone(send("C_CONTENT_ASSIST", file(f), arg("type.environment", f.getPath(), 4, "<<>>" + src + ",<<>>"),
				arg("type.location", "comp", DE.A_VALUE, "" + c.length())));
		// Sorted, so the order of results is not asserted. Attribute 5 of compute_sum() is the
		// header that declares it.
		assertEquals(Arrays.asList("Ctype_Function:compare_items()", "Ctype_Function:compute_sum()"), sorted(names(status)));
		assertEquals(new File(src, "util.h").getAbsolutePath(), child(status, "compute_sum()").getAttribute(5));

		// A prefix qualified by the namespace, which only the template biggest matches.
		String cpp = SHAPES + "int use() { return geo::bigg";
		File g = new File(dir, "assist.cpp");
		write(g, cpp);
		status = waitDone(send("C_CONTENT_ASSIST", file(g), arg("type.environment", g.getPath(), 4, "<<>><<>>"),
				arg("type.location", "bigg", DE.A_VALUE, "" + cpp.length())));
		assertEquals(Arrays.asList("Ctype_Function_Template:biggest()"), names(status));
	}

	static List<String> sorted(List<String> list) {
		java.util.Collections.sort(list);
		return list;
	}

	@Test
	public void openDeclarationAndDefinition() throws Exception {
		// The offset of the call, not of the definition, so both commands must resolve the name
		// and not echo the position.
		int call = MAIN.indexOf("compute_sum(1");
		DataElement location = waitDone(send("C_OPEN_DECLARATION", file(new File(src, "main.c")), environment("<<>><<>>"),
				arg("type.location", "compute_sum", 4, call + "<<>>11"))).get(0);
		assertEquals(new File(src, "util.h").getAbsolutePath(), location.getValue());
		// Declaration resolves to the prototype in util.h, while definition resolves to the body
		// in main.c.
		assertEquals(UTIL.indexOf("compute_sum") + "<<>>11", location.getSource());

		location = waitDone(send("C_OPEN_DEFINITION", file(new File(src, "main.c")), environment("<<>><<>>"),
				arg("type.location", "compute_sum", 4, call + "<<>>11"))).get(0);
		assertEquals(new File(src, "main.c").getAbsolutePath(), location.getValue());
		assertEquals(MAIN.indexOf("compute_sum") + "<<>>11", location.getSource());
	}

	@Test
	public void openDeclarationOfMacroFromHeader() throws Exception {
		// m.c sits in its own folder, so MAX_ITEMS can be found only through the src path in the
		// includes string; 9 is its length.
		String caller = "#include \"util.h\"\nint items[MAX_ITEMS];\n";
		File f = new File(tmp.newFolder("macro"), "m.c");
		write(f, caller);
		DataElement location = waitDone(send("C_OPEN_DECLARATION", file(f), environment("<<>>" + src + ",<<>>"),
				arg("type.location", "MAX_ITEMS", 4, caller.indexOf("MAX_ITEMS") + "<<>>9"))).get(0);
		assertEquals(new File(src, "util.h").getAbsolutePath(), location.getValue());
		assertEquals(UTIL.indexOf("MAX_ITEMS") + "<<>>9", location.getSource());
	}

	@Test
	public void openDefinitionInAnotherSourceOfTheFolder() throws Exception {
		File dir = tmp.newFolder("defs");
		String caller = "#include \"lib.h\"\nint main(void) {\n\treturn lib_fn(2);\n}\n";
		// The first lib_fn in lib is the definition, since neither the include line nor lib_other
		// contains that text. main.c does not include lib.c, so the folder's other sources must be
		// searched.
		String lib = "#include \"lib.h\"\nint lib_other(void) { return 0; }\nint lib_fn(int x) {\n\treturn x;\n}\n";
		write(new File(dir, "lib.h"), "int lib_fn(int x);\n");
		write(new File(dir, "lib.c"), lib);
		write(new File(dir, "main.c"), caller);
		int call = caller.indexOf("lib_fn(2");
		DataElement status = waitDone(send("C_OPEN_DEFINITION", file(new File(dir, "main.c")), environment("<<>><<>>"),
				arg("type.location", "lib_fn", 4, call + "<<>>6")));
		assertEquals(new File(dir, "lib.c").getAbsolutePath(), status.get(0).getValue());
		assertEquals(lib.indexOf("lib_fn") + "<<>>6", status.get(0).getSource());
		// a name no source of the folder defines: no location
		write(new File(dir, "main.c"), caller.replace("lib_fn(2)", "lib_gone(2)"));
		status = waitDone(send("C_OPEN_DEFINITION", file(new File(dir, "main.c")), environment("<<>><<>>"),
				arg("type.location", "lib_gone", 4, call + "<<>>8")));
		assertEquals(0, status.getNestedSize());
	}

	@Test
	public void searchOfTheFolderAmongTheSearchedFoldersListsEachHitOnce() throws Exception {
		// Builds the index again here, so the result does not depend on which test ran first.
		waitDone(send("C_LUCENE_CDT_INDEX", folder(src), arg("type.index.filter", "*.c,*.h,*.cpp", 4, "<<>><<>>")));
		DataElement status = waitDone(send("C_LUCENE_CDT_FOLDERS_SEARCH", folder(src), arg("type.search.filter", "compute_sum", 0, null),
				arg("type.filePatterns", "*.c", 0, null), folder(src)));
		assertEquals(Arrays.asList("Ctype_Function:compute_sum"), names(child(status, "main.c")));
	}

	@Test
	public void workingCopyChangesNextParse() throws Exception {
		File dir = tmp.newFolder("wc");
		File f = new File(dir, "wc.c");
		write(f, "int alpha;\n");
		// The buffer replaces the disk text for parsing, so the parse sees gamma while the file
		// still holds alpha.
		waitDone(send("C_UPDATE_WORKING_COPY", file(f), arg("type.buffer", f.getPath(), DE.A_VALUE, "int gamma;\n")));
		assertNotNull(child(child(waitDone(send("C_PARSE_FOLDERS", folder(dir), environment(""))), "wc.c"), "gamma"));
		// Taking 4,5 as offset and length, this replaces the five characters gamma, starting at
		// offset 4, with delta.
		waitDone(send("C_DELTA_UPDATE_WORKING_COPY", file(f), arg("type.deltaList", f.getPath(), DE.A_VALUE, "4,5,delta")));
		DataElement wc = child(waitDone(send("C_PARSE_FOLDERS", folder(dir), environment(""))), "wc.c");
		assertEquals(Arrays.asList("Ctype_Variable:delta"), names(wc));
		// Removing the working copy makes the next parse read the disk text alpha again.
		waitDone(send("C_REMOVE_WORKING_COPY", file(f), arg("type.buffer", f.getPath(), 0, null)));
		wc = child(waitDone(send("C_PARSE_FOLDERS", folder(dir), environment(""))), "wc.c");
		assertEquals(Arrays.asList("Ctype_Variable:alpha"), names(wc));
	}

	@Test
	public void headerEditedOnDiskIsSeenByNextParse() throws Exception {
		File dir = tmp.newFolder("hdr");
		File h = new File(dir, "h.h");
		write(new File(dir, "a.c"), "#include \"h.h\"\n");
		write(h, "int first_fn(void);\n");
		DataElement a = child(waitDone(send("C_PARSE_FOLDERS", folder(dir), arg("type.environment", "*.c", 4, ""))), "a.c");
		assertEquals(Arrays.asList("Ctype_Function:first_fn"), names(a));
		write(h, "int second_fn(void);\n");
		// Moves the modification time forward, so the second write differs from the first even
		// when both fall within the file system's timestamp resolution.
		h.setLastModified(h.lastModified() + 5000);
		a = child(waitDone(send("C_PARSE_FOLDERS", folder(dir), arg("type.environment", "*.c", 4, ""))), "a.c");
		assertEquals(Arrays.asList("Ctype_Function:second_fn"), names(a));
	}

	@Test
	public void cancelStopsRunningIndex() throws Exception {
		File dir = tmp.newFolder("big");
		// 300 small files make indexing run long enough for the cancel to arrive while it is still
		// working.
		for (int i = 0; i < 300; i++) {
			write(new File(dir, "f" + i + ".c"), "int f" + i + "(int x) { return x + " + i + "; }\n");
		}
		DataElement status = send("C_LUCENE_CDT_INDEX", folder(dir), arg("type.index.filter", "*.c", 4, ""));
		// The cancel targets the status element's parent, the running command, and is sent right
		// after the index command.
		ds.command(ds.findCommandDescriptor(DataStoreSchema.C_CANCEL), status.getParent(), false, true);
		waitDone(status);
		Thread.sleep(2000); // well past the time the 300 files take when not cancelled
		String indexed = status.getValue();
		// The value may still be a state word or a count below 300; either shows the indexing
		// stopped early.
		assertTrue(indexed, indexed.equals("working") || indexed.equals("start") || Integer.parseInt(indexed) < 300);
	}

	@Test
	public void lineSeparator() throws Exception {
		// Queried on the descriptor root, so the command needs no subject; an unregistered command
		// name gives a null query.
		DataElement query = ds.localDescriptorQuery(ds.getDescriptorRoot(), "C_GET_LINE_SEPARATOR");
		DataElement status = waitDone(ds.command(query, ds.getDescriptorRoot(), true));
		assertEquals(System.lineSeparator(), status.get(0).getName());
		assertNull(ds.localDescriptorQuery(ds.getDescriptorRoot(), "C_UNKNOWN"));
	}
}
