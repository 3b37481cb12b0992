package com.ibm.cdz.remote.search.util;

import com.ibm.cdz.remote.search.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

//This class keeps a list of files that could be downloaded in the background
//for performance reasons.  For example, if the user has accessed a file more
//than 50 times, it is downloaded in case the user wants to start working on it
public class SuggestedDownloadManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no null check.
	 */
	private static SuggestedDownloadManager _instance = new SuggestedDownloadManager();
	
	private Map _suggestions;
	
	protected SuggestedDownloadManager(){
		_suggestions = new HashMap();
	}
	
	public static SuggestedDownloadManager getInstance(){
		return _instance;
	}
	
	public void suggestDownload(ISystemEditableRemoteObject remoteObj){
		String path = remoteObj.getAbsolutePath();
		String host = remoteObj.getSubSystem().getHost().getHostName();
		// Key is host and path, e.g. "hostA:/src/a.c", so the same path on two hosts is counted
		// separately.
		String fileDef = host+":"+path; //$NON-NLS-1$
		SuggestedDownload sug = (SuggestedDownload)_suggestions.get(fileDef);
		
		// The first call only records the file with zero hits; each later call counts one hit.
		if(sug == null){
			sug= new SuggestedDownload(remoteObj);
			_suggestions.put(fileDef, sug);
		}else{
			sug.hit();
			if(sug.done()){
				// Once its job is scheduled the entry is dropped, so later suggestions for that
				// file start a new count.
				_suggestions.remove(fileDef);
			}
		}
	}
	
	public class SuggestedDownload{
		private int _hits;
		private ISystemEditableRemoteObject _remoteObject;
		private LazyDownloadJob _job;
		
		public SuggestedDownload(ISystemEditableRemoteObject remoteObject){
			_remoteObject = remoteObject;
		}
		
		public boolean done(){
			if(_job != null) {
				return true;
			}
			return false;
		}
		
		public void hit(){
			_hits++;
			// Hits reach 51 on the 52nd suggestion for a file, which schedules a single
			// long-priority download job.
			if(_hits > 50 && _job == null){
				_job = new LazyDownloadJob(Messages.getSubstitutedString(Messages.SuggestedDownloadManager_downloading, new Object[]{ _remoteObject.getAbsolutePath()}), _remoteObject);
				_job.setPriority(Job.LONG);
				_job.schedule();
			}
		}
	}
}
