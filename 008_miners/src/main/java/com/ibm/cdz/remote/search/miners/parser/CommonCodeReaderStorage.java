/*
 * Keeps one process-wide cache of code readers keyed by file name, together with each entry's last
 * access time, and evicts entries that go unused. The first getInstance call creates the instance
 * and starts a background thread that wakes every minute and removes entries whose last access is
 * older than the expiry time. getReader reuses an entry the factory reports as up to date;
 * otherwise it builds a new reader through the factory's getBufferContents, cleanBuffer and
 * createCodeReader, and stores it only when expiry is enabled. Both maps are changed only while
 * holding the lock on _codeReaderMap.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.dstore.core.server.IServerLogger;

public class CommonCodeReaderStorage {

	private HashMap _codeReaderMap = new HashMap();
	/**
	 * Maps each file name to its last access time in milliseconds; entries are added and removed
	 * together with those in _codeReaderMap.
	 */
	private HashMap _accessMap = new HashMap();

	private static CommonCodeReaderStorage _instance = null;


	private CommonCodeReaderStorage(){
		initCleanupThread();
	}

	private void initCleanupThread() {
		
		Thread t = new Thread(){
			public void run(){
				
				final int expiryTime = getExpiryTime();
				// A zero or negative expiry ends the thread at once; getReader then stores
				// nothing, so no sweep is needed.
				if(expiryTime <=0)
					return;
				try {
					while (true){
						Thread.sleep(1000 * 60);
						if (_codeReaderMap.size() > 0){
							synchronized (_codeReaderMap){
								//need to copy list to avoid concurrent modification exception
								List listToRemove = new ArrayList();
								
								Iterator i = _accessMap.keySet().iterator();
								while (i.hasNext()){
									String name = (String)i.next();
									Long lastAccessValue = (Long)_accessMap.get(name);
									long currentValue = System.currentTimeMillis();
									// With the default of 600000 ms, an entry last read 11 minutes
									// ago is removed on the next sweep, so entries live between
									// the expiry time and about one minute past it.
									if (currentValue - lastAccessValue > expiryTime){								
										listToRemove.add(name);
									}
								}
								for (int j = 0; j < listToRemove.size(); j++){
									String s = (String)listToRemove.get(j);
									_codeReaderMap.remove(s);
									_accessMap.remove(s);
								}
							}
						}
					}
				}
				catch (InterruptedException e){
					
				}
			}
		};
		t.start();
	}

	private static int getExpiryTime() {
		String propertyValue = System.getProperty("CPP_CLEANUP_INTERVAL"); //$NON-NLS-1$
		// The property is in milliseconds; if it is unset or non-numeric, the expiry stays at ten
		// minutes (600000 ms).
		int expiryTime = 1000*60*10;
		if(propertyValue!=null) {
			try {
				expiryTime = Integer.parseInt(propertyValue);
			}
			catch (NumberFormatException e){
				
			}
		}
		return expiryTime;
	}
	
	public static synchronized CommonCodeReaderStorage getInstance(){
		if (_instance == null){
			_instance = new CommonCodeReaderStorage();
		}
		return _instance;
	}

	public AbstractSearchCodeReader getReader(String fileName, AbstractSearchFileCodeReaderFactory factory, IServerLogger logger){
		AbstractSearchCodeReader result = null;
		synchronized(_codeReaderMap){
			// A stored reader is reused only if isUpToDate approves it for this factory; otherwise
			// a new reader is built and, when expiry is enabled, it overwrites the entry.
			if (_codeReaderMap.containsKey(fileName)&& ((AbstractSearchCodeReader)_codeReaderMap.get(fileName)).isUpToDate(factory)){

				if (logger!=null) {
					logger.logInfo(this.getClass().toString(), "CommonCodeReaderStorage: Found " + fileName); //$NON-NLS-1$
				}
				else {
					System.out.println("CommonCodeReaderStorage: " + "Found " + fileName); //$NON-NLS-1$ //$NON-NLS-2$
				}
				result = (AbstractSearchCodeReader) _codeReaderMap.get(fileName);
				// Refreshing the access time on each hit keeps readers that are in use from being
				// swept.
				_accessMap.put(fileName, new Long(System.currentTimeMillis()));
			}
			else {
				String bufferContents = factory.getBufferContents(fileName);
				if (bufferContents != null){
					String content = factory.cleanBuffer(bufferContents);
					result = (AbstractSearchCodeReader) factory.createCodeReader(fileName, content.toCharArray());
				}
				// The expiry property is read again on each call, so a reader built while it is
				// zero or less is returned but not cached.
				if (result != null&& getExpiryTime() > 0){
					if (logger != null) {
						logger.logInfo(this.getClass().toString(), "CommonCodeReaderStorage: " + "adding " + fileName); //$NON-NLS-1$
					}
					else {
						System.out.println("CommonCodeReaderStorage: " + "adding " + fileName); //$NON-NLS-1$ //$NON-NLS-2$
					}
					_codeReaderMap.put(fileName, result);
					_accessMap.put(fileName, new Long(System.currentTimeMillis()));
				}
				else if(result != null) {
					if (logger != null) {
						logger.logInfo ( this.getClass().toString(), "CommonCodeReaderStorage: not storing " + fileName);
					}
					else {
						System.out.println("CommonCodeReaderStorage: not storing " + fileName);
					}
				}
				
				if (logger != null) {
					logger.logInfo ( this.getClass().toString(), "free memory=" + Runtime.getRuntime().freeMemory() / 1000 + "K"); //$NON-NLS-1$
					logger.logInfo ( this.getClass().toString(), "total memory=" + Runtime.getRuntime().totalMemory() / 1000 + "K"); //$NON-NLS-1$
				}
				else {
					System.out.println("free memory=" + Runtime.getRuntime().freeMemory() / 1000 + "K"); //$NON-NLS-1$
					System.out.println("total memory=" + Runtime.getRuntime().totalMemory() / 1000 + "K"); //$NON-NLS-1$
				}
			}
		}
		return result;
	}

	/**
	 * Removes the entry and its access time together, under the lock that guards both maps.
	 */
	public void removeFromCache(String file) {
		synchronized (_codeReaderMap){
			_codeReaderMap.remove(file);
			_accessMap.remove(file);
		}
	}

}
