/*
 * Stand-in for CDT UI's C/C++ templates preference page: the platform's template page over CDT UI's
 * template store and context types.
 */
package org.eclipse.cdt.internal.ui.preferences;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

public class CTemplatePreferencePage extends TemplatePreferencePage {

	public CTemplatePreferencePage() {
		setPreferenceStore(CUIPlugin.getDefault().getPreferenceStore());
		setTemplateStore(CUIPlugin.getDefault().getTemplateStore());
		setContextTypeRegistry(CUIPlugin.getDefault().getTemplateContextRegistry());
	}

	protected boolean isShowFormatterSetting() {
		return false;
	}

	public boolean performOk() {
		boolean ok = super.performOk();
		CUIPlugin.getDefault().savePluginPreferences();
		return ok;
	}
}
