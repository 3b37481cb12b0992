/*
 * Stand-in for RSE's file of a file service, as the remote system has it.
 */
package org.eclipse.rse.services.files;

public interface IHostFile {

	String getAbsolutePath();
}
