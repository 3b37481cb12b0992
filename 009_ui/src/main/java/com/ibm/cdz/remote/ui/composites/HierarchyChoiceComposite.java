/*
 * Builds a two-radio-button panel that chooses between subsystem-level settings and custom
 * settings, and relays selection changes to registered Listener objects. createContents creates
 * the buttons and must run before setUseSubSystemSettings or any selection handling, since those
 * dereference the button fields. The class registers itself as selection listener on the
 * custom-settings button only. widgetSelected keeps the two buttons in opposite states, then calls
 * notifyListeners, which sends an Event whose data is Boolean.TRUE when the subsystem button is
 * selected.
 */
package com.ibm.cdz.remote.ui.composites;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class HierarchyChoiceComposite implements SelectionListener {
	
	private Button useSubSystemSettings;
	private Button useFileSettings;
	/**
	 * Registered Listener objects, called in insertion order; a listener added twice is kept twice
	 * and called twice.
	 */
	private Vector listeners = new Vector();
	
	/**
	 * @wbp.parser.entryPoint
	 */
	public org.eclipse.swt.widgets.Composite createContents(Composite parent) {
		TraceUtil.getInstance().write(getClass().getName(), "started createContents() method"); //$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout());
			
		useSubSystemSettings = CommonControls.createRadioButton(composite, 
				Messages.HierarchyChoiceComposite_UseSubSystemLevelLabel);

		useFileSettings = CommonControls.createRadioButton(composite, 
				Messages.HierarchyChoiceComposite_UseCustomLevelLabel);
		
		useFileSettings.addSelectionListener(this);
		// Subsystem-level settings start selected, and no listeners are notified of this initial
		// state.
		useSubSystemSettings.setSelection(true);
		useFileSettings.setSelection(false);
		
		TraceUtil.getInstance().write(getClass().getName(), "ending createContents() method"); //$NON-NLS-1$
		
		return composite;
	}

	/**
	 * Sets both buttons directly without calling notifyListeners, so callers loading stored values
	 * raise no change events.
	 */
	public void setUseSubSystemSettings(boolean use) {
		useSubSystemSettings.setSelection(use);
		useFileSettings.setSelection(!use);
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
    	TraceUtil.getInstance().write(getClass().getName(), "widgetSelected() - useSubSystem = " + (e.widget == useSubSystemSettings)); //$NON-NLS-1$
    	
    	// Each branch puts the other button in the opposite state; for example, custom selected
    	// (true) makes the subsystem button unselected (false).
    	if (e.widget == useSubSystemSettings) {
    		useFileSettings.setSelection(!useSubSystemSettings.getSelection());
    	}
    	else if (e.widget == useFileSettings) {
    		useSubSystemSettings.setSelection(!useFileSettings.getSelection());
    	}

    	notifyListeners();
    }
    
	private void notifyListeners() {
		Event e = new Event();
		// TRUE means subsystem settings are in use, and FALSE means custom settings are in use.
		e.data = (useSubSystemSettings.getSelection() ? Boolean.TRUE : Boolean.FALSE);
		
		for (int i = 0; i < listeners.size(); i++) {
			((Listener)listeners.get(i)).handleEvent(e);
		}
	}

	public void addSelectionChangedListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(Listener listener) {
		listeners.remove(listener);
	}
}
