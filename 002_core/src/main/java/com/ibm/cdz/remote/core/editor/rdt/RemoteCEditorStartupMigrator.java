/*
 * Runs at workbench startup to move file associations from the old remote C editor id to the RDT C
 * editor id. earlyStartup waits for the connection-manager initialization job, disables the CDT
 * debug activity once (tracked by a preference flag), and then rewrites the editor registry's file
 * mappings. The registry and its mappings are cast to internal workbench classes to reach setters
 * the public interfaces lack. After the changes are saved, the old editor is removed from the
 * registry on the UI thread, unless an open editor reference still uses it.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.EditorReference;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.EditorDescriptor;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;

public class RemoteCEditorStartupMigrator implements IStartup {

	public static final String OLD_EDITOR_ID = "com.ibm.cdz.remote.core.editor.RemoteCEditor"; //$NON-NLS-1$
	public static final String NEW_EDITOR_ID = "org.eclipse.ptp.rdt.ui.editor.CEditor"; //$NON-NLS-1$
	IWorkbenchWindow _win = null;
	boolean _tryAgain = false;
	public void earlyStartup() {
		// Blocks the startup thread until that job has finished, so the activity check and the
		// migration run only after it.
		TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
		doCDTActivityCheck();
		migrateExtensions();
	}
	/*
	 * Moves the file editor associations from the old remote C editor to the RDT C editor,
	 * then removes the old editor from the registry if no instance of it is open.
	 */
	private void migrateExtensions() {
		// The public registry interface is cast to the internal registry type,
		// which exposes the mapping setters used below.
		EditorRegistry registry = (EditorRegistry)WorkbenchPlugin.getDefault().getEditorRegistry();
		/* first see if we even have the rdt editor param */
		if(registry.findEditor("org.eclipse.ptp.rdt.ui.editor.CEditor")  instanceof EditorDescriptor){ //$NON-NLS-1$ 
			// Set when any mapping changes, so the associations are saved once at the end and only
			// when something differs.
			boolean save = false;
			EditorDescriptor newEditor = (EditorDescriptor)registry.findEditor("org.eclipse.ptp.rdt.ui.editor.CEditor");  //$NON-NLS-1$
			/* need to check the file editor mappings */
			IFileEditorMapping[] mappings = registry.getFileEditorMappings();
			// This flag is set to true after the pass whether or not any mapping changed.
			String cdtCheck = "com.ibm.tpf.startup.core.cdtEditorCheck";//$NON-NLS-1$
				for(int i = 0; i < mappings.length; i++){
					FileEditorMapping mapping = (FileEditorMapping)mappings[i];
					/* check the default editor and replace it if necessary */ 
					if(mapping.getDefaultEditor() != null && mapping.getDefaultEditor().getId().equals(OLD_EDITOR_ID)){
						save = true;
						mapping.setDefaultEditor(newEditor); 
					}
					/* check the declared default editors */
					boolean changed = false;
					// Old-editor entries become the new editor, added only once, and new-editor
					// entries already in the list are skipped: [old, new] becomes [new], and [new,
					// old] also becomes [new].
					IEditorDescriptor[] des = mapping.getDeclaredDefaultEditors();
					List<IEditorDescriptor> list = new ArrayList<IEditorDescriptor>();
					for(int j=0; j < des.length; j++){
						if(des[j].getId().equals(OLD_EDITOR_ID)){
							save = true;
							changed = true; 
							if(!list.contains(newEditor)){
								list.add(newEditor);
							}
						} else {
							if(!des[j].getId().equals(NEW_EDITOR_ID) || !list.contains(des[j])){
								list.add(des[j]);
							}
						}
					}
					// A list is written back only when an old entry was found, so mappings that
					// never named the old editor are left as they were.
					if(changed){
						mapping.setDefaultEditors(list);
					}
					changed  = false;
					// The same rewrite is applied to the mapping's full editor list, not only to
					// its declared defaults.
					des = mapping.getEditors();
					list = new ArrayList<IEditorDescriptor>();
					for(int j = 0; j < des.length; j++){
						if(des[j].getId().equals(OLD_EDITOR_ID)){
							des[j] = newEditor;
							save = true;
							changed = true;
							if(!list.contains(des[j])){
								list.add(des[j]);
							}
						} else {
							if(!des[j].getId().equals(NEW_EDITOR_ID)||!list.contains(des[j])){
								list.add(des[j]);
							}
						}
					}
					if(changed){
						mapping.setEditorsList(list);
					}
				}
			if(save){
				registry.saveAssociations();
			}
			PlatformUI.getPreferenceStore().setValue(cdtCheck, true);
			/* now check for the execution editor  */
			Display.getDefault().syncExec(new Runnable() {   
				public void run() {
					boolean found = false;
					List<IEditorReference> refList = new ArrayList<IEditorReference>();
					for(IWorkbenchWindow win : Workbench.getInstance().getWorkbenchWindows()){
						for(IWorkbenchPage page : win.getPages()){
							refList.addAll(Arrays.asList(page.getEditorReferences()));
						}
					}
					IEditorReference[] refs = refList.toArray(new IEditorReference[refList.size()]);
					// The loop stops at the first open reference with the old id that is an
					// internal EditorReference; other reference types do not count.
					for(int i = 0; i < refs.length && !found; i++){
						if(refs[i].getId().equals(OLD_EDITOR_ID)){
							if(refs[i] instanceof EditorReference){
								found = true;
							}
						}
					}
					if(!found){
						/* if we don't find this editor open, we can remove it... */
						if(registry.findEditor(OLD_EDITOR_ID)!=null){
							// The descriptor is looked up again and removed as an extension
							// object, with no extension given.
							registry.removeExtension(null, new Object[]{registry.findEditor(OLD_EDITOR_ID)});
						}
					} 
				}
			});
		}
	}
	
	/**
	 * When the preference flag is unset, removes the CDT debug activity from the enabled set and
	 * applies the new set on the UI thread. The flag is then set even when the activity does not
	 * exist or was already disabled, so the check never runs again for that preference store.
	 */
	private void doCDTActivityCheck() {
		String cdtCheck = "com.ibm.tpf.startup.core.cdtCheck";//$NON-NLS-1$
		if(!PlatformUI.getPreferenceStore().getBoolean(cdtCheck)){
			final IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI.getWorkbench().getActivitySupport();
			final IActivityManager manager = workbenchActivitySupport.getActivityManager();
			IActivity activity = manager.getActivity("org.eclipse.cdt.debug.ui.cdtActivity");  //$NON-NLS-1$
			if(activity!=null){
				// The enabled ids are copied into a new set, so removing one does not touch the
				// manager's own set; the copy is what gets applied.
				final Set<String> enabledActivityIds = new HashSet<String>(manager.getEnabledActivityIds());
				boolean removed = enabledActivityIds.remove(activity.getId()); 
				// The enabled set is replaced only when the activity had actually been enabled.
				if(removed){
					if(Display.getDefault()!=null){
						Display.getDefault().syncExec(new Runnable(){
							public void run() {
								workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
							}
						});
					} else {
						workbenchActivitySupport.setEnabledActivityIds(enabledActivityIds);
					}
				}
			}
			PlatformUI.getPreferenceStore().setValue(cdtCheck, true);
		}
	}
}
