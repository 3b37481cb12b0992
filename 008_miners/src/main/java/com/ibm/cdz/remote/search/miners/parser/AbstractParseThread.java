package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.CDTParserMiner;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.SecuredThread;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;

/**
 * Parses the files of a primary folder and of secondary folders that match the file filter (a
 * comma-separated list of name patterns), putting what the subclass makes of each translation
 * unit under the status element, then marks the status done. A cancel stops it between folders
 * (and, through isCancelled, between files).
 */
public abstract class AbstractParseThread extends SecuredThread implements ICancellableHandler {

	protected DataElement _status;
	protected String[] _fileFilter;
	protected CEnvironment _environment;
	private String _primaryContainer;
	private String[] _secondaryContainers;
	private volatile boolean _isCancelled = false;
	private volatile boolean _isDone = false;

	public AbstractParseThread(String primaryContainer, String[] secondaryContainers, String fileFilterStr, String[] properties, DataElement status) {
		_primaryContainer = primaryContainer;
		_secondaryContainers = secondaryContainers;
		_fileFilter = fileFilterStr.split(","); //$NON-NLS-1$
		for (int i = 0; i < _fileFilter.length; i++) {
			_fileFilter[i] = _fileFilter[i].trim();
		}
		_environment = new CEnvironment(properties);
		_status = status;
	}

	/**
	 * The primary folder first, then each secondary folder that is not the primary one.
	 */
	public void run() {
		try {
			parseContainer(_primaryContainer);
			for (int i = 0; _secondaryContainers != null && i < _secondaryContainers.length && !isCancelled(); i++) {
				if (!_secondaryContainers[i].equals(_primaryContainer)) {
					parseContainer(_secondaryContainers[i]);
				}
			}
		} finally {
			_isDone = true;
			CDTParserMiner.statusDone(_status);
		}
	}

	protected abstract void parseContainer(String container);

	protected abstract void processTranslationUnit(String filePath, String filetype, IASTTranslationUnit unit);

	public void cancel() {
		_isCancelled = true;
	}

	public boolean isCancelled() {
		return _isCancelled;
	}

	public boolean isDone() {
		return _isDone;
	}
}
