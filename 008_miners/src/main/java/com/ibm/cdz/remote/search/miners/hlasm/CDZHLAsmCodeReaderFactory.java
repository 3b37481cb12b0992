/*
 * Looks up a macro member as a file under one search-path directory, trying name.mac first and
 * then name.cpy, and returns the file's text or null. Each candidate path is stored in the
 * inherited _lastFound before the one-argument reader runs, because that reader takes its path
 * only from the field. After two misses _lastFound still holds the .cpy candidate.
 */
package com.ibm.cdz.remote.search.miners.hlasm;

import java.io.File;
import java.io.FileInputStream;

import org.eclipse.dstore.core.server.IServerLogger;

public class CDZHLAsmCodeReaderFactory extends AbstractHLAsmCodeReaderFactory {


	protected String getMacroContentInPath(String macroName, String parentPath, IServerLogger logger) {

		String result = null;
		// The suffix is added only when missing, so both "FOO" and "FOO.mac" become
		// parent/FOO.mac.
		_lastFound = parentPath + File.separator + macroName;
		if (!_lastFound.endsWith(".mac")) //$NON-NLS-1$
			_lastFound += ".mac"; //$NON-NLS-1$

		result = getMacroContentInPath(logger);

		// try .cpy?
		if (result == null) {
			_lastFound = parentPath + File.separator + macroName;
			if (!_lastFound.endsWith(".cpy")) //$NON-NLS-1$
				_lastFound += ".cpy"; //$NON-NLS-1$

			result = getMacroContentInPath(logger);
		}

		return result;
	}

	protected String getMacroContentInPath(IServerLogger logger) {

		File f = new File(_lastFound);
		// A missing or unreadable file is logged at info level and returns null, letting the
		// search-path loop move to the next directory.
		if (!f.exists() || !f.canRead()) {
			logger.logInfo(this.getClass().getName(), _lastFound + " not found"  //$NON-NLS-1$
					+ "(" + f.exists() + ") or readable" + "(" + f.canRead() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return null;
		}

		try (FileInputStream inStream = new FileInputStream(f)) {
			StringBuilder result = new StringBuilder();

			long length;
			while ((length = inStream.available()) > 0) {
				byte[] bytes = new byte[(int) length];

				inStream.read(bytes, 0, (int) length);
				// Bytes are decoded with the platform default charset.
				String content = new String(bytes, 0, (int) length);
				
				
				result.append(content);
			}
			inStream.close();

			return result.toString();
		} catch (Exception e) {
			logger.logError(this.getClass().getName(), "Unexpected error reading file " + f, e); //$NON-NLS-1$
			return null;
		}
	}
}
