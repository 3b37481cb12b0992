/*
 * Stand-in for the TPF toolkit's common console: a view (id = this class's name) that shows the
 * text written to it; what is written while the view is closed is shown when it opens.
 */
package com.ibm.tpf.util.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class TPFCommonConsole extends ViewPart {

	private static final StringBuilder contents = new StringBuilder();
	private static TPFCommonConsole instance;
	private Text text;

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		synchronized (contents) {
			text.setText(contents.toString());
		}
		instance = this;
	}

	public void setFocus() {
		text.setFocus();
	}

	public void dispose() {
		if (instance == this)
			instance = null;
		super.dispose();
	}

	/** Adds a line to the console. */
	public static void write(final String line) {
		synchronized (contents) {
			contents.append(line).append('\n');
		}
		System.out.println(line);
		// A view opened later shows the line from contents; only one already open gets it here.
		final TPFCommonConsole view = instance;
		if (view == null)
			return;
		Display display = Display.getDefault();
		display.asyncExec(() -> {
			if (!view.text.isDisposed())
				view.text.append(line + '\n');
		});
	}

	/** All that was written so far. */
	public static String getContents() {
		synchronized (contents) {
			return contents.toString();
		}
	}
}
