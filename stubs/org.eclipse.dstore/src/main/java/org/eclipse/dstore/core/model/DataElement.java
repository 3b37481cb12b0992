/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.DataElement: one node of the in-process
 * DataStore tree. Its attributes are indexed as in DE (type, id, name, value, source, source
 * location); nested elements may be added from miner threads while a client reads them.
 */
package org.eclipse.dstore.core.model;

import java.util.ArrayList;
import java.util.List;

public final class DataElement {

	private final String[] _attributes = new String[DE.A_SIZE];
	private final DataStore _dataStore;
	private final DataElement _parent;
	private final List<DataElement> _nested = new ArrayList<DataElement>();
	private DataElement _descriptor;
	private DataElement _referenced;

	DataElement(DataStore dataStore, DataElement parent, String type, String id, String name, String value) {
		_dataStore = dataStore;
		_parent = parent;
		_attributes[DE.A_TYPE] = type;
		_attributes[DE.A_ID] = id;
		_attributes[DE.A_NAME] = name;
		_attributes[DE.A_VALUE] = value;
		_attributes[DE.A_SOURCE] = ""; //$NON-NLS-1$
		_attributes[DE.A_SOURCE_LOCATION] = ""; //$NON-NLS-1$
	}

	void setDescriptor(DataElement descriptor) {
		_descriptor = descriptor;
	}

	void setReferenced(DataElement referenced) {
		_referenced = referenced;
	}

	public DataStore getDataStore() {
		return _dataStore;
	}

	public DataElement getParent() {
		return _parent;
	}

	/** The object or command descriptor of this element's type, or null. */
	public DataElement getDescriptor() {
		return _descriptor;
	}

	public String getAttribute(int index) {
		synchronized (_attributes) {
			return _attributes[index];
		}
	}

	public void setAttribute(int index, String value) {
		synchronized (_attributes) {
			_attributes[index] = value;
		}
	}

	public String getType() {
		return getAttribute(DE.A_TYPE);
	}

	public String getName() {
		return getAttribute(DE.A_NAME);
	}

	public String getValue() {
		return getAttribute(DE.A_VALUE);
	}

	public String getSource() {
		return getAttribute(DE.A_SOURCE);
	}

	/** The element a reference points to; any other element is returned as it is. */
	public DataElement dereference() {
		return _referenced != null ? _referenced : this;
	}

	/** The nested element at index, or null past the end. */
	public DataElement get(int index) {
		synchronized (_nested) {
			return index >= 0 && index < _nested.size() ? _nested.get(index) : null;
		}
	}

	public int getNestedSize() {
		synchronized (_nested) {
			return _nested.size();
		}
	}

	/** A copy of the nested elements at the time of the call. */
	public List<DataElement> getNestedData() {
		synchronized (_nested) {
			return new ArrayList<DataElement>(_nested);
		}
	}

	void addNestedData(DataElement element, boolean checkUnique) {
		synchronized (_nested) {
			if (!checkUnique || !_nested.contains(element)) {
				_nested.add(element);
			}
		}
	}

	public void addNestedData(List<?> elements, boolean checkUnique) {
		for (Object element : elements) {
			addNestedData((DataElement) element, checkUnique);
		}
	}

	@Override
	public String toString() {
		return "DataElement[" + getType() + ":" + getName() + "=" + getValue() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
