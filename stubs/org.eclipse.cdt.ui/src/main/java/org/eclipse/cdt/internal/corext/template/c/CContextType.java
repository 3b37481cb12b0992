/*
 * Stand-in for CDT's C/C++ template context type: the platform's global template variables
 * (cursor, selection, date, time, user, ...).
 */
package org.eclipse.cdt.internal.corext.template.c;

import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.TemplateContextType;

public class CContextType extends TemplateContextType {

	public static final String ID = "org.eclipse.cdt.ui.text.templates.c"; //$NON-NLS-1$
	public static final String CPP_ID = "org.eclipse.cdt.ui.text.templates.cpp"; //$NON-NLS-1$

	public CContextType() {
		addResolver(new GlobalTemplateVariables.Cursor());
		addResolver(new GlobalTemplateVariables.WordSelection());
		addResolver(new GlobalTemplateVariables.LineSelection());
		addResolver(new GlobalTemplateVariables.Dollar());
		addResolver(new GlobalTemplateVariables.Date());
		addResolver(new GlobalTemplateVariables.Year());
		addResolver(new GlobalTemplateVariables.Time());
		addResolver(new GlobalTemplateVariables.User());
	}
}
