/*
 * Stand-in for the TPF toolkit's parser of build output: reads make and compiler output (gcc
 * form "file:line[:column]: error|warning|note: text", make's "file:line: *** text" and
 * "make: *** [file:line: target] Error n") into error list entries (RemoteActionHelper), with
 * relative names taken from the folder of the processed file and make's "Entering directory"
 * lines. The connection path names the parser's work location.
 */
package com.ibm.tpf.connectionmgr.parser;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Path;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

public class MessageParser {

	private static final Pattern COMPILER = Pattern
			.compile("^([^:\\s][^:]*):(\\d+):(?:(\\d+):)?\\s*(fatal error|error|warning|note):\\s*(.*)$"); //$NON-NLS-1$
	private static final Pattern MAKE_FILE_LINE = Pattern.compile("^([^:\\s][^:]*):(\\d+): \\*\\*\\* (.*)$"); //$NON-NLS-1$
	private static final Pattern MAKE_ERROR = Pattern
			.compile("^g?make(?:\\[\\d+\\])?: \\*\\*\\* (?:\\[(?:(.+?):(\\d+): )?(.+?)\\] )?(.*)$"); //$NON-NLS-1$
	private static final Pattern DIRECTORY = Pattern
			.compile("^g?make(?:\\[\\d+\\])?: (Entering|Leaving) directory [`'\"](.*)['\"]$"); //$NON-NLS-1$

	private final ConnectionPath workLocation;

	public MessageParser(ConnectionPath workLocation) {
		this.workLocation = workLocation;
	}

	public ConnectionPath getWorkLocation() {
		return workLocation;
	}

	/**
	 * Parses the output and error output of an action on the remote file sourcePath (a makefile
	 * for make) and adds an error list entry for each message.
	 */
	public void parse(String hostName, String userId, String output, String errorOutput, String sourcePath) {
		String folder = new Path(sourcePath).removeLastSegments(1).toString();
		Deque<String> folders = new ArrayDeque<String>();
		folders.push(folder);
		String all = (output == null ? "" : output) + '\n' + (errorOutput == null ? "" : errorOutput); //$NON-NLS-1$ //$NON-NLS-2$
		for (String line : all.split("\r?\n")) { //$NON-NLS-1$
			Matcher m;
			if ((m = DIRECTORY.matcher(line)).matches()) {
				if (m.group(1).equals("Entering")) //$NON-NLS-1$
					folders.push(m.group(2));
				else if (folders.size() > 1)
					folders.pop();
			} else if ((m = COMPILER.matcher(line)).matches()) {
				int severity = m.group(4).equals("warning") ? IMarker.SEVERITY_WARNING //$NON-NLS-1$
						: m.group(4).equals("note") ? IMarker.SEVERITY_INFO : IMarker.SEVERITY_ERROR; //$NON-NLS-1$
				RemoteActionHelper.createMarker(hostName, resolve(folders.peek(), m.group(1)),
						Integer.parseInt(m.group(2)), severity, m.group(5), sourcePath);
			} else if ((m = MAKE_FILE_LINE.matcher(line)).matches()) {
				RemoteActionHelper.createMarker(hostName, resolve(folders.peek(), m.group(1)),
						Integer.parseInt(m.group(2)), IMarker.SEVERITY_ERROR, m.group(3), sourcePath);
			} else if ((m = MAKE_ERROR.matcher(line)).matches()) {
				String file = m.group(1) != null ? resolve(folders.peek(), m.group(1)) : sourcePath;
				int lineNumber = m.group(2) != null ? Integer.parseInt(m.group(2)) : 1;
				RemoteActionHelper.createMarker(hostName, file, lineNumber, IMarker.SEVERITY_ERROR, line, sourcePath);
			}
		}
	}

	private static String resolve(String folder, String name) {
		return name.startsWith("/") ? name : folder + '/' + name; //$NON-NLS-1$
	}
}
