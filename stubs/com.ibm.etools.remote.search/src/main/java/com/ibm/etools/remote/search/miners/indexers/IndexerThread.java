/*
 * Stand-in for the remote search base's IndexerThread: writes a new Lucene index of a folder tree
 * into the index folder, handing each file the indexer supports to the indexer. Progress goes to
 * the status element: value "working", then the number of files indexed, with the file being
 * indexed in its source attribute; at the end (also after a cancel) the status is done.
 */
package com.ibm.etools.remote.search.miners.indexers;

import java.io.File;
import java.util.Arrays;

import com.ibm.etools.remote.search.miners.searchers.SimpleCAnalyzer;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStoreResources;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;

public class IndexerThread extends Thread implements ICancellableHandler {

	private final String _container;
	private final File _indexFile;
	private final DataElement _status;
	private final UniversalFileIndexer _indexer;
	private volatile boolean _cancelled;
	private volatile boolean _done;
	private int _count;

	public IndexerThread(String container, File indexFile, DataElement status, UniversalFileIndexer indexer) {
		_container = container;
		_indexFile = indexFile;
		_status = status;
		_indexer = indexer;
	}

	public void run() {
		IndexWriter writer = null;
		try {
			_status.setAttribute(DE.A_VALUE, "working"); //$NON-NLS-1$
			_status.getDataStore().refresh(_status);
			_indexFile.mkdirs();
			writer = new IndexWriter(FSDirectory.open(_indexFile), new SimpleCAnalyzer(), true,
					IndexWriter.MaxFieldLength.UNLIMITED);
			indexFolder(writer, new File(_container));
			writer.optimize();
		} catch (Exception e) {
			_status.getDataStore().getClient().getLogger().logError(getClass().getName(), "cannot index " + _container, e); //$NON-NLS-1$
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				_status.getDataStore().getClient().getLogger().logError(getClass().getName(), "cannot close " + _indexFile, e); //$NON-NLS-1$
			}
			_done = true;
			_status.setAttribute(DE.A_NAME, DataStoreResources.model_done);
			_status.getDataStore().refresh(_status);
		}
	}

	private void indexFolder(IndexWriter writer, File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length && !isCancelled(); i++) {
			if (files[i].isDirectory()) {
				indexFolder(writer, files[i]);
			} else if (_indexer.isSupported(files[i])) {
				_status.setAttribute(DE.A_SOURCE, files[i].getAbsolutePath());
				if (!_indexer.addFileToDocument(writer, files[i])) {
					return;
				}
				_status.setAttribute(DE.A_VALUE, Integer.toString(++_count));
				_status.getDataStore().refresh(_status);
			}
		}
	}

	public void cancel() {
		_cancelled = true;
		_indexer.cancel();
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public boolean isDone() {
		return _done;
	}
}
