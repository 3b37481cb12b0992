/*
 * Stand-in for RSE's host file of the stand-in remote system: a file of this machine.
 */
package org.eclipse.rse.services.files;

import java.io.File;

public class LocalHostFile implements IHostFile {

	private final File file;

	public LocalHostFile(File file) {
		this.file = file.getAbsoluteFile();
	}

	public String getAbsolutePath() {
		return file.getPath();
	}
}
