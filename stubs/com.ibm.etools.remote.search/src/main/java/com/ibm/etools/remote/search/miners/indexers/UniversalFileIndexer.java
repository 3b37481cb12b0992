/*
 * Stand-in for the remote search base's UniversalFileIndexer: decides which files of a folder are
 * indexed (the comma-separated name patterns it was made with, case ignored; all files when there
 * are none) and writes a file to the index as plain text (fields "filepath" and "contents").
 */
package com.ibm.etools.remote.search.miners.indexers;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.services.clientserver.StringCompare;

public class UniversalFileIndexer {

	private final String[] _fileFilter;
	private final DataElement _status;
	private volatile boolean _cancelled;

	public UniversalFileIndexer(String fileFilterString, DataElement status) {
		_fileFilter = fileFilterString == null || fileFilterString.trim().length() == 0 ? new String[0]
				: fileFilterString.split(","); //$NON-NLS-1$
		_status = status;
	}

	boolean isSupported(File file) {
		if (_fileFilter.length == 0) {
			return true;
		}
		for (int i = 0; i < _fileFilter.length; i++) {
			if (StringCompare.compare(_fileFilter[i].trim(), file.getName(), true)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the file to the index; false when indexing was cancelled.
	 */
	protected boolean addFileToDocument(IndexWriter writer, File file) {
		if (isCancelled()) {
			return false;
		}
		try (Reader contents = new FileReader(file)) {
			Document document = new Document();
			document.add(new Field("filepath", file.getAbsolutePath(), Field.Store.YES, Field.Index.NO)); //$NON-NLS-1$
			document.add(new Field("contents", contents)); //$NON-NLS-1$
			writer.addDocument(document);
		} catch (Exception e) {
			_status.getDataStore().getClient().getLogger().logError(getClass().getName(), "cannot index " + file, e); //$NON-NLS-1$
		}
		return true;
	}

	void cancel() {
		_cancelled = true;
	}

	protected boolean isCancelled() {
		return _cancelled;
	}
}
