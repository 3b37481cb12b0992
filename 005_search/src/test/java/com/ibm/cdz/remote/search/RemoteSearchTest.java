/*
 * Exercises the C/C++ search subsystem of the first registered host. It works on three small files
 * under cdz.remote.root/src: util.h declares compute_sum and compare_items, util.c defines
 * compute_sum, and main.c includes util.h and calls compute_sum. The tests cover the index
 * location set through the property page, indexing and name search, parse and include hierarchy,
 * remote content assist, remote open declaration, and edits forwarded to a host working copy.
 * setUp writes the files and finds the subsystems once for all tests. The proxies answer only the
 * few methods the code under test calls.
 */
package com.ibm.cdz.remote.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.DefaultResourceResolver;
import com.ibm.cdz.remote.core.editor.RemoteBufferFactory;
import com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter;
import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteCodeReaderFactory;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.search.contentassist.RemoteSearchCompletionContributor;
import com.ibm.cdz.remote.search.miners.ClientToHostConvertor;
import com.ibm.cdz.remote.search.model.DeclarationSearchNode;
import com.ibm.cdz.remote.search.subsystem.UniversalCDTSearchSubSystem;
import com.ibm.cdz.remote.search.ui.propertypages.RemoteIndexingPropertyPage;
import com.ibm.cdz.remote.search.util.RemoteOpenDeclOrDefProvider;
import com.ibm.etools.remote.search.model.AbstractSearchNode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The search subsystem of the stand-in connection talking to the host miner through the dstore
 * stand-in: index and search, parse and include hierarchy, remote content assist, remote open
 * definition and the working copy kept on the host.
 */
@RunWith(OsgiTestRunner.class)
public class RemoteSearchTest {

	/**
	 * Offsets in the tests are computed from these strings, so they must match the files setUp
	 * writes.
	 */
	static final String MAIN = "#include \"util.h\"\nint main(void) {\n\treturn compute_sum(1, 2);\n}\n";
	static final String UTIL_H = "int compute_sum(int a, int b);\nint compare_items(int a, int b);\n";
	static final String UTIL_C = "#include \"util.h\"\nint compute_sum(int a, int b) {\n\treturn a + b;\n}\n";

	static File src;
	static FileServiceSubSystem files;
	static UniversalCDTSearchSubSystem search;

	@BeforeClass
	public static void setUp() throws Exception {
		src = new File(System.getProperty("cdz.remote.root"), "src");
		src.mkdirs();
		Files.write(new File(src, "main.c").toPath(), MAIN.getBytes());
		Files.write(new File(src, "util.h").toPath(), UTIL_H.getBytes());
		Files.write(new File(src, "util.c").toPath(), UTIL_C.getBytes());
		IHost host = RSECorePlugin.getTheSystemRegistry().getHosts()[0];
		// Keeps the file and search subsystems of the host; if there are several of one kind, the
		// last one wins.
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getSubSystems(host)) {
			if (ss instanceof FileServiceSubSystem)
				files = (FileServiceSubSystem) ss;
			if (ss instanceof UniversalCDTSearchSubSystem)
				search = (UniversalCDTSearchSubSystem) ss;
		}
		assertNotNull("search subsystem of the connection", search);
	}

	static SystemEditableRemoteFile editable(String name) throws Exception {
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(new File(src, name).getPath(), null));
		// Downloading gives the remote file a local workspace resource, which the tests then pass
		// on as an IFile.
		editable.download(null);
		return editable;
	}

	/** A working copy of the file's workspace copy whose buffer the remote buffer factory makes. */
	static IWorkingCopy workingCopy(final IFile file, final Object[] buffer) {
		// getResource answers with the file, and getBuffer with whatever buffer[0] holds at call
		// time, so a buffer created later can be plugged in. equals is identity, and every other
		// method returns null.
		return (IWorkingCopy) Proxy.newProxyInstance(IWorkingCopy.class.getClassLoader(), new Class[] { IWorkingCopy.class },
				(proxy, method, args) -> method.getName().equals("getResource") ? file
						: method.getName().equals("getBuffer") ? buffer[0] : method.getName().equals("equals") ? proxy == args[0] : null);
	}

	/**
	 * Depth-first search for the first Text in the control tree; it finds the page's location
	 * field.
	 */
	static Text text(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (text(child) != null)
					return text(child);
		return null;
	}

	static List<String> assist(IWorkingCopy wc, int offset, String prefix) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		// Calls the contributor directly, with no viewer and no completion node. It collects each
		// proposal's display string and requires every proposal to have an image.
		new RemoteSearchCompletionContributor().contributeCompletionProposals(null, offset, wc, null, prefix, proposals);
		List<String> names = new ArrayList<String>();
		for (ICompletionProposal p : proposals) {
			names.add(p.getDisplayString());
			assertNotNull(p.getDisplayString(), p.getImage());
		}
		return names;
	}

	@Test
	public void indexLocationFromPageThenIndexAndSearchByName() throws Exception {
		File indexDir = new File(System.getProperty("cdz.remote.root"), "indices");
		indexDir.mkdirs();
		Shell shell = new Shell(Display.getDefault());
		RemoteIndexingPropertyPage page = new RemoteIndexingPropertyPage();
		page.setElement(files);
		page.createControl(shell);
		Text field = text(page.getControl());
		// An empty location must make the page invalid and a real directory valid; performOk then
		// stores the location for the subsystem.
		field.setText("");
		assertFalse(page.isValid());
		field.setText(indexDir.getPath());
		assertTrue(page.isValid());
		page.performOk();
		shell.dispose();

		search.index(src.getPath(), new NullProgressMonitor());
		// The index folder is the index directory plus "cdt.index" with the source path appended
		// directly, e.g. /root/indices/cdt.index/root/src.
		assertTrue(new File(indexDir, "cdt.index" + src.getPath()).isDirectory());
		assertTrue(search.hasIndex(src.getPath(), "cdt.index"));

		// With *.h only util.h matches, with one declaration at the offset of compute_sum in
		// UTIL_H; adding *.c also matches util.c, giving 2 results.
		Object[] found = search.searchIndex(new NullProgressMonitor(), src.getPath(), new String[] { src.getPath() }, "compute_sum", new String[] { "*.h" });
		assertEquals(1, found.length);
		AbstractSearchNode file = (AbstractSearchNode) found[0];
		assertEquals(src.getPath() + "/util.h", file.getAbsoluteName());
		DeclarationSearchNode decl = (DeclarationSearchNode) file.getChildren().get(0);
		assertEquals("compute_sum", decl.getName());
		assertEquals("Ctype_Function", decl.getType());
		assertEquals(UTIL_H.indexOf("compute_sum"), decl.getNodeOffset());
		assertEquals(2, search.searchIndex(new NullProgressMonitor(), src.getPath(), new String[] { src.getPath() }, "compute_sum", new String[] { "*.c", "*.h" }).length);
	}

	@Test
	public void parseAndIncludeHierarchy() throws Exception {
		String[] folders = { src.getPath() };
		List<String> declarations = new ArrayList<String>();
		// Each result is a file node whose children are its declarations, flattened here as
		// file:type:name.
		for (Object o : search.parse(new NullProgressMonitor(), src.getPath(), folders))
			for (AbstractSearchNode n : ((AbstractSearchNode) o).getChildren())
				declarations.add(((AbstractSearchNode) o).getName() + ":" + n.getType() + ":" + n.getName());
		assertTrue(declarations.toString(), declarations.contains("util.h:Ctype_Function:compare_items"));
		assertTrue(declarations.toString(), declarations.contains("main.c:Ctype_Function:main"));

		List<String> includes = new ArrayList<String>();
		// Include children carry the resolved absolute header path in their text.
		for (Object o : search.includeHierarchy(new NullProgressMonitor(), src.getPath(), folders))
			for (AbstractSearchNode n : ((AbstractSearchNode) o).getChildren())
				includes.add(((AbstractSearchNode) o).getName() + ">" + n.getText());
		assertTrue(includes.toString(), includes.contains("main.c>" + src.getPath() + "/util.h"));

		// the host resolves a header of the user include folder stored on the files subsystem
		File other = new File(src.getParentFile(), "hier"), inc = new File(src.getParentFile(), "uinc");
		other.mkdirs();
		inc.mkdirs();
		Files.write(new File(other, "a.c").toPath(), "#include \"extra.h\"\n".getBytes());
		Files.write(new File(inc, "extra.h").toPath(), "int extra(void);\n".getBytes());
		// The user include folder is a vendor attribute of the file subsystem; finally restores
		// the old value so the other tests see it unchanged.
		String stored = files.getVendorAttribute("com.ibm.cdz", "user.includes");
		files.setVendorAttribute("com.ibm.cdz", "user.includes", inc.getPath());
		try {
			includes.clear();
			for (Object o : search.includeHierarchy(new NullProgressMonitor(), other.getPath(), new String[] { other.getPath() }))
				for (AbstractSearchNode n : ((AbstractSearchNode) o).getChildren())
					includes.add(((AbstractSearchNode) o).getName() + ">" + n.getText());
			assertTrue(includes.toString(), includes.contains("a.c>" + inc.getPath() + "/extra.h"));
		} finally {
			files.setVendorAttribute("com.ibm.cdz", "user.includes", stored);
		}
	}

	@Test
	public void remoteContentAssistListsHeaderFunctions() throws Exception {
		IFile main = editable("main.c").getLocalResource();
		// 4 characters into compute_sum(1 marks the end of the typed prefix "comp", which both
		// functions of util.h match.
		int offset = MAIN.indexOf("compute_sum(1") + 4;
		List<String> names = assist(workingCopy(main, new Object[1]), offset, "comp");
		assertTrue(names.toString(), names.contains("compute_sum()") && names.contains("compare_items()"));
	}

	@Test
	public void remoteOpenDeclarationOpensTheHeader() throws Exception {
		SystemEditableRemoteFile main = editable("main.c");
		final DefaultResourceResolver resolver = new DefaultResourceResolver();
		// Only getResourceResolver and getEditorContext are answered; any other call on these
		// proxies returns null.
		final IEditorContext context = (IEditorContext) Proxy.newProxyInstance(IEditorContext.class.getClassLoader(),
				new Class[] { IEditorContext.class }, (proxy, method, args) -> method.getName().equals("getResourceResolver") ? resolver : null);
		IRemoteEditor editor = (IRemoteEditor) Proxy.newProxyInstance(IRemoteEditor.class.getClassLoader(), new Class[] { IRemoteEditor.class },
				(proxy, method, args) -> method.getName().equals("getEditorContext") ? context : null);
		ResourceLocation location = new RemoteOpenDeclOrDefProvider().search(editor, main.getLocalResource(), "compute_sum",
				MAIN.indexOf("compute_sum"), "compute_sum".length(), false, new NullProgressMonitor());
		assertNotNull(location);
		assertEquals("util.h", location.getResource().getName());
		int start = location.getASTFileLocation().getNodeOffset();
		assertTrue("" + start, start <= UTIL_H.indexOf("compute_sum") && UTIL_H.indexOf("compute_sum") < start + location.getASTFileLocation().getNodeLength());
		// the shared factory is left as before: a later local parse (content assist) reads the fetched header
		RemoteCodeReaderFactory factory = (RemoteCodeReaderFactory) CDZUtility.getCodeReaderFactory();
		// With remote reading off, the reader must come from the fetched local copy. finally turns
		// it back on because the factory is shared.
		factory.setRemoteEnabled(false);
		try {
			assertNotNull(factory.createCodeReaderForInclusion(location.getResource().getLocation().toOSString()));
		} finally {
			factory.setRemoteEnabled(true);
		}
	}

	@Test
	public void editsReachTheHostWorkingCopyUntilTheBufferCloses() throws Exception {
		IFile main = editable("main.c").getLocalResource();
		Object[] buffer = new Object[1];
		IWorkingCopy wc = workingCopy(main, buffer);
		// The factory returns the remote document adapter, and putting it in buffer[0] makes the
		// working copy's getBuffer return it.
		RemoteDocumentAdapter adapter = (RemoteDocumentAdapter) RemoteBufferFactory.getInstance().createBuffer(wc);
		buffer[0] = adapter;
		String added = "int zebra_count(void) { return 3; }\n";
		// The declaration is inserted in two consecutive pieces at the same spot, so both edits
		// must reach the host in order.
		adapter.replace(MAIN.indexOf("int main"), 0, added.substring(0, 10));
		adapter.replace(MAIN.indexOf("int main") + 10, 0, added.substring(10));
		// compute_sum(1 has moved right by the inserted length; "zeb" is typed there, and assist
		// runs just after it.
		int offset = MAIN.indexOf("compute_sum(1") + added.length();
		adapter.replace(offset, 0, "zeb");
		assertTrue(assist(wc, offset + 3, "zeb").contains("zebra_count()"));
		adapter.close();
		// After close, assist sees the file as saved, which has no zebra_count.
		assertFalse(assist(wc, MAIN.indexOf("compute_sum(1"), "zeb").contains("zebra_count()"));
	}

	@Test
	public void clientTextKeepsTrailingBlankLinesOnTheHost() {
		// CRLF line ends become LF and none of the three is dropped: "a\r\n\r\n\r\n" gives
		// "a\n\n\n".
		assertEquals("a\n\n\n", ClientToHostConvertor.convertToHost("\r\n", "\n", "a\r\n\r\n\r\n"));
	}
}
