/*
 * Stand-in for dstore's org.eclipse.dstore.core.model.DataStoreResources: the names of the model
 * elements the miners refer to.
 */
package org.eclipse.dstore.core.model;

public class DataStoreResources {

	/** Object descriptor whose commands apply to every cancellable command. */
	public static final String model_Cancellable = "Cancellable"; //$NON-NLS-1$

	/** Name a command status takes when its command has finished. */
	public static final String model_done = "done"; //$NON-NLS-1$
}
