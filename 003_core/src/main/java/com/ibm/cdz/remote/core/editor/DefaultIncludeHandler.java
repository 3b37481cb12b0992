package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.common.util.PropertyUtil;
import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.common.util.RemoteFileUtil;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroRetriever;
import com.ibm.lpex.alef.LpexTextEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.ui.IEditorPart;

/**
 * This class is used to provide a remote include handler for programmatic
 * access of a component.
 */
public class DefaultIncludeHandler implements IIncludeHandler {
	
	/**
	 * Used whenever a caller passes a null context. It stays null until setDefaultContext is
	 * called.
	 */
	private IEditorContext defaultContext = null;

	/**
	 * This retrieves include information associated to this included object.
	 * 
	 * @param file the file
	 * @param context the editor context
	 * @return scanner information
	 */
	public IScannerInfo getIncludeInformation(IFile file, IEditorContext context) {
		return getIncludeInformation(file, context, null);
	}

	public IScannerInfo getIncludeInformation(IFile file, IEditorContext context, IContextUpdateListener listener) {
		boolean macrosOnly = false;
		if (context == null) {
			return getInformation(file,defaultContext,macrosOnly, listener);
		} else {
			return getInformation(file, context, macrosOnly, listener);
		}
	}
	
	public IScannerInfo getMacrosOnly(IFile file, IEditorContext context) {
		return getMacrosOnly(file, context, null);
	}
	public IScannerInfo getMacrosOnly(IFile file, IEditorContext context, IContextUpdateListener listener) {
		boolean macrosOnly = true;
	 
		if (context == null) {
			return getInformation(file,defaultContext, macrosOnly, listener);
		} else {
			return getInformation(file, context, macrosOnly, listener);
		}
	}

 	/**
 	 * Include paths come out as "\\host" followed by an absolute path. The current directory
 	 * always comes first, ahead of user includes. macrosOnly skips the include properties but
 	 * still returns the current directory.
 	 */
 	private IScannerInfo getInformation(IFile file, IEditorContext context,
			boolean macrosOnly, IContextUpdateListener listener) {
		String[] inc = null;
		String[] sysInc = null;
		Map<String, String> symbols = new HashMap<String, String>();
		Map systemSymbols = new HashMap<String, String>();
		ISystemEditableRemoteObject remoteFile = null;
		
		String hostName = null;
		String path = null;
		String parentPath = null;
		ISubSystem subSystem = null;
		
		// First, we need to detect if this is from a remote
		// file forwarding from a line in an editor, if so, we
		// need the context from that editor.
		remoteFile = RemoteEditableUtil.getRemoteEditable(file, false); 

		// With no remote editable, the remote path is whatever follows the host name in the
		// workspace path. For example, "/p/myhost/u/src/a.c" with host "myhost" gives "/u/src/a.c"
		// and parent "/u/src".
		if (remoteFile == null) {
			// This is a local file or an open editor
			subSystem = RemoteFileUtil.getRemoteFileSubSystem(file);
			if (subSystem != null) {
				// We may know about this connection
				String fullPath = file.getFullPath().toString();
				hostName = subSystem.getHost().getHostName();
				path = fullPath.substring(fullPath.indexOf(hostName) + hostName.length());
				
				if (path != null) {
					int lastSep = path.lastIndexOf('/');
					if (lastSep !=-1) //$NON-NLS-1$
					{
						parentPath = path.substring(0,lastSep);
					} 
				}
			}
		} else {
			IEditorPart editorPart = remoteFile.getEditorPart();
			if (editorPart != null && editorPart instanceof CEditor) {
        CEditor ceditor = (CEditor) editorPart;
        // if the editor is already open, we want to check if it is forwarding this call to a file that is
        // already open, this will get back to us to this same routine.
        RemoteCEditorInfoProvider provider = (RemoteCEditorInfoProvider)ceditor.getAdapter(RemoteCEditorInfoProvider.class);
        if (provider != null) {
        	IEditorContext editorContext = provider.getEditorContext();
        	// When the editor's primary source is another file, the result is computed for that
        	// primary source with the editor's context, so included files share its library
        	// settings.
        	if (!editorContext.getPrimarySource().getLocation().equals(file.getLocation())) {
        		// This is a forwarded file, we need to call back with the other library definitions set
        		return getInformation(editorContext.getPrimarySource(), editorContext, macrosOnly, listener);
        	}
        }
      } else if (editorPart != null && editorPart instanceof LpexTextEditor) {
        IEditorContext editorContext = CDZUtility.getRemoteEditor((LpexTextEditor)editorPart).getEditorContext();
        if (!editorContext.getPrimarySource().getLocation().equals(file.getLocation())) {
          // This is a forwarded file, we need to call back with the other library definitions set
          return getInformation(editorContext.getPrimarySource(), editorContext, macrosOnly, listener);
        }
			}
			
			// This is a remote file in an editor
			subSystem = remoteFile.getSubSystem();
			path = remoteFile.getAbsolutePath();
			int lastSep = path.lastIndexOf('/');
			if (lastSep !=-1) //$NON-NLS-1$
			{
				parentPath = path.substring(0,lastSep);
			} 
		}
		
		// All three values are needed. parentPath stays null for a path with no '/', and then inc
		// and sysInc stay null.
		if (path != null && subSystem != null && parentPath != null) {
			hostName = subSystem.getHost().getHostName();
			if (parentPath.length() == 0 || parentPath.charAt(0) != '/') {
				parentPath = '/' + parentPath;
			}
			// For example, host "h" with parent "/u/src" gives "\\h/u/src".
			String currDir = "\\\\" + hostName + parentPath;
			
			String incPaths = macrosOnly ? null : PropertyUtil.getUserIncludes(subSystem, path);
			String sysIncPaths = macrosOnly ? null : PropertyUtil.getSystemIncludes(subSystem, path);
			if (incPaths != null && incPaths.length() > 0) {
				String[] tokens = incPaths.split(",");  //$NON-NLS-1$
				int size = tokens.length;	
				// Slot 0 holds the current directory, so the array is one longer than the token
				// count. For example, "inc,/b" gives ["\\h/u/src", "\\h/inc", "\\h/b"].
				inc= new String[size+1];
				inc[0]=currDir;
				for (int i=1; i < size+1;i++) {
					String ipath = tokens[i-1];
					// Leading '/' is added before trimming, so tokens are expected without leading
					// blanks.
					if (ipath.charAt(0) != '/') 
						ipath = '/' + ipath;
					inc[i] = "\\\\" + hostName + ipath.trim();
				}
			} else {
				inc= new String[]{currDir};
			}
			// sysInc stays null when there are no system includes or macrosOnly is set.
			if (sysIncPaths != null && sysIncPaths.length() > 0) {
				String[] tokens = sysIncPaths.split(",");  //$NON-NLS-1$
				int size = tokens.length;	
				sysInc= new String[size];
				for (int i=0; i < size;i++) {
					String token = tokens[i].trim();
					// Tokens are trimmed first. Ones not starting with '/' get "//" instead of
					// "/". For example, "SYS1.H" gives "\\h//SYS1.H".
					if (!token.startsWith("/")) {
						token = "//"+token;
					}
					sysInc[i] = "\\\\" + hostName + token;
				}
			} 
		}
		
		// Symbols are a comma list of NAME or NAME=VALUE. A later duplicate name overwrites an
		// earlier one.
		String symbolsStr = PropertyUtil.getDefinedSymbols(subSystem, path);
		if (symbolsStr != null){
			String[] tokens = symbolsStr.split(",");
			for (int i=0; i < tokens.length; i++){
				String str = tokens[i];
				String[] pair = str.split("=");
				if (pair.length == 2) {
					String[] vpair = pair[1].split(":");
					if (vpair.length == 2) {
						symbols.put(pair[0], vpair[0]);
					} else {
						symbols.put(pair[0], pair[1]);
					}
				} else {
					symbols.put(pair[0], "");
				}
			}
		}
		 
		
		// Without a macro definition extension, systemSymbols is null. With one, it stays an empty
		// map unless the context has no resource and the retrieved definition is not dirty.
		ISystemMacroDefinition definition = ExtensionPointManager.getInstance().getSystemMacroDefinition();
		if(definition != null)
		{
    	Object project = context != null ? context.getContextResource() : null;
    	if (project == null) {
    		ISystemMacroDefinition smd = getSystemMacroDefinitions(file,context, listener, false);
    		if (smd != null && !smd.isDirty()) {
    			systemSymbols = smd.getMacros();
    		}
    	}
		}
		else
			systemSymbols = null;
		return new RemoteScannerInfo(sysInc, inc, symbols, systemSymbols);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#getSystemMacroDefinitions(org.eclipse.core.resources.IFile, com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener, boolean)
	 */
	public ISystemMacroDefinition getSystemMacroDefinitions(IFile file,
			IEditorContext context, IContextUpdateListener listener, boolean forceUpdate) {
		// Returns null when no retriever extension is registered.
		ISystemMacroRetriever retriever = ExtensionPointManager.getInstance().getSystemMacroRetriever();
		if (retriever != null) {
			return retriever.getSystemMacroDefinitions(file, context, listener, forceUpdate);
		} else {
			return null;
		}
	}

	public String getContextId() {
		return "universal";
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler#setDefaultContext(com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext)
	 */
	public void setDefaultContext(IEditorContext context) {
		defaultContext = context;
	}

}
