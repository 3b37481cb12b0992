package com.ibm.cdz.remote.search.miners.parser;

import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.dstore.core.server.IServerLogger;

/**
 * A code reader over a buffer read (or edited) for one of the search factories. It remembers the
 * time stamp its source had when it was made, so a cached reader can tell whether the source
 * changed since.
 */
public abstract class AbstractSearchCodeReader extends CodeReader {

	char[] _buffer;
	private long _timestamp;

	public AbstractSearchCodeReader(String filename, char[] buffer, IServerLogger logger, AbstractSearchFileCodeReaderFactory factory) {
		super(filename, buffer);
		_buffer = buffer;
		_timestamp = getTimestamp(factory);
	}

	/**
	 * True while the source still has the time stamp it had when this reader was made.
	 */
	public boolean isUpToDate(AbstractSearchFileCodeReaderFactory factory) {
		return getTimestamp(factory) == _timestamp;
	}

	protected abstract long getTimestamp(AbstractSearchFileCodeReaderFactory factory);
}
