/*
 * Stand-in for the TPF toolkit's expansion handler of twistie sections: when a section opens or
 * closes, the composites above it are laid out again and the enclosing scrolled composite gets
 * the new content size.
 */
package com.ibm.tpf.util;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;

public class TwistieSectionExpansionHandler implements IExpansionListener {

	public void expansionStateChanging(ExpansionEvent e) {
	}

	public void expansionStateChanged(ExpansionEvent e) {
		if (!(e.getSource() instanceof Composite))
			return;
		Composite c = (Composite) e.getSource();
		Composite scrolled = CommonControls.getParentScrolledComposite(c);
		if (scrolled instanceof ScrolledComposite) {
			ScrolledComposite sc = (ScrolledComposite) scrolled;
			if (sc.getContent() != null) {
				sc.getContent().setSize(sc.getContent().computeSize(sc.getClientArea().width, -1));
				sc.setMinSize(sc.getContent().computeSize(-1, -1));
			}
			sc.layout(true, true);
		} else {
			c.getParent().layout(true, true);
		}
	}
}
