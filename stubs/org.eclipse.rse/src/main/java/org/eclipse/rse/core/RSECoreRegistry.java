/*
 * Stand-in for RSE's core registry: system types are known by their ids, one object per id.
 */
package org.eclipse.rse.core;

import java.util.HashMap;
import java.util.Map;

public class RSECoreRegistry implements IRSECoreRegistry {

	private static final RSECoreRegistry INSTANCE = new RSECoreRegistry();

	private final Map<String, IRSESystemType> systemTypes = new HashMap<String, IRSESystemType>();

	public static RSECoreRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized IRSESystemType getSystemTypeById(final String systemTypeId) {
		IRSESystemType type = systemTypes.get(systemTypeId);
		if (type == null) {
			type = new IRSESystemType() {
				public String getId() {
					return systemTypeId;
				}

				public String toString() {
					return systemTypeId;
				}
			};
			systemTypes.put(systemTypeId, type);
		}
		return type;
	}
}
