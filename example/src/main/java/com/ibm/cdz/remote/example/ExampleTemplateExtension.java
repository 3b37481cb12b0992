package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.templates.ICPPTemplateExtension;

import java.util.Collections;
import java.util.List;

/**
 * The example's template context type (declared with its templates on org.eclipse.ui.editors.templates)
 * joins the remote C/C++ templates.
 */
public class ExampleTemplateExtension implements ICPPTemplateExtension {

	public static final String CONTEXT_TYPE = "com.ibm.cdz.remote.example.sql"; //$NON-NLS-1$

	public List<String> getContextTypes() {
		return Collections.singletonList(CONTEXT_TYPE);
	}
}
