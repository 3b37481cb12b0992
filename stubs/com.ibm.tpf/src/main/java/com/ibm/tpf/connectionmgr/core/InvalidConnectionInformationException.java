/*
 * Stand-in for com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException.
 */
package com.ibm.tpf.connectionmgr.core;

public class InvalidConnectionInformationException extends Exception {

	private static final long serialVersionUID = 1L;
}
