/*
 * Stand-in for the remote launch component's process: the java.lang.Process face of a command that
 * an IRemoteCommandLauncher runs on the remote system, so that a launch can hold it
 * (DebugPlugin.newProcess) and a console can show its output. It exists before the command starts;
 * the launcher hands it the output lines as they come and says when the command has ended. The
 * command's standard error comes mixed into its output; it takes no input.
 */
package com.ibm.etools.systems.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;

public class RemoteProcess extends Process {

	private final IRemoteCommandLauncher launcher;
	private final PipedInputStream output = new PipedInputStream(1 << 16);
	private final PipedOutputStream outputSink;
	private final CountDownLatch ended = new CountDownLatch(1);

	public RemoteProcess(IRemoteCommandLauncher launcher) {
		this.launcher = launcher;
		try {
			outputSink = new PipedOutputStream(output);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds one line of the command's output. */
	public void appendOutput(String line) {
		try {
			outputSink.write((line + '\n').getBytes(Charset.defaultCharset()));
			outputSink.flush();
		} catch (IOException e) {
			// nobody reads the output any more
		}
	}

	/** The command has ended: its output ends and waitFor returns. */
	public void commandEnded() {
		try {
			outputSink.close();
		} catch (IOException e) {
			// already closed
		}
		ended.countDown();
	}

	public OutputStream getOutputStream() {
		return OutputStream.nullOutputStream();
	}

	public InputStream getInputStream() {
		return output;
	}

	public InputStream getErrorStream() {
		return InputStream.nullInputStream();
	}

	public int waitFor() throws InterruptedException {
		ended.await();
		return exitValue();
	}

	public int exitValue() {
		if (ended.getCount() > 0)
			throw new IllegalThreadStateException();
		return launcher.exitValue();
	}

	public void destroy() {
		launcher.destory(true);
	}
}
