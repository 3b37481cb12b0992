/*
 * Stand-in for RSE's widget helpers: SWT controls laid out in a GridLayout.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SystemWidgetHelpers {

	/** A label filling the width of one grid cell. */
	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return label;
	}

	/** A label spanning span grid cells. */
	public static Label createLabel(Composite parent, String text, int span) {
		Label label = createLabel(parent, text);
		((GridData) label.getLayoutData()).horizontalSpan = span;
		return label;
	}

	/** A composite with a numColumns grid layout, filling its cell horizontally. */
	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		org.eclipse.swt.layout.GridLayout layout = new org.eclipse.swt.layout.GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * A composite spanning parentSpan cells, with a numColumns grid layout; with a label (or a
	 * border) it is a titled group. marginSize and spacingSize, unless SWT.DEFAULT, set the
	 * layout's margins and spacing.
	 */
	public static Composite createComposite(Composite parent, int parentSpan, int numColumns, boolean border, String label,
			int marginSize, int spacingSize) {
		Composite composite;
		if (border || label != null) {
			org.eclipse.swt.widgets.Group group = new org.eclipse.swt.widgets.Group(parent, SWT.NONE);
			if (label != null)
				group.setText(label);
			composite = group;
		} else
			composite = new Composite(parent, SWT.NONE);
		org.eclipse.swt.layout.GridLayout layout = new org.eclipse.swt.layout.GridLayout(numColumns, false);
		if (marginSize != SWT.DEFAULT) {
			layout.marginWidth = marginSize;
			layout.marginHeight = marginSize;
		}
		if (spacingSize != SWT.DEFAULT) {
			layout.horizontalSpacing = spacingSize;
			layout.verticalSpacing = spacingSize;
		}
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = parentSpan;
		composite.setLayoutData(data);
		return composite;
	}

	/** A titled group with a numColumns grid layout, filling its cell horizontally. */
	public static org.eclipse.swt.widgets.Group createGroupComposite(Composite parent, int numColumns, String label) {
		org.eclipse.swt.widgets.Group group = new org.eclipse.swt.widgets.Group(parent, SWT.NONE);
		if (label != null)
			group.setText(label);
		group.setLayout(new org.eclipse.swt.layout.GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	/** A push button; listener, when not null, hears its selection. */
	public static org.eclipse.swt.widgets.Button createPushButton(Composite parent, String label,
			org.eclipse.swt.widgets.Listener listener) {
		return createButton(parent, SWT.PUSH, label, null, listener);
	}

	/** A check box with a tooltip; listener, when not null, hears its selection. */
	public static org.eclipse.swt.widgets.Button createCheckBox(Composite parent, org.eclipse.swt.widgets.Listener listener,
			String label, String tooltip) {
		return createButton(parent, SWT.CHECK, label, tooltip, listener);
	}

	/** A radio button with a tooltip; listener, when not null, hears its selection. */
	public static org.eclipse.swt.widgets.Button createRadioButton(Composite parent, org.eclipse.swt.widgets.Listener listener,
			String label, String tooltip) {
		return createButton(parent, SWT.RADIO, label, tooltip, listener);
	}

	private static org.eclipse.swt.widgets.Button createButton(Composite parent, int style, String label, String tooltip,
			org.eclipse.swt.widgets.Listener listener) {
		org.eclipse.swt.widgets.Button button = new org.eclipse.swt.widgets.Button(parent, style);
		button.setText(label);
		if (tooltip != null)
			button.setToolTipText(tooltip);
		button.setLayoutData(new GridData(style == SWT.PUSH ? GridData.HORIZONTAL_ALIGN_FILL : GridData.FILL_HORIZONTAL));
		if (listener != null)
			button.addListener(SWT.Selection, listener);
		return button;
	}

	/** Sets the context help id of the control. */
	public static void setHelp(org.eclipse.swt.widgets.Control control, String helpId) {
		if (org.eclipse.ui.PlatformUI.isWorkbenchRunning())
			org.eclipse.ui.PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
	}

	/** Sets the context help id of the composite (and so of the controls in it without their own). */
	public static void setCompositeHelp(Composite composite, String helpId) {
		setHelp(composite, helpId);
	}
}
