package com.ibm.cdz.remote.search.util;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.editor.IRemoteBufferFactoryListener;
import com.ibm.cdz.remote.core.editor.RemoteBufferFactory;
import com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.search.miners.ClientToHostConvertor;
import com.ibm.cdz.remote.search.miners.parser.PendingDelta;
import com.ibm.cdz.remote.search.subsystem.ICDZSubSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.BufferChangedEvent;
import org.eclipse.cdt.core.model.IBuffer;
import org.eclipse.cdt.core.model.IBufferChangedListener;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Single background thread that queues buffer edits as deltas and pushes them to the host working
 * copies every 5 seconds.
 */
public class RemoteWorkingCopySynchronizer extends Thread implements IRemoteBufferFactoryListener, IBufferChangedListener {
	private static RemoteWorkingCopySynchronizer _instance = null;
	//The working copies associated with remote files on the host
	private Map _workingCopyMap;
	//a list of buffers that have edited text that need an updated sent to the host
	private List _pendingUpdates;
	//flag used to keep synchronizing the buffers(working copies)
	private boolean _keepInSynch;
	private int _waitTime;
	
	private List _registeredSubSystems;

	protected RemoteWorkingCopySynchronizer(){
		RemoteBufferFactory remBufFactory = RemoteBufferFactory.getInstance();
		remBufFactory.addListener(this);
		_workingCopyMap = new HashMap();
		_pendingUpdates = new ArrayList();
		_keepInSynch = true;
		_waitTime = 5000; //wait 5 sec between synchs
		_registeredSubSystems = new ArrayList();
	}
	
	/**
	 * Lazily creates the one instance; the constructor registers it as a listener on the remote
	 * buffer factory.
	 */
	public static RemoteWorkingCopySynchronizer getInstance(){
		if( _instance == null){
			_instance = new RemoteWorkingCopySynchronizer();
		}
		
		return _instance;
	}
	
	//adds a ICDZSubSystem to the list of regiestered instances
	public void registerCDZSubSystem(ICDZSubSystem subSystem){
		_registeredSubSystems.add(subSystem);
	}
	
	/**
	 * Registration order decides: the first subsystem whose isApplicable accepts the file wins;
	 * null if none does.
	 */
	public ICDZSubSystem getCDZSubSystem(ISystemEditableRemoteObject rem){
		for(int i = 0; i < _registeredSubSystems.size();i++){
			ICDZSubSystem subSys = (ICDZSubSystem)_registeredSubSystems.get(i);
			if(subSys.isApplicable(rem)){
				return subSys;
			}
		}
		return null;
	}
	
	//Get the editor part for the ifile
	public IEditorPart getEditorFor(IFile file){
		// Editors are matched by file-system location, not IFile identity; getEditor(false) skips
		// editors not yet restored, so those never match.
		// Off the UI thread (or without a workbench) there is no active window, so no editor matches.
		IWorkbenchWindow window = SystemBasePlugin.getActiveWorkbenchWindow();
		IEditorReference[] editorReferences = window == null || window.getActivePage() == null ? new IEditorReference[0] : window.getActivePage().getEditorReferences();
		IEditorPart editor = null;
        for (int cursor = 0; cursor < editorReferences.length; cursor++) {  
            IEditorPart e = editorReferences[cursor].getEditor(false);
            if (e != null) {
                IEditorInput editorInput = e.getEditorInput();          
                if (editorInput instanceof IFileEditorInput) {
                	IFile editorFile = ((IFileEditorInput)editorInput).getFile();
                	if(editorFile.getLocation().equals(file.getLocation())){
                		editor = e;
                		break;
                	}
                }
            }
        }
        
        return editor;
	}
	
	/**
	 * The listener is added before resolving the remote object, so later changes are still heard
	 * even if none is found now.
	 */
	public void bufferCreated(IWorkingCopy workingCopy, RemoteDocumentAdapter remBuf) {
		remBuf.addBufferChangedListener(this);
		ISystemEditableRemoteObject rem = null;
	
		IFile file = (IFile)workingCopy.getResource();
		
		IEditorPart editor = getEditorFor(file);
		if(editor != null && editor.getAdapter(IRemoteEditor.class) != null){			
			rem = ((IRemoteEditor)editor.getAdapter(IRemoteEditor.class)).getEditorContext().getResourceResolver().getRemoteEditable(file, false);
		}else if(file != null){			
			try {
				rem = RemoteEditableUtil.getRemoteEditable(file, false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		if(rem != null){
			// Entries are keyed by buffer; only buffers with a resolved remote object are mapped
			// and queued.
			PendingBufferUpdate pendingBufferUpdate = new PendingBufferUpdate( rem, remBuf);
			synchronized(this){
				synchronized(_pendingUpdates){
					_workingCopyMap.put(remBuf, rem);
					_pendingUpdates.add(pendingBufferUpdate);
				}
			}
		}
	}


    /**
	 * @see IBufferChangedListener#bufferChanged(BufferChangedEvent)
	 */
	public synchronized void bufferChanged(BufferChangedEvent event) {
		
		IBuffer buffer = event.getBuffer();
		if(buffer != null){
			if(buffer instanceof RemoteDocumentAdapter){
				RemoteDocumentAdapter currentBuffer = (RemoteDocumentAdapter)buffer;
				
				//if the buffer was closed, dont queue or try to update it
				if(currentBuffer.isClosed()){
					ISystemEditableRemoteObject rem = (ISystemEditableRemoteObject)_workingCopyMap.remove(currentBuffer);
					IWorkingCopy workingCopy = (IWorkingCopy)currentBuffer.getOwner();
					if(rem != null){			
						// The closed buffer is no longer the working copy's, so its entry is found by its file.
						PendingBufferUpdate pendingBufferUpdate = getPendingBufferUpdate(rem);		
						if(pendingBufferUpdate != null){
							_pendingUpdates.remove(pendingBufferUpdate);
							pendingBufferUpdate.removeWorkingCopyFromHost();							
						}
					}
				}else{
					ISystemEditableRemoteObject rem = (ISystemEditableRemoteObject)_workingCopyMap.get(currentBuffer);
					IWorkingCopy workingCopy = (IWorkingCopy)currentBuffer.getOwner();
					//it isnt known yet, so lets try to get the remote object
					if(rem == null){
						bufferCreated(workingCopy, currentBuffer);	
						rem = (ISystemEditableRemoteObject)_workingCopyMap.get(currentBuffer);
					}
					if(rem != null){			
						//if it does not exist in the queue already, add it, otherwise add deltas to the
						//working add the delta info to the pending list but only for open buffers
						synchronized(_pendingUpdates){
							// Offset, length and text are in client coordinates; addDelta converts
							// them for the host.
							int start = event.getOffset();
							int remove = event.getLength();
							String add = event.getText();
							PendingBufferUpdate pendingUpdate = getPendingBufferUpdate(workingCopy);
							
							// When nothing is queued yet, a new entry is queued with this event's
							// text as its first delta.
							if(pendingUpdate == null){
								PendingBufferUpdate pendingBufferUpdate = new PendingBufferUpdate( rem, currentBuffer);
								_pendingUpdates.add(pendingBufferUpdate);
								pendingBufferUpdate.addDelta(start, remove, add);
							}else{
								pendingUpdate.addDelta(start, remove, add);
							}
						}
					}
				}
			}
		}
	}
	
	//true if any updates are pending, false otherwise
	public boolean updatesPending(){
		boolean pending = false;
		if(_pendingUpdates.size() > 0){
			pending = true;
		}
		
		return pending;
	}
	
	//returns the pending update for the remote file, or null if there is none
	public PendingBufferUpdate getPendingBufferUpdate(ISystemEditableRemoteObject rem){
		PendingBufferUpdate pendingUpdate = null;
		synchronized(_pendingUpdates){
			for(int i = 0; i < _pendingUpdates.size(); i++){
				PendingBufferUpdate update = (PendingBufferUpdate)_pendingUpdates.get(i);
				try{
					if(update.equals(rem)){
						pendingUpdate = update;
						break;
					}
				}catch(Exception e){
					continue;
				}
			}
		}
		
		return pendingUpdate;
	}
	
	//returns the pending update for the working copy's buffer, or null if there is none
	public PendingBufferUpdate getPendingBufferUpdate(IWorkingCopy workingCopy){
		PendingBufferUpdate pendingUpdate = null;
		synchronized(_pendingUpdates){
			for(int i = 0; i < _pendingUpdates.size(); i++){
				PendingBufferUpdate update = (PendingBufferUpdate)_pendingUpdates.get(i);
				try{
					if(update.equals(workingCopy.getBuffer())){
						pendingUpdate = update;
						break;
					}
				}catch(Exception e){
					continue;
				}
			}
		}
		return pendingUpdate;
	}	
	//returns the boolean to tell if there are pending changes to the working copy
	public boolean updatePending(IWorkingCopy workingCopy){
		PendingBufferUpdate pendingUpdate = getPendingBufferUpdate(workingCopy);
		if(pendingUpdate != null && pendingUpdate.hasPendingChanges()){
			return true;
		}
		
		return false;
	}
	
	public boolean updatePending(ISystemEditableRemoteObject rem){
		PendingBufferUpdate pendingUpdate = getPendingBufferUpdate(rem);
		if(pendingUpdate != null && pendingUpdate.hasPendingChanges()){
			return true;
		}
		
		return false;
	}
	
	//updates the bufers on the host that have changes waiting to be synched 
	public synchronized void synchronizeBuffers(){
		synchronized(_pendingUpdates){
			for(int i = _pendingUpdates.size()-1; i >= 0; i--){
				PendingBufferUpdate pendingUpdate = (PendingBufferUpdate)_pendingUpdates.get(i);
				if(pendingUpdate != null){
					pendingUpdate.updateWorkingCopyOnHost();
				}
			}
		}
	}
	
	/**
	 * The loop only sees this after its current sleep, so it may run up to one more 5-second
	 * cycle.
	 */
	public void stopSynching(){
		_keepInSynch = false;		
	}
	
	public void run(){
		while(_keepInSynch){
				//sleep, dont be a cpu hog
				try{
					sleep(_waitTime);
					Thread.yield();
				}catch(InterruptedException e){
					e.printStackTrace();
					// An interrupt ends the loop for good; nothing restarts it here.
					break;
				}
				
				//do synch if needed
				if(updatesPending()){
					synchronizeBuffers();
				}
		}
	}

	
	/**
	 * One per open remote buffer; holds edits already converted to host offsets and line
	 * delimiters.
	 */
	public class PendingBufferUpdate{
		private boolean _hasSynched;
		private RemoteDocumentAdapter _buffer;
		private ISystemEditableRemoteObject _remoteFile;
		private List _deltaList;
		private String hostDelim;
		
		public PendingBufferUpdate(ISystemEditableRemoteObject bufferPartner, RemoteDocumentAdapter buffer){			
			_buffer = buffer;
			_remoteFile = bufferPartner;
			_deltaList = new ArrayList();
			_hasSynched = false;
			
			// hostDelim is only set if the file exists and the subsystem is connected at
			// construction; otherwise it stays null.
			if(_remoteFile!=null && _remoteFile.exists()){
				ICDZSubSystem subSys= getCDZSubSystem(_remoteFile);
				if(subSys != null){
					if(subSys.isConnected())
						this.hostDelim=subSys.getHostLineSeparator();
				}
			}
		}
		
		public void addDelta(int offset, int length, String str){
			if(str == null){
				str = ""; //$NON-NLS-1$
			}
			//the client and host delims dont match when this runs, so convert it here
			String connDelim = TextUtilities.determineLineDelimiter(str, _buffer.getLineSeparator());
			// Only the offset and inserted text are converted; the removed length is kept as
			// given.
			PendingDelta delta = new PendingDelta( ClientToHostConvertor.convertToHostOffset(offset, connDelim, hostDelim, _buffer), length,  ClientToHostConvertor.convertToHost(connDelim,hostDelim,  str));
			_deltaList.add(delta);
		}		
		
		/**
		 * These overload rather than override Object.equals, so List.remove and contains still
		 * compare entries by identity.
		 */
		public boolean equals( IBuffer buffer){
			boolean match = false;
			if(_buffer == buffer){
				match = true;
			}
			return match;
		}
		
		/**
		 * Throws if either path is null; both callers catch and skip the entry.
		 */
		public boolean equals(ISystemEditableRemoteObject remoteFile){
			return _remoteFile.getAbsolutePath().equals(remoteFile.getAbsolutePath());
		}
		
		public boolean hasPendingChanges(){
			boolean pending = true;
			if(_deltaList.size() > 0){
				pending = true;
			}else if(_hasSynched){
				pending = false;
			}
			
			return pending;			
		}
		//remove item from host location
		public synchronized void removeWorkingCopyFromHost(){
			if(_remoteFile != null && _remoteFile.exists()){
				ICDZSubSystem subSys= getCDZSubSystem(_remoteFile);
				if(subSys != null && subSys.isConnected()){
					subSys.removeWorkingCopyFromHost(_remoteFile);					
				}				
			}	
		}
		//does the udpate over the wire for the working copy
		public synchronized boolean updateWorkingCopyOnHost(){
			// True for a closed buffer or after sending; false if the file is missing or the
			// subsystem is disconnected, keeping the deltas for the next cycle.
			boolean worked = true; //if something is force closed, worked should be true so we clean up the update

			if(_buffer.isClosed()){
				return true;
			}			
			if(_remoteFile != null && _remoteFile.exists()){
				ICDZSubSystem subSys= getCDZSubSystem(_remoteFile);
				if(subSys != null && subSys.isConnected()){
					if(_deltaList.size() > 0){						
						StringBuffer deltaParts = new StringBuffer();
						for(int i = 0; i < _deltaList.size(); i++){
							PendingDelta delta = (PendingDelta)_deltaList.get(i);
							if(delta != null){
								deltaParts.append(delta.toString());
								if((i+1) < _deltaList.size()){
									// Deltas are joined with "<<>>" and none after the last, e.g.
									// three deltas give "d1<<>>d2<<>>d3".
									deltaParts.append("<<>>"); //$NON-NLS-1$
								}
							}
						}
						subSys.deltaUpdateWorkingCopy(_remoteFile, deltaParts.toString());
					}
					// Cleared whenever connected, after sending or if there was nothing to send.
					_deltaList.clear();
					_hasSynched = true;
				}else{
					worked = false;
				}
			}else{
				worked = false;
			}		
			
			return worked;
		}
	}
}
