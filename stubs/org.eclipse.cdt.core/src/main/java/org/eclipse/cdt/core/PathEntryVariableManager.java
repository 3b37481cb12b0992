/*
 * Stand-in for the manager of path entry variables that CDT's
 * CCorePlugin.getPathEntryVariableManager hands out: named paths, kept while the program runs, that
 * a path entry may start with (the path's first segment names the variable).
 */
package org.eclipse.cdt.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.core.resources.IPathEntryVariableChangeListener;
import org.eclipse.cdt.core.resources.IPathEntryVariableManager;
import org.eclipse.core.runtime.IPath;

class PathEntryVariableManager implements IPathEntryVariableManager {

	private final Map<String, IPath> values = new ConcurrentHashMap<String, IPath>();
	private final CopyOnWriteArrayList<IPathEntryVariableChangeListener> listeners = new CopyOnWriteArrayList<IPathEntryVariableChangeListener>();

	public void setValue(String name, IPath value) {
		if (value == null)
			values.remove(name);
		else
			values.put(name, value);
	}

	public IPath getValue(String name) {
		return values.get(name);
	}

	public String[] getVariableNames() {
		return values.keySet().toArray(new String[0]);
	}

	public void addChangeListener(IPathEntryVariableChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeChangeListener(IPathEntryVariableChangeListener listener) {
		listeners.remove(listener);
	}

	/** The path with a leading variable replaced by its value; other paths as they are. */
	public IPath resolvePath(IPath path) {
		if (path == null || path.segmentCount() == 0)
			return path;
		IPath value = values.get(path.segment(0));
		return value == null ? path : value.append(path.removeFirstSegments(1));
	}

	public boolean isDefined(String name) {
		return values.containsKey(name);
	}
}
