/*
 * Stand-in for dstore's org.eclipse.dstore.core.miners.Miner: the base of a server-side miner. The
 * data store sets itself on a loaded miner, lets it extend the schema, loads it and then hands it
 * the commands whose descriptors it registered. A command element nests its subject, then its
 * arguments, then its status.
 */
package org.eclipse.dstore.core.miners;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

public abstract class Miner {

	protected DataStore _dataStore;

	public void setDataStore(DataStore dataStore) {
		_dataStore = dataStore;
	}

	public String getName() {
		return getClass().getName();
	}

	public abstract void extendSchema(DataElement schemaRoot);

	public void load() {
	}

	public abstract DataElement handleCommand(DataElement theCommand);

	protected String getCommandName(DataElement command) {
		return command.getName();
	}

	/** The status element: the last element nested in the command. */
	protected DataElement getCommandStatus(DataElement command) {
		return command.get(command.getNestedSize() - 1);
	}

	/**
	 * Argument 0 is the command's subject, then come its arguments; null past the last argument.
	 */
	protected DataElement getCommandArgument(DataElement command, int index) {
		if (index >= command.getNestedSize() - 1) {
			return null;
		}
		DataElement argument = command.get(index);
		return argument != null ? argument.dereference() : null;
	}

	/**
	 * A command descriptor under an object descriptor; its commands are handed to this miner.
	 */
	protected DataElement createCommandDescriptor(DataElement parent, String name, String value, boolean visible) {
		DataElement descriptor = _dataStore.createCommandDescriptor(parent, name, value);
		descriptor.setAttribute(DE.A_SOURCE, getName());
		return descriptor;
	}

	protected DataElement createObjectDescriptor(DataElement parent, String name) {
		return _dataStore.createObjectDescriptor(parent, name);
	}
}
