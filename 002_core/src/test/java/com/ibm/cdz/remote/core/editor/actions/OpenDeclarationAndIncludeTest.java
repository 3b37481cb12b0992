/*
 * Builds a small C tree under the remote root: main.c, util.c and assist.c in src, util.h in inc,
 * and stdio.h in sys. It stores inc and sys as the subsystem's user and system include folders,
 * downloads main.c and keeps it connected to the shared document provider for the whole class. A
 * dynamic proxy serves as the remote editor and answers only getEditorContext and getEditorInput.
 * The tests ask for include paths, declaration and definition locations, the include element at a
 * line, and content assist proposals, each over downloaded copies.
 */
package com.ibm.cdz.remote.core.editor.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.DefaultIncludeHandler;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.editor.RemoteCDocumentProvider;
import com.ibm.cdz.remote.core.editor.RemoteCEditorInput;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.cdt.internal.ui.text.contentassist.DOMCompletionProposalComputer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Open Declaration / Open Definition searched locally (DefaultOpenDeclOrDefProvider over the AST
 * the include paths of the file's include properties give), the include paths themselves
 * (DefaultIncludeHandler), the include element Open Include works on and the local content assist
 * proposals.
 */
@RunWith(OsgiTestRunner.class)
public class OpenDeclarationAndIncludeTest {

	/**
	 * Offsets in the tests come from indexOf on this text. twice is declared before main and
	 * defined after it, and the line holding only tw is the completion point.
	 */
	static final String MAIN = "#include <stdio.h>\n#include \"util.h\"\nstatic int twice(int v);\n"
			+ "int main(void) {\n\tint r = util_add(2, twice(3));\n\ttw\n\treturn r;\n}\n"
			+ "static int twice(int v) {\n\treturn v * 2;\n}\n";

	static File root;
	static RemoteCEditorInput input;
	static IFile main;
	static IRemoteEditor editor;

	@BeforeClass
	public static void setUp() throws Exception {
		// All files of this class live in their own folder, decl, under the remote root.
		root = new File(System.getProperty("cdz.remote.root"), "decl"); //$NON-NLS-1$ //$NON-NLS-2$
		write("src/main.c", MAIN); //$NON-NLS-1$
		write("src/util.c", "#include \"util.h\"\nint util_add(int a, int b) { return a + b; }\n"); //$NON-NLS-1$ //$NON-NLS-2$
		write("inc/util.h", "int util_add(int a, int b);\nint util_square(int x);\n"); //$NON-NLS-1$ //$NON-NLS-2$
		write("src/assist.c", "#include <stdio.h>\n#include \"util.h\"\nint f(void) {\n\treturn ut\n}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		write("sys/stdio.h", "int printf(const char *f, ...);\n"); //$NON-NLS-1$ //$NON-NLS-2$
		ISubSystem files = files();
		// Stored under the bare vendor key, so they are subsystem-wide values that the downloaded
		// files read.
		files.setVendorAttribute("com.ibm.cdz", "user.includes", new File(root, "inc").getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		files.setVendorAttribute("com.ibm.cdz", "system.includes", new File(root, "sys").getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		main = download("src/main.c"); //$NON-NLS-1$
		input = new RemoteCEditorInput(main);
		CDZUtility.getDocumentProvider().connect(input);
		final NullEditorContext context = new NullEditorContext(main);
		// Every other method of the proxy returns null, which fails with an exception for any
		// method whose result is a primitive.
		editor = (IRemoteEditor) Proxy.newProxyInstance(IRemoteEditor.class.getClassLoader(), new Class[] { IRemoteEditor.class },
				(proxy, method, args) -> method.getName().equals("getEditorContext") ? context //$NON-NLS-1$
						: method.getName().equals("getEditorInput") ? input : null); //$NON-NLS-1$
	}

	@AfterClass
	public static void tearDown() {
		// Balances the connect in setUp so the shared provider releases main.c's document.
		CDZUtility.getDocumentProvider().disconnect(input);
	}

	static void write(String name, String text) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	static FileServiceSubSystem files() {
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				return (FileServiceSubSystem) ss;
		return null;
	}

	/**
	 * Copies the remote file into the workspace and returns that copy; the assertion stops the
	 * test when the download fails.
	 */
	static IFile download(String name) throws Exception {
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(new RemoteFile(files(), new File(root, name)));
		assertTrue(editable.download(null));
		return editable.getLocalResource();
	}

	@Test
	public void includePathsComeFromTheIncludeProperties() {
		IEditorContext context = editor.getEditorContext();
		IExtendedScannerInfo info = (IExtendedScannerInfo) new DefaultIncludeHandler().getIncludeInformation(main, context);
		// Each path is prefixed with two backslashes and the host name: the local include path
		// holds the file's folder and then the user folder, and the include path holds the system
		// folder.
		String host = "\\\\" + files().getHost().getHostName(); //$NON-NLS-1$
		assertArrayEquals(new String[] { host + new File(root, "src").getPath(), host + new File(root, "inc").getPath() }, //$NON-NLS-1$ //$NON-NLS-2$
				info.getLocalIncludePath());
		assertArrayEquals(new String[] { host + new File(root, "sys").getPath() }, info.getIncludePaths()); //$NON-NLS-1$
		// a null context is the handler's default context (none set): the same paths
		assertArrayEquals(info.getLocalIncludePath(), ((IExtendedScannerInfo) new DefaultIncludeHandler().getIncludeInformation(main, null)).getLocalIncludePath());
	}

	@Test
	public void declarationAndDefinitionInTheFile() {
		// call is where twice(3) starts, and the 5 passed below is the length of the name twice.
		int call = MAIN.indexOf("twice(3)"); //$NON-NLS-1$
		DefaultOpenDeclOrDefProvider provider = new DefaultOpenDeclOrDefProvider();
		// false asks for the declaration, which is the prototype near the top; true asks for the
		// definition, which is the later twice(int v) that lastIndexOf finds.
		ResourceLocation declaration = provider.search(editor, main, "twice", call, 5, false, null); //$NON-NLS-1$
		assertEquals(MAIN.indexOf("twice(int v);"), declaration.getASTFileLocation().getNodeOffset()); //$NON-NLS-1$
		assertEquals(main, declaration.getResource());
		ResourceLocation definition = provider.search(editor, main, "twice", call, 5, true, null); //$NON-NLS-1$
		assertEquals(MAIN.lastIndexOf("twice(int v)"), definition.getASTFileLocation().getNodeOffset()); //$NON-NLS-1$
		// a name that declares nothing: no location
		assertNull(provider.search(editor, main, "return", MAIN.indexOf("return r"), 6, false, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void siblingSourceDeclaresTheName() throws Exception {
		IFile util = download("src/util.c"); //$NON-NLS-1$
		RemoteCEditorInput utilInput = new RemoteCEditorInput(util);
		RemoteCDocumentProvider provider = CDZUtility.getDocumentProvider();
		provider.connect(utilInput);
		try {
			IRemoteEditor utilEditor = (IRemoteEditor) Proxy.newProxyInstance(IRemoteEditor.class.getClassLoader(),
					new Class[] { IRemoteEditor.class }, (proxy, method, args) -> method.getName().equals("getEditorInput") ? utilInput : null); //$NON-NLS-1$
			// With the last flag set, util_add resolves at offset 18, where util.c's second line
			// starts after its 18-character include line; util_square, which only util.h declares,
			// gives no location.
			ResourceLocation location = new DefaultOpenDeclOrDefProvider().search(utilEditor, util, "util_add", 0, 0, false, null, true); //$NON-NLS-1$
			assertNotNull(location);
			assertEquals(18, location.getASTFileLocation().getNodeOffset());
			assertNull(new DefaultOpenDeclOrDefProvider().search(utilEditor, util, "util_square", 0, 0, false, null, true)); //$NON-NLS-1$
		} finally {
			provider.disconnect(utilInput);
		}
	}

	@Test
	public void copyWithoutEditableObjectNamesItsSubSystem() throws Exception {
		IFile util = download("src/util.c"); //$NON-NLS-1$
		// Clearing the stored remote-file object leaves only the subsystem name in the copy's
		// properties for getRemoteSubSystem to resolve.
		new SystemIFileProperties(util).setRemoteFileObject(null);
		assertEquals(files(), RemoteEditableUtil.getRemoteSubSystem(util));
	}

	@Test
	public void includeOfTheWorkingCopyAndLocalProposalsOfTheFile() throws Exception {
		// Reconciles first, so the working copy's elements, including its includes, are built from
		// the current buffer.
		RemoteWorkingCopy unit = (RemoteWorkingCopy) CDZUtility.getWorkingCopyManager().getWorkingCopy(input);
		unit.reconcile(true, true, null);
		// MAIN's second line is the quoted include, so its element is named util.h without the
		// quotes.
		assertEquals("util.h", ((IInclude) unit.getElementAtLine(2)).getElementName()); //$NON-NLS-1$

		// Just after the tab and the letters tw, where completion is asked for.
		int offset = MAIN.indexOf("\ttw\n") + 3; //$NON-NLS-1$
		IASTCompletionNode node = CDZUtility.getNodeForCompletion(CDZUtility.getCodeReaderFactory(), editor, main, offset);
		assertNotNull(node);
		List<String> names = new ArrayList<String>();
		// The proposal context carries only the completion node and the offset, with no viewer or
		// editor.
		for (ICompletionProposal p : new DOMCompletionProposalComputer().computeCompletionProposals(
				new RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext(null, null, node, offset), null))
			names.add(p.getDisplayString());
		// Only the file's own static function twice matches the prefix tw, shown as name(params) :
		// type.
		assertEquals("[twice(int v) : int]", names.toString()); //$NON-NLS-1$
	}

	@Test
	public void headersOfTheIncludeFoldersReachTheLocalParse() throws Exception {
		IFile assist = download("src/assist.c"); //$NON-NLS-1$
		// the full parse fetches the headers of the system and user include folders
		for (IASTPreprocessorIncludeStatement include : CDZUtility.getAST(CDZUtility.getCodeReaderFactory(), editor, assist).getIncludeDirectives())
			assertTrue(include.getName() + " resolved", include.isResolved()); //$NON-NLS-1$
		// the completion parse (reading fetched headers only) then proposes util.h's functions
		String text = new String(Files.readAllBytes(assist.getLocation().toFile().toPath()));
		// Right after ut in return ut, a prefix matching both functions util.h declares.
		int offset = text.indexOf("ut\n") + 2; //$NON-NLS-1$
		// The same completion parse as the earlier test, now on assist.c, whose headers the full
		// parse above has fetched.
		IASTCompletionNode node = CDZUtility.getNodeForCompletion(CDZUtility.getCodeReaderFactory(), editor, assist, offset);
		List<String> names = new ArrayList<String>();
		for (ICompletionProposal p : new DOMCompletionProposalComputer().computeCompletionProposals(
				new RemoteContentAssistProcessor.RemoteCContentAssistInvocationContext(null, null, node, offset), null))
			names.add(p.getDisplayString());
		assertEquals("[util_add(int a, int b) : int, util_square(int x) : int]", names.toString()); //$NON-NLS-1$
	}
}
