package com.ibm.cdz.remote.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.rse.core.model.SystemRegistry;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.etools.systems.launch.IRemoteCommandLauncher;

/**
 * Launches of a z/OS UNIX application on the stand-in remote system (this machine). Without a
 * running workbench, launch stops where it opens the debug perspective, after it has set up the
 * launcher with the command line; the test then runs that launcher, as launch does next.
 */
public class UniversalPDTLaunchBaseDelegateTest {

	private static final ResourceBundle STRINGS = ResourceBundle.getBundle("RemotePDTLaunchResources");
	private static int port;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final List<Object> launched = new ArrayList<Object>();

	@BeforeClass
	public static void freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("cdz.debug.port", Integer.toString(port));
	}

	@Before
	public void connection() throws IOException {
		System.setProperty("cdz.remote.root", folder.getRoot().getPath());
		System.setProperty("cdz.remote.state", folder.newFolder("state").getPath());
		SystemRegistry.reset();
		attributes.put("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", "default");
		attributes.put("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", "zOS");
		attributes.put("com.ibm.cdz.remote.debug.attr.Main", "hello");
		attributes.put("com.ibm.cdz.remote.debug.attr.WorkingDirectory", folder.getRoot().getPath());
		attributes.put("com.ibm.cdz.remote.debug.attr.ProgramArguments", "a b");
	}

	@Test
	public void runExportsTheEnvironmentAndRunsTheProgramInTheWorkingDirectory() throws Exception {
		program("hello", "echo \"$GREETING $*\"");
		attributes.put(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of("GREETING", "hi"));
		launchAndRun("run");
		IProcess process = (IProcess) launched.get(0);
		waitFor(process::isTerminated);
		assertEquals("hi a b\n", process.getStreamsProxy().getOutputStreamMonitor().getContents());
	}

	@Test
	public void debugToolGetsTheStartupKeyAndTestOptionAndTheTargetEndsWithTheProgram() throws Exception {
		program("hello", "echo \"$EQA_STARTUP_KEY|$_CEE_RUNOPTS|$*\"");
		attributes.put("com.ibm.cdz.remote.debug.attr.ENGINE", 1);
		attributes.put("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false);
		launchAndRun("debug");
		IDebugTarget target = (IDebugTarget) launched.get(1);
		waitFor(target::isTerminated);
		String output = target.getProcess().getStreamsProxy().getOutputStreamMonitor().getContents();
		assertTrue(output, output.matches("\\d+\\|TEST\\(ALL,\\*,PROMPT,TCPIP&127\\.0\\.0\\.1%" + port + ":\\*\\)\\|a b\n"));
	}

	@Test
	public void dbxConnectsToThisClientWithTheLibraryPathsAndLeavesTheConfigurationAlone() throws Exception {
		File dbx = program("bin/dbx", "echo \"dbx $*\"; echo \"$_DBX_EPDCSTARTUP $LIBPATH\"");
		attributes.put(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, Map.of("GREETING", "hi"));
		attributes.put("com.ibm.cdz.remote.debug.attr.ENGINE", 2);
		attributes.put("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false);
		attributes.put("com.ibm.cdz.remote.debug.attr.DebugEnginePath", dbx.getPath());
		attributes.put("com.ibm.cdz.remote.debug.attr.dbxLibPath", "/u/lib1;/u/lib2");
		launchAndRun("debug");
		IDebugTarget target = (IDebugTarget) launched.get(1);
		waitFor(target::isTerminated);
		String output = target.getProcess().getStreamsProxy().getOutputStreamMonitor().getContents();
		assertTrue(output, output.matches("dbx -p 127\\.0\\.0\\.1:" + port + " hello a b\n-startupKey=\\d+ /u/lib1:/u/lib2:.*\n"));
		assertEquals(Map.of("GREETING", "hi"), attributes.get(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES));
	}

	@Test
	public void anEmptyProgramEndsWithTheNoMainError() {
		attributes.put("com.ibm.cdz.remote.debug.attr.Main", "");
		assertLaunchError(101, "com.ibm.cdz.remote.debug.ui.msg.error.launching.noMain");
	}

	@Test
	public void aMissingWorkingDirectoryEndsWithItsError() {
		attributes.put("com.ibm.cdz.remote.debug.attr.WorkingDirectory", new File(folder.getRoot(), "missing").getPath());
		assertLaunchError(107, "com.ibm.cdz.remote.debug.ui.msg.error.launching.workingDirectoryNotExist");
	}

	private void assertLaunchError(int code, String key) {
		try {
			new Delegate().launch(configuration(), "run", launch("run"), null);
			fail();
		} catch (CoreException e) {
			assertEquals(code, e.getStatus().getCode());
			assertEquals(STRINGS.getString(key), e.getMessage());
		}
	}

	/** A shell script in the remote root folder. */
	private File program(String name, String script) throws IOException {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "#!/bin/sh\n" + script + "\n");
		file.setExecutable(true);
		return file;
	}

	private void launchAndRun(String mode) {
		Delegate delegate = new Delegate();
		try {
			delegate.launch(configuration(), mode, launch(mode), null);
			fail("the perspective switch needs a running workbench");
		} catch (Throwable e) {
			// reached the workbench part
		}
		assertEquals(0, delegate.launcher().runCommand(null));
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private ILaunchConfiguration configuration() {
		return (ILaunchConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILaunchConfiguration.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.getOrDefault(args[0], args[1]);
					case "hasAttribute":
						return attributes.containsKey(args[0]);
					case "getName":
						return "hello";
					default:
						return null;
					}
				});
	}

	private ILaunch launch(String mode) {
		ILaunchConfiguration configuration = configuration();
		return (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILaunch.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "addProcess":
					case "addDebugTarget":
						launched.add(args[0]);
						return null;
					case "getLaunchMode":
						return mode;
					case "getLaunchConfiguration":
						return configuration;
					case "getProcesses":
						return new IProcess[0];
					default:
						return null;
					}
				});
	}

	private static class Delegate extends UniversalPDTLaunchBaseDelegate {
		Delegate() {
			stringsResourceBundle = STRINGS;
		}

		IRemoteCommandLauncher launcher() {
			return remoteCommandLauncher;
		}
	}
}
