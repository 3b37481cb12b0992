package com.ibm.cdz.remote.search.miners;

import com.ibm.cdz.remote.search.miners.indexers.UniversalFileParserIndexer;
import com.ibm.cdz.remote.search.miners.parser.UniversalHostContentAssistProcessor;
import com.ibm.cdz.remote.search.miners.parser.UniversalHostOpenDeclOrDefProcessor;
import com.ibm.cdz.remote.search.miners.parser.UniversalIncludeHierarchyThread;
import com.ibm.cdz.remote.search.miners.parser.UniversalParseThread;
import com.ibm.cdz.remote.search.miners.parser.UniversalSearchFileCodeReaderFactory;
import com.ibm.cdz.remote.search.miners.searchers.ParserSearcherThread;
import com.ibm.etools.remote.search.miners.indexers.IndexerThread;
import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStoreResources;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The CDT parser/indexer
 */
public class CDTParserMiner extends Miner implements IndexerConstants {
	// running threads keyed by their target element
	private Map _threadList;
	private String _defaultIndexDir;
	private UniversalSearchFileCodeReaderFactory _factory;

	// General
	public static final String C_LUCENE_CDT_INDEX = "C_LUCENE_CDT_INDEX"; //$NON-NLS-1$
	public static final String C_LUCENE_CDT_FOLDERS_SEARCH = "C_LUCENE_CDT_FOLDERS_SEARCH"; //$NON-NLS-1$
	public static final String C_CONTENT_ASSIST = "C_CONTENT_ASSIST"; //$NON-NLS-1$
	public static final String C_UPDATE_WORKING_COPY = "C_UPDATE_WORKING_COPY"; //$NON-NLS-1$
	public static final String C_REMOVE_WORKING_COPY = "C_REMOVE_WORKING_COPY"; //$NON-NLS-1$
	public static final String C_DELTA_UPDATE_WORKING_COPY = "C_DELTA_UPDATE_WORKING_COPY"; //$NON-NLS-1$
	public static final String C_GET_LINE_SEPARATOR = "C_GET_LINE_SEPARATOR"; //$NON-NLS-1$
	public static final String C_OPEN_DECLARATION = "C_OPEN_DECLARATION"; //$NON-NLS-1$
	public static final String C_OPEN_DEFINITION = "C_OPEN_DEFINITION"; //$NON-NLS-1$
	public static final String C_HAS_CDT_INDEX = "C_HAS_CDT_INDEX"; //$NON-NLS-1$
	public static final String C_PARSE_FOLDERS = "C_PARSE_FOLDERS"; //$NON-NLS-1$
	public static final String C_INCLUDE_HIERARCHY = "C_INCLUDE_HIERARCHY"; //$NON-NLS-1$
	//Used for converting between client and host line separators
	public static String LINE_SEPARATOR; 
	/**
	 * System.getProperty can throw a SecurityException; "\n" is then used as the host separator.
	 */
	static
	{
//		 Use the host's line separator, falling back to "\n"
		try
		{
			LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
		}
		catch(Exception e)
		{
			LINE_SEPARATOR = "\n"; //$NON-NLS-1$
		}
		
	}

	public String getVersion() {

		return "1.0.0"; //$NON-NLS-1$
	}

	public void extendSchema(DataElement parent) {
		// Every long-running command is linked to model_Cancellable through "abstracts", so the
		// generic cancel command applies to it. Has Index, the working-copy commands and Get Line
		// Separator are not linked, so they cannot be cancelled.
		DataElement cancel = _dataStore
				.findObjectDescriptor(DataStoreResources.model_Cancellable);

		DataElement folderDesc = _dataStore.findObjectDescriptor("Type.Folder"); //$NON-NLS-1$
		DataElement fileDesc = _dataStore.findObjectDescriptor("Type.File"); //$NON-NLS-1$

		// index
		DataElement cdtIndex = createCommandDescriptor(folderDesc, "C Index", //$NON-NLS-1$
				C_LUCENE_CDT_INDEX, false);

		_dataStore.createReference(cancel, cdtIndex, "abstracts", //$NON-NLS-1$
				"abstracted by"); //$NON-NLS-1$

		// Parse folders
		DataElement parseFolder = createCommandDescriptor(folderDesc,
				"Parse Folders", C_PARSE_FOLDERS, false); //$NON-NLS-1$
		_dataStore.createReference(cancel, parseFolder, "abstracts", //$NON-NLS-1$
				"abstracted by"); //$NON-NLS-1$

		// search
		DataElement cdtSearch = createCommandDescriptor(folderDesc,
				"Search CDT Folders", C_LUCENE_CDT_FOLDERS_SEARCH, false); //$NON-NLS-1$

		_dataStore.createReference(cancel, cdtSearch, "abstracts", //$NON-NLS-1$
				"abstracted by"); //$NON-NLS-1$

		// Compute file include hierarchy
		DataElement includeHierarchy = createCommandDescriptor(folderDesc,
				"Include Hierarchy", C_INCLUDE_HIERARCHY, false);
		_dataStore.createReference(cancel, includeHierarchy, "abstracts",
		"abstracted by");
		
		
		DataElement cdtAssist = createCommandDescriptor(fileDesc,
				"Content Assist", C_CONTENT_ASSIST, false); //$NON-NLS-1$
		_dataStore.createReference(cancel, cdtAssist, "abstracts", //$NON-NLS-1$
				"abstracted by"); //$NON-NLS-1$

		DataElement openDeclCmd = createCommandDescriptor(fileDesc,
				"Open Declaration", C_OPEN_DECLARATION, false); //$NON-NLS-1$
		_dataStore.createReference(cancel, openDeclCmd, "abstracts", "abstracted by");  //$NON-NLS-1$ //$NON-NLS-2$
		

		DataElement openDefnCmd = createCommandDescriptor(fileDesc,
		"Open Definition", C_OPEN_DEFINITION, false); //$NON-NLS-1$
		_dataStore.createReference(cancel, openDefnCmd, "abstracts", "abstracted by");  //$NON-NLS-1$ //$NON-NLS-2$

		// checks whether a folder has a CDT index
		DataElement hasIndex = createCommandDescriptor(folderDesc,
				"Has Index", C_HAS_CDT_INDEX, false); //$NON-NLS-1$

		DataElement cdtRemoveWorkingCopy = createCommandDescriptor(fileDesc,
				"Remove Working Copy", C_REMOVE_WORKING_COPY, false); //$NON-NLS-1$
		DataElement cdtUpdateWorkingCopy = createCommandDescriptor(fileDesc,
				"Update Working Copy", C_UPDATE_WORKING_COPY, false); //$NON-NLS-1$
		DataElement cdtDeltaUpdateWorkingCopy = createCommandDescriptor(fileDesc,
				"Delta Update Working Copy", C_DELTA_UPDATE_WORKING_COPY, false); //$NON-NLS-1$
		// Registered on the miner root, not on a file type, because it does not depend on a file.
		DataElement getLineSeparator = createCommandDescriptor(parent,
		"Get Line Separator", C_GET_LINE_SEPARATOR, false); //$NON-NLS-1$

		// Define the resources that this miner can return
		createObjectDescriptor(parent, "Ctype_TypeDef"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Class"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Struct"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Union"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Function"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_CPP_Function"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Field_Private"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Field_Protected"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Field_Public"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Variable"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Enumerator"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Namespace"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Function_Template"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Using"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Macro"); //$NON-NLS-1$
		createObjectDescriptor(parent, "Ctype_Include"); //$NON-NLS-1$
		createObjectDescriptor(parent, "lineSeparator"); //$NON-NLS-1$
		
		
		// Refresh the root to ensure that everything is satisfied
		_dataStore.refresh(parent);
	}

	@Override
	public void load() {
		// Created here rather than at declaration; handleCommand relies on load() having run.
		_threadList = new HashMap();
		_defaultIndexDir = _dataStore.getUserPreferencesDirectory() + File.separatorChar + "INDEX"; //$NON-NLS-1$
		_factory = new UniversalSearchFileCodeReaderFactory(_dataStore.getClient().getLogger());
	}

	/**
	 * Default command handler.
	 * 
	 * @param theCommand the command to be executed
	 */
	public DataElement handleCommand(DataElement theCommand) {
		String name = getCommandName(theCommand);

		DataElement status = getCommandStatus(theCommand);
		DataElement targetObject = getCommandArgument(theCommand, 0);

		// Go through the thread list and see if any of the threads have
		// finished. If so, then remove them
		updateThreadList();

		if (name.equals(C_LUCENE_CDT_INDEX)) {

			handleCDTIndex(targetObject, getCommandArgument(theCommand, 1),
					getIndexPrefDir(theCommand, 2), status);

		} else if (name.equals(C_LUCENE_CDT_FOLDERS_SEARCH)) {

			// get the search pattern.
			DataElement searchPatternElement = getCommandArgument(theCommand, 1);
			// get the file patterns
			DataElement filePatternsElement = getCommandArgument(theCommand, 2);
			// get the index preference directory
			String indexPrefDir = getIndexPrefDir(theCommand, 3);

			// get the folders to be searched
			List folders = new ArrayList();

			// Scans from argument 2 up to, but not including, the last nested element, and keeps
			// only "Type.Folder" entries. The pattern and index-dir arguments in this range are
			// skipped by that type check.
			for (int i = 2; i < theCommand.getNestedSize() - 1; i++) {
				DataElement ele = getCommandArgument(theCommand, i);

				if (ele.getType().equals("Type.Folder")) { //$NON-NLS-1$
					folders.add(ele);
				}
			}

			handleCDTFoldersSearch(targetObject, searchPatternElement, filePatternsElement,
					indexPrefDir, folders, status);
			
			return status;
		} else if (name.equals(C_PARSE_FOLDERS)) {

			List folders = new ArrayList();
			DataElement propertiesElement = getCommandArgument(theCommand, 1);
			
			for (int i = 2; i < theCommand.getNestedSize() - 1; i++) {
				DataElement ele = getCommandArgument(theCommand, i);

				if (ele.getType().equals("Type.Folder")) { //$NON-NLS-1$
					folders.add(ele);
				}
			}

			handleParseFolders(targetObject, folders, propertiesElement, status);
			return status;
		} 
		else if (name.equals(C_INCLUDE_HIERARCHY))
		{
			List folders = new ArrayList();
			DataElement propertiesElement = getCommandArgument(theCommand, 1);
			for (int i = 2; i < theCommand.getNestedSize() - 1; i++)
			{
				DataElement ele = getCommandArgument(theCommand, i);
				if (ele.getType().equals("Type.Folder"))
				{ //$NON-NLS-1$
					folders.add(ele);
				}
			}
			handleIncludeHierarchy(targetObject, folders, propertiesElement, status);
			return status;
		}
		else if (name.equals(C_CONTENT_ASSIST)) {
			handleContentAssist(targetObject, getCommandArgument(theCommand, 1),
					getCommandArgument(theCommand, 2), status);
		} else if (name.equals(C_UPDATE_WORKING_COPY)) {
			handleUpdateWorkingCopy(targetObject,
					getCommandArgument(theCommand, 1), status);
		} else if (name.equals(C_REMOVE_WORKING_COPY)) {
			handleRemoveWorkingCopy(targetObject,
					getCommandArgument(theCommand, 1), status);
		} 
		else if (name.equals(C_GET_LINE_SEPARATOR)) {
			handleGetLineSeparator(targetObject,
					getCommandArgument(theCommand, 1), status);
		} 
		else if (name.equals(C_DELTA_UPDATE_WORKING_COPY)) {
			handleDeltaUpdateWorkingCopy(targetObject,
					getCommandArgument(theCommand, 1), status);
		} else if (name.equals(C_OPEN_DECLARATION)) {
			handleOpenDeclOrDef(targetObject,
					getCommandArgument(theCommand, 1),
					getCommandArgument(theCommand, 2),
					false,
					status);
		} else if (name.equals(C_OPEN_DEFINITION)) {
			handleOpenDeclOrDef(targetObject,
					getCommandArgument(theCommand, 1),
					getCommandArgument(theCommand, 2),
					true,
					status);
		} else if (name.equals(C_HAS_CDT_INDEX)) {
			DataElement indexNameEle = getCommandArgument(theCommand, 1);
			handleHasIndex(targetObject, getIndexPrefDir(theCommand, 2),
					indexNameEle, status);
		} else if (name.equals("C_CANCEL")) { //$NON-NLS-1$
			// The cancel target is a reference. Element 0 of the referenced command (its subject) is
			// the object whose thread was registered in _threadList.
			DataElement cancellable = targetObject.dereference();

			DataElement toCancel = cancellable.get(0);

			handleCancel(toCancel, getCommandStatus(targetObject));
		}

		return status;
	}

	/**
	 * Falls back to _defaultIndexDir unless the argument is a "universal.FolderObject". In that
	 * case the directory is attribute 3 joined to its name, e.g. "/home/u" + "/" + "idx".
	 */
	private String getIndexPrefDir(DataElement theCommand, int index) {

		String indexPrefDir = _defaultIndexDir; // the default is the
		// INDEX directory for
		// the client
		// get the index preference directory
		DataElement folderArgument = getCommandArgument(theCommand, index);
		if ((folderArgument != null)
				&& (folderArgument.getType().equals("universal.FolderObject"))) {
			indexPrefDir = folderArgument.getAttribute(DE.A_VALUE)
					+ File.separatorChar + folderArgument.getName();
		}

		return indexPrefDir;
	}

	/**
	 * This method is called if the miner has successfully performed the command
	 * that it was requested for.
	 * 
	 * It will set the command status to 'done' and refresh it.
	 */
	public static DataElement statusDone(DataElement status) {
		// Attribute 2 of a status element holds its state; the refresh pushes the change to the
		// client.
		status.setAttribute(DE.A_NAME, DataStoreResources.model_done);
		status.getDataStore().refresh(status);
		return status;
	}

	/**
	 * This method is called if the miner has has been cancelled
	 * 
	 * It will set the command status to 'cancelled' and refresh it.
	 */
	public static DataElement statusCancelled(DataElement status) {
		status.setAttribute(DE.A_NAME, "cancelled"); //$NON-NLS-1$
		status.getDataStore().refresh(status);
		return status;
	}

	protected String getContainerPath(DataElement container) {
		// A "Type.Folder" element's name is already its full path. Other elements store the parent
		// path in attribute 3.
		if (!container.getType().equals("Type.Folder"))
		{ //$NON-NLS-1$
			StringBuffer buf = new StringBuffer(container.getAttribute(DE.A_VALUE));
			buf.append(File.separatorChar);
			buf.append(container.getName());
			return buf.toString();
		}
		else
			return container.getName();
	}

	protected String getFilePath(DataElement path) {

		StringBuffer buf = new StringBuffer(path.getAttribute(DE.A_VALUE));
		buf.append(File.separatorChar);
		buf.append(path.getName());
		return buf.toString();
	}

	/**
	 * Maps a path to its index file under indexPrefDir/indexSuffix. File.pathSeparatorChar and ':'
	 * become '-', so "C:\src" on Windows gives "C-\src". The separatorChar is kept, so the index
	 * tree mirrors the directory tree.
	 */
	protected File findIndexFor(String fileName, String indexPrefDir,
			String indexSuffix) {
		boolean isMvs = fileName.startsWith("//");  //$NON-NLS-1$
		String fName = fileName.replace(File.pathSeparatorChar, '-');
		if (fName.indexOf(':') != -1)
			fName = fName.replace(':','-');	
		File indexFile = new File(indexPrefDir + File.separatorChar
				+ indexSuffix + File.separatorChar + fName);

		// A name starting with "//" returns the candidate even if it does not exist.
		if (indexFile.exists() || isMvs)
			return indexFile;

		else {
			// try the parent of the current path
			File fp = new File(fName);
			// Otherwise climbs to the parent of the mangled path and retries. It stops with null
			// at "/" or at a parent that does not exist.
			fp = fp.getParentFile();
			if (fp != null && fp.exists() && !(fp.getAbsolutePath().equals("/"))) { //$NON-NLS-1$
				return findIndexFor(fp.getAbsolutePath(), indexPrefDir,
						indexSuffix);
			} else {
				return null;
			}
		}
	}

	/**
	 * Same name mangling as findIndexFor, but no existence check and no search upward. Used when
	 * an index is about to be created.
	 */
	protected File getIndexFor(String fileName, String indexPrefDir,
			String indexSuffix) {
		// we simply want to replace all the File.pathSeparatorChar's and
		// ':'s with -'s

		File indexFile;
		String fName = fileName.replace(File.pathSeparatorChar, '-');
		if (fName.indexOf(':') != -1)
			fName= fName.replace(':','-');
		indexFile = new File(indexPrefDir + File.separatorChar + indexSuffix
				+ File.separatorChar + fName);

		return indexFile;
	}

	/**
	 * Result is parallel to the input: indices[i] belongs to filesContainers[i] and may be null.
	 */
	private File[] findIndicesFor(String[] filesContainers,
			String indexPrefDir, String indexSuffix) {

		File[] indices = new File[filesContainers.length];

		for (int i = 0; i < filesContainers.length; i++) {
			indices[i] = findIndexFor(filesContainers[i], indexPrefDir,
					indexSuffix);
		}

		return indices;
	}

	/**
	 * To create an index at the location of "fileContainer" using the CDT's
	 * DOMAST scheme for storage
	 */
	protected void handleCDTIndex(DataElement fileContainer,
			DataElement locationElement, String indexPrefDir,
			DataElement status) {

		String container = getContainerPath(fileContainer);
		File cdtIndexFile = getIndexFor(container, indexPrefDir, "cdt.index"); //$NON-NLS-1$
		if (cdtIndexFile != null) {
			String baseLocation = (String) locationElement.getValue();
			String[] tokens = locationElement.getAttribute(
					DE.A_SOURCE).split("<<>>"); //$NON-NLS-1$

			UniversalFileParserIndexer indexer = new UniversalFileParserIndexer(
					baseLocation, status, tokens, _factory);
			IndexerThread indexerThread = new IndexerThread(container,
					cdtIndexFile, status, indexer);
			// Registered under the container before start so a cancel can find it. A second run on
			// the same container replaces the earlier entry.
			_threadList.put(fileContainer, indexerThread);
			indexerThread.start();

		}
	}

	protected void handleCDTFoldersSearch(DataElement fileFolder,
			DataElement searchPattern, DataElement filePatternsElement,
			String indexPrefDir, List folders, DataElement status) {

		String fileFolderStr = getContainerPath(fileFolder);

		// get the index location
		File lookupIndexFile = findIndexFor(fileFolderStr, indexPrefDir,
				"cdt.index"); //$NON-NLS-1$
		// With no index the search thread is never started and the status is marked done.
		if (lookupIndexFile == null) {
			statusDone(status);
			return;
		}

		// get the indexed folders
		String[] indexedFolders = new String[folders.size()];
		// get the DOM AST index names for the indexed containers
		for (int i = 0; i < folders.size(); i++) {
			indexedFolders[i] = getContainerPath((DataElement) folders.get(i));
		}

		// get the index corresponding to each of these search containers
		File[] indexedContainerFiles = findIndicesFor(indexedFolders,
				indexPrefDir, "cdt.index"); //$NON-NLS-1$

		// populate the filter patterns
		String[] filePatterns = getFilePatterns(((String) filePatternsElement
				.getValue()));

		// search the given element
		String searchString = (String) searchPattern.getValue();

		// Using the index container and the look up index container,
		// we can lookup the case specific include paths

		ParserSearcherThread searchThread = new ParserSearcherThread(
				fileFolderStr, lookupIndexFile, searchString, filePatterns,
				indexedFolders, indexedContainerFiles, status);
		// Every object put in _threadList must implement ICancellableHandler; handleCancel casts
		// to it.
		_threadList.put(fileFolder, searchThread);
		searchThread.start();
	}

	/**
	 * Splits the given string into file patterns, or returns null if it is empty.
	 */
	private String[] getFilePatterns(String patterns) {
		String[] filePatterns = null;
		if (patterns != null && patterns.length() > 0) {
			 // split takes a regex, but ";;<>;;" holds no metacharacters, so it matches literally.
			 filePatterns = patterns.split(";;<>;;");
		}
		return filePatterns;
	}

	protected void handleParseFolders(DataElement fileFolder,
			List folders, DataElement propertiesElement, DataElement status) {
		
		
		String fileFolderStr = getContainerPath(fileFolder);

		// get the folders to be indexed
		String[] folderStrings = new String[folders.size()];
		
		for (int i = 0; i < folders.size(); i++) {
			DataElement folder = (DataElement)folders.get(i);
			folderStrings[i] = getContainerPath(folder); 

		}
		
		String baseLocation = (String) propertiesElement.getValue();
		String[] tokens = propertiesElement.getAttribute(
				DE.A_SOURCE).split("<<>>");
			
		UniversalParseThread t = new UniversalParseThread(fileFolderStr, folderStrings,  baseLocation, tokens, status, _factory);
		
		_threadList.put(fileFolder, t);
		
		t.start();
	
	}
	
	protected void handleIncludeHierarchy(DataElement fileFolder,
			List folders, DataElement propertiesElement, DataElement status){
		
		String fileFolderStr = getContainerPath(fileFolder);
		// get the folders to be indexed
		String[] folderStrings = new String[folders.size()];
		for (int i = 0; i < folders.size(); i++) {
			DataElement folder = (DataElement)folders.get(i);
			folderStrings[i] = getContainerPath(folder); 
		}
		String baseLocation = (String) propertiesElement.getValue();
		String[] tokens = propertiesElement.getAttribute(
				DE.A_SOURCE).split("<<>>");
		UniversalIncludeHierarchyThread t = new UniversalIncludeHierarchyThread(fileFolderStr, folderStrings,  baseLocation, tokens, status, _factory);
		_threadList.put(fileFolder, t);
		t.start();
		
	}

	/**
	 *Checks to test whether there is an "CDTIndex -file in this folder so we
	 * can enable/disable the "Index Project" -menuitem
	 */
	protected void handleHasIndex(DataElement fileObj, String indexDirName,
			DataElement indexName, DataElement status) {
		String fileStr = getContainerPath(fileObj);

		// get the index location
		File lookupIndexFile = findIndexFor(fileStr, indexDirName, indexName
				.getName());
		// The reply goes in attribute 4 as "yes" or "no".
		if (lookupIndexFile != null && lookupIndexFile.exists())
			status.setAttribute(DE.A_SOURCE, "yes"); //$NON-NLS-1$
		else
			status.setAttribute(DE.A_SOURCE, "no"); //$NON-NLS-1$

		statusDone(status);
	}



	/**
	 * Applies a delta to the cached working copy.
	 * @param status
	 */
	protected void handleDeltaUpdateWorkingCopy(DataElement fileObj, DataElement contents,
			DataElement status) {
		String path = getFilePath(fileObj);
		UniversalServerUtilities.logInfo(getName(),
				"updating delta working copy " + path, _dataStore);

		// Update, delta and remove all key the cache by getFilePath, so the three must keep
		// building the path the same way.
		_factory.updateCodeReaderWithDelta(contents, path, contents.getValue());
		
		statusDone(status);
	}
	
	protected void handleGetLineSeparator(DataElement fileObj, DataElement contents,
			DataElement status) {		
		// Returns the host separator as a child of the status element, so the client can convert
		// its text before sending working copies.
		status.getDataStore().createObject(status, "lineSeparator", LINE_SEPARATOR);
		statusDone(status);
	}
	
	
	/**
	 * Caches the contents of a working copy.
	 * @param fileObj
	 * @param contents
	 * @param status
	 */
	protected void handleUpdateWorkingCopy(DataElement fileObj, DataElement contents,
			DataElement status) {
		String path = getFilePath(fileObj);
		UniversalServerUtilities.logInfo(getName(),
				"updating working copy " + path, _dataStore);

		UniversalSearchFileCodeReaderFactory codeFactory = _factory;
		String buf = contents.getValue();
		printBuffer(buf);
		codeFactory.createCodeReader(path, buf);

		statusDone(status);
	}

	/**
	 * Removes path of a working copy from cache.
	 * @param status
	 */
	protected void handleRemoveWorkingCopy(DataElement fileObj, DataElement contents,
			DataElement status) {
		String path = getFilePath(fileObj);
		UniversalServerUtilities.logInfo(getName(),
				"removing working copy " + path, _dataStore);

		_factory.removeFromCache(path);
		
		statusDone(status);
	}
	
	public static void printBuffer(String buf)
	{
		if (buf != null)
		{
			// LINE_SEPARATOR is used as a regex; "\n" and "\r\n" match literally. Trailing empty
			// lines are dropped.
			String[] bufLines = buf.split(LINE_SEPARATOR);
			
			for (int i = 0; i < bufLines.length; i++)
			{
				String line = bufLines[i];
				System.out.println(line);
			}
		}
	}
	
	protected void handleContentAssist(DataElement fileObj,
			DataElement properties, DataElement descriptor, DataElement status) {
		String fileStr = getFilePath(fileObj);
		String[] propertiesStr = properties.getAttribute(DE.A_SOURCE).split("<<>>");
		String filter = descriptor.getName();
		String offsetString = descriptor.getValue();
		int offset = 0;
		try
		{
			// A non-numeric offset leaves the offset at 0 instead of failing the command.
			offset = Integer.parseInt(offsetString);
		}
		catch(Exception ex)
		{
			// keep offset 0 if it is not a number
		}
		UniversalServerUtilities.logInfo(getName(),
		"in handleContentAssist", _dataStore);
		UniversalServerUtilities.logInfo(getName(),
		"\tfilter=" + filter, _dataStore);
		UniversalServerUtilities.logInfo(getName(),
		"\toffset=" + offsetString, _dataStore);
		
		UniversalHostContentAssistProcessor processor = new UniversalHostContentAssistProcessor(
				fileStr,filter,propertiesStr,offset,status,_factory);
		// Runs on the command thread and is not put in _threadList, so it cannot be cancelled.
		processor.run();
	}
	
	protected void handleOpenDeclOrDef(DataElement fileObj,
			DataElement properties, DataElement declOrDefElement, boolean definition, DataElement status) {
		String fileStr = getFilePath(fileObj);
		String[] propertiesStr = properties.getAttribute(DE.A_SOURCE).split("<<>>");
		String declordef = declOrDefElement.getName();
		String[] locPropertiesStr = declOrDefElement.getAttribute(DE.A_SOURCE).split("<<>>");
		
		UniversalServerUtilities.logInfo(getName(),
		"in handleOpenDeclOrDef", _dataStore);
		UniversalServerUtilities.logInfo(getName(),
		"\tdeclordef=" + declordef, _dataStore);
		UniversalServerUtilities.logInfo(getName(),
		"\tproperties=" + Arrays.toString(propertiesStr), _dataStore);
		UniversalServerUtilities.logInfo(getName(),
		"\tlocation properties=" + Arrays.toString(locPropertiesStr), _dataStore);
		
		UniversalHostOpenDeclOrDefProcessor processor = new UniversalHostOpenDeclOrDefProcessor(
				fileStr,declordef,propertiesStr,locPropertiesStr, definition, status, _factory);
		processor.run();
	}

	protected DataElement handleCancel(DataElement toCancel,
			DataElement cmdStatus) {
		// if toCancel is defined, then get the thread for that object
		ICancellableHandler runningThread = (ICancellableHandler) _threadList
				.get(toCancel);
		
		// if the thread is active
		if (runningThread != null) {
			if (!runningThread.isDone()) {
				// A finished thread is left alone; the cancel status is still set.
				runningThread.cancel();
			}
		}
		
		// Set the status to cancelled
		statusCancelled(cmdStatus);

		// This overwrites "cancelled" in attribute 2, so the cancel command's own status ends as
		// done.
		return statusDone(cmdStatus);

	}

	private void updateThreadList() {
		List threadsToRemove = null;
		// if there are any threads that are complete, then remove them
		if (_threadList.size() > 0) {
			threadsToRemove = new ArrayList();
			// Entries are collected first and removed afterwards, because removing while iterating
			// the key set would throw ConcurrentModificationException.
			Set threads = _threadList.keySet();
			Iterator it = threads.iterator();
			while (it.hasNext()) {
				Object ele = it.next();
				if ((ele instanceof DataElement)) {
					DataElement thread = (DataElement) ele;
					if (((ICancellableHandler) _threadList.get(thread)).isDone()) {
						threadsToRemove.add(thread);
					}
				}
			}

			// now go through the list of threads to remove
			// and remove them from the list
			for (int i = 0; i < threadsToRemove.size(); i++) {
				_threadList.remove(threadsToRemove.get(i));
			}
		}
	}
}
