package com.ibm.cdz.remote.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The column limit of the remote C/C++ editor (FixedColumnEnforcer through the editor's info
 * provider): lines beyond the limit are marked and, when truncated, lose only the text beyond the
 * limit, also when a tab jumps over the limit column.
 */
@RunWith(OsgiTestRunner.class)
public class FixedColumnEnforcerTest {

	private Shell shell;

	@After
	public void tearDown() {
		if (shell != null)
			shell.dispose();
	}

	@Test
	public void marksAndTruncatesOnlyTheTextBeyondTheLimit() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("columns"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("t.c"); //$NON-NLS-1$
		if (!file.exists())
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		shell = new Shell(Display.getDefault());
		SourceViewer viewer = new SourceViewer(shell, null, SWT.NONE);
		viewer.getTextWidget().setTabs(8);
		IDocument document = new Document("abc\n0123456789AB\nabcdefghij\nabcdefghi\tXY\n0123456789\t\nlast\n"); //$NON-NLS-1$
		RemoteCEditorInfoProvider editor = editor(file, document, viewer);

		editor.setColumnLimit(10);
		IMarker[] markers = file.findMarkers("com.ibm.cdz.remote.core.columnResMarker", false, IResource.DEPTH_ZERO); //$NON-NLS-1$
		assertEquals(2, markers.length);
		int tabLine = Math.max(markers[0].getAttribute(IMarker.LINE_NUMBER, 0), markers[1].getAttribute(IMarker.LINE_NUMBER, 0));
		assertEquals(4, tabLine);

		FixedColumnEnforcer enforcer = editor.getColumnEnforcer();
		assertTrue(enforcer.parseEntireFile());
		enforcer.truncateProblemLines();
		assertEquals("abc\n0123456789\nabcdefghij\nabcdefghi\n0123456789\t\nlast\n", document.get()); //$NON-NLS-1$
		assertFalse(enforcer.parseEntireFile());
	}

	/**
	 * The info provider of an editor on the file, document and viewer. Made without running its
	 * constructor: its find-all support needs a running workbench, the column limit does not.
	 */
	private static RemoteCEditorInfoProvider editor(IFile file, IDocument document, ISourceViewer viewer) throws Exception {
		class Editor extends RemoteCEditorInfoProvider {
			IFile _file;
			IDocument _document;
			ISourceViewer _viewer;

			public IFile getInputFile() {
				return _file;
			}

			public IDocument getDocument() {
				return _document;
			}

			public ISourceViewer getSourceViewer() {
				return _viewer;
			}
		}
		Field theUnsafe = ClassLoader.getSystemClassLoader().loadClass("sun.misc.Unsafe").getDeclaredField("theUnsafe"); //$NON-NLS-1$ //$NON-NLS-2$
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		Editor editor = (Editor) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Editor.class); //$NON-NLS-1$
		editor._file = file;
		editor._document = document;
		editor._viewer = viewer;
		return editor;
	}
}
