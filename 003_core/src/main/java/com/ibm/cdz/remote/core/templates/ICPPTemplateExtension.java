package com.ibm.cdz.remote.core.templates;

import java.util.List;

/**
 * Provides an interface in which extension point contributions can provide template extensions to Remote CPP
 * 
 */
public interface ICPPTemplateExtension {
	
	/**
	 * Gets a list of context type extensions
	 * 
	 * @return list of context type extensions
	 */
	public List<String> getContextTypes();

	
}
