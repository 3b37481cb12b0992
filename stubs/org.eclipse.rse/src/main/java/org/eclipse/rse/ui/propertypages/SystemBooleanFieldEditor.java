/*
 * Stand-in for RSE's boolean field editor whose label and tooltip come from a resource bundle
 * (keys prefix + "label" and prefix + "tooltip").
 */
package org.eclipse.rse.ui.propertypages;

import java.util.ResourceBundle;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class SystemBooleanFieldEditor extends BooleanFieldEditor {

	public SystemBooleanFieldEditor(String name, ResourceBundle bundle, String keyPrefix, Composite parent) {
		super(name, bundle.getString(keyPrefix + "label"), parent); //$NON-NLS-1$
		getDescriptionControl(parent).setToolTipText(bundle.getString(keyPrefix + "tooltip")); //$NON-NLS-1$
	}
}
