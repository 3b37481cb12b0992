/*
 * Sends C and C++ search, index, parse, navigation and content-assist requests to a remote host
 * over a DataStore connection, and turns the host's replies into search nodes or proposals. Most
 * operations follow the same steps. They build a folder or file element, look up the named command
 * descriptor with localDescriptorQuery, and attach argument elements, often with a
 * "<<>>"-separated search configuration string. They then issue the command, block on a
 * StatusMonitor and read the status element's nested data. Remote file lookups and stored include
 * and symbol properties go through the file subsystem found by getFileSubSystem. Working-copy
 * commands are sent without waiting for a reply. Queries wait, and when the progress monitor is
 * cancelled they send the DataStore cancel command for the status element's parent.
 */
package com.ibm.cdz.remote.search.subsystem;

import com.ibm.cdz.common.util.PropertyUtil;
import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.search.Messages;
import com.ibm.cdz.remote.search.contentassist.RemoteContentAssistProposal;
import com.ibm.cdz.remote.search.model.CDTLocationSearchNode;
import com.ibm.cdz.remote.search.model.DeclarationSearchNode;
import com.ibm.cdz.remote.search.util.RemoteWorkingCopySynchronizer;
import com.ibm.etools.remote.search.model.AbstractSearchNode;
import com.ibm.etools.remote.search.model.FileSearchNode;
import com.ibm.etools.remote.search.model.LineSearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.model.DataStoreSchema;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorServiceManager;
import org.eclipse.rse.connectorservice.dstore.util.StatusMonitor;
import org.eclipse.rse.connectorservice.dstore.util.StatusMonitorFactory;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Display;

/**
 * Hidden subsystem that callers reach through getSearchSubSystem, which returns the first
 * subsystem of this type registered for a connection's host.
 */
public class UniversalCDTSearchSubSystem extends SubSystem implements
		ISearchSubSystem, ICDZSubSystem {

	/**
	 * Cache for the host's file subsystem; always read it through getFileSubSystem, since it
	 * starts null and is filled only by that method.
	 */
	protected IRemoteFileSubSystem _fileSubSystem;

	/**
	 * Each new instance is hidden from the subsystem views and registered with the shared
	 * RemoteWorkingCopySynchronizer before any other method can run.
	 */
	public UniversalCDTSearchSubSystem(IHost host, String name, String configurationId) {
		super(host, name, configurationId);
		setHidden(true);
		RemoteWorkingCopySynchronizer.getInstance().registerCDZSubSystem(this);
	}

	/**
	 * Choosing the DStore manager is what lets getDataStore cast getConnectorService() to
	 * DStoreConnectorService.
	 */
	public AbstractConnectorServiceManager getSystemManager() {
		return DStoreConnectorServiceManager.getInstance();
	}

	/**
	 * Callers test the returned data store for null before building any command, and they return
	 * null, false or an empty result when it is missing.
	 */
	protected DataStore getDataStore() {
		DStoreConnectorService system = (DStoreConnectorService) getConnectorService();
		return system.getDataStore();
	}

	/**
	 * Scans every subsystem the registry holds for the host of the source object's own subsystem
	 * and returns the first match, or null when that connection has none of this type.
	 */
	public static UniversalCDTSearchSubSystem getSearchSubSystem(
			ISystemEditableRemoteObject sourceObject) {
		IHost conn = sourceObject.getSubSystem().getHost();
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISubSystem[] subSystems = registry.getSubSystems(conn);

		for (int i = 0; i < subSystems.length; i++) {
			ISubSystem sub = subSystems[i];
			if (sub instanceof UniversalCDTSearchSubSystem) {
				return (UniversalCDTSearchSubSystem) sub;
			}
		}
		return null;
	}

	/**
	 * Tries the subsystem configuration named by getFileSubSystemID first and returns the first
	 * subsystem it already has for this host. Only when that yields none does it fall back to
	 * RemoteFileUtility and store that result in _fileSubSystem.
	 */
	public IRemoteFileSubSystem getFileSubSystem() {
		if (_fileSubSystem == null) {
			ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();

			ISubSystem[] rfss = sr.getSubSystemConfiguration(getFileSubSystemID())
					.getSubSystems(getHost(), false);
			if (rfss != null && rfss.length > 0) {
				return (IRemoteFileSubSystem) rfss[0];
			}
			_fileSubSystem = RemoteFileUtility.getFileSubSystem(getHost());
		}
		return _fileSubSystem;
	}

	/**
	 * Hook for subclasses: the subsystem configuration ID that getFileSubSystem looks up first.
	 */
	protected String getFileSubSystemID() {
		return "ibm.files"; //$NON-NLS-1$
	}

	/**
	 * The launcher properties belong to the file subsystem's connector service, not to this
	 * subsystem; the result is null when no file subsystem can be found.
	 */
	public IServerLauncherProperties getRemoteServerLauncher() {
		IRemoteFileSubSystem fss = getFileSubSystem();
		if (fss != null) {
			return fss.getConnectorService().getRemoteServerLauncherProperties();
		}
		return null;
	}

	protected Object[] internalResolveFilterString(IProgressMonitor monitor,
			String filter) throws InvocationTargetException,
			InterruptedException {
		getDataStore();
		return null;
	}

	/**
	 * Asks the host through C_HAS_CDT_INDEX whether the folder holds an index for the given
	 * reference. The arguments are a type.index element named by the reference, followed by the
	 * configured index directory if there is one. The wait has no progress monitor, and its
	 * exceptions are swallowed. The result is false when there is no data store or the host lacks
	 * the command.
	 */
	public boolean hasIndex(String folder, String reference) {
		boolean result = false;
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement folderDE = getContainerElement(folder);
			DataElement query = dataStore.localDescriptorQuery(folderDE
					.getDescriptor(), "C_HAS_CDT_INDEX");
			if (query != null) {
				DataElement indexDE = dataStore.createObject(null,
						"type.index", reference);
				ArrayList elements = new ArrayList();
				elements.add(indexDE);
				IRemoteFile indexLocation = getIndexDirectory();
				if (indexLocation != null) {
					elements.add(getRemoteFileElement(indexLocation));
				}
				DataElement status = dataStore.command(query, elements,
						folderDE);
				StatusMonitor statusMon = StatusMonitorFactory.getInstance()
						.getStatusMonitorFor(getConnectorService(), dataStore);
				try {
					statusMon.waitForUpdate(status); // no progress monitor
				} catch (Exception e) {
				}
				// Only the exact reply "yes" in the status's A_SOURCE attribute counts as having
				// an index; any other value gives false.
				if (status.getAttribute(DE.A_SOURCE).equals("yes")) { //$NON-NLS-1$
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Chooses the node class from the element type. "Type.File" becomes a FileSearchNode, which
	 * ignores the given parent and converts its children with itself as their parent. "line"
	 * becomes a LineSearchNode under the parent. Any other type becomes a DeclarationSearchNode,
	 * which recurses only when the element has children. For example, a file element holding a
	 * declaration that holds two lines gives one FileSearchNode, one DeclarationSearchNode and two
	 * LineSearchNodes.
	 */
	protected Object convertDataElement(AbstractSearchNode parent,
			DataElement element) {
		Object result = null;
		String type = element.getType();
		AbstractSearchNode node;
		if (type.equals("Type.File")) { //$NON-NLS-1$
			node = new FileSearchNode(element, this);
			convertDataElements((FileSearchNode) node, element.getNestedData());
		} else if (type.equals("line")) { //$NON-NLS-1$
			node = new LineSearchNode(parent, element, this);
		} else {
			node = new DeclarationSearchNode(parent, element, this);
			if (element.getNestedSize() > 0) {
				convertDataElements((DeclarationSearchNode) node, element
						.getNestedData());
			}
		}
		return node;
	}

	/**
	 * Converts the elements in list order, so result indexes match list indexes. A null list gives
	 * null and an empty list gives an empty array. Top-level callers pass a null parent.
	 */
	protected Object[] convertDataElements(AbstractSearchNode parent,
			List deList) {
		if (deList != null) {
			Object[] decls = new Object[deList.size()];
			for (int i = 0; i < deList.size(); i++) {
				decls[i] = convertDataElement(parent, (DataElement) deList
						.get(i));
			}
			return decls;
		}
		return null;
	}

	protected Object[] internalResolveFilterString(IProgressMonitor monitor,
			Object parent, String filter) throws InvocationTargetException,
			InterruptedException {
		getDataStore();

		return null;
	}

	/**
	 * Passed as the name of the pattern element in parse, includeHierarchy and internalIndex. The
	 * upper- and lower-case forms are listed as separate entries.
	 */
	protected String getSupportedFileNames() {
		return "*.c,*.C,*.cpp,*.CPP,*.h,*.H,*.HPP,*.t,*.T,*.mac,*.s,*.asm,*.ASM"; //$NON-NLS-1$
	}

	/**
	 * Reads the "index.directory" vendor attribute of the "com.ibm.etools.remote.search" set, as
	 * the index location property page writes it on the file subsystem. It returns null when
	 * the attribute is unset or empty, when the file does not exist, or when the lookup throws.
	 */
	protected IRemoteFile getIndexDirectory() {
		// Get the location of the index directory
		String propertyName = "index.directory"; //$NON-NLS-1$
		String propertySet = "com.ibm.etools.remote.search"; //$NON-NLS-1$
		String indexLocation = getFileSubSystem().getVendorAttribute(
				propertySet, propertyName);
		if (indexLocation != null && indexLocation.length() > 0) {
			try {
				IRemoteFile indexFile = getFileSubSystem()
						.getRemoteFileObject(indexLocation, null);
				// A directory that is configured but does not exist is treated like no setting, so
				// callers then send no index-location element.
				if (indexFile.exists()) {
					return indexFile;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Resolves the path on the file subsystem, adapts it to ISystemRemoteElementAdapter and
	 * requires canEdit. It returns the editable object only when that object exists. Every
	 * failure, including an exception or a missing adapter, gives null.
	 */
	protected ISystemEditableRemoteObject getEditableRemoteObject(
			String fullPath) {
		try {
			IAdaptable fullFile = (IAdaptable) getFileSubSystem()
					.getRemoteFileObject(fullPath, null);
			if (fullFile == null) {
				return null;
			}
			ISystemRemoteElementAdapter ra = (ISystemRemoteElementAdapter) fullFile
					.getAdapter(ISystemRemoteElementAdapter.class);
			if (!ra.canEdit(fullFile)) {
				return null;
			}
			ISystemEditableRemoteObject rObj = ra
					.getEditableRemoteObject(fullFile);
			if (rObj != null && rObj.exists()) {
				return rObj;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Uses the open-editor form (fromPath false), which takes include paths from the editor's
	 * scanner info rather than from stored properties.
	 */
	protected String getSearchConfigurationString(String path) {
		return getSearchConfigurationString(path, false);
	}

	/**
	 * With fromPath true, the method reads the stored properties for the path and joins them as
	 * system<<>>user<<>>symbols, turning each null into an empty section. For example, system
	 * "/usr/include", user null and symbols "A=1" give "/usr/include<<>><<>>A=1". With fromPath
	 * false, an uneditable path passes null on; the delegate then throws inside its own try, and
	 * because null is not a SystemEditableRemoteFile the result is an empty string.
	 */
	protected String getSearchConfigurationString(String path, boolean fromPath) {
		if (fromPath) {
			String systemIncludes = PropertyUtil.getSystemIncludes(getFileSubSystem(), path);
			String userIncludes = PropertyUtil.getUserIncludes(getFileSubSystem(), path);
			String definedSymbols = PropertyUtil.getDefinedSymbols(getFileSubSystem(), path);
			if (systemIncludes == null) {
				systemIncludes = "";
			}
			if (userIncludes == null) {
				userIncludes = "";
			}
			if (definedSymbols == null) {
				definedSymbols = "";
			}
			StringBuffer buffer = new StringBuffer(systemIncludes);
			buffer.append("<<>>"); //$NON-NLS-1$
			buffer.append(userIncludes);
			buffer.append("<<>>"); //$NON-NLS-1$
			buffer.append(definedSymbols);
			return buffer.toString();
		}
		return getSearchConfigurationString(getEditableRemoteObject(path));
	}

	/**
	 * Builds the same three sections as the path form ("<<>>"-separated system includes, quoted
	 * includes, symbols), but reads them from the open editor's scanner info. Any exception,
	 * including a missing editor or an editor part that is not a remote editor, switches
	 * to the stored properties. That fallback applies only to SystemEditableRemoteFile objects.
	 */
	protected String getSearchConfigurationString(ISystemEditableRemoteObject rObj) {
		long start = System.currentTimeMillis();
		StringBuffer buffer = new StringBuffer();
		try {
			Object editor = rObj.getEditorPart().getAdapter(
					IRemoteEditor.class);
			// If the part does not adapt, the method opens an editor and asks again, ignoring
			// failures to open. When the second lookup is still null, no exception is thrown, so
			// no section and no fallback is written and an empty string is returned. The same
			// happens when the scanner info is null.
			if (editor == null) {
				// open an editor on the file
				try {
					rObj.openEditor();

				} catch (Exception e) {
				}
				editor = rObj.getEditorPart().getAdapter(IRemoteEditor.class);
			}

			if (editor != null) {
				IExtendedScannerInfo scannerInfo = (IExtendedScannerInfo) ((IRemoteEditor) editor)
						.getEditorContext().getIncludeHandler()
						.getIncludeInformation(rObj.getLocalResource(),
								((IRemoteEditor) editor).getEditorContext());
				if (scannerInfo != null) {
					Map definedSymbols = scannerInfo.getDefinedSymbols();
					// system include paths
					String[] sysIncludes = scannerInfo.getIncludePaths();
					// local (quoted) include paths
					String[] quoteIncludes = scannerInfo.getLocalIncludePath();
					// Each system include is turned into a host path. MVS paths get a "//" prefix,
					// other paths without a leading slash get "/", and each entry ends with a
					// comma. For example, "usr/include" becomes "/usr/include,". Null or empty
					// host paths are skipped.
					for (int i = 0; i < sysIncludes.length; i++) {
						String hostPath = RemoteEditableUtil
								.getHostPath(sysIncludes[i]);
						if (hostPath != null && hostPath.length() > 0) {
							boolean isMVS = RemoteEditableUtil
									.isMVSPath(hostPath);
							if (isMVS) {
								buffer.append("//"); //$NON-NLS-1$
							} else if (!hostPath.startsWith("/")) { //$NON-NLS-1$
								buffer.append("/"); //$NON-NLS-1$
							}
							buffer.append(hostPath);
							buffer.append(',');
						}
					}
					// This first separator ends the system-include section, which keeps its
					// trailing comma.
					buffer.append("<<>>"); //$NON-NLS-1$

					// The folder of the edited file comes first in the quoted-include section. For
					// example, "/u/me/src/a.c" adds "/u/me/src,". When the last '/' is at index 0
					// or missing, as in "/a.c", nothing is added for the folder.
					String filePath = null;
					String path = rObj.getAbsolutePath();
					int index = path.lastIndexOf('/');
					if (index > 0) {
						filePath = path.substring(0, index);
						if (filePath.length() > 0) {
							boolean isMVS = RemoteEditableUtil
									.isMVSPath(filePath);
							if (isMVS) {
								buffer.append("//"); //$NON-NLS-1$
							} else if (!filePath.startsWith("/")) { //$NON-NLS-1$
								buffer.append("/"); //$NON-NLS-1$
							}
							buffer.append(filePath);
							buffer.append(',');
						}
					}
					// Quoted includes are normalised exactly like system includes and follow the
					// file's own folder.
					for (int i = 0; i < quoteIncludes.length; i++) {
						String hostPath = RemoteEditableUtil
								.getHostPath(quoteIncludes[i]);
						if (hostPath != null && hostPath.length() > 0) {
							boolean isMVS = RemoteEditableUtil
									.isMVSPath(hostPath);
							if (isMVS) {
								buffer.append("//"); //$NON-NLS-1$
							} else if (!hostPath.startsWith("/")) { //$NON-NLS-1$
								buffer.append("/"); //$NON-NLS-1$
							}
							buffer.append(hostPath);
							buffer.append(',');
						}
					}
					// This second separator ends the quoted-include section; the symbols section
					// follows.
					buffer.append("<<>>"); //$NON-NLS-1$

					boolean defaultsAdded = false;

					// Each symbol is written as key=value followed by a comma; null or empty keys
					// are skipped and do not count as added.
					if (definedSymbols != null) {
						Set keySet = definedSymbols.keySet();
						Iterator it = keySet.iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							if (key != null && key.length() > 0) {
								String definedValue = (String) definedSymbols
										.get(key);
								buffer.append(key);
								buffer.append('=');
								buffer.append(definedValue);
								buffer.append(',');
								defaultsAdded = true;
							}
						}
					}

					// The defaults are also used when the map is present but holds only empty
					// keys. Unlike the symbols above, they carry no trailing comma.
					if (!defaultsAdded) { // add default symbols errno and __TARGET_LIB__
						buffer.append("errno=(*__errno()),__TARGET_LIB__=0x20000000"); //$NON-NLS-1$
					}
				}
			}
		} catch (Exception e) {
			// The fallback reads the stored properties for the editable object and uses the same
			// three-section layout as the path form. Other remote object types get nothing
			// appended here.
			if (rObj instanceof SystemEditableRemoteFile) {
				String systemIncludes = PropertyUtil.getSystemIncludes(rObj);
				String userIncludes = PropertyUtil.getUserIncludes(rObj);
				String definedSymbols = PropertyUtil.getDefinedSymbols(rObj);
				if (systemIncludes == null) {
					systemIncludes = ""; //$NON-NLS-1$
				}
				if (userIncludes == null) {
					userIncludes = ""; //$NON-NLS-1$
				}
				if (definedSymbols == null) {
					definedSymbols = ""; //$NON-NLS-1$
				}
				buffer.append(systemIncludes);
				buffer.append("<<>>"); //$NON-NLS-1$
				buffer.append(userIncludes);
				buffer.append("<<>>"); //$NON-NLS-1$
				buffer.append(definedSymbols);
			}
		}
		long completion = System.currentTimeMillis();
		return buffer.toString();
	}

	/**
	 * Issues the DataStore cancel command against the given element, which callers pass as the
	 * status element's parent. It does nothing when the host has no cancel descriptor.
	 */
	protected void cancelOperation(IProgressMonitor monitor,
			DataElement status) throws InvocationTargetException,
			InterruptedException {
		DataStore dataStore = status.getDataStore();
		DataElement cancelStatus = dataStore
				.findCommandDescriptor(DataStoreSchema.C_CANCEL);
		if (cancelStatus != null) {

			DataElement resultElement = dataStore.command(cancelStatus, status,
					false, true);
		}
	}

	/**
	 * Sends C_DELTA_UPDATE_WORKING_COPY with a type.deltaList element named by the absolute path,
	 * carrying the delta as its value and the editor-based search configuration as its source. It
	 * does not wait for a reply. Building the configuration may open an editor on the file.
	 */
	public void deltaUpdateWorkingCopy(ISystemEditableRemoteObject rObj,
			String delta) {
		String rPath = rObj.getAbsolutePath();
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement fileDE = getFileElement(rObj);
			if (fileDE != null) {
				DataElement query = dataStore.localDescriptorQuery(fileDE
						.getDescriptor(), "C_DELTA_UPDATE_WORKING_COPY");
				if (query != null) {
					ArrayList elements = new ArrayList();
					DataElement fileNameDE = dataStore.createObject(null,
							"type.deltaList", rPath);
					fileNameDE.setAttribute(DE.A_VALUE, delta);
					String searchConfig = getSearchConfigurationString(rObj);
					fileNameDE.setAttribute(DE.A_SOURCE, searchConfig);
					elements.add(fileNameDE);
					DataElement status = dataStore.command(query, elements,
							fileDE, true);
				}
			}
		}
	}

	/**
	 * Sends C_GET_LINE_SEPARATOR on the descriptor root and waits without a progress monitor. It
	 * returns the name of the first child of the status element. The result is null when there is
	 * no data store, no such command or no reply child.
	 */
	public String getHostLineSeparator() {
		DataStore dataStore = getDataStore();
		if (dataStore != null) {

			DataElement root = dataStore.getDescriptorRoot();
			DataElement query = dataStore.localDescriptorQuery(root,
					"C_GET_LINE_SEPARATOR");

			if (query != null) {
				DataElement status = dataStore.command(query, dataStore
						.getDescriptorRoot(), true);
				// The host puts its answer under the status when it is done.
				StatusMonitor statusMon = StatusMonitorFactory.getInstance()
						.getStatusMonitorFor(getConnectorService(), dataStore);
				try {
					statusMon.waitForUpdate(status);
				} catch (Exception e) {
				}
				List hostSepNodes = status.getNestedData();

				if (hostSepNodes != null && hostSepNodes.size() > 0) {
					DataElement hostSepNode = (DataElement) hostSepNodes.get(0);
					return hostSepNode.getName();
				}
			}
		}
		return null;
	}

	/**
	 * Sends the whole buffer text as the value of a type.buffer element. Unlike the delta form, it
	 * adds no search configuration and does not wait for the host.
	 */
	public void updateWorkingCopy(ISystemEditableRemoteObject rObj, String text) {
		String rPath = rObj.getAbsolutePath();
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement fileDE = getFileElement(rObj);
			if (fileDE != null) {
				DataElement query = dataStore.localDescriptorQuery(fileDE
						.getDescriptor(), "C_UPDATE_WORKING_COPY");
				if (query != null) {
					ArrayList elements = new ArrayList();
					DataElement fileNameDE = dataStore.createObject(null,
							"type.buffer", rPath);
					fileNameDE.setAttribute(DE.A_VALUE, text);
					elements.add(fileNameDE);
					DataElement status = dataStore.command(query, elements,
							fileDE, true);
				}
			}
		}
	}

	/**
	 * Uses the same type.buffer element as updateWorkingCopy but with no value; only the path
	 * identifies which working copy to drop.
	 */
	public void removeWorkingCopyFromHost(ISystemEditableRemoteObject rObj) {
		String rPath = rObj.getAbsolutePath();
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement fileDE = getFileElement(rObj);
			if (fileDE != null) {
				DataElement query = dataStore.localDescriptorQuery(fileDE
						.getDescriptor(), "C_REMOVE_WORKING_COPY");
				if (query != null) {
					ArrayList elements = new ArrayList();
					DataElement fileNameDE = dataStore.createObject(null,
							"type.buffer", rPath);
					elements.add(fileNameDE);
					DataElement status = dataStore.command(query, elements,
							fileDE, true);
				}
			}
		}
	}

	/**
	 * Each call creates a new parentless Type.Folder element named by the path. It serves both as
	 * the subject of folder-level commands and as the argument element for each selected folder.
	 */
	private DataElement getContainerElement(String folder) {
		DataStore dataStore = getDataStore();
		// container the command operates on
		return dataStore.createObject(null, "Type.Folder", folder); //$NON-NLS-1$
	}

	/**
	 * Builds a fresh "Type.File" element and copies attributes 2 and 3 from the file's own
	 * element. The remote object must be an IRemoteFile, otherwise the cast throws.
	 */
	private DataElement getFileElement(ISystemEditableRemoteObject rObj) {
		IAdaptable remoteObj = rObj.getRemoteObject();
		DataStore dataStore = getDataStore();
		// getName() only seeds the element; the A_NAME attribute is overwritten right after. The
		// method returns the element it created or throws, so callers' null checks on it always
		// pass.
		DataElement fileDE = dataStore.createObject(null,
				"Type.File", getName()); //$NON-NLS-1$
		DataElement realFileDE = getRemoteFileElement((IRemoteFile) remoteObj);
		fileDE.setAttribute(DE.A_NAME, realFileDE.getAttribute(DE.A_NAME));
		fileDE.setAttribute(DE.A_VALUE, realFileDE.getAttribute(DE.A_VALUE));
		return fileDE;
	}

	/**
	 * The element the host's file miner describes a remote file or folder with: its name, and its
	 * folder's path as value. The stand-in file subsystem serves files of this machine without a
	 * data store of its own, so the element is made in this subsystem's data store.
	 */
	private DataElement getRemoteFileElement(IRemoteFile file) {
		// For example, a directory named idx whose parent path is /u/me gives a
		// universal.FolderObject named idx with value /u/me.
		DataElement element = getDataStore().createObject(null,
				file.isDirectory() ? "universal.FolderObject" //$NON-NLS-1$
						: "universal.FileObject", file.getName()); //$NON-NLS-1$
		element.setAttribute(DE.A_VALUE, file.getParentPath());
		return element;
	}

	/**
	 * Sends C_CONTENT_ASSIST on the file element with two arguments. The first is an environment
	 * element named by the absolute path, with the search configuration as its source. The second
	 * is a location element named by the word, with the line number as its value. Each child of
	 * the status element becomes a RemoteContentAssistProposal. The method never returns null;
	 * every failure path ends in an empty array.
	 */
	public Object[] getCompletionProposals(ISystemEditableRemoteObject rObj,
			int line, String word, IProgressMonitor monitor) {
		Object[] newObjects = null;

		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement rObjElement = getFileElement(rObj);
			if (rObjElement != null) {
				DataElement query = dataStore.localDescriptorQuery(
						rObjElement.getDescriptor(), "C_CONTENT_ASSIST");
				if (query != null) {
					DataElement envElement = dataStore.createObject(null,
							"type.environment", rObj.getAbsolutePath());
					String searchConfig = getSearchConfigurationString(rObj);
					envElement.setAttribute(DE.A_SOURCE, searchConfig);

					DataElement wordElement = dataStore.createObject(null,
							"type.location", word);
					wordElement
							.setAttribute(DE.A_VALUE, Integer.toString(line));

					ArrayList elements = new ArrayList();
					elements.add(envElement);
					elements.add(wordElement);

					DataElement status = dataStore.command(query, elements,
							rObjElement, true);

					StatusMonitor statusMon = StatusMonitorFactory
							.getInstance()
							.getStatusMonitorFor(getConnectorService(), dataStore);
					// This is the only wait in this class that turns off the status monitor's
					// read-and-dispatch first.
					statusMon.setEnableReadAndDispatch(false);
					try {
						statusMon.waitForUpdate(status, monitor);
						if (monitor.isCanceled()) {
							cancelOperation(monitor, status.getParent());
						}
					} catch (Exception e) {
					}
					// Children already present are converted even when the wait failed or was
					// cancelled, so a partial list can be returned.
					List result = status.getNestedData();
					if (result != null) {
						newObjects = new Object[result.size()];
						for (int i = 0; i < result.size(); i++) {
							DataElement element = (DataElement) result.get(i);
							newObjects[i] = new RemoteContentAssistProposal(
									element, this);
						}
					}
				}
			}
		}

		if (newObjects == null) {
			newObjects = new Object[0];
		}
		return newObjects;
	}

	/**
	 * Differs from findDefinition only in the host command name passed to findDeclOrDef.
	 */
	public CDTLocationSearchNode findDeclaration(
			ISystemEditableRemoteObject rObj, IProgressMonitor monitor,
			String word, int line, int column) {
		return findDeclOrDef(rObj, monitor, word, line, column,
				"C_OPEN_DECLARATION"); //$NON-NLS-1$
	}

	public CDTLocationSearchNode findDefinition(
			ISystemEditableRemoteObject rObj, IProgressMonitor monitor,
			String word, int line, int column) {
		return findDeclOrDef(rObj, monitor, word, line, column,
				"C_OPEN_DEFINITION"); //$NON-NLS-1$
	}

	private CDTLocationSearchNode findDeclOrDef(
			ISystemEditableRemoteObject rObj, IProgressMonitor monitor,
			String word, int line, int column, String commandType) {

		CDTLocationSearchNode result = null;

		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement rObjElement = getFileElement(rObj);
			if (rObjElement != null) {
				DataElement query = dataStore.localDescriptorQuery(
						rObjElement.getDescriptor(), commandType);
				if (query != null) {
					DataElement envElement = dataStore.createObject(null,
							"type.environment", rObj.getAbsolutePath());
					String searchConfig = getSearchConfigurationString(rObj);
					envElement.setAttribute(DE.A_SOURCE, searchConfig);

					DataElement wordElement = dataStore.createObject(null,
							"type.location", word);
					wordElement.setAttribute(DE.A_SOURCE, line + "<<>>" + column); //$NON-NLS-1$

					ArrayList elements = new ArrayList();
					elements.add(envElement);
					elements.add(wordElement);

					// This command call omits the fourth argument that the working-copy and
					// content-assist calls pass as true.
					DataElement status = dataStore.command(query, elements,
							rObjElement);
					StatusMonitor statusMon = StatusMonitorFactory
							.getInstance()
							.getStatusMonitorFor(getConnectorService(), dataStore);
					try {
						statusMon.waitForUpdate(status, monitor);
						if (monitor.isCanceled()) {
							cancelOperation(monitor, status.getParent());
						}
					} catch (Exception e) {
					}
					try {
						DataElement resultDE = status.get(0);
						if (resultDE != null) {
							result = new CDTLocationSearchNode(resultDE, this);
						}
					} catch (Exception e) {
					}

				}
			}
		}

		return result;
	}

	/**
	 * Sends C_PARSE_FOLDERS with selectedFile as a Type.Folder subject. The arguments are an
	 * environment element named by the supported file patterns, carrying the stored path-based
	 * configuration as its source, then one folder element per selected folder. The top-level
	 * nodes come from convertDataElements. The result is null when there is no data store or no
	 * such command.
	 */
	public Object[] parse(IProgressMonitor monitor, String selectedFile,
			String[] selectedFolders) {
		Object[] results = null;
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement selectedElement = getContainerElement(selectedFile);
			DataElement query = dataStore.localDescriptorQuery(selectedElement
					.getDescriptor(), "C_PARSE_FOLDERS");
			if (query != null) {
				DataElement filePatternElement = dataStore.createObject(null,
						"type.environment", getSupportedFileNames());
				String searchConfig = getSearchConfigurationString(selectedFile,
						true);
				filePatternElement.setAttribute(DE.A_SOURCE, searchConfig);

				ArrayList elements = new ArrayList();
				elements.add(filePatternElement);
				if (selectedFolders != null) {
					for (int i = 0; i < selectedFolders.length; i++) {
						DataElement filterDE = getContainerElement(selectedFolders[i]);
						elements.add(filterDE);
					}
				}
				DataElement status = dataStore.command(query, elements,
						selectedElement);
				StatusMonitor statusMon = StatusMonitorFactory.getInstance()
						.getStatusMonitorFor(getConnectorService(), dataStore);
				try {
					statusMon.waitForUpdate(status, monitor);
					if (monitor.isCanceled()) {
						cancelOperation(monitor, status.getParent());
					}
				} catch (Exception e) {
				}
				// Conversion runs even after a failed or cancelled wait, so the result holds
				// whatever the host had sent by then.
				results = convertDataElements(null, status.getNestedData());
			}
		}
		return results;
	}

	/**
	 * Built exactly like parse, except that it sends the C_INCLUDE_HIERARCHY command.
	 */
	public Object[] includeHierarchy(IProgressMonitor monitor,
			String selectedFile, String[] selectedFolders) {
		Object[] results = null;
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement selectedElement = getContainerElement(selectedFile);
			DataElement query = dataStore.localDescriptorQuery(selectedElement
					.getDescriptor(), "C_INCLUDE_HIERARCHY");
			if (query != null) {
				DataElement filePatternElement = dataStore.createObject(null,
						"type.environment", getSupportedFileNames());
				String searchConfig = getSearchConfigurationString(selectedFile,
						true);
				filePatternElement.setAttribute(DE.A_SOURCE, searchConfig);

				ArrayList elements = new ArrayList();
				elements.add(filePatternElement);
				if (selectedFolders != null) {
					for (int i = 0; i < selectedFolders.length; i++) {
						DataElement filterDE = getContainerElement(selectedFolders[i]);
						elements.add(filterDE);
					}
				}
				DataElement status = dataStore.command(query, elements,
						selectedElement);
				StatusMonitor statusMon = StatusMonitorFactory.getInstance()
						.getStatusMonitorFor(getConnectorService(), dataStore);
				try {
					statusMon.waitForUpdate(status, monitor);
					if (monitor.isCanceled()) {
						cancelOperation(monitor, status.getParent());
					}
				} catch (Exception e) {
				}
				results = convertDataElements(null, status.getNestedData());
			}
		}
		return results;
	}

	/**
	 * Runs internalIndex with the C_LUCENE_CDT_INDEX command.
	 */
	public IStatus index(String selectedFile, IProgressMonitor monitor) {
		return internalIndex(selectedFile, monitor, "C_LUCENE_CDT_INDEX");
	}

	/**
	 * Runs in two phases. C_GENERIC_COUNT_FOLDER_RESOURCES sets the task size from the count
	 * status's source, which stays 0 when that source is not a number. The given index command
	 * then runs with a type.index.filter element and the index directory if one is configured. The
	 * method returns Status.OK_STATUS in every case, whether the index command ran, was cancelled
	 * or never ran.
	 */
	public IStatus internalIndex(String selectedFile, IProgressMonitor monitor,
			String command) {
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement selectedElement = getContainerElement(selectedFile);

			StatusMonitor statusMon = StatusMonitorFactory.getInstance()
					.getStatusMonitorFor(getConnectorService(), dataStore);
			int totalWork = 0;
			DataElement query = dataStore.localDescriptorQuery(
					selectedElement.getDescriptor(),
					"C_GENERIC_COUNT_FOLDER_RESOURCES");

			if (query != null) {
				DataElement countStatus = dataStore.command(query,
						selectedElement, true);
				try {
					// This wait passes 5000 as its limit, the same value the no-work branch below
					// uses.
					statusMon.waitForUpdate(countStatus, monitor, 5000);
					if (monitor.isCanceled()) {
						cancelOperation(monitor, countStatus.getParent());
					}
				} catch (Exception e) {
				}
				try {
					totalWork = Integer.parseInt(countStatus.getSource());
				} catch (NumberFormatException e) {
				}
			}

			monitor.beginTask(Messages.UniversalCDTSearchSubSystem_1, totalWork);
			DataElement indexQuery = dataStore.localDescriptorQuery(
					selectedElement.getDescriptor(), command);
			if (indexQuery != null) {
				DataElement filePatternElement = dataStore.createObject(null,
						"type.index.filter", getSupportedFileNames());
				String searchConfig = getSearchConfigurationString(selectedFile,
						true);
				filePatternElement.setAttribute(DE.A_SOURCE, searchConfig);

				ArrayList elements = new ArrayList();
				elements.add(filePatternElement);
				IRemoteFile indexLocation = getIndexDirectory();
				if (indexLocation != null) {
					elements.add(getRemoteFileElement(indexLocation));
				}
				DataElement indexerStatus = dataStore.command(indexQuery,
						elements, selectedElement);
				try {
					// Display.getCurrent() is null off the UI thread, so events are pumped only
					// when this runs on the display thread.
					Display display = Display.getCurrent();
					if (totalWork > 0) {
						String status = indexerStatus.getName();
						int currentWork = 0;
						int worked = 0;
						// Polls until the indexer status is named "done" or the user cancels. Only
						// a numeric value larger than the last one is reported, as the difference,
						// with the status source shown as the subtask. For example, values 3, 3
						// and 8 give worked(3), then a 100 ms sleep, then worked(5).
						while (!status.equals("done") && !monitor.isCanceled()) { //$NON-NLS-1$
							while (display != null && display.readAndDispatch()) {
							}
							int[] workedIncrement = { 0 };
							String value = indexerStatus.getValue();
							// "start" and "working" are skipped as non-numeric progress values.
							// Other values that fail to parse, and interrupted sleeps, are printed
							// and the loop continues.
							if (!value.equals("start") && !value.equals("working")) { //$NON-NLS-1$ //$NON-NLS-2$
								try {
									int newWorked = Integer.parseInt(value);
									if (newWorked > currentWork) {
										workedIncrement[0] = newWorked
												- currentWork;
										currentWork = newWorked;
										monitor
												.subTask(Messages.UniversalCDTSearchSubSystem_0
														+ indexerStatus
																.getAttribute(DE.A_SOURCE));

										monitor.worked(workedIncrement[0]);
										worked += workedIncrement[0];
										while (display != null
												&& display.readAndDispatch()) {
										}
									} else {
										// no progress yet, wait briefly
										Thread.sleep(100);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							status = indexerStatus.getName();
						}
						if (monitor.isCanceled()) {
							cancelOperation(monitor, indexerStatus.getParent());
						}
						monitor.done();
					} else { // no folders to scan
						// With no counted work there is no progress polling; the method only waits
						// on the indexer status, and cancels when the monitor is cancelled.
						statusMon.waitForUpdate(indexerStatus, monitor, 5000);
						if (monitor.isCanceled()) {
							cancelOperation(monitor, indexerStatus.getParent());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Runs internalSearchIndex with the C_LUCENE_CDT_FOLDERS_SEARCH command.
	 */
	public Object[] searchIndex(IProgressMonitor monitor, String selectedFile,
			String[] selectedFolders, String word, String[] sourceNames) {
		return internalSearchIndex(monitor, selectedFile, selectedFolders,
				word, sourceNames, "C_LUCENE_CDT_FOLDERS_SEARCH");
	}

	/**
	 * Arguments go to the host in this order: search word, file patterns, the index directory
	 * when one is configured, then each selected folder. It returns null when there is no data
	 * store or the host has no such command.
	 */
	public Object[] internalSearchIndex(IProgressMonitor monitor,
			String selectedFile, String[] selectedFolders, String word,
			String[] sourceNames, String command) {
		Object[] results = null;
		DataStore dataStore = getDataStore();
		if (dataStore != null) {
			DataElement selectedElement = getContainerElement(selectedFile);
			DataElement query = dataStore.localDescriptorQuery(selectedElement
					.getDescriptor(), command);
			if (query != null) {
				DataElement filterDE = dataStore.createObject(null,
						"type.search.filter", word);
				// The source-name patterns are joined into a single name by getFilePatternString.
				DataElement patternsDE = dataStore.createObject(null,
						"type.filePatterns",
						getFilePatternString(sourceNames));
				ArrayList elements = new ArrayList();
				elements.add(filterDE);
				elements.add(patternsDE);
				IRemoteFile indexLocation = getIndexDirectory();
				if (indexLocation != null) {
					elements.add(getRemoteFileElement(indexLocation));
				}
				if (selectedFolders != null) {
					for (int i = 0; i < selectedFolders.length; i++) {
						DataElement filterDEcontainer = getContainerElement(selectedFolders[i]);
						elements.add(filterDEcontainer);
					}
				}
				DataElement status = dataStore.command(query, elements,
						selectedElement);
				StatusMonitor statusMon = StatusMonitorFactory.getInstance()
						.getStatusMonitorFor(getConnectorService(), dataStore);
				try {
					statusMon.waitForUpdate(status, monitor);
					if (monitor.isCanceled()) {
						cancelOperation(monitor, status.getParent());
					}
				} catch (Exception e) {
				}
				// As in parse, conversion runs even after a failed or cancelled wait.
				results = convertDataElements(null, status.getNestedData());
			}
		}
		return results;
	}

	/**
	 * Puts ";;<>;;" only between entries, never after the last one. For example, {"*.c","*.h"}
	 * gives "*.c;;<>;;*.h". A null or empty array gives "".
	 */
	private String getFilePatternString(String[] patterns) {
		if (patterns != null && patterns.length > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < patterns.length; i++) {
				buffer.append(patterns[i]);
				if (i != (patterns.length - 1)) {
					buffer.append(";;<>;;"); //$NON-NLS-1$
				}
			}
			return buffer.toString();
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * When this is not the primary subsystem, the port is taken from the primary subsystem, so
	 * this connection uses the same port.
	 */
	@Override
	public Integer getPort() {
		SubSystem primarySubSystem = getPrimarySubSystem();
		if (primarySubSystem != this)
			return primarySubSystem.getPort();
		else
			return super.getPort();
	}

	/**
	 * Accepts only SystemEditableRemoteFile objects whose subsystem host is the same IHost
	 * instance as this one; the hosts are compared by reference, not by equals.
	 */
	public boolean isApplicable(ISystemEditableRemoteObject editableRemoteObj) {
		if (editableRemoteObj instanceof SystemEditableRemoteFile) {
			if (editableRemoteObj.getSubSystem().getHost() == getHost()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
