/*
 * Stand-in for the remote search base's search subsystem interface (client side): index a remote
 * folder on the host, search the index, parse folders and compute include hierarchies. Results are
 * search nodes over the data store elements the host answers with.
 */
package com.ibm.etools.remote.search.subsystem;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface ISearchSubSystem {

	/** Whether the folder has an index of the given kind (e.g. "cdt.index"). */
	boolean hasIndex(String folder, String reference);

	/** Indexes the folder on the host. */
	IStatus index(String selectedFile, IProgressMonitor monitor);

	/** The matches of word in the index of selectedFile, within the selected folders and file name patterns. */
	Object[] searchIndex(IProgressMonitor monitor, String selectedFile, String[] selectedFolders, String word, String[] sourceNames);

	/** The declarations of the files of the selected folders. */
	Object[] parse(IProgressMonitor monitor, String selectedFile, String[] selectedFolders);

	/** The includes of the files of the selected folders. */
	Object[] includeHierarchy(IProgressMonitor monitor, String selectedFile, String[] selectedFolders);
}
