/*
 * Checks that settings written through the compile, assemble and make persistence objects and
 * through the include and macro property pages read back the same when a new object or page is
 * opened on the same element. It also checks that a file with nothing stored of its own falls back
 * to what was saved on the file service subsystem, for compile settings, make options and user
 * includes. The two form tests build SWT widgets on a shell that tearDown disposes, so they need a
 * display. Each test uses its own folder under the remote root.
 */
package com.ibm.cdz.remote.ui.propertypages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;
import com.ibm.cdz.common.persistence.MakefileObject;
import com.ibm.cdz.common.persistence.RemoteAssembleObject;
import com.ibm.cdz.common.persistence.RemoteCompileObject;
import com.ibm.cdz.remote.ui.TestSupport;
import com.ibm.cdz.remote.ui.composites.RemoteIncludesForm;
import com.ibm.cdz.remote.ui.composites.RemoteMacrosForm;

import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;

/**
 * What each property page keeps on OK and shows again when reopened: the settings objects the
 * compile, assemble and make pages save and load, the include and macro pages' stored strings,
 * and the include and macro forms (SWT: needs a display).
 */
@RunWith(OsgiTestRunner.class)
public class PropertyPageSaveReloadTest {

	/**
	 * File service subsystem of the first host; objects built on it store the subsystem-level
	 * defaults that files inherit.
	 */
	private FileServiceSubSystem ss;
	/**
	 * Created only by the form tests; JUnit makes a new instance per test, so it is null in the
	 * others, which tearDown checks.
	 */
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		// Sets the remote root that TestSupport.file creates folders in, so it must come before
		// any file is made.
		TestSupport.setUp();
		ss = TestSupport.files();
	}

	@After
	public void tearDown() {
		if (shell != null)
			shell.dispose();
	}

	/**
	 * A file that opts out of subsystem properties keeps its own values, while a sibling that
	 * saved nothing loads what the subsystem stored.
	 */
	@Test
	public void compileSettingsOfFileAndSubsystem() throws Exception {
		IRemoteFile own = TestSupport.file("p1", "own.c");
		RemoteCompileObject page = new RemoteCompileObject(own);
		page.setUseSubSystemProperties(false);
		page.load();
		page.getGeneralObject().setIncludePath("/u/inc");
		// The trailing space in "2 " must come back verbatim on reload, so the value is neither
		// trimmed on save nor on load.
		page.getGeneralObject().setOPTIMIZE_Level("2 ");
		page.save();
		// Built on the subsystem instead of a file, so this save sets the defaults that inheriting
		// files load.
		RemoteCompileObject subsystemPage = new RemoteCompileObject(ss);
		subsystemPage.load();
		subsystemPage.getGeneralObject().setIncludePath("/ss/inc");
		subsystemPage.save();

		RemoteCompileObject reopened = new RemoteCompileObject(own);
		reopened.load();
		// The opt-out flag is itself persisted, not only the values set under it.
		assertFalse(reopened.isUseSubSystemProperties());
		assertEquals("/u/inc", reopened.getGeneralObject().getIncludePath());
		assertEquals("2 ", reopened.getGeneralObject().getOPTIMIZE_Level());
		// other.c stored nothing, so its load yields /ss/inc from the subsystem.
		RemoteCompileObject inheriting = new RemoteCompileObject(TestSupport.file("p1", "other.c"));
		inheriting.load();
		assertEquals("/ss/inc", inheriting.getGeneralObject().getIncludePath());
	}

	@Test
	public void assembleSettingsOfFile() throws Exception {
		IRemoteFile file = TestSupport.file("p2", "lib.s");
		RemoteAssembleObject page = new RemoteAssembleObject(file);
		page.setUseSubSystemProperties(false);
		page.load();
		// The settings are changed through the interface type, so the setters it declares are the
		// ones exercised.
		IRemoteAssembleObject settings = page;
		settings.setDXREF(false);
		settings.setSearchPath("/u/mac");
		page.save();
		RemoteAssembleObject reopened = new RemoteAssembleObject(file);
		reopened.load();
		assertFalse(reopened.isDXREF());
		assertEquals("/u/mac", reopened.getSearchPath());
	}

	@Test
	public void makeOptionsOfFileAndSubsystem() throws Exception {
		IRemoteFile own = TestSupport.file("p3", "Makefile");
		MakefileObject page = new MakefileObject(own);
		page.setUseSubSystemProperties(false);
		page.setOptions("-k");
		page.save();
		MakefileObject subsystemPage = new MakefileObject(ss);
		subsystemPage.setOptions("-j2");
		subsystemPage.save();
		MakefileObject reopened = new MakefileObject(own);
		reopened.load();
		assertEquals("-k", reopened.getOptions());
		// A makefile in another folder, with nothing stored of its own, gets -j2 from the
		// subsystem.
		MakefileObject inheriting = new MakefileObject(TestSupport.file("p3b", "Makefile"));
		inheriting.load();
		assertEquals("-j2", inheriting.getOptions());
	}

	/**
	 * The file page reports its own system includes but the subsystem's user includes, since the
	 * file set only the former; each kind falls back separately.
	 */
	@Test
	public void includePathsOfFileFallBackToSubsystem() throws Exception {
		IRemoteFile file = TestSupport.file("p4", "hello.c");
		RemoteIncludesPropertyPage subsystemPage = new RemoteIncludesPropertyPage();
		subsystemPage.setElement(ss);
		subsystemPage.setUserIncludes("/ss/user");
		RemoteIncludesPropertyPage filePage = new RemoteIncludesPropertyPage();
		filePage.setElement(file);
		filePage.setSystemIncludes("/f/sys1,/f/sys2");
		assertEquals("/f/sys1,/f/sys2", filePage.getInitialSystemIncludes());
		assertEquals("/ss/user", filePage.getInitialUserIncludes());

		shell = new Shell(Display.getDefault());
		// The form is built on the subsystem with a null first argument and placed in a throwaway
		// shell.
		RemoteIncludesForm form = new RemoteIncludesForm(null, ss, "Includes");
		Composite group = (Composite) form.createContents(shell);
		// Entries are trimmed and blanks dropped: " /a, ,/b/ " gives two rows, /a and /b/, and
		// reads back as /a,/b/ with the trailing slash kept.
		form.setIncludes(" /a, ,/b/ ");
		form.updateIncludes();
		// The table is the group's first child.
		assertEquals(2, ((Table) group.getChildren()[0]).getItemCount());
		assertEquals("/a,/b/", form.getIncludes());
	}

	/**
	 * The :false suffix must survive the round trip through the page store and the form.
	 */
	@Test
	public void macrosKeepUseInCompile() throws Exception {
		IRemoteFile file = TestSupport.file("p5", "hello.c");
		RemoteMacrosPropertyPage filePage = new RemoteMacrosPropertyPage();
		filePage.setElement(file);
		filePage.setSystemSymbols("DEBUG=1,TRACE:false");
		assertEquals("DEBUG=1,TRACE:false", filePage.getInitialSystemSymbols());

		shell = new Shell(Display.getDefault());
		RemoteMacrosForm form = new RemoteMacrosForm(null, ss, "Macros");
		Composite group = (Composite) form.createContents(shell);
		form.setSymbols(filePage.getInitialSystemSymbols());
		form.updateSymbols();
		Table table = (Table) group.getChildren()[0];
		assertEquals(2, table.getItemCount());
		// Row 1 is TRACE; its third column shows No for the false flag, and getSymbols rebuilds
		// the original string from the rows.
		assertEquals("No", table.getItem(1).getText(2));
		assertEquals("DEBUG=1,TRACE:false", form.getSymbols());
	}
}
