package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * Describes one inline quick fix for a marker: its name, where the fix goes, how many characters
 * of the error it replaces, and the replacement text. The chosen one goes to
 * ICDZQuickFixCompletionProcessor along with its marker.
 */
public interface ICDZInlineQuickFixMarkerResolution {
	
	/**
	 * Returns the name of the QuickFix.
	 * @param marker The marker for which a quick fix is being calculated.
	 * @param document The document for which a quick fix is being calculated.
	 * @return the name of the quick fix
	 */
	String getQuickFixName(IMarker marker, IDocument document);
	
	 /**
	 * @param model The annotation model
	 * @param  markerAtOffset The marker at the offset
	 * @param document The document for which a quick fix is being calculated.
	 * @return Position where the marker should be replaced.
	 */
	Position getFixLocation(AbstractMarkerAnnotationModel model, IMarker markerAtOffset, IDocument document);

	/**
	 * @param marker The marker 
	 * @return length of the error to replace
	 */
	int getErrorLength(IMarker marker);

	/**
	 * @param marker The marker
	 * @param document The document
	 * @return the quickfix/replacementstring 
	 */
	String getReplacementText(IMarker marker, IDocument document);
}
