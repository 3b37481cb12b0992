/*
 * Downloads one remote editable file in an Eclipse background job, passing the job's progress
 * monitor to the transfer.
 */
package com.ibm.cdz.remote.search.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

public class LazyDownloadJob extends Job {
	private ISystemEditableRemoteObject _remoteObject;

	public LazyDownloadJob(String name, ISystemEditableRemoteObject remoteObject) {
		super(name);
		_remoteObject = remoteObject;
	}

	protected IStatus run(IProgressMonitor monitor) {
		try {
			_remoteObject.download(monitor);
		} catch (Exception e) {
		}

		// This status is returned even when the download throws, so the job always reports
		// success.
		return Status.OK_STATUS;
	}
}
