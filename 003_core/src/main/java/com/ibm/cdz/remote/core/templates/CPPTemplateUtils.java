package com.ibm.cdz.remote.core.templates;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Provides utility methods for managing the Remote CPP template extensions
 */
public class CPPTemplateUtils {	
	
	private static List<ICPPTemplateExtension> _templateExtensions; //Our extension implementations (loaded lazily by initExtensions)
	
	public static boolean hasExtensions() {
		// Makes the list non-null before its size is read.
		initExtensions();
		if (_templateExtensions.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Loads the template extensions from the extension registry on first use
	 */
	private static void initExtensions() {
		if (_templateExtensions == null) {
			// Assigned before the registry is read, so later calls never reload, even if no
			// contribution loaded.
			_templateExtensions = new ArrayList<ICPPTemplateExtension>(); 
			IConfigurationElement[] contributions = RegistryFactory.getRegistry()
					.getConfigurationElementsFor("com.ibm.cdz.remote.core.cppTemplateExtension"); //$NON-NLS-1$
			for (int i=0; i<contributions.length; i++) {
				// A contribution whose class cannot be created is logged and skipped; the others
				// still load.
				try {
					_templateExtensions.add((ICPPTemplateExtension)contributions[i].createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					RSEUIPlugin.logError("Unexpected error create template extensions", e); //$NON-NLS-1$
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Get list of context types from extensions
	 * @return String list of extension context types
	 */
	public static List<String> getContextTypes(){
		List<String> result = new ArrayList<String>();
		initExtensions();
		for (ICPPTemplateExtension extension: _templateExtensions) {
			// Types are appended in extension order, and duplicates across extensions are kept.
			result.addAll(extension.getContextTypes());
		}
		return result;
	} 
	
}
