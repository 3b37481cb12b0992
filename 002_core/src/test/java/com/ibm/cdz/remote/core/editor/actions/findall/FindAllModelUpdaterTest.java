package com.ibm.cdz.remote.core.editor.actions.findall;

import static org.junit.Assert.assertEquals;

import com.ibm.cdz.common.OsgiTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Find All in the remote C/C++ editor (FindAllModelUpdater on the editor's projection viewer): the
 * lines without a match are folded away, also when the match is at offset 0.
 */
@RunWith(OsgiTestRunner.class)
public class FindAllModelUpdaterTest {

	private Shell shell;

	@After
	public void tearDown() {
		if (shell != null)
			shell.dispose();
	}

	@Test
	public void foldsTheLinesWithoutAMatchAlsoWhenTheFirstCharactersMatch() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("findall"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("hello.c"); //$NON-NLS-1$
		String text = "int a;\nx = 1;\ny = 2;\nint b;\nz = 3;\n"; //$NON-NLS-1$
		if (!file.exists())
			file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		shell = new Shell(Display.getDefault());
		ProjectionViewer viewer = new ProjectionViewer(shell, null, null, false, SWT.NONE);
		IDocument document = new Document(text);
		viewer.setDocument(document, new AnnotationModel());
		viewer.enableProjection();

		FindAllModelUpdater updater = updater(viewer, editor(file, document, viewer));
		// as Filter Selection asks it: the matches are not marked (marking needs the search UI of
		// a running workbench), the lines are folded as by Find All with no context lines
		updater.setSearchParams("int", true, false, false, false, -1); //$NON-NLS-1$
		updater.reset();

		// each fold keeps its first line (a match) and hides the lines up to the next match
		assertEquals("int a;\nint b;\n", viewer.getTextWidget().getText()); //$NON-NLS-1$
		assertEquals(2, count(viewer.getProjectionAnnotationModel()));

		// a regular expression longer than its matches: the next search starts after the match
		document.set("x\nx\nq\nq\nx\nq\n"); //$NON-NLS-1$
		updater.setSearchParams("x|y", true, false, true, false, -1); //$NON-NLS-1$
		updater.reset();
		assertEquals("x\nx\nx\n", viewer.getTextWidget().getText()); //$NON-NLS-1$
	}

	/**
	 * The editor's find-all updater on the viewer. Made without running its constructor and
	 * initialize: their search result position tracker needs a running workbench, folding does not.
	 */
	private static FindAllModelUpdater updater(ProjectionViewer viewer, CEditor editor) throws Exception {
		Field theUnsafe = ClassLoader.getSystemClassLoader().loadClass("sun.misc.Unsafe").getDeclaredField("theUnsafe"); //$NON-NLS-1$ //$NON-NLS-2$
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		FindAllModelUpdater updater = (FindAllModelUpdater) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, FindAllModelUpdater.class); //$NON-NLS-1$
		set(updater, "viewer", viewer); //$NON-NLS-1$
		set(updater, "editor", editor); //$NON-NLS-1$
		set(updater, "_peekMap", new HashMap<Integer, Integer>()); //$NON-NLS-1$
		return updater;
	}

	private static int count(IAnnotationModel model) {
		int folds = 0;
		for (Iterator<?> i = model.getAnnotationIterator(); i.hasNext(); i.next())
			folds++;
		return folds;
	}

	private static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** A C editor on the file whose document and selection are the viewer's. */
	private static CEditor editor(final IFile file, final IDocument document, final ProjectionViewer viewer) {
		final FileEditorInput input = new FileEditorInput(file);
		return new CEditor() {
			public IEditorInput getEditorInput() {
				return input;
			}

			public ISelectionProvider getSelectionProvider() {
				return viewer;
			}

			public IDocumentProvider getDocumentProvider() {
				return (IDocumentProvider) Proxy.newProxyInstance(IDocumentProvider.class.getClassLoader(),
						new Class<?>[] { IDocumentProvider.class }, (proxy, method, args) -> "getDocument".equals(method.getName()) ? document : null); //$NON-NLS-1$
			}
		};
	}
}
