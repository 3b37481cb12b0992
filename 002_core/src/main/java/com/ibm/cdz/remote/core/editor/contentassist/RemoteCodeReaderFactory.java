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
 * Gets files to support include files
 */
public class RemoteCodeReaderFactory extends WorkingCopyCodeReaderFactory {

	/**
	 * Readers are keyed by the include path, after any path cleaning. _notFoundList records misses
	 * so later lookups skip the remote fetch.
	 */
	protected HashMap _readers;
	protected List _notFoundList;

	protected boolean _remoteEnabled;
	/**
	 * Starts at 0 so the first clearCache call always clears.
	 */
	protected long _timeOfLastClear = 0;

	protected IResourceResolver _resourceResolver;
	private boolean _okToUseRemote = false;

	public RemoteCodeReaderFactory(IWorkingCopyProvider provider, IResourceResolver resolver) {
		super(provider, null);
		_readers = new HashMap();
		_notFoundList = new ArrayList();
		_remoteEnabled = true;
		_resourceResolver = resolver;
	}

	/**
	 * Clears the cached readers and the list of files not found.
	 */
	public void clearCache() {
		long time = System.currentTimeMillis();
		// Only clear the cache if more than 6 seconds passed since the last clear
		if ((time - _timeOfLastClear) > 6000) {
			_readers.clear();
			_notFoundList.clear();
			super.getCodeReaderCache().flush();

			_timeOfLastClear = time;
		}
	}

	public void setRemoteEnabled(boolean enable) {
		_remoteEnabled = enable;
	}

	@Override
	protected CodeReader checkWorkingCopyThenCache(String path) {
		char[] buffer = ParserUtil.findWorkingCopyBuffer(path, createWorkingCopyIterator());
		if (null != buffer) {
			// Working-copy text is cleaned the same way as file contents, so editor buffers and
			// disk files parse alike.
			String cleanBuffer = cleanBuffer(new String(buffer));
			return new CodeReader(path, cleanBuffer.toCharArray());
		} else {
			return super.checkWorkingCopyThenCache(path);
		}
	}

	public CodeReader createCodeReaderForInclusion(String path) {
		return createCodeReaderForInclusion(null, path);
	}

	@Override
	public CodeReader createCodeReaderForInclusion(IScanner scan, String path) {
		
		//determine if we use remote or not
		if ( !_remoteEnabled && _okToUseRemote ){
			if( !useLocalfile( path ) ){
				return null;	
			}
		}
		
		boolean newPath = false;

		CodeReader codeReader;
		// Clean up the path if it needs it
		if(SecondaryLanguageUtils.isPathNeedCleaning(path)){
			path = SecondaryLanguageUtils.getNewPath(path);
			newPath = true;
		}
		
		// The cleaned path is used as the cache key.
		codeReader = (CodeReader) _readers.get(path);

		if (codeReader != null) {
			return codeReader;
		}
		
		// Try to get a local replica for the file
		IFile file = RSETempProjectManager.getLocalReplicaFromUNCPath( path );
		if ( newPath ) {			
			// If we have a new path and no code reader then get the path and create the code reader
			codeReader = new CodeReader( path,SecondaryLanguageUtils.getPathContents(path).toCharArray() );
			// Cached here, so the next request for this path returns this reader from the cache
			// check above.
			_readers.put( path,codeReader );
		}
		
		// A path already recorded as not found is skipped unless its local replica now exists.
		if (  file != null && (file.exists() || !_notFoundList.contains(path))) {
			// If we should not be using remote, then bail out
			if (!file.exists() && !_remoteEnabled) {
				_notFoundList.add(path);
				return codeReader;
			}

			String tempPath = null;
			if( file.exists() ) {
				tempPath = file.getLocation().toOSString();
			}

			if( file != null && tempPath != null ) {
				// An open editor buffer for the local replica takes priority over the file on
				// disk.
				char[] b = ParserUtil.findWorkingCopyBuffer( tempPath, createWorkingCopyIterator());
				if (b != null) {
					codeReader = new CodeReader( path, cleanBuffer(new String(b)).toCharArray());
					_readers.put(path, codeReader);
					return codeReader;
				}
			}

			try {
				// Only when no local replica exists: first try the remote file for the path, then
				// resolve it through a connection path.
				if (!file.exists()) {
					IRemoteFile remoteFile = null;
					if (file != null && file.exists()) {
						remoteFile = RemoteFileUtil.getRemoteFile(file, false);
					}

					if (remoteFile == null) {
						remoteFile = RemoteFileUtil.getRemoteFile(path);
					}

					if (remoteFile != null && remoteFile.exists()) {
						if (!file.exists()) {
							try {
								file = (IFile) UniversalFileTransferUtility.copyRemoteResourceToWorkspace(remoteFile, new NullProgressMonitor());
								// After the copy, the reader is named after the new local replica.
								tempPath = file.getLocation().toOSString();
							} catch (Exception e) {
								// If we fail here then the file will not exist
								// for us to grab its contents for the include.
								e.printStackTrace();
							}
						}
					} else {

						ConnectionPath p = ConnectionManager.createConnectionPath(path, 1);

						LocateBaseFileOrFolderResult repl = ConnectionManager.getBaseItemFromConnectionPath(p, false, true);
						if (repl.getResult() != null) {
							file = repl.getResult().getLocalReplica();
							tempPath = file.getLocation().toOSString();
						}
					}
					// If we still do not have a link to the file then get out
					if (file == null || !file.exists()) {
						// Put the file into the not found list
						_notFoundList.add(path);
						return codeReader;
					}
				}

				String buffer = getBufferFromFileContents(file);

				// The reader carries the local path but is cached under the include path.
				codeReader = new CodeReader( tempPath, buffer.toCharArray() );
				_readers.put( path, codeReader );
				return codeReader;

			} catch (InvalidConnectionInformationException e) {
			} catch (Exception e) {
				// If we fail here then the file will not exist for us to grab
				// its contents for the include.
			}

			if (file != null && file.exists()) {
				return super.createCodeReaderForInclusion(null, path);
			}

			// The file could not be found
			_notFoundList.add(path);
			return codeReader;
		}

		return codeReader;
	}
	
	/**
	 * Returns false when the replica's subsystem is connected or the replica lies in the RSE temp
	 * files project. Otherwise it returns true, including when there is no replica.
	 */
	private boolean useLocalfile( String fileName ){
		IFile file = RSETempProjectManager.getLocalReplicaFromUNCPath( fileName );
		if( file != null ){
			
			//Check to see if we are connected.  If we are then do not us a local file.
			ISubSystem ss = RemoteEditableUtil.getRemoteSubSystem( file );
			
			IProject project = file.getProject();
			
			if( ss != null && !ss.isOffline() ){
				return false;
			} else if( project != null && 
					   project.equals(SystemResourceManager.getRemoteSystemsTempFilesProject()) ){
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * identifies if it is ok to use remote files or not
	 * @param value
	 */
	public void setOkToUseRemote( boolean value ){
		_okToUseRemote = value;
	}
	
	/**
	 * Clean the buffer and return the correct source lines
	 * @param buffer
	 * @return correct source lines
	 */
	public static String cleanBuffer(String buffer) {
		return cleanBuffer( buffer,false );
	}

	/**
	 * Clean the buffer and return the correct source lines
	 * @param buffer
	 * @return correct source lines
	 */
	public static String cleanBuffer(String buffer, boolean outlineView) {
		// Every kept line keeps its length, with blanked lines filled by the same number of
		// spaces, so offsets and line numbers match the source.
		StringBuffer cleanBuffer = new StringBuffer();
		
		String lineSep = TextUtilities.determineLineDelimiter(buffer, CDZUtility.LINE_SEPARATOR);
		
		String[] lines = buffer.split( lineSep );
		
		String s = null;
		boolean skipNextLine = false;
		
		// Detect sequence numbers in the code
		boolean hasSequenceNumbers = hasSequenceNumbers( lines );
		
		for (int i = 0; i < lines.length; i++) {
			
			s = lines[i];

			if (s != null) {
				
				// If the source lines contain sequence numbers then replace them with spaces
				// to make the code still compile
				if( hasSequenceNumbers && s.length() == 80 ){
					// Columns 73 to 80 become eight spaces, so the line stays 80 characters long.
					s = s.substring(0, 72) + "        ";
				}
				
				// Blank out lines starting with ?? or ending with ??/, and the
				// line continued after a ??/
				String line = s.trim();

				// ??/ is the trigraph for a backslash. A line ending with it continues onto the
				// next line, which is blanked as well.
				if (skipNextLine
						|| ((s.indexOf("??") != -1) && (line.startsWith("??") || line
								.endsWith("??/")))) {

					if (line.endsWith("??/")) {
						skipNextLine = true;
					} else {
						skipNextLine = false;
					}

					int noChars = s.length();
					for (int n = 0; n < noChars; n++)
						cleanBuffer.append(' ');
					cleanBuffer.append(lineSep);
				} else {
					cleanBuffer.append(s + lineSep);
				}
			}
		}

		SecondaryLanguageUtils.cleanBuffer(cleanBuffer, outlineView, lineSep);
		return cleanBuffer.toString();
	}
	
	/**
	 * Determine if the source artifact has sequence numbers
	 * @param lines
	 * @return if sequence numbers are present for the file
	 */
	public static boolean hasSequenceNumbers( String[] lines ){
		
		int count = 0;
		// Only the first five lines are checked. Each must be exactly 80 characters with numeric
		// columns 73 to 80, and at least one number must be positive. Five lines ending in
		// 00000000 give false.
		int linesToCheck = Math.min( 5, lines.length );
		
		for( int i = 0; i < linesToCheck; i++ ){
			if( lines[i].length() != 80 ){
				count = 0;
				break;
			} else {
				try{
					int sequenceNumber = Integer.parseInt( lines[i].substring( 72, 80 ));
					if( sequenceNumber > 0 ){
						count++;
					}
				} catch( NumberFormatException e ){
					count = 0;
					break;
				}
			}
		}
		
		if( count > 0 ){
			return true;
		} else {		
			return false;
		}
	}
	
	protected String getBufferFromFileContents(IFile file) {
		try {

			// Refreshing first keeps getContents from failing on a resource that is out of sync
			// with the file system.
			if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
				file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
			}
		
			InputStream inStream = file.getContents();
			String fullBuffer;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				int n;
				while ((n = inStream.read(chunk)) != -1) {
					out.write(chunk, 0, n);
				}

				// Bytes are decoded with the platform default charset.
				fullBuffer = new String(out.toByteArray());
			} finally {
				inStream.close();
			}
			
			return cleanBuffer(fullBuffer);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null on any failure.
			return null;
		}
	}

}
