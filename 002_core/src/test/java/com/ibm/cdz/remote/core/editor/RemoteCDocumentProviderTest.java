/*
 * Downloads a remote C file and opens it through the plug-in's shared document provider, then
 * appends a function to the document without saving. It checks that the code reader, the
 * reconciled AST and the working copy's elements all include the new function, while the remote
 * file stays unchanged. The provider is connected before the document is read and disconnected in
 * a finally block, so the shared provider does not keep the input after the test.
 */
package com.ibm.cdz.remote.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.CDZUtility;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * What the remote C/C++ editor's document provider and working copy give the parser: the
 * editor's unsaved text, as code reader contents and as the reconciled AST and elements.
 */
@RunWith(OsgiTestRunner.class)
public class RemoteCDocumentProviderTest {

	@Test
	public void parserGetsTheUnsavedText() throws Exception {
		// Written into the remote root folder, which the first host's file subsystem serves.
		File source = new File(System.getProperty("cdz.remote.root"), "doc/hello.c"); //$NON-NLS-1$ //$NON-NLS-2$
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), "int greet(void) { return 0; }\n".getBytes()); //$NON-NLS-1$
		FileServiceSubSystem files = null;
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				files = (FileServiceSubSystem) ss;
		// the plug-in's start gives the remote-edit project the C natures and its scanner info provider
		IProject project = SystemRemoteEditManager.getInstance().getRemoteEditProject();
		// Polls every 100 ms for at most 200 tries, about 20 seconds, until CDT has a description
		// for the remote-edit project; when the wait runs out the test goes on anyway.
		for (int i = 0; i < 200 && CCorePlugin.getDefault().getCProjectDescription(project, false) == null; i++)
			Thread.sleep(100);
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(new RemoteFile(files, source));
		// download reports whether the workspace copy was made, and every later step needs that
		// copy.
		assertTrue(editable.download(null));
		IFile file = editable.getLocalResource();

		RemoteCEditorInput input = new RemoteCEditorInput(file);
		RemoteCDocumentProvider provider = CDZUtility.getDocumentProvider();
		provider.connect(input);
		try {
			IDocument document = provider.getDocument(input);
			// Appends at the end of the document only; nothing is saved, so the new function
			// exists only in the buffer.
			document.replace(document.getLength(), 0, "int added(int x) { return x; }\n"); //$NON-NLS-1$
			IWorkingCopy copy = CDZUtility.getWorkingCopyManager().getWorkingCopy(input);
			assertNotNull(copy);
			// The working copy's buffer must wrap the editor document, which is how reconciling
			// sees unsaved text.
			assertTrue(copy.getBuffer() instanceof RemoteDocumentAdapter);

			// Asked for by the workspace copy's path, whose file on disk lacks the new function,
			// so finding "added" shows the reader takes the open document's contents.
			CodeReader reader = CDZUtility.getCodeReaderFactory().createCodeReaderForTranslationUnit(file.getLocation().toOSString());
			assertTrue(new String(reader.buffer).contains("added")); //$NON-NLS-1$

			// Reconciling with an AST requested returns the tree of the current buffer, with both
			// definitions in text order.
			IASTTranslationUnit ast = copy.reconcile(true, true, null);
			List<String> functions = new ArrayList<String>();
			for (IASTDeclaration declaration : ast.getDeclarations())
				if (declaration instanceof IASTFunctionDefinition)
					functions.add(((IASTFunctionDefinition) declaration).getDeclarator().getName().toString());
			assertEquals("[greet, added]", functions.toString()); //$NON-NLS-1$
			List<String> elements = new ArrayList<String>();
			for (ICElement element : copy.getChildren())
				elements.add(element.getElementName());
			assertEquals("[greet, added]", elements.toString()); //$NON-NLS-1$
			// The remote source on disk still lacks the added function, so nothing was written
			// back.
			assertFalse(new String(Files.readAllBytes(source.toPath())).contains("added")); //$NON-NLS-1$
		} finally {
			provider.disconnect(input);
		}
	}
}
