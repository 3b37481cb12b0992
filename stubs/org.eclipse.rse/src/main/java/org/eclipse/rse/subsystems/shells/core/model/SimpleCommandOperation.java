/*
 * Stand-in for RSE's simple command operation: runs one command line in /bin/sh in a remote
 * folder of this machine and hands back its output (standard output and error) line by line.
 */
package org.eclipse.rse.subsystems.shells.core.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

public class SimpleCommandOperation {

	private final IRemoteCmdSubSystem subSystem;
	private final IRemoteFile workingDirectory;
	private BufferedReader output;

	public SimpleCommandOperation(IRemoteCmdSubSystem subSystem, IRemoteFile workingDirectory, boolean runAsShell) {
		this.subSystem = subSystem;
		this.workingDirectory = workingDirectory;
	}

	/**
	 * Starts "exports command" in /bin/sh; exports is a list of "export NAME=value;" statements.
	 */
	public void runCommandInShell(String exports, String command, boolean interpretOutput) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", (exports == null ? "" : exports) + command); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (workingDirectory != null)
			pb.directory(new File(workingDirectory.getAbsolutePath()));
		pb.redirectErrorStream(true);
		output = new BufferedReader(new InputStreamReader(pb.start().getInputStream()));
	}

	/**
	 * The next line of output, or null when the command has ended and all was read. With wait
	 * false, null is also returned while no line is ready.
	 */
	public String readLine(boolean wait) {
		if (output == null)
			return null;
		try {
			if (!wait && !output.ready())
				return null;
			String line = output.readLine();
			if (line == null)
				output.close();
			return line;
		} catch (IOException e) {
			return null;
		}
	}

	public IRemoteCmdSubSystem getSubSystem() {
		return subSystem;
	}
}
