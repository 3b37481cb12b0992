/*
 * Stand-in for the TPF toolkit's job manager: jobs registered under a name, so other code can ask
 * whether a named job has finished or wait for it. A name no job was registered under counts as
 * finished (nothing to wait for).
 */
package com.ibm.tpf.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.jobs.Job;

public class TPFJobManager {

	private static TPFJobManager instance;

	private final Map<String, Job> jobs = new HashMap<String, Job>();

	public static synchronized TPFJobManager getInstance() {
		if (instance == null)
			instance = new TPFJobManager();
		return instance;
	}

	/** Registers the job under the name (it is scheduled by its owner). */
	public synchronized void addJob(String name, Job job) {
		jobs.put(name, job);
	}

	private synchronized Job getJob(String name) {
		return jobs.get(name);
	}

	public boolean isJobFinished(String name) {
		Job job = getJob(name);
		return job == null || job.getState() == Job.NONE;
	}

	/** Blocks until the named job has finished; returns at once when it has. */
	public void waitForJobToFinish(String name) {
		Job job = getJob(name);
		if (job == null)
			return;
		try {
			job.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
