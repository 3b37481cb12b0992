package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Page for the source hover option. Instances share the control of the first live instance.
 */
public class RemoteCEditorHoverPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String SOURCE_HOVER = "sourceHover"; //$NON-NLS-1$
	
	/**
	 * First instance whose control is still live; other instances forward to it.
	 */
	private static RemoteCEditorHoverPreferencePage _page = null;
	private Composite _parent = null;
	
	public RemoteCEditorHoverPreferencePage() {
		// remember the first live instance; later instances delegate to it
		if (_page == null || _page.getControl().isDisposed()) {
			_page = this;
		}
	}
	
	public void init(IWorkbench workbench) {
	}

	protected IPreferenceStore doGetPreferenceStore() {
			return CDZPlugin.getDefault().getPreferenceStore();
	}

	protected void createFieldEditors() {
		BooleanFieldEditor hover = new BooleanFieldEditor(SOURCE_HOVER, Messages.sourceHover, getFieldEditorParent());		
		addField(hover);
	}
	
	protected Control createContents(Composite parent) {
		boolean move = (parent.getChildren() != null) && (parent.getChildren().length > 0);
		// The link goes at the top. When the parent already has children, it is moved above the
		// first one, with a spacer label right after it.
		Link link = PreferencePageUtilities.createSharedLink(parent, SWT.NONE);
		if (move) {
			link.moveAbove(parent.getChildren()[0]);
		}
		Label spacer = new Label(parent, SWT.NONE);
		spacer.moveBelow(link);
		return super.createContents(parent);
	}

	public static void initDefaults(IPreferenceStore preferenceStore) {
		// Source hover is on by default.
		preferenceStore.setDefault(SOURCE_HOVER, true);
	}
	
	/**
	 * _parent is kept so setVisible can move the shared control back under this instance's parent.
	 */
	public void createControl(Composite parent) {
		// initialize
		_parent = parent;
		
		// if an instance has already been created, use it and don't create a new control
		if (_page != null && _page != this) {
			// reuse existing composite
			getControl().setParent(parent);
		} else {
			// create the contents
			super.createControl(parent);
		}

		// set help for page
		setHelp();
	}
	
	protected void setHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.hovers"); //$NON-NLS-1$
	}
	
	public boolean performOk() {
		if (_page != null && _page != this) {
			// since we return a real instance for the control, we need to call the first instance also
			return _page.performOk();
		} else {
			return super.performOk();
		}
	}
	
	public void setVisible(boolean visible) {
		// if an instance has already been created, use it and don't create a new control
		if (_page == null || _page == this) {
			super.setVisible(visible);
		} else {
			_page.setVisible(visible);
		}

		// set help for page
		if (visible) {
			setHelp();
		}

		// After any delegation, the shared control is reparented here so it shows inside this
		// page.
		if (_parent != null) {
			// reuse existing composite
			getControl().setParent(_parent);
		}
	}
	
	public Control getControl() {
		// if an instance has already been created, use it, otherwise use ourself
		if (_page != null && _page != this && _parent != null) {
			// always reuse the shared page control
			return _page.getControl();
		}
		return super.getControl();
	}
	
}
