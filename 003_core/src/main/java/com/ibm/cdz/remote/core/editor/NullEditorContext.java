package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.common.util.RemoteEditableUtil;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;

import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.files.ui.dialogs.ISaveAsDialog;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.files.ui.widgets.SaveAsForm;
import org.eclipse.rse.files.ui.widgets.SystemSelectRemoteFileOrFolderForm;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.internal.files.ui.dialogs.SystemSelectRemoteFileOrFolderDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;

/**
 * <code>NullEditorContext</code> implements <code>IEditorContext</code> and is 
 * the default EditorContext that is used when we are not sure what Editor Context 
 * should be used for a file. The vanilla <code>NullEditorContext</code> has no 
 * context variables and will try to use the local file as the remote file.
 * 
 */
public class NullEditorContext implements IEditorContext {

    /**
     * Each context creates its own include handler, resource resolver and action handler.
     */
    private IIncludeHandler includeHandler = new DefaultIncludeHandler();
    private IResourceResolver resourceResolver = new DefaultResourceResolver();
    private IActionHandler actionHandler = new USSActionHandler();
    private IFile _primarySource;
    
    /**
     * Sets the primary source fo the editor context.  The primary source represents the file 
     * that was initially opened in the editor
     */
    public NullEditorContext(IFile primarySource) {
        // primarySource may be null. getName then returns the generic context name.
        _primarySource = primarySource;
    }
    
    /**
     * Get the name of this context.
     * 
     * @return The name for this context
     */
    public String getName() {
        String name = null;
        if (_primarySource != null) {
            name = MessageFormat.format(Messages.NullEditorContextFor_0, _primarySource.getName());
        } else {
            name = Messages.NullEditorContext_0;
        }

        return name;
    }

    /**
     * Get the include handler for this context.
     * 
     * @return The include handler.
     */
    public IIncludeHandler getIncludeHandler() {
        return includeHandler;
    }

    /**
     * Get the variable resolver for this context.
     * 
     * @return The variable resolver.
     */
    public IVariableResolver getVariableResolver() {
        // This context has no variable resolver or help resolver, so both getters return null.
        return null;
    }

    /**
     * Get the resource resolver for this context.
     * 
     * @return The resource resolver.
     */
    public IResourceResolver getResourceResolver() {
        return resourceResolver;
    }

    /**
     * @see IEditorContext#getHelpResolver()
     */
    public IHelpResolver getHelpResolver() {
        return null;
    }

    /**
     * Get the type of context that this contributes to.  This is
     * to help with choosing the correct error parser.
     * 
     * @return The context type that this context works with, should be a constant for error
     * parser matching.
     */
    public String getContextType() {
        return "universal"; //$NON-NLS-1$
    }
    
    /**
     * Get the <code>IProject</code> for this context.
     * 
     * @return The <code>IProject</code>
     */
    public Object getContextResource() {
        // Always null. DefaultIncludeHandler loads system macros only when the context resource is
        // null.
        return null;
    }
    
    /**
     * Get the primary source file for the context
     * 
     * @return The <code>IFile</code>
     */
    public IFile getPrimarySource() {
        return _primarySource;
    }
    
    /**
     * Set the primary source file for the context.
     * 
     * @param file
     */
    public void setPrimarySource(IFile file) {
        _primarySource = file;
    }
    
    /**
     * Specialed context action handler that works with USS and MVS resources.
     *
     */
    private static class USSActionHandler implements IActionHandler {
    	
        /**
         * Opens a single-selection remote file dialog preselected at the editor's remote file.
         * Returns the chosen file's local replica as an OS path. Returns null if the file is not
         * found on a connected system, the dialog is cancelled, no base item or replica exists, or
         * a SystemMessageException occurs.
         */
        public String getFileActionInput(IRemoteEditor editor) {
            IFile file = ((IFileEditorInput)editor.getEditorInput()).getFile();
            ConnectionPath path = RSETempProjectManager.getConnectionPathRepresentation(file);
            LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(path, false, true);
            if (result != null && result.getConnectedResult() != null) {
                SystemRemoteFileDialog fileDialog = 
                    new SystemRemoteFileDialog(editor.getSite().getShell(), Messages.NullEditorContext_11);
                fileDialog.setNeedsProgressMonitor(true);
                fileDialog.setBlockOnOpen(true);
                fileDialog.setMultipleSelectionMode(false);
                fileDialog.setInitialOKButtonEnabledState(false);
                fileDialog.setPreSelection(result.getConnectedResult());
                if (fileDialog.open() == Window.OK) {
                    IRemoteFile remoteFile = (IRemoteFile)fileDialog.getSelectedObject();
                    try {
                        // The selection is looked up again through its subsystem by parent and
                        // name before mapping it to a base item.
                        IRemoteFile selectedFile = remoteFile.getParentRemoteFileSubSystem().getRemoteFileObject(remoteFile.getParentRemoteFile(), remoteFile.getName(), null);
                        ISupportedBaseItem item = ConnectionManager.getBaseItemFor(selectedFile);
                        if (item == null)
                            return null;
                        IFile localFile = item.getLocalReplica();
                        if (localFile == null) {
                            return null;
                        }
                        return localFile.getLocation().toOSString();
                    } catch (SystemMessageException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Returns true once the dialog was shown, whether confirmed or cancelled. Returns false
         * only when the editor's file is not found on a connected system.
         */
        public boolean saveAs(IRemoteEditor editor, IProgressMonitor monitor) {
            IFile file = ((IFileEditorInput)editor.getEditorInput()).getFile();
            ConnectionPath path = RSETempProjectManager.getConnectionPathRepresentation(file);
            LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(path, false, true);
            if (result != null && result.getConnectedResult() != null) {
                SaveAsDialog saveAsDialog = 
                    new SaveAsDialog(editor.getSite().getShell(), Messages.NullEditorContext_1);
                saveAsDialog.setNeedsProgressMonitor(true);
                saveAsDialog.setBlockOnOpen(true);
                saveAsDialog.setMultipleSelectionMode(false);
                saveAsDialog.setInitialOKButtonEnabledState(false);
                saveAsDialog.setPreSelection(result.getConnectedResult());
                if (saveAsDialog.open() == Window.OK) {
                    IRemoteFile saveTarget = (IRemoteFile)saveAsDialog.getSelectedObject();
                    if (saveTarget == null) {
                        return true;
                    }
                    // True forces a connection, because the save writes to the remote side.
                    ISystemEditableRemoteObject object = RemoteEditableUtil.getRemoteEditable(file, true);
                    if (object instanceof SystemEditableRemoteFile) {
                        object.setEditor(getEditorPart(editor));
                        ((SystemEditableRemoteFile)object).saveAs(saveTarget, monitor);

                        // If the editor is a C editor, switch its input
                        // to the newly saved resource
                        if (editor instanceof RemoteCEditorInfoProvider) {                    
                            RemoteCEditorInfoProvider ceditor = (RemoteCEditorInfoProvider)editor;
                            IFile newFile = ((SystemEditableRemoteFile)object).getLocalResource();
                            RemoteCEditorInput newInput = new RemoteCEditorInput(newFile);

                            // Remove old editor context (previous primary source)
                            ceditor.removeEditorContexts();
                            try {
                                ceditor.setInput(newInput);
                                ceditor.getEditorContext().setPrimarySource(newFile);
                            } catch (Exception e) {
                                // A failed input switch is only logged. The navigator refresh
                                // still runs and saveAs still returns true.
                                SystemBasePlugin.logError("Unexpected error during save as.", e);
                            }

                            // Update navigator
                            IRemoteFile target = ((SystemEditableRemoteFile)object).getRemoteFile();
                            if (target != null) {
                                // Notifies Remote System Explorer views of the saved file and its
                                // parent folder.
                                SystemRegistry.getInstance().fireRemoteResourceChangeEvent(
                                        1, target,
                                        target.getParentRemoteFile(),
                                        target.getParentRemoteFileSubSystem(), null, null);
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Dialog for doing the Save As... operation from within a remote editor.
     *
     */
    private static class SaveAsDialog extends SystemSelectRemoteFileOrFolderDialog implements ISaveAsDialog {
    	
        public static final String Copyright = "\ufffd Copyright Example Software 2003, 2010. All Rights Reserved.";


        private SaveAsForm form;

        protected SaveAsDialog(Shell parent) {
            super(parent, false);
        }

        protected SaveAsDialog(Shell parent, String msg) {
            super(parent, msg, true);
        }

        /**
         * <p>Returns a new save as dialog.</p>
         * 
         * @param parent - the parent shell.
         * @param message - the dialog message.
         * @return - a new Save As dialog.
         */
        public static ISaveAsDialog getSaveAsDialog(Shell parent, String message) {
            return new SaveAsDialog(parent, message);
        }

        /**
         * <p>Returns a new save as dialog.</p>
         * 
         * @param parent - the parent shell.
         * @return - a new Save As dialog.
         */
        public static ISaveAsDialog getSaveAsDialog(Shell parent) {
            return new SaveAsDialog(parent);
        }

        /**
         * The form is kept so getOutputObject can read the typed file name. The SaveAsForm is
         * returned rather than the form from super.
         */
        @Override
        protected SystemSelectRemoteFileOrFolderForm getForm(boolean fileMode)
        {
            form = new SaveAsForm(getMessageLine(), this, fileMode);
            super.getForm(fileMode);
            return form;
        }

        /**
         * <p>Returns the output object from the dialog.</p>
         * 
         * @return the output object from the dialog.
         */
        public Object getOutputObject()
        {
            // Selecting a folder yields the file with the typed name inside it. Any error while
            // resolving that file gives null.
            IRemoteFile selectedFile = (IRemoteFile)super.getOutputObject();
            if (selectedFile.isFile()) {
                return selectedFile;
            }
            else {
                try {
                    return selectedFile.getParentRemoteFileSubSystem().getRemoteFileObject(selectedFile, form.getFileName(), null); 
                }
                catch (Exception e){
                    SystemBasePlugin.logError("Unable to resolve the save as target.", e);
                }
            }
            return null;
        }
    }

    /**
     * NullEditorContexts sort by name, ignoring case. This context sorts after null and after any
     * other kind of context.
     */
    public int compareTo(IEditorContext context) {
        if (context == null || !(context instanceof NullEditorContext))
            return 1;

        return this.getName().compareToIgnoreCase(context.getName());
    }

    public IActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * C editors supply their system editor part; other editors use the part from their site.
     */
    public static IEditorPart getEditorPart(IRemoteEditor editor){
  		if (editor instanceof RemoteCEditorInfoProvider) {
  			return ((RemoteCEditorInfoProvider) editor).getSystemEditorPart();
  		}
  		return (IEditorPart) editor.getSite().getPart();
  	}
    
}
