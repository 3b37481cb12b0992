/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.DataStore. Client and server share one
 * in-process tree: a schema of object and command descriptors (extended by the miners), the
 * objects the client and miners create, and a log of commands. The server side loads its miners
 * by class name from a miner list file and hands each command to its miner on a command thread;
 * the command's status element (last nested element of the command, name "start" until a miner
 * sets it to "done") is refreshed by the miner, and refresh wakes whoever waits on the element.
 */
package org.eclipse.dstore.core.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.server.ServerLogger;

public class DataStore {

	private static final String OBJECT_DESCRIPTOR = "O"; //$NON-NLS-1$
	private static final String COMMAND_DESCRIPTOR = "C"; //$NON-NLS-1$
	private static final String REFERENCE = "reference"; //$NON-NLS-1$

	private final AtomicLong _ids = new AtomicLong();
	private final String _userPreferencesDirectory;
	private final Client _client;
	private final DataElement _root;
	private final DataElement _descriptorRoot;
	private final DataElement _logRoot;
	private final List<Miner> _miners = new CopyOnWriteArrayList<Miner>();
	private final LinkedBlockingQueue<DataElement> _commands = new LinkedBlockingQueue<DataElement>();

	/**
	 * @param userPreferencesDirectory the folder of the user's server-side settings (default index
	 *            folder, server log)
	 */
	public DataStore(String userPreferencesDirectory) {
		_userPreferencesDirectory = userPreferencesDirectory;
		_client = new Client(new ServerLogger(userPreferencesDirectory));
		_root = new DataElement(this, null, "root", newId(), "root", "root"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_descriptorRoot = createObject(_root, "schema", "schema"); //$NON-NLS-1$ //$NON-NLS-2$
		_logRoot = createObject(_root, "log", "log"); //$NON-NLS-1$ //$NON-NLS-2$
		DataStoreSchema.extendSchema(this, _descriptorRoot);
		Thread commandHandler = new Thread(this::handleCommands, "dstore command handler"); //$NON-NLS-1$
		commandHandler.setDaemon(true);
		commandHandler.start();
	}

	private String newId() {
		return Long.toString(_ids.incrementAndGet());
	}

	public String getUserPreferencesDirectory() {
		return _userPreferencesDirectory;
	}

	public Client getClient() {
		return _client;
	}

	public DataElement getDescriptorRoot() {
		return _descriptorRoot;
	}

	/**
	 * Loads the miners named in a miner list file (one class name a line; blank lines and lines
	 * starting with '#' are skipped), lets each extend the schema and load. A miner that cannot be
	 * loaded is logged and skipped.
	 */
	public void loadMiners(String minerListFile) {
		List<String> names = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new FileReader(minerListFile))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) { //$NON-NLS-1$
					names.add(line);
				}
			}
		} catch (Exception e) {
			_client.getLogger().logError(getClass().getName(), "cannot read miner list " + minerListFile, e); //$NON-NLS-1$
		}
		for (String name : names) {
			try {
				Class<?> minerClass;
				try {
					minerClass = Class.forName(name, true, DataStore.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					minerClass = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
				}
				Miner miner = (Miner) minerClass.getDeclaredConstructor().newInstance();
				miner.setDataStore(this);
				miner.extendSchema(_descriptorRoot);
				miner.load();
				_miners.add(miner);
				_client.getLogger().logInfo(getClass().getName(), "loaded miner " + name); //$NON-NLS-1$
			} catch (Throwable e) {
				_client.getLogger().logError(getClass().getName(), "cannot load miner " + name, e); //$NON-NLS-1$
			}
		}
	}

	public DataElement createObject(DataElement parent, String type, String name) {
		return createObject(parent, type, name, ""); //$NON-NLS-1$
	}

	/**
	 * A new element whose value is its name; it is nested in parent unless parent is null.
	 */
	public DataElement createObject(DataElement parent, String type, String name, String source) {
		DataElement element = new DataElement(this, parent, type, newId(), name, name);
		element.setAttribute(DE.A_SOURCE, source);
		if (_descriptorRoot != null) {
			element.setDescriptor(findObjectDescriptor(type));
		}
		if (parent != null) {
			parent.addNestedData(element, false);
		}
		return element;
	}

	public DataElement createObjectDescriptor(DataElement parent, String name) {
		return createObject(parent, OBJECT_DESCRIPTOR, name);
	}

	public DataElement createCommandDescriptor(DataElement parent, String name, String value) {
		DataElement descriptor = createObject(parent, COMMAND_DESCRIPTOR, name);
		descriptor.setAttribute(DE.A_VALUE, value);
		return descriptor;
	}

	/**
	 * Links two elements both ways: from gets a reference of type to "to", and "to" one of type
	 * inverseType to from.
	 */
	public void createReference(DataElement from, DataElement to, String type, String inverseType) {
		if (from == null || to == null) {
			return;
		}
		DataElement reference = createObject(from, REFERENCE, type);
		reference.setAttribute(DE.A_VALUE, type);
		reference.setReferenced(to);
		DataElement inverse = createObject(to, REFERENCE, inverseType);
		inverse.setAttribute(DE.A_VALUE, inverseType);
		inverse.setReferenced(from);
	}

	public DataElement findObjectDescriptor(String name) {
		return find(_descriptorRoot, OBJECT_DESCRIPTOR, DE.A_NAME, name);
	}

	public DataElement findCommandDescriptor(String name) {
		return find(_descriptorRoot, COMMAND_DESCRIPTOR, DE.A_VALUE, name);
	}

	/**
	 * The command descriptor under the given object descriptor whose command is keyName, or null.
	 */
	public DataElement localDescriptorQuery(DataElement descriptor, String keyName) {
		if (descriptor != null) {
			for (DataElement child : descriptor.getNestedData()) {
				if (COMMAND_DESCRIPTOR.equals(child.getType()) && keyName.equals(child.getValue())) {
					return child;
				}
			}
		}
		return null;
	}

	private DataElement find(DataElement parent, String type, int attribute, String key) {
		for (DataElement child : parent.getNestedData()) {
			if (!REFERENCE.equals(child.getType())) {
				if (type.equals(child.getType()) && key.equals(child.getAttribute(attribute))) {
					return child;
				}
				DataElement found = find(child, type, attribute, key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Tells whoever waits on the element (synchronized on it) that it changed.
	 */
	public void refresh(DataElement element) {
		if (element != null) {
			synchronized (element) {
				element.notifyAll();
			}
		}
	}

	public DataElement command(DataElement commandDescriptor, List<?> arguments, DataElement subject) {
		return command(commandDescriptor, arguments, subject, false);
	}

	/**
	 * Queues the command on subject with the given arguments and returns its status element.
	 */
	public DataElement command(DataElement commandDescriptor, List<?> arguments, DataElement subject, boolean noRef) {
		DataElement command = new DataElement(this, _logRoot, "command", newId(), commandDescriptor.getValue(), //$NON-NLS-1$
				commandDescriptor.getValue());
		command.setDescriptor(commandDescriptor);
		_logRoot.addNestedData(command, false);
		command.addNestedData(subject, false);
		if (arguments != null) {
			for (Object argument : arguments) {
				command.addNestedData((DataElement) argument, false);
			}
		}
		DataElement status = new DataElement(this, command, "status", newId(), "start", "start"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		command.addNestedData(status, false);
		_commands.add(command);
		return status;
	}

	public DataElement command(DataElement commandDescriptor, DataElement subject, boolean noRef) {
		return command(commandDescriptor, null, subject, noRef);
	}

	public DataElement command(DataElement commandDescriptor, DataElement subject, boolean noRef, boolean immediate) {
		return command(commandDescriptor, null, subject, noRef);
	}

	/**
	 * The command thread: each command goes to the miner that registered its descriptor, or to
	 * every miner when no miner did (the cancel command of the base schema). A miner that throws
	 * leaves its command done, so no client waits for it forever.
	 */
	private void handleCommands() {
		while (true) {
			DataElement command;
			try {
				command = _commands.take();
			} catch (InterruptedException e) {
				return;
			}
			String owner = command.getDescriptor().getSource();
			for (Miner miner : _miners) {
				if (owner.length() == 0 || owner.equals(miner.getName())) {
					try {
						miner.handleCommand(command);
					} catch (Throwable e) {
						_client.getLogger().logError(miner.getName(), "command " + command.getName() + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
						DataElement status = command.get(command.getNestedSize() - 1);
						status.setAttribute(DE.A_NAME, DataStoreResources.model_done);
						refresh(status);
					}
				}
			}
		}
	}
}
