/*
 * Stand-in for RSE's remote command shell: an interactive /bin/sh of this machine in a remote
 * folder. The connection's environment variables (the command subsystem's list and those set with
 * setEnvironmentVariableList) are exported first; commands and input are written to the shell's
 * standard input; its output (standard output and error) is read line by line on a thread and
 * handed to a listener.
 */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.subsystems.IRemoteSystemEnvVar;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteCommandShell implements IRemoteCommandShell {

	/** Told of each output line and of the shell's end, on the shell's reader thread. */
	public interface Listener {
		void outputReceived(IRemoteOutput output);

		void shellEnded();
	}

	private final IRemoteCmdSubSystem subSystem;
	private final Process process;
	private final Writer input;
	private final List<IRemoteOutput> output = new ArrayList<IRemoteOutput>();
	private volatile boolean active = true;

	public RemoteCommandShell(IRemoteCmdSubSystem subSystem, IRemoteFile workingDirectory, final Listener listener) throws IOException {
		this.subSystem = subSystem;
		ProcessBuilder pb = new ProcessBuilder("/bin/sh"); //$NON-NLS-1$
		if (workingDirectory != null)
			pb.directory(new File(workingDirectory.getAbsolutePath()));
		pb.redirectErrorStream(true);
		process = pb.start();
		OutputStream stdin = process.getOutputStream();
		input = new OutputStreamWriter(stdin, Charset.defaultCharset());
		for (IRemoteSystemEnvVar var : subSystem.getEnvironmentVariableList())
			write("export " + var.getName() + '=' + var.getValue() + '\n'); //$NON-NLS-1$
		if (subSystem instanceof RemoteCmdSubSystem) {
			String[][] vars = ((RemoteCmdSubSystem) subSystem).getUserEnvironment();
			for (int i = 0; i < vars[0].length; i++)
				write("export " + vars[0][i] + '=' + vars[1][i] + '\n'); //$NON-NLS-1$
		}
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
		Thread thread = new Thread("Remote shell in " + pb.directory()) { //$NON-NLS-1$
			public void run() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						IRemoteOutput remoteOutput = new RemoteOutput(line);
						synchronized (output) {
							output.add(remoteOutput);
						}
						if (listener != null)
							listener.outputReceived(remoteOutput);
					}
				} catch (IOException e) {
					// the shell was cancelled
				}
				active = false;
				if (listener != null)
					listener.shellEnded();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** Writes text to the shell's standard input. */
	public synchronized void write(String text) throws IOException {
		input.write(text);
		input.flush();
	}

	/** Ends the shell. */
	public void cancel() {
		process.destroy();
	}

	public boolean isActive() {
		return active;
	}

	public Object[] listOutput() {
		synchronized (output) {
			return output.toArray();
		}
	}

	public IRemoteCmdSubSystem getCommandSubSystem() {
		return subSystem;
	}
}
