/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.DataStoreSchema: the base schema a data store
 * starts with, before its miners extend it. Besides the cancellable model with its cancel command
 * it holds the folder and file types, since no file miner runs in the stand-in.
 */
package org.eclipse.dstore.core.model;

public class DataStoreSchema {

	public static final String C_CANCEL = "C_CANCEL"; //$NON-NLS-1$

	static void extendSchema(DataStore dataStore, DataElement schemaRoot) {
		DataElement cancellable = dataStore.createObjectDescriptor(schemaRoot, DataStoreResources.model_Cancellable);
		dataStore.createCommandDescriptor(cancellable, "Cancel", C_CANCEL); //$NON-NLS-1$
		dataStore.createObjectDescriptor(schemaRoot, "Type.Folder"); //$NON-NLS-1$
		dataStore.createObjectDescriptor(schemaRoot, "Type.File"); //$NON-NLS-1$
	}
}
