/*
 * Drives UniversalPDTLaunchBaseDelegate against the local machine acting as the z/OS host. Before
 * each test a new launch configuration is built for connection "zOS", running program "hello" with
 * arguments "a b" in a fresh temporary folder under cdz.remote.root. launch throws once it reaches
 * the perspective switch. launchAndRun swallows that throwable and then runs the command launcher
 * the delegate had already prepared, which the Delegate subclass exposes, and the assertions read
 * the process output. The error tests instead expect launch to fail with a specific status code
 * and message.
 */
package com.ibm.cdz.remote.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.etools.systems.launch.IRemoteCommandLauncher;

/**
 * Launches of a z/OS UNIX application on the stand-in remote system (this machine). Without a
 * running workbench, launch stops where it opens the debug perspective, after it has set up the
 * launcher with the command line; the test then runs that launcher, as launch does next.
 */
@RunWith(OsgiTestRunner.class)
public class UniversalPDTLaunchBaseDelegateTest {

	/**
	 * A port that was free when freePort ran; every test expects it in the debug command lines.
	 */
	private static int port;
	private File folder;
	private ILaunchConfigurationWorkingCopy configuration;

	@BeforeClass
	public static void freePort() throws IOException {
		// Binding port 0 lets the OS choose a free port, and closing the socket releases it again.
		// It is published as cdz.debug.port, and the debug tests expect the launch to use it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("cdz.debug.port", Integer.toString(port));
	}

	@Before
	public void configuration() throws Exception {
		// A new working directory per test keeps the scripts of different tests apart.
		folder = Files.createTempDirectory(new File(System.getProperty("cdz.remote.root")).toPath(), "launch").toFile();
		configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.cdz.remote.debug.UniversalPDTLaunch").newInstance(null, "hello");
		configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", "default");
		configuration.setAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", "zOS");
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Main", "hello");
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", folder.getPath());
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ProgramArguments", "a b");
	}

	@Test
	public void runExportsTheEnvironmentAndRunsTheProgramInTheWorkingDirectory() throws Exception {
		// The script echoes the exported variable and its arguments, so "hi a b" shows that the
		// environment, the arguments and the program in the working directory were all used.
		program("hello", "echo \"$GREETING $*\"");
		configuration.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of("GREETING", "hi"));
		IProcess process = launchAndRun("run").getProcesses()[0];
		waitFor(process::isTerminated);
		// The output includes the newline that echo writes.
		assertEquals("hi a b\n", process.getStreamsProxy().getOutputStreamMonitor().getContents());
	}

	@Test
	public void debugToolGetsTheStartupKeyAndTestOptionAndTheTargetEndsWithTheProgram() throws Exception {
		program("hello", "echo \"$EQA_STARTUP_KEY|$_CEE_RUNOPTS|$*\"");
		// With ENGINE set to 1, the program must see a startup key and a test run option pointing
		// back at this client.
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", 1);
		IDebugTarget target = launchAndRun("debug").getDebugTarget();
		waitFor(target::isTerminated);
		String output = target.getProcess().getStreamsProxy().getOutputStreamMonitor().getContents();
		assertTrue(output, output.matches("\\d+\\|TEST\\(ALL,\\*,PROMPT,TCPIP&127\\.0\\.0\\.1%" + port + ":\\*\\)\\|a b\n"));
	}

	@Test
	public void dbxConnectsToThisClientWithTheLibraryPathsAndLeavesTheConfigurationAlone() throws Exception {
		// A script named dbx under bin/ is given as the explicit engine path, and auto-resolution
		// is off, so the launch runs this script instead of looking an engine up.
		File dbx = program("bin/dbx", "echo \"dbx $*\"; echo \"$_DBX_EPDCSTARTUP $LIBPATH\"");
		configuration.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of("GREETING", "hi"));
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", 2);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false);
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", dbx.getPath());
		// The semicolon-separated paths must reach LIBPATH joined by colons and ahead of the
		// earlier value, which the .* in the expected pattern allows for.
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.dbxLibPath", "/u/lib1;/u/lib2");
		IDebugTarget target = launchAndRun("debug").getDebugTarget();
		waitFor(target::isTerminated);
		String output = target.getProcess().getStreamsProxy().getOutputStreamMonitor().getContents();
		assertTrue(output, output.matches("dbx -p 127\\.0\\.0\\.1:" + port + " hello a b\n-startupKey=\\d+ /u/lib1:/u/lib2:.*\n"));
		// Whatever the launch adds for the debugger, the stored configuration must still hold only
		// GREETING.
		assertEquals(Map.of("GREETING", "hi"), configuration.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of()));
	}

	@Test
	public void anEmptyProgramEndsWithTheNoMainError() {
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.Main", "");
		// An empty program name makes launch fail with status code 101 before anything runs.
		assertLaunchError(101, "com.ibm.cdz.remote.debug.ui.msg.error.launching.noMain");
	}

	@Test
	public void aMissingWorkingDirectoryEndsWithItsError() {
		configuration.setAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", new File(folder, "missing").getPath());
		assertLaunchError(107, "com.ibm.cdz.remote.debug.ui.msg.error.launching.workingDirectoryNotExist");
	}

	/**
	 * launch must throw a CoreException whose code matches and whose message is the plugin's text
	 * for the key.
	 */
	private void assertLaunchError(int code, String key) {
		try {
			new Delegate().launch(configuration, "run", new Launch(configuration, "run", null), null);
			fail();
		} catch (CoreException e) {
			assertEquals(code, e.getStatus().getCode());
			assertEquals(PDTLaunchPlugin.getString(key), e.getMessage());
		}
	}

	/** An executable shell script in the working directory. */
	private File program(String name, String script) throws IOException {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		// The shebang lets the shell run the file directly.
		Files.writeString(file.toPath(), "#!/bin/sh\n" + script + "\n");
		file.setExecutable(true);
		return file;
	}

	private Launch launchAndRun(String mode) {
		Delegate delegate = new Delegate();
		Launch launch = new Launch(configuration, mode, null);
		try {
			delegate.launch(configuration, mode, launch, null);
			fail("the perspective switch needs a running workbench");
		} catch (Throwable e) {
			// reached the workbench part
		}
		// The launcher was set up before the throw; running it with a null monitor must return 0.
		assertEquals(0, delegate.launcher().runCommand(null));
		return launch;
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times, 50 ms apart (about 10 seconds), then asserts, so a hang fails
		// the test instead of blocking it.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private static class Delegate extends UniversalPDTLaunchBaseDelegate {
		IRemoteCommandLauncher launcher() {
			// Exposes the protected launcher field that the delegate filled during launch.
			return remoteCommandLauncher;
		}
	}
}
