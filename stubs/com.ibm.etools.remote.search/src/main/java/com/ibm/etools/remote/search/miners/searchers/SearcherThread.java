/*
 * Stand-in for the remote search base's SearcherThread: searches the index of a folder, then the
 * indices of the other additional folders, through the subclass's search, which puts its results under
 * the status element; then marks the status done. A cancel stops it between indices.
 */
package com.ibm.etools.remote.search.miners.searchers;

import java.io.File;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStoreResources;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.services.clientserver.StringCompare;

public abstract class SearcherThread extends Thread implements ICancellableHandler {

	private final String _searchFolderPath;
	private final File _indexLocation;
	private final String _pattern;
	private final String[] _filePatterns;
	private final String[] _additionalContainers;
	private final File[] _additionalIndices;
	private final DataElement _status;
	private volatile boolean _cancelled;
	private volatile boolean _done;

	public SearcherThread(String searchFolderPath, File indexLocation, String pattern, DataElement status) {
		this(searchFolderPath, indexLocation, pattern, null, null, null, status);
	}

	public SearcherThread(String searchFolderPath, File indexLocation, String pattern, String[] filePatterns,
			String[] additionalContainers, File[] additionalIndices, DataElement status) {
		_searchFolderPath = searchFolderPath;
		_indexLocation = indexLocation;
		_pattern = pattern;
		_filePatterns = filePatterns;
		_additionalContainers = additionalContainers;
		_additionalIndices = additionalIndices;
		_status = status;
	}

	public void run() {
		try {
			search(_searchFolderPath, _indexLocation, _pattern, _status);
			if (_additionalContainers != null) {
				for (int i = 0; i < _additionalContainers.length && !isCancelled(); i++) {
					// the searched folder itself, among the additional ones, is not searched twice
					if (!_additionalContainers[i].equals(_searchFolderPath)) {
						search(_additionalContainers[i], _additionalIndices[i], _pattern, _status);
					}
				}
			}
		} finally {
			_done = true;
			_status.setAttribute(DE.A_NAME, DataStoreResources.model_done);
			_status.getDataStore().refresh(_status);
		}
	}

	/**
	 * Searches one index for the pattern and adds the results under status.
	 */
	protected abstract void search(String searchFolderPath, File indexSource, String pattern, DataElement status);

	/**
	 * True when no file patterns were given or the file name matches one of them (case ignored).
	 */
	protected boolean matchesFilePatterns(String fileName) {
		if (_filePatterns == null || _filePatterns.length == 0) {
			return true;
		}
		for (int i = 0; i < _filePatterns.length; i++) {
			if (StringCompare.compare(_filePatterns[i].trim(), fileName, true)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The "Type.File" element of the file under status (name: file name, value: its folder,
	 * source: its path), made the first time it is asked for.
	 */
	protected DataElement getElementFor(String path, DataElement status) {
		for (DataElement child : status.getNestedData()) {
			if ("Type.File".equals(child.getType()) && path.equals(child.getSource())) { //$NON-NLS-1$
				return child;
			}
		}
		File file = new File(path);
		DataElement element = status.getDataStore().createObject(status, "Type.File", file.getName(), path); //$NON-NLS-1$
		element.setAttribute(DE.A_VALUE, file.getParent());
		return element;
	}

	public void cancel() {
		_cancelled = true;
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public boolean isDone() {
		return _done;
	}
}
