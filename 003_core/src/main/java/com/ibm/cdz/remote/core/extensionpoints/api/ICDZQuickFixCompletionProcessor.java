package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * This completion processor can be used by ICDZInlineQuickFixMarkerResolution implementations to pass the AnnotationModel
 * and marker along with the ICDZInlineQuickFixMarkerResolution for the selected quickfix.  
 */
public interface ICDZQuickFixCompletionProcessor {
	/**
	 * Receives the selected resolution together with the marker it fixes and the annotation model
	 * that holds that marker.
	 */
	void setQuickFixCompletion(ICDZInlineQuickFixMarkerResolution markerRes, IMarker marker,
			AbstractMarkerAnnotationModel _annotationModel);
}
