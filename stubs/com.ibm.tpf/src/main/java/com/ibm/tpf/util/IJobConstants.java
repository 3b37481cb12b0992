/*
 * Stand-in for the TPF toolkit's job names (com.ibm.tpf.util.IJobConstants).
 */
package com.ibm.tpf.util;

public interface IJobConstants {

	/** The job that initializes the connection manager at start-up. */
	String INIT_CONNMGR_JOB = "com.ibm.tpf.connectionmgr.init"; //$NON-NLS-1$
}
