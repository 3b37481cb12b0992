/*
 * Stand-in for the TPF toolkit's factory of SWT controls laid out in a GridLayout.
 */
package com.ibm.tpf.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class CommonControls {

	public static Text createTextField(Composite parent, int colSpan) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = colSpan;
		text.setLayoutData(data);
		return text;
	}

	public static Text createMultiLineTextArea(Composite parent, int colSpan) {
		Text text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = colSpan;
		data.heightHint = 60;
		text.setLayoutData(data);
		return text;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData());
		return label;
	}

	public static Button createCheckbox(Composite parent, String text) {
		return createCheckbox(parent, text, 1);
	}

	public static Button createCheckbox(Composite parent, String text, int colSpan) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = colSpan;
		button.setLayoutData(data);
		return button;
	}

	public static Button createRadioButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		button.setLayoutData(new GridData());
		return button;
	}

	public static Combo createCombo(Composite parent, boolean readOnly) {
		Combo combo = new Combo(parent, SWT.DROP_DOWN | (readOnly ? SWT.READ_ONLY : SWT.NONE));
		combo.setLayoutData(new GridData());
		return combo;
	}

	/** A one-column composite filling its parent's width. */
	public static Composite createComposite(Composite parent) {
		return createComposite(parent, 1);
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		return createComposite(parent, numColumns, false, true);
	}

	/** A composite with a grid of numColumns columns, of equal width or not, filling the width or not. */
	public static Composite createComposite(Composite parent, int numColumns, boolean equalWidth, boolean fillHorizontal) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, equalWidth));
		composite.setLayoutData(fillHorizontal ? new GridData(GridData.FILL_HORIZONTAL) : new GridData());
		return composite;
	}

	/**
	 * A composite with a grid of numColumns columns, of equal width or not, filling its cell
	 * horizontally and/or vertically, spanning horizontalSpan columns of its parent's grid.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean equalWidth, boolean fillHorizontal,
			boolean fillVertical, int horizontalSpan) {
		return createComposite(parent, numColumns, equalWidth, fillHorizontal, fillVertical, horizontalSpan, false);
	}

	/** As above; noMargins leaves out the grid's margins. */
	public static Composite createComposite(Composite parent, int numColumns, boolean equalWidth, boolean fillHorizontal,
			boolean fillVertical, int horizontalSpan, boolean noMargins) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, equalWidth);
		if (noMargins) {
			layout.marginWidth = 0;
			layout.marginHeight = 0;
		}
		composite.setLayout(layout);
		GridData data = new GridData((fillHorizontal ? GridData.FILL_HORIZONTAL : 0) | (fillVertical ? GridData.FILL_VERTICAL : 0));
		data.horizontalSpan = horizontalSpan;
		composite.setLayoutData(data);
		return composite;
	}

	public static Group createGroup(Composite parent, String text, int numColumns) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	/**
	 * A one-column composite inside a new scrolled composite (see getParentScrolledComposite and
	 * activateScrollListeners).
	 */
	public static Composite createScrollableComposite(Composite parent) {
		ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		scrolled.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite composite = new Composite(scrolled, SWT.NONE);
		composite.setLayout(new GridLayout());
		scrolled.setContent(composite);
		return composite;
	}

	/** The nearest enclosing scrolled composite, or null. */
	public static Composite getParentScrolledComposite(Control control) {
		for (Composite c = control.getParent(); c != null; c = c.getParent())
			if (c instanceof ScrolledComposite)
				return c;
		return null;
	}

	/**
	 * Sizes the scrolled area to its content (again on each resize) and lets the mouse wheel
	 * scroll it from any of its child controls.
	 */
	public static void activateScrollListeners(final ScrolledComposite scrolled, final Composite content) {
		if (scrolled == null)
			return;
		scrolled.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolled.addListener(SWT.Resize, e -> scrolled.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT)));
		Listener wheel = e -> {
			if (e.widget instanceof Combo || e.widget instanceof Text && (((Text) e.widget).getStyle() & SWT.MULTI) != 0)
				return;
			org.eclipse.swt.graphics.Point origin = scrolled.getOrigin();
			scrolled.setOrigin(origin.x, origin.y - e.count * 10);
		};
		addWheelListener(content, wheel);
	}

	private static void addWheelListener(Control control, Listener wheel) {
		control.addListener(SWT.MouseWheel, wheel);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				addWheelListener(child, wheel);
	}

	/** A twistie section spanning colSpan columns, expanded or not. */
	public static ExpandableComposite createTwistieSection(Composite parent, String title, int colSpan, boolean expanded) {
		ExpandableComposite section = new ExpandableComposite(parent, SWT.NONE,
				ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT | (expanded ? ExpandableComposite.EXPANDED : 0));
		section.setText(title);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = colSpan;
		section.setLayoutData(data);
		return section;
	}

	/** A twistie section whose client, returned, is a composite of numColumns columns. */
	public static Composite createTwistieComposite(Composite parent, String title, int numColumns, boolean expanded) {
		ExpandableComposite section = createTwistieSection(parent, title, 1, expanded);
		section.addExpansionListener(new TwistieSectionExpansionHandler());
		Composite client = createComposite(section, numColumns);
		section.setClient(client);
		return client;
	}

	/** Indents the control in its grid cell. */
	public static void indent(Control control, int amount) {
		GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
		data.horizontalIndent = amount;
		control.setLayoutData(data);
	}

	/**
	 * Enables or disables every control under the composite; the composites themselves and the
	 * sections' twisties and titles stay usable.
	 */
	public static void setEnabledHelper(Composite composite, boolean enabled) {
		for (Control child : composite.getChildren()) {
			if (child instanceof ExpandableComposite) {
				Control client = ((ExpandableComposite) child).getClient();
				if (client instanceof Composite)
					setEnabledHelper((Composite) client, enabled);
				else if (client != null)
					client.setEnabled(enabled);
			} else if (child.getClass() == Composite.class || child instanceof Group || child instanceof ScrolledComposite)
				setEnabledHelper((Composite) child, enabled);
			else
				child.setEnabled(enabled);
		}
	}
}
