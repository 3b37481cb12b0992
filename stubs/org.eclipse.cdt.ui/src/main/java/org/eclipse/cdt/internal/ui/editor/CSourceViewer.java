/*
 * Stand-in for CDT UI's C/C++ source viewer: a projection viewer.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * This stub only keeps the preference store, while CDT's viewer adds operations of its own, such
 * as the quick outline.
 */
public class CSourceViewer extends ProjectionViewer {

	private final IPreferenceStore fPreferenceStore;

	public CSourceViewer(Composite parent, IVerticalRuler ruler, IOverviewRuler overviewRuler,
			boolean showsAnnotationOverview, int styles, IPreferenceStore store) {
		super(parent, ruler, overviewRuler, showsAnnotationOverview, styles);
		fPreferenceStore = store;
	}

	public IPreferenceStore getPreferenceStore() {
		return fPreferenceStore;
	}
}
