package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.CDTParserMiner;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.index.IIndexFileLocation;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.ICodeReaderCache;
import org.eclipse.cdt.internal.core.dom.AbstractCodeReaderFactory;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.server.IServerLogger;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

public abstract class AbstractSearchFileCodeReaderFactory extends AbstractCodeReaderFactory {

	/**
	 * Shared by every factory instance, so the readers it holds outlive any single factory and are
	 * evicted by the storage's own timer.
	 */
	private static CommonCodeReaderStorage _masterCodeReader = CommonCodeReaderStorage.getInstance();
	/**
	 * Per-factory cache keyed by the mapped path; stays null until init runs.
	 */
	private Map _codeReaderMap;
	protected IServerLogger _logger = null;
	/**
	 * When set and cancelled, inclusion lookups return null, so no further files are read.
	 */
	private ICancellableHandler _cancellableHandler;
	protected DataStore _dataStore = null;

	public AbstractSearchFileCodeReaderFactory(IServerLogger logger) {
		super(null);
		_logger = logger;
	}

	protected void init() {
		_codeReaderMap = new HashMap();
	}

	public int getUniqueIdentifier() {
		return 0;
	}

	public void setCancellableHandler(ICancellableHandler cancellableHandler) {
		_cancellableHandler = cancellableHandler;

	}

	protected abstract String getActualPath(String originalFile);

	// <<>> is the delimiter between multiple deltas

	public StringBuffer updateCodeReaderWithDelta(DataElement element, String tuFile, String deltas) {

		// Mapping the path first makes the key match the ones written by createCodeReader and
		// removed by removeFromCache.
		tuFile = getActualPath(tuFile);

		IServerLogger logger = element.getDataStore().getClient().getLogger();
		_dataStore = element.getDataStore();
		if (logger != null) {
			logger.logInfo(this.getClass().toString(), element.toString());
			logger.logInfo(this.getClass().toString(), tuFile);
			logger.logInfo(this.getClass().toString(), deltas);
		}

		CodeReader codeReader = (CodeReader) _codeReaderMap.get(tuFile);
		if (logger != null) {
			logger.logInfo(this.getClass().toString(),
					"reader1=" + codeReader + "for " + tuFile + " " + element.getDataStore());
		}

		// A miss falls back to the full inclusion lookup, which may read the file or use the
		// shared storage; it returns null when cancelled or when nothing can be read.
		if (codeReader == null) {
			codeReader = createCodeReaderForTranslationUnit(tuFile);
			if (logger != null) {
				logger.logInfo(this.getClass().toString(),
						"reader2=" + codeReader + "for " + tuFile + " " + element.getDataStore());
			}
		}

		if (codeReader == null) {
			UniversalServerUtilities.logInfo("AbstractSearchFileCodeReaderFactory", //$NON-NLS-1$
					"no reader for " + tuFile, element.getDataStore()); //$NON-NLS-1$
			if (logger != null) {
				logger.logInfo(this.getClass().toString(), "no reader for " + tuFile + " " + element.getDataStore());
			}
		}

		if (codeReader != null) {
			// delta parsing...
			StringBuffer newBuffer = null;
			// Either branch copies the characters into a new buffer, so the reader being edited is
			// not changed in place.
			if (codeReader instanceof AbstractSearchCodeReader) {
				newBuffer = new StringBuffer(new String(((AbstractSearchCodeReader) codeReader)._buffer));
			} else {
				newBuffer = new StringBuffer(new String(codeReader.buffer));
			}
			try {
				// Deltas apply in order to the same buffer, so each later offset refers to the
				// text after the earlier edits; an empty segment, such as one from a leading
				// delimiter or two adjacent ones, is skipped.
				String[] pdStrs = deltas.split("<<>>"); //$NON-NLS-1$
				PendingDelta pd;

				for (int pdi = 0; pdi < pdStrs.length; pdi++) {
					String pdStr = pdStrs[pdi];
					if (logger != null) {
						logger.logInfo(this.getClass().toString(), "Processing delta=" + pdStr); //$NON-NLS-1$
					}
					if (pdStr.length() > 0) {
						pd = new PendingDelta(pdStr, logger);

						applyDelta(newBuffer, pd);

						if (logger != null) {
							logger.logInfo(this.getClass().toString(), "Delta applied=" + pdStr); //$NON-NLS-1$
						}
					}
				}

				String newBufferStr = newBuffer.toString();
				if (logger != null) {
					logger.logInfo(this.getClass().toString(), "result-->" + newBufferStr + "<--"); //$NON-NLS-1$
				} else {
					CDTParserMiner.printBuffer(newBufferStr);
				}

				// The edited text becomes a new reader that replaces the per-factory entry, so
				// later inclusion lookups of this file return the edited version; the shared
				// storage is not updated.
				codeReader = createCodeReader(tuFile, newBufferStr.toCharArray());

				// put processed delta back into cache
				if (_logger != null) {
					_logger.logInfo(this.getClass().toString(), "AbstractSearchFileCodeReaderFactory: adding " + tuFile); //$NON-NLS-1$
				}
				// make sure we've updated the table entry
				_codeReaderMap.put(tuFile, codeReader);

				// The caller gets the edited text; null means no reader was found or an exception
				// was raised while applying deltas, and in that case the map keeps its earlier
				// entry.
				return newBuffer; // return buffer with delta applied
			} catch (Exception e) {
				if (logger != null) {
					logger.logError(this.getClass().toString(), "unexpected error updating delta", e); //$NON-NLS-1$
				} else {
					e.printStackTrace();
				}
			}
			return null;
		}

		return null;
	}

	protected abstract CodeReader createCodeReader(String file, char[] newBufferAsCharArray);

	/**
	 * Replaces the range from offset to offset plus length with the change text, or only deletes
	 * it. An offset past the end leaves the buffer unchanged. An overrunning end is set to the
	 * length: with length 10, offset 8 and change length 5, indexes 8 and 9 are deleted.
	 */
	private void applyDelta(StringBuffer buffer, PendingDelta pd) {
		int changeOffset = pd.getChangeOffset();
		int changeOffsetEnd = changeOffset + pd.getChangeLength();

		int bufLen = buffer.length();
		if (bufLen >= changeOffset)
		{
			if (bufLen < changeOffsetEnd) {
				changeOffsetEnd = bufLen;
			}
			if (changeOffsetEnd > 0) {
				buffer.delete(changeOffset, changeOffsetEnd);
			}
			if (!pd.isDelete()) {
				buffer.insert(changeOffset, pd.getChangeText());
			}
		}
	}

	/**
	 * Cleans the given text, builds a reader from it and stores it under the mapped path,
	 * replacing any earlier entry.
	 */
	public CodeReader createCodeReader(String tuFile, String content) {

		tuFile = getActualPath(tuFile);

		CodeReader codeReader = createCodeReader(tuFile, cleanBuffer(content).toCharArray());
		_codeReaderMap.put(tuFile, codeReader);
		return codeReader;
	}

	public CodeReader createCodeReaderForTranslationUnit(String tuFile) {
		return createCodeReaderForInclusion(tuFile);
	}

	public CodeReader createCodeReaderForInclusion(String fileName) {
		if (_cancellableHandler != null && _cancellableHandler.isCancelled()) {
			return null;
		}

		fileName = getActualPath(fileName);

		// A per-factory hit wins, which is how text from createCodeReader or
		// updateCodeReaderWithDelta takes precedence over the file on disk. The cast requires
		// every entry in the map to be an AbstractSearchCodeReader.
		AbstractSearchCodeReader codeReader = (AbstractSearchCodeReader) _codeReaderMap.get(fileName);
		if (codeReader != null) {
			if (_logger != null) {
				_logger.logInfo(this.getClass().toString(),
						"AbstractSearchFileCodeReaderFactory: found " + fileName); //$NON-NLS-1$
			}

			return codeReader;
		}

		// This reader is built from the subclass's raw contents without cleanBuffer and is not
		// cached. If permissions are acceptable, it is then replaced by the reader from shared
		// storage, which may be null when that storage finds no contents.
		String content = getBufferContents(fileName);
		if (content != null) {
			codeReader = (AbstractSearchCodeReader) createCodeReader(fileName, content.toCharArray());
		}

		if (isFilePermissionsAcceptable(fileName)) {
			codeReader = _masterCodeReader.getReader(fileName, this, _logger);
		}

		return codeReader;
	}

	public CodeReader createCodeReaderForInclusion(IIndexFileLocation location, String fileName) {
		return createCodeReaderForInclusion(fileName);
	}

	protected abstract boolean isFilePermissionsAcceptable(String fileName);

	/**
	 * returns the buffer contents, or null
	 */

	protected abstract String getBufferContents(String fileName);

	/**
	 * Drops only the per-factory entry; a reader held by the shared storage stays until it expires
	 * or is removed there.
	 */
	public void removeFromCache(String fileName) {
		fileName = getActualPath(fileName);

		if (_codeReaderMap.containsKey(fileName)) {
			_codeReaderMap.remove(fileName);
		}

		if (_logger != null) {
			_logger.logInfo(this.getClass().toString(), "AbstractSearchFileCodeReaderFactory: remove " + fileName); //$NON-NLS-1$
		}

		if (_logger != null) {
			_logger.logInfo(this.getClass().toString(), "free memory=" + Runtime.getRuntime().freeMemory() / 1000 + "K"); //$NON-NLS-1$ //$NON-NLS-2$
			_logger.logInfo(this.getClass().toString(),
					"total memory=" + Runtime.getRuntime().totalMemory() / 1000 + "K"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public ICodeReaderCache getCodeReaderCache() {
		return null;
	}

	public String cleanBuffer(String content) {

		StringBuffer buffer = new StringBuffer();
		// Splitting drops trailing empty lines, and every kept line is rewritten with a separator,
		// so the result always ends in one; an empty input yields a single separator.
		String[] lines = content.split(CDTParserMiner.LINE_SEPARATOR);
		if (_logger != null) {
			_logger.logInfo(this.getClass().getName(), "seperator1" + CDTParserMiner.LINE_SEPARATOR); //$NON-NLS-1$
		}
		String line = null;
		String foundEncoding = null;

		for (int i = 0; i < lines.length; i++) {
			line = lines[i];

			if (line != null) {
				if (line.indexOf("??") != -1) { // possible pragma filetag to
												// handle
					StringTokenizer tk = new StringTokenizer(line);
					if (tk.hasMoreTokens() && tk.nextToken().equals("??=pragma") && tk.hasMoreTokens()) { //$NON-NLS-1$

						String result = tk.nextToken();

						if (result.startsWith("filetag(\"")) { //$NON-NLS-1$

							result = result.substring(9); // strip out tag part
						}

						int endPragmaIndex = result.indexOf("\""); //$NON-NLS-1$

						if (endPragmaIndex > -1) // eliminate end quote of
													// filetag!
						{
							result = result.substring(0, endPragmaIndex);
						}

						if (result.trim().length() > 0) {

							foundEncoding = result.trim();
							if (_logger != null) {
								_logger.logInfo(this.getClass().getName(), "encoding found: " + foundEncoding); //$NON-NLS-1$
							}
						}
					}
				}

				int length = line.length();

				// Only ' ' counts here; trimming stops at the first other character from the
				// right, so a trailing tab keeps the spaces before it.
				if (trimTrailingSpaces()) {
					for (int j = line.length() - 1; j >= 0; j--) {
						char currentChar = line.charAt(j);
						if (currentChar == ' ') {
							length--;
						} else {
							break;
						}
					}
				}
				line = line.substring(0, length);
				buffer.append(line + CDTParserMiner.LINE_SEPARATOR);
			}
		}

		try {
			if (foundEncoding != null) {
				String encodedStr = new String(buffer.toString().getBytes(), foundEncoding);

				return encodedStr;
			}
		} catch (UnsupportedEncodingException e) {
			if (_logger != null) {
				_logger.logError(this.getClass().getName(),
						"unexpected error converting to encoding " + foundEncoding, e); //$NON-NLS-1$
			} else {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

	public abstract boolean trimTrailingSpaces();

	/**
	 * Returns "" for an empty file, and null for a missing file or when reading fails. Otherwise
	 * the bytes reported as available are read once, decoded with the platform default charset and
	 * passed through cleanBuffer.
	 */
	public String getBufferFromFileContents(File file) {
		String bufferStr = null;

		if (file.exists()) {
			if (file.length() == 0) {
				return "";
			}
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				long fileLength = inStream.available();
				byte[] byteArray = new byte[(int) fileLength];
				inStream.read(byteArray, 0, (int) fileLength);
				String s = new String(byteArray, 0, (int) fileLength);
				inStream.close();
				bufferStr = cleanBuffer(s);
			} catch (Exception e) {
				if (_logger != null) {
					_logger.logError(this.getClass().getName(), "Unexpected error: " + file.getName(), e);
				}
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return bufferStr;
	}

}
