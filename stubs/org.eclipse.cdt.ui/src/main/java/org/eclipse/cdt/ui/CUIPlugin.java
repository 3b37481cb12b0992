/*
 * Stand-in for CDT UI's plug-in class (org.eclipse.cdt.ui.CUIPlugin): its preference stores, the
 * C/C++ template store and context type registry, the text tools and the working copy manager.
 */
package org.eclipse.cdt.ui;

import java.io.IOException;

import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;

public class CUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.ui"; //$NON-NLS-1$
	/** The id of the C/C++ editor's template context type registry (extension point org.eclipse.ui.editors.templates). */
	public static final String EDITOR_ID = PLUGIN_ID + ".editor.CEditor"; //$NON-NLS-1$
	private static final String CUSTOM_TEMPLATES_KEY = PLUGIN_ID + ".text.templates.custom"; //$NON-NLS-1$

	private static CUIPlugin fgCPlugin;

	private ContributionContextTypeRegistry fContextTypeRegistry;
	private ContributionTemplateStore fTemplateStore;
	private IPreferenceStore fCombinedPreferenceStore;
	private CTextTools fTextTools;
	private WorkingCopyManager fWorkingCopyManager;

	public CUIPlugin() {
		fgCPlugin = this;
	}

	public static CUIPlugin getDefault() {
		return fgCPlugin;
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static void log(Throwable e) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	public static void log(IStatus status) {
		if (fgCPlugin != null)
			fgCPlugin.getLog().log(status);
	}

	/** This plug-in's store in front of the text editors' store (for the shared editor settings). */
	public synchronized IPreferenceStore getCombinedPreferenceStore() {
		if (fCombinedPreferenceStore == null)
			fCombinedPreferenceStore = new ChainedPreferenceStore(
					new IPreferenceStore[] { getPreferenceStore(), EditorsUI.getPreferenceStore() });
		return fCombinedPreferenceStore;
	}

	/** The context types contributed for the C/C++ editor (c, cpp). */
	public synchronized ContextTypeRegistry getTemplateContextRegistry() {
		if (fContextTypeRegistry == null)
			fContextTypeRegistry = new ContributionContextTypeRegistry(EDITOR_ID);
		return fContextTypeRegistry;
	}

	/** The contributed templates plus the user's own, kept in this plug-in's preferences. */
	public synchronized TemplateStore getTemplateStore() {
		if (fTemplateStore == null) {
			fTemplateStore = new ContributionTemplateStore(getTemplateContextRegistry(), getPreferenceStore(), CUSTOM_TEMPLATES_KEY);
			try {
				fTemplateStore.load();
			} catch (IOException e) {
				log(e);
			}
		}
		return fTemplateStore;
	}

	public synchronized CTextTools getTextTools() {
		if (fTextTools == null)
			fTextTools = new CTextTools(getPreferenceStore());
		return fTextTools;
	}

	/** The manager of the working copies of the C/C++ editors' inputs. */
	public synchronized IWorkingCopyManager getWorkingCopyManager() {
		if (fWorkingCopyManager == null)
			fWorkingCopyManager = new WorkingCopyManager(null);
		return fWorkingCopyManager;
	}

	private static org.eclipse.cdt.internal.ui.viewsupport.ImageDescriptorRegistry fImageDescriptorRegistry;

	/** The images of C element descriptors, made on the workbench display and kept until it closes. */
	public static synchronized org.eclipse.cdt.internal.ui.viewsupport.ImageDescriptorRegistry getImageDescriptorRegistry() {
		if (fImageDescriptorRegistry == null)
			fImageDescriptorRegistry = new org.eclipse.cdt.internal.ui.viewsupport.ImageDescriptorRegistry();
		return fImageDescriptorRegistry;
	}
}
