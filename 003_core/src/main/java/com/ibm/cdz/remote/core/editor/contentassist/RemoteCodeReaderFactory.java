package com.ibm.cdz.remote.core.editor.contentassist;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.common.util.RemoteFileUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.IWorkingCopyProvider;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.IScanner;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.cdt.internal.core.dom.WorkingCopyCodeReaderFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Resolves includes given as UNC paths, copying remote files into local replicas, and caches both
 * the readers and the paths that could not be fetched.
 */
public class RemoteCodeReaderFactory extends WorkingCopyCodeReaderFactory
{
	protected HashMap _readers;  // cache for code readers
	protected List _notFoundList; // cache a list of includes that could not be fetched (no need to try again)
	protected boolean _remoteEnabled;
	protected long _timeOfLastClear = 0;
	protected IResourceResolver   _resourceResolver;
	private boolean _okToUseRemote = false;
	
    public RemoteCodeReaderFactory( IWorkingCopyProvider workingCopyProvider,
                                    IResourceResolver resourceResolver )
    {
    	super(workingCopyProvider, null);
		_readers = new HashMap();
		_notFoundList = new ArrayList();
		_remoteEnabled = true; // by default we attempt content assist on remote includes.
		_resourceResolver = resourceResolver;
    }

    public void clearCache()
    {
    	long time = System.currentTimeMillis();
    	long deltaTime = time - _timeOfLastClear;
    	// Calls within 6000 ms of the last clear do nothing, so bursts of requests keep the
    	// caches. Because the start time is 0, the first call always clears.
    	if (deltaTime > 6000) // about once every 6 seconds.
    	{
    		_readers.clear();
    		_notFoundList.clear();
        	getCodeReaderCache().flush();    		
        	_timeOfLastClear = time;
    	}
    }
    
	
	public void setRemoteEnabled(boolean enable)
	{
		_remoteEnabled = enable;
	}
	
    protected CodeReader checkWorkingCopyThenCache(String path)
    {  	
    	// An open editor buffer takes precedence over cached or disk content and gets the same
    	// cleaning.
    	char[] buffer = ParserUtil.findWorkingCopyBuffer(path, createWorkingCopyIterator());
    	if (buffer != null)
    	{
    		String sbuffer = cleanBuffer(new String(buffer));
            return new CodeReader(path, sbuffer.toCharArray());
    	}
        return super.checkWorkingCopyThenCache(path);        	
    }
	
    public CodeReader createCodeReaderForInclusion(String path)
    {
    	return createCodeReaderForInclusion( (IScanner) null, path );
    }
    
    public CodeReader createCodeReaderForInclusion(IScanner scan, String path)
    {    		
			// With remote disabled but remote use allowed, only paths accepted by useLocalfile go
			// on.
			if(!_remoteEnabled && _okToUseRemote ){
				if(!useLocalfile(path))
				return null;
			}
			CodeReader codeReader = null;
			boolean newPath = false;
			// generate UNC path for secondary langauge elements, like macro
			if(SecondaryLanguageUtils.isPathNeedCleaning(path)){
				path = SecondaryLanguageUtils.getNewPath(path);			
				newPath = true;
			}
			// Readers are cached under the path after any secondary-language rewrite.
			codeReader = (CodeReader)_readers.get(path);
			if (codeReader != null)
				return codeReader;

			IFile file = RSETempProjectManager.getLocalReplicaFromUNCPath(path);
			// The rewritten path's reader is cached but processing continues, so a later put may
			// replace it.
			if(newPath){
				char[] newContent = SecondaryLanguageUtils.getPathContents(path).toCharArray();            	
				codeReader = new CodeReader(path, newContent);
				_readers.put(path,codeReader);
			}
			// A path on the not-found list is skipped only while its replica is absent.
			if (file != null && 
					(file.exists() || (!file.exists() && !_notFoundList.contains(path))))
			{
				if (file.exists() || 
						(!file.exists() && _remoteEnabled)){		
					String tempPath = null;
					if (file.exists())
					{
						tempPath = file.getLocation().toOSString();
					}
					if (file != null && tempPath != null){
						char[] b = ParserUtil.findWorkingCopyBuffer(tempPath, 
								createWorkingCopyIterator());
						if (b != null)
						{
							String sbuffer = cleanBuffer(new String(b));            	
							codeReader = new CodeReader(path, sbuffer.toCharArray());            	
							_readers.put(path,codeReader);
							return codeReader;
						}
					}
					
					try
					{
						if (!file.exists())
						{
							IRemoteFile remoteFile = null;
							if (file != null && file.exists())
								remoteFile = RemoteFileUtil.getRemoteFile(file, false);
							if(remoteFile == null)
								remoteFile = RemoteFileUtil.getRemoteFile(path);
							// the following block will copy data to a temp file and register the 
							// connection
							if(remoteFile != null && remoteFile.exists()){
								if (!file.exists()) {
									try {
										// the UFT will assume a localReplica locate and register the remote connection
										file = (IFile) UniversalFileTransferUtility.copyRemoteResourceToWorkspace(
												remoteFile, new NullProgressMonitor());
										tempPath = file.getLocation().toOSString();
									} catch (Exception e){
										e.printStackTrace();
									}
								}
							}else{
								// A replica location (CDZUtility gives the parser the include folders as such) names
								// its remote file through the temp files project.
								ConnectionPath p = path.startsWith("\\\\") ? ConnectionManager.createConnectionPath(path, IResource.FILE) //$NON-NLS-1$
										: RSETempProjectManager.getConnectionPathRepresentation(file);
								LocateBaseFileOrFolderResult repl = ConnectionManager.getBaseItemFromConnectionPath(p, false, true);
								if (repl.getResult() != null){
									file = repl.getResult().getLocalReplica();
									tempPath = file.getLocation().toOSString();
								}
							}
							// Recording the path stops further remote lookups until clearCache
							// empties the list.
							if (file == null || !file.exists()){
								// No more checking if file doesn't even exist on remote host.
								_notFoundList.add(path);
								return codeReader;
							}
						}
						String buffer = getBufferFromFileContents(file);
						
						// The reader is named by the local temp path but cached under the include
						// path.
						codeReader = new CodeReader(tempPath, buffer.toCharArray());            	
						_readers.put(path,codeReader);        		
						return codeReader;
					}catch (InvalidConnectionInformationException icie){
					}catch (Exception ex){
						// Nothing to do yet
					}	
				}	
				// The file exists locally and has no working copy, so the superclass reads it.
				if (file != null && file.exists())
					return super.createCodeReaderForInclusion(path);
				else{
					_notFoundList.add(path);
					return codeReader;        	        
				}    
			}
        
        return codeReader;
    }
    
	private boolean useLocalfile(String fileName){
		
		IFile file = RSETempProjectManager.getLocalReplicaFromUNCPath(fileName);
		if(file!= null){
			ISubSystem ss = RemoteEditableUtil.getRemoteSubSystem(file);
			IProject project = file.getProject();
			// A local file is used only when it has no subsystem or its subsystem is offline, and
			// it is outside the RSE temp files project. A path with no replica is always allowed.
			if ((ss == null || ss.isOffline())
					&& (project == null || !project.equals(SystemResourceManager.getRemoteSystemsTempFilesProject())))
			{
				return true;	
			}else
				return false;					
		}
		return true;
	
	}
    
	public void setOkToUseRemote(boolean value){
		_okToUseRemote = value;
	}
	
	public static String cleanBuffer(String buffer)
	{
		return cleanBuffer(buffer, false);
	}
	
	public static String cleanBuffer(String buffer, boolean outlineView)
	{
		StringBuffer cleanBuffer = new StringBuffer();
		boolean removeContEntryLastLine = false;
		String lineSep = TextUtilities.determineLineDelimiter(buffer, CDZUtility.LINE_SEPARATOR);
		// split drops trailing empty strings, so trailing blank lines are lost. Every kept line
		// gets lineSep appended.
		String[] lines = buffer.split(lineSep);
		String s = null;
		
		boolean hasSequenceNumbers = hasSequenceNumbers(lines);
		
		for (int i=0; i < lines.length; i++)
		{
			s = lines[i];
			if (s == null)
				continue;
			// if the file has sequence numbers, we need to remove them
			if (hasSequenceNumbers && s.length() == 80)
				s = s.substring(0, 72) + "        ";
			
			// An 80-column line in a sequence-numbered file now has columns 73-80 replaced by
			// eight spaces, keeping its length.
			String line = s.trim();
			// blank out trigraph lines for C/C++ files
			// '??' are the first two characters in a trigraph
			if (removeContEntryLastLine || (s.indexOf("??") != -1 && (line.startsWith("??") || line.endsWith("??/"))))
			{
				// skipping a trigraph
				// We want to remove entire line, not just the specific part.
				// if this line ends with a '??/', the next line continues it and is removed as well.
				if (line.endsWith("??/"))
				{
					// A line ending in ??/ continues onto the next, so the next line is blanked
					// whatever it holds.
					removeContEntryLastLine = true;
				}
				else
				{
					removeContEntryLastLine = false;
				}
				// Blanking with spaces of the same length keeps the character offsets of later
				// lines unchanged.
				int noChars = s.length();
				for (int n=0; n < noChars; n++)
				{
					cleanBuffer.append(' ');
				}
				cleanBuffer.append(lineSep);
				continue;
			}
			cleanBuffer.append(s + lineSep);
		}
		// let secondary language elements, like macros, process the buffer
		SecondaryLanguageUtils.cleanBuffer(cleanBuffer, outlineView, lineSep);
		return cleanBuffer.toString();
	}
	/**
	 * Checks whether the first lines are 80 columns wide with a positive
	 * sequence number in columns 73-80.
	 */
	public static boolean hasSequenceNumbers(String[] lines)
	{
		int count = 0;
		int linesToCheck = Math.min(5, lines.length); //check first five lines only
		
		for (int i=0; i<linesToCheck; i++)
		{
			if (lines[i].length() != 80)
			{
				count = 0;
				break;
			}
			try {
				// For example, "00000010" parses to 10 and counts. Leading spaces make parseInt
				// fail, which rejects the file. If every field is zero, the result is false.
				int sequenceNumber = Integer.parseInt(lines[i].substring(72, 80));
				if (sequenceNumber > 0)
					count++;
			} catch (NumberFormatException nfe) {
				count = 0;
				break;
			}
		}
		if (count > 0)
			return true;
		else
			return false;
	}

	protected String getBufferFromFileContents(IFile file)
	{
		try
		{
			if (!file.isSynchronized(IResource.DEPTH_ZERO))
				file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
			try (InputStream inStream = file.getContents())
			{
			// The stream is read to its end, and the bytes are decoded with the platform
			// default charset.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = inStream.read(chunk)) != -1)
				out.write(chunk, 0, n);
			byte[] bytes = out.toByteArray();
			String fullBuffer = new String(bytes, 0, bytes.length);
			return cleanBuffer(fullBuffer);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Any failure while reading yields null.
		return null;
	}

}
