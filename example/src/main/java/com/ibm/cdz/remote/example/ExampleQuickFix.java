/*
 * Offers one fix for a marker: the marker's character range is replaced with START. There are two
 * routes. An inline editor takes the position from the annotation model, the length from
 * CHAR_START and CHAR_END and the text from getReplacementText, then applies the edit itself. run
 * instead edits the file through a connected text file buffer, commits it and deletes the marker.
 */
package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;

/**
 * The fix of the example's marker (ExampleInfoProvider): "exec sql" becomes "EXEC SQL". In the
 * remote C/C++ editor it is applied inline from the ruler (content assist shows it); elsewhere
 * (Problems view) run changes the file's text.
 */
public class ExampleQuickFix implements IMarkerResolutionGenerator {

	public IMarkerResolution[] getResolutions(IMarker marker) {
		return new IMarkerResolution[] { new UpperCase() };
	}

	static class UpperCase implements IMarkerResolution, ICDZInlineQuickFixMarkerResolution {

		public String getLabel() {
			return "Example: write EXEC SQL in upper case"; //$NON-NLS-1$
		}

		public String getQuickFixName(IMarker marker, IDocument document) {
			return getLabel();
		}

		public Position getFixLocation(AbstractMarkerAnnotationModel model, IMarker markerAtOffset, IDocument document) {
			return model.getMarkerPosition(markerAtOffset);
		}

		public int getErrorLength(IMarker marker) {
			// Both attributes default to 0, so a marker without them gives length 0; a marker over
			// "exec sql" from 7 to 15 gives 8.
			return marker.getAttribute(IMarker.CHAR_END, 0) - marker.getAttribute(IMarker.CHAR_START, 0);
		}

		public String getReplacementText(IMarker marker, IDocument document) {
			// The text is fixed and ignores the document, which may be null; it has 8 characters,
			// so over an 8-character marker nothing after it moves.
			return ExampleSqlParser.START;
		}

		public void run(IMarker marker) {
			ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
			IPath path = marker.getResource().getFullPath();
			try {
				// The buffer exists only while connected; the inner finally pairs a successful
				// connect with a disconnect even when replace or commit throws.
				manager.connect(path, LocationKind.IFILE, null);
				try {
					IDocument document = manager.getTextFileBuffer(path, LocationKind.IFILE).getDocument();
					document.replace(marker.getAttribute(IMarker.CHAR_START, 0), getErrorLength(marker), getReplacementText(marker, document));
					// The second argument lets the commit overwrite the file even when it is out
					// of sync with the file system.
					manager.getTextFileBuffer(path, LocationKind.IFILE).commit(null, true);
				} finally {
					manager.disconnect(path, LocationKind.IFILE, null);
				}
				// Reached only when connect, edit, commit and disconnect all succeed; on a failure
				// the marker stays and the error goes to the console.
				marker.delete();
			} catch (CoreException | BadLocationException e) {
				TPFCommonConsole.write("Example: fix not applied: " + e); //$NON-NLS-1$
			}
		}
	}
}
