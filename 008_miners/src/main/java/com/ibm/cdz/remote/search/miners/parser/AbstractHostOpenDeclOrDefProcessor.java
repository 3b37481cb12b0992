package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.CDTParserMiner;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

/**
 * Finds the declaration (or definition) of the name selected in a file (its working copy when
 * there is one) and puts its "location" element under the status (SearchUtility), then marks the
 * status done. The location properties are the selection's offset and length.
 */
public abstract class AbstractHostOpenDeclOrDefProcessor implements ICancellableHandler {

	protected String _path;
	protected String _declarationStr;
	protected String[] _properties;
	protected String[] _locProperties;
	protected boolean _isForDefinition;
	protected DataElement _status;
	private boolean _isCancelled = false;
	private boolean _isDone = false;

	public AbstractHostOpenDeclOrDefProcessor(String path, String declarationStr, String[] properties, String[] locProperties,
			boolean isForDefinition, DataElement status) {
		_path = path;
		_declarationStr = declarationStr;
		_properties = properties;
		_locProperties = locProperties;
		_isForDefinition = isForDefinition;
		_status = status;
	}

	public abstract AbstractSearchFileCodeReaderFactory getCodeReaderFactory();

	public void run() {
		try {
			SearchUtility.findDeclOrDef(_path, _declarationStr, new CEnvironment(_properties), _locProperties, _status,
					getCodeReaderFactory(), _isForDefinition);
		} catch (Exception e) {
			UniversalServerUtilities.logError(getClass().getName(), "cannot find " + _declarationStr + " in " + _path, e, _status.getDataStore()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			_isDone = true;
			CDTParserMiner.statusDone(_status);
		}
	}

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
