/*
 * Locates the editable remote object for a local workspace file or for a host-qualified path,
 * using the RSE system registry. The IFile overloads first reuse the remote object recorded in the
 * file's SystemIFileProperties. If none is recorded, they resolve the recorded subsystem name to a
 * host name and pass it, with the recorded remote path, to the host-name search. The string
 * overloads split a "host\path" or "host/path" location into host and path and also end in that
 * search. The search tries connected subsystems of matching hosts first, then disconnected ones if
 * forceConnect is set, then the LOCALHOST host's file subsystems.
 */
package com.ibm.cdz.common.util;

import com.ibm.cdz.common.TraceUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public class RemoteEditableUtil {

	/**
	 * 
	 * @param file
	 * @return
	 */
	public static ISubSystem getRemoteSubSystem(IFile file)
	{
		String path = null;
		
		// The cached remote object wins; the registry lookup by subsystem name is used only when
		// none is recorded and both the remote path and the subsystem name were stored.
		SystemIFileProperties properties = new SystemIFileProperties(file);
		path = properties.getRemoteFilePath();
		ISystemEditableRemoteObject remoteObjectEditable = (ISystemEditableRemoteObject) properties.getRemoteFileObject();
		if(remoteObjectEditable != null)
		{
			return remoteObjectEditable.getSubSystem();
		}
		else{
			String ssString = properties.getRemoteFileSubSystem();
			if(path != null &&  ssString != null)
			{
				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				ISubSystem ss = sr.getSubSystem(ssString);
				return ss;
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param file
	 * @param forceConnect
	 * @param allSystems
	 * @return
	 */
	public static synchronized ISystemEditableRemoteObject getRemoteEditable(IFile file, boolean forceConnect, boolean allSystems)
	{
		// Synchronized on the class lock together with the two-argument overload; the string-based
		// overloads are not synchronized.
		SystemIFileProperties properties = new SystemIFileProperties(file);
		ISystemEditableRemoteObject editable = (ISystemEditableRemoteObject) properties.getRemoteFileObject();
		if(editable != null)
		{
			return editable;
		}
		else{
			String subsystemPath = properties.getRemoteFileSubSystem();
			// A missing remote path means there is nothing to search for, so null is returned
			// without touching the registry.
			String path = properties.getRemoteFilePath();
			if(path != null)
			{
				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				// If the recorded subsystem name does not resolve in the registry, null is returned.
				ISubSystem subSystem = sr.getSubSystem(subsystemPath);
				IHost conn = subSystem != null ? subSystem.getHost() : null;
				if(conn != null)
				{
					String hostName = conn.getHostName();
					// Only the host name of the recorded subsystem is passed on, so the search may
					// find the file on any matching subsystem of that host, not just the recorded
					// one.
					return getRemoteEditable(hostName, path, forceConnect, allSystems);
				}
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param file
	 * @param forceConnect
	 * @return
	 */
	public static synchronized ISystemEditableRemoteObject getRemoteEditable(IFile file, boolean forceConnect)
	{
		SystemIFileProperties properties = new SystemIFileProperties(file);
		ISystemEditableRemoteObject editable = (ISystemEditableRemoteObject) properties.getRemoteFileObject();
		if(editable != null)
		{
			return editable;
		}
		else{
			String subsystemPath = properties.getRemoteFileSubSystem();
			String path = properties.getRemoteFilePath();
			if(path != null)
			{
				ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
				ISubSystem subSystem = sr.getSubSystem(subsystemPath);
				IHost conn = subSystem != null ? subSystem.getHost() : null;
				if(conn != null)
				{
					String hostName = conn.getHostName();
					// Delegates to the three-argument search, which passes allSystems as false.
					return getRemoteEditable(hostName, path, forceConnect);
				}
			}
		}
		return null;
	}
		
	/**
	 * Utility routine for recognizing MVS paths.
	 * 
	 * The path is scanned until a lower case letter is found.
	 */
	public static boolean isMVSPath(String path) {

		// Letters are counted only in the branch that also ends the loop, so the scan stops at the
		// first lowercase letter; digits, dots and parentheses never end it. For example
		// "SYS1.MACLIB" gives true and "/u/src" gives false at 'u'.
		boolean isAllUpperCase = true; // assume it is till proven otherwise
		int numChars = 0;
		int numSlashes = 0;

		for (int i = 0; i < path.length() && isAllUpperCase; i++) {
			char c = path.charAt(i);
			if (Character.isLetter(c) && (numChars > 4 || Character.isLowerCase(c))) {
				numChars++;
				isAllUpperCase = false;
			} else
				if (c == '/') {
					numSlashes++;
					// "A/B/C" returns false at the second slash, while "/A/B/C" is allowed any
					// number of slashes.
					if (!path.startsWith("/") && numSlashes > 1) {
						/* A relative path may contain only one slash */
						return false;
					}
				}

		}

		// An empty path is never scanned and so counts as an MVS path; path must not be null.
		return isAllUpperCase;
	}

	/**
	 * Strips the leading host segment from the given location path.
	 * 
	 * @param locationPath
	 * @return the path after the host segment, or null if there is none
	 */
	public static String getHostPath(String locationPath){
		
		if(locationPath.startsWith("\\\\"))
		{
			locationPath = locationPath.substring(2, locationPath.length());

		}	
				
		// Both separators become commas so one split finds the first segment; trailing empty
		// segments are dropped, so "host/" yields one segment and null.
		String[] segs = locationPath.replace('\\', ',').replace('/', ',').split(",");
		if( (segs != null) && (segs.length > 1))
		{
			String s = segs[0];
			
			// The first segment plus its one separator is cut off, e.g. "\\\\host\\dir\\a.c"
			// becomes "host\\dir\\a.c", then "dir\\a.c", then "dir/a.c".
			String path = locationPath.substring(segs[0].length()+1).replace('\\', '/');

			
			return path;
		}
		
		return null;
		
	}
	
	/**
	 * 
	 * @param locationPath
	 * @return
	 */
	public static ISystemEditableRemoteObject getRemoteEditable(String locationPath)
	{	
		return getRemoteEditable(locationPath, false);
	}
	
	/**
	 * 
	 * @param locationPath
	 * @param forceConnect
	 * @return
	 */
	public static ISystemEditableRemoteObject getRemoteEditable(String locationPath, boolean forceConnect)
	{	

		if(locationPath.startsWith("\\\\"))
		{
			// Both a UNC-style double backslash and a single leading backslash are removed before
			// the host segment is read.
			locationPath = locationPath.substring(2, locationPath.length());

		}
		else if(locationPath.startsWith("\\"))
		{
			locationPath = locationPath.substring(1, locationPath.length());
		}

		String[] segs = locationPath.replace('\\', ',').replace('/', ',').split(",");
		if( (segs != null) && (segs.length > 1))
		{
			String hostname = segs[0];
			
			// For "\\\\MVS1\\USER.SRC" the host is "MVS1" and the path "USER.SRC"; a location with
			// no separator after the host returns null.
			String path = locationPath.substring(segs[0].length()+1).replace('\\', '/');
			return getRemoteEditable(hostname, path, forceConnect);
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param hostname
	 * @param path
	 * @param forceConnect
	 * @return
	 */
	public static ISystemEditableRemoteObject getRemoteEditable(String hostname, String path, boolean forceConnect)
	{
		return getRemoteEditable(hostname, path, forceConnect, false);
	}
	
	public static ISystemEditableRemoteObject getRemoteEditable(String hostname, String path, boolean forceConnect, boolean allSystems)
	{
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		IHost[] connections = sr.getHosts();
		List disconnectedSubsystems = new ArrayList();
		// Remembered during the same scan for the last-resort lookup after the host loop.
		IHost local = null;
		for(int i = 0; i < connections.length; i++){
			IHost con = connections[i];
			// This comparison is case-sensitive, unlike the host and alias match below.
			if(con.getHostName().equals("LOCALHOST")){
				local = con;
			}
			
			if(con.getHostName().equalsIgnoreCase(hostname) ||
					con.getAliasName().equalsIgnoreCase(hostname)){
				ISubSystem[] sses = con.getSubSystems();
				for(int s = 0; s < sses.length; s++){
					ISubSystem ss = sses[s];
					
					if(ss instanceof ISubSystem || allSystems){
						if(ss.isConnected()){
							String filePath = path;
							
							// Because local is assigned earlier in the same iteration, the
							// LOCALHOST host's own file subsystems get the path unchanged, while
							// other hosts' file subsystems get a leading "/".
							if(ss instanceof FileServiceSubSystem && con != local){
								filePath = "/"	+ path;
							}
							

								try{  
								   String subSystemName=ss.getClass().getName();

								   // Exceptions from lookup or adaptation are traced and the loop
								   // moves on to the next subsystem.
								   IAdaptable adaptable = (IAdaptable) ss.getObjectWithAbsoluteName(filePath);
									if(adaptable == null){
										continue;
									}
									ISystemRemoteElementAdapter elementAdapter = (ISystemRemoteElementAdapter) adaptable.getAdapter(ISystemRemoteElementAdapter.class);
									if(elementAdapter.canEdit(adaptable)){
										ISystemEditableRemoteObject remoteObject = elementAdapter.getEditableRemoteObject(adaptable);
										if(remoteObject != null && remoteObject.exists())
										{
											
											// Only results from the connected and LOCALHOST phases
											// go through checkOpenInEditor before being returned.
											remoteObject.checkOpenInEditor();
											return remoteObject;
										}
									}
								}catch(Exception e){									
									TraceUtil.getInstance().write(RemoteEditableUtil.class.getName(), "File could not be located: e = "+e.getMessage());
								}							
							
									
						}
						else{
							// Kept for the second phase, which runs only when forceConnect is
							// true.
							disconnectedSubsystems.add(ss);
						}
					}
				}
			}
		}
		
		//The file could not be found on a connected subsystem yet,
		//so try each of the disconnected subsystems
		for(int d = 0; d < disconnectedSubsystems.size() && forceConnect; d++){
			// The cast assumes each collected subsystem extends SubSystem.
			SubSystem dss = (SubSystem) disconnectedSubsystems.get(d);
			
			String filePath = path;
			// Here every file service subsystem gets the "/" prefix, with no exemption for the
			// local host.
			if(dss instanceof FileServiceSubSystem){
				filePath = "/" + path;
			}
				

				try{
					IAdaptable adaptable = (IAdaptable) dss.getObjectWithAbsoluteName(filePath);
					
					if(adaptable == null){
						continue;
					}
					
					ISystemRemoteElementAdapter elementAdapter = (ISystemRemoteElementAdapter) adaptable.getAdapter(ISystemRemoteElementAdapter.class);
					if(elementAdapter.canEdit(adaptable)){
						ISystemEditableRemoteObject remoteObject = elementAdapter.getEditableRemoteObject(adaptable);
						if(remoteObject != null && remoteObject.exists()){
							// Calls getEditableRemoteObject a second time and returns that result,
							// without calling checkOpenInEditor.
							return elementAdapter.getEditableRemoteObject(adaptable);
						}
					}
					
					
				}catch(Exception e){		
					e.printStackTrace();
				}
			
		}
		
		if(local != null){
			
			// The host name becomes the first path segment on the local file system, e.g. host
			// "MVS1" and path "a/b.c" give "MVS1/a/b.c".
			String filePath = hostname + "/" + path;
			ISubSystem[] sses = local.getSubSystems();
			for(int s = 0; s < sses.length; s++){
				ISubSystem ss = sses[s];
				
				if(ss instanceof ISubSystem || allSystems){
					if(ss.isConnected() && ss instanceof FileServiceSubSystem){						

						if(ss instanceof FileServiceSubSystem){

							
							try{  
								IAdaptable adaptable = (IAdaptable) ss.getObjectWithAbsoluteName(filePath);
								if(adaptable == null){
									continue;
								}
								ISystemRemoteElementAdapter elementAdapter = (ISystemRemoteElementAdapter) adaptable.getAdapter(ISystemRemoteElementAdapter.class);
								if(elementAdapter.canEdit(adaptable)){
									ISystemEditableRemoteObject remoteObject = elementAdapter.getEditableRemoteObject(adaptable);
									if(remoteObject != null && remoteObject.exists())
									{
										
										remoteObject.checkOpenInEditor();
										return remoteObject;
									}
								}
							}catch(Exception e){									
								e.printStackTrace();
							}
							
							
						}
					}
	
				}
			}
	
		}else{
			// Without a LOCALHOST host, the search ends here once the first two phases have
			// failed.
			return null; //couldn't find file
		}
		return null;
	}
}
