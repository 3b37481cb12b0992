/*
 * Builds the command strings of the compile, assemble and make actions for newly created remote
 * files and checks them against settings stored through the persistence objects, then checks the
 * name, paths and scanner info a Context derives from a file. Each test creates its file in a
 * folder of its own under the remote root, so file-level settings of one test don't land on
 * another's file. Settings objects are loaded before they are changed and saved before the action
 * is built, because the action reads what is stored, not the object in memory.
 */
package com.ibm.cdz.remote.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.extnpt.Context;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.extnpt.api.Variable;
import com.ibm.cdz.common.persistence.MakefileObject;
import com.ibm.cdz.common.persistence.RemoteAssembleObject;
import com.ibm.cdz.common.persistence.RemoteCompileObject;
import com.ibm.cdz.remote.ui.TestSupport;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;

/** The commands the three actions build from a file's stored settings, and the file's Context. */
@RunWith(OsgiTestRunner.class)
public class ActionCommandTest {

	/** Leaves ${...} as written, so the command shows what the settings hold. */
	private final IVariableSupportProvider provider = new IVariableSupportProvider() {
		public Variable[] getRecognizedVariables() {
			return new Variable[0];
		}

		// Returns the input unchanged and ignores args, so references such as ${remote_RX} stay
		// literal in the commands asserted below.
		public String resolve(String string, Object[] args) {
			return string;
		}
	};

	/**
	 * Must run before any TestSupport.file call, since file() builds folders on the root this
	 * sets; with a null root, new File(null, folder) would resolve against the working directory.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/**
	 * No settings are stored for this file, so the defaults apply: include, system include and
	 * macro variables appear unresolved, CHECKOUT is present without NOCHECKOUT, and the events
	 * option comes last before the source.
	 */
	@Test
	public void defaultCompileKeepsCheckoutAndEndsWithEvents() throws Exception {
		IRemoteFile file = TestSupport.file("c1", "hello.c");
		String command = new RemoteCompileAction(StructuredSelection.EMPTY, provider).constructCommand(new Context(file));
		String folder = file.getParentPath();
		assertTrue(command, command.startsWith("c89 -c -o \"${remote_RX}.o\" -Wc,\"LSEARCH(${user_include_path})\" -I \"${sys_include_path}\" -Wc,DEFINE'(${macros})' "));
		assertTrue(command, command.contains(" -Wc,CHECKOUT'("));
		assertFalse(command, command.contains("NOCHECKOUT"));
		// For a folder /r/c1 the expected tail is -Wc,EVENTS'(/r/c1/hello.c.evt)' '/r/c1/hello.c',
		// the events file named after the source in the source's own folder.
		assertTrue(command, command.endsWith("-Wc,EVENTS'(" + folder + "/hello.c.evt)' '" + folder + "/hello.c'"));
	}

	@Test
	public void compileTakesCheckoutSuboptionsAndSeparatesOtherOptions() throws Exception {
		IRemoteFile file = TestSupport.file("c2", "hello.c");
		RemoteCompileObject settings = new RemoteCompileObject(file);
		// Turned off before load so load and save work on the file's own settings rather than the
		// subsystem's.
		settings.setUseSubSystemProperties(false);
		settings.load();
		settings.getDiagnosticObject().setINFO(false);
		settings.getDiagnosticObject().setPPCHECK(true);
		settings.getDiagnosticObject().setPPTRACE(false);
		settings.getDiagnosticObject().setPPC(false);
		settings.getDiagnosticObject().setPPT(true);
		settings.getOtherObject().setCOptions("-Wc,GOFF");
		settings.save();
		String command = new RemoteCompileAction(StructuredSelection.EMPTY, provider).constructCommand(new Context(file));
		// Only a fragment of the CHECKOUT suboption list is matched, so the order of the other
		// suboptions is not pinned by this test.
		assertTrue(command, command.contains("POR, PPC, NOPPT, "));
		// The other C options sit directly before the events option, separated by one space.
		assertTrue(command, command.contains("-Wc,GOFF -Wc,EVENTS'("));
	}

	@Test
	public void assembleSplitsBrowsedSearchPathAndSeparatesOtherOptions() throws Exception {
		IRemoteFile file = TestSupport.file("s1", "lib.s");
		RemoteAssembleObject settings = new RemoteAssembleObject(file);
		settings.setUseSubSystemProperties(false);
		settings.load();
		// Comma separated with spaces and a trailing slash, to show each entry is trimmed and
		// loses its trailing slash.
		settings.setSearchPath("/u/mac, /u/inc/");
		settings.setOtherOptions("-Wa,GOFF");
		settings.save();
		RemoteAssembleAction action = new RemoteAssembleAction(StructuredSelection.EMPTY, provider);
		String command = action.constructCommand(new Context(file));
		// "/u/mac, /u/inc/" becomes -I "/u/mac" -I "/u/inc", one -I per entry, ahead of the
		// listing option.
		assertTrue(command, command.startsWith("c89 -c -o \"${remote_RX}.o\" -I \"/u/mac\" -I \"/u/inc\" -Wa,LINECOUNT'(60)' "));
		// Unlike compile, nothing follows the other options except the quoted absolute source
		// path.
		assertTrue(command, command.endsWith("-Wa,GOFF '" + file.getAbsolutePath() + "'"));
		// The action exports the file's suffix, here s from lib.s, in _C89_SSUFFIX.
		assertEquals("s", action.getEnvironmentVariables().get("_C89_SSUFFIX"));
	}

	@Test
	public void makeRunsTheMakefileWithItsOptions() throws Exception {
		IRemoteFile file = TestSupport.file("m1", "Makefile");
		MakefileObject settings = new MakefileObject(file);
		// Make settings are saved without a prior load.
		settings.setOptions("-k");
		settings.save();
		String command = new RunMakefileAction("Run", StructuredSelection.EMPTY, provider).constructCommand(new Context(file));
		// The whole command is make, the stored options, then -f and the makefile's absolute path.
		assertEquals("make -k -f " + file.getAbsolutePath(), command);
	}

	@Test
	public void contextGivesPathsAndScannerInfo() throws Exception {
		IRemoteFile file = TestSupport.file("x1", "hello.c");
		// Vendor attributes are keyed by the plugin prefix plus the file's absolute path; this one
		// makes the file use its own symbols instead of the subsystem's.
		file.getParentRemoteFileSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "Symbol.UseSubSystem.Properties", "false");
		// A trailing :false drops a symbol, so A=1,B,C=2:false gives A with value 1 and B with no
		// value, and C is absent from the defined symbols.
		file.getParentRemoteFileSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "symbols", "A=1,B,C=2:false");
		Context context = new Context(file);
		assertEquals("hello.c", context.getName());
		assertEquals("c", context.getExtension());
		// A name with no dot has no extension, so getExtension returns null rather than an empty
		// string.
		assertNull(new Context(TestSupport.file("x1", "Makefile")).getExtension());
		assertEquals(file.getParentPath(), context.getParentAbsolutePath());
		IExtendedScannerInfo info = (IExtendedScannerInfo) context.getScannerInfo();
		// System include paths start with /usr/include, and the local include path starts with the
		// file's own folder.
		assertEquals("/usr/include", info.getIncludePaths()[0]);
		assertEquals(file.getParentPath(), info.getLocalIncludePath()[0]);
		assertEquals("{A=1, B=null}", info.getDefinedSymbols().toString());
	}
}
