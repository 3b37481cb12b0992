package com.ibm.cdz.remote.core.editor.contentassist;

import com.ibm.cdz.remote.core.CDZUtility;

import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.dom.parser.c.CASTTranslationUnit;
import org.eclipse.cdt.internal.core.dom.parser.c.CVisitor;
import org.eclipse.cdt.internal.core.dom.parser.cpp.CPPASTTranslationUnit;
import org.eclipse.cdt.internal.core.model.CModelManager;
import org.eclipse.cdt.internal.ui.text.c.hover.SourceViewerInformationControl;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.IWorkbenchPartOrientation;

/**
 * Extension of CCompletionProposal to support additional information for remote
 * projects
 * 
 * @see CCompletionProposal
 */
public class EnhancedCCompletionProposal extends CCompletionProposal {

	private IEditorPart _editor;
	private Job _proposalJob;

	/**
	 * Creates a proposal for the content assist invocation context
	 * 
	 * @param replacementString
	 * @param replacementOffset
	 * @param replacementLength
	 * @param image
	 * @param displayString
	 * @param idString
	 * @param relevance
	 * @param viewer
	 */
	public EnhancedCCompletionProposal(String replacementString,
			int replacementOffset, int replacementLength, Image image,
			String displayString, String idString, int relevance,
			ITextViewer viewer) {
		super(replacementString, replacementOffset, replacementLength, image,
				displayString, idString, relevance, viewer);
	}

	/**
	 * Creates a proposal for the content assist invocation context
	 * 
	 * @param editor
	 * @param replacementString
	 * @param replacementOffset
	 * @param repLength
	 * @param image
	 * @param displayString
	 * @param idString
	 * @param relevance
	 * @param viewer
	 * @param unit
	 */
	public EnhancedCCompletionProposal(final IEditorPart editor,
			String replacementString, int replacementOffset, int repLength,
			Image image, String displayString, String idString, int relevance,
			ITextViewer viewer, final IASTTranslationUnit unit) {
		super(replacementString, replacementOffset, repLength, image,
				displayString, idString, relevance, viewer);

		_editor = editor;

		// The lookup runs as a background job at construction, so building the proposal list does
		// not wait on AST searches. getAdditionalProposalInfo joins this job before reading the
		// result.
		_proposalJob = new Job("Computing additional information") {
			protected IStatus run(IProgressMonitor arg0) {
				try {
					IBinding[] temp = null;

					if (unit instanceof CASTTranslationUnit) { //C
						temp = CVisitor
								.findBindings(
										((CASTTranslationUnit) unit).getScope(),
										getDisplayString());
					} else if (unit instanceof CPPASTTranslationUnit) { //C++
						temp = CVisitor
								.findBindings(
										((CPPASTTranslationUnit) unit).getScope(),
										getDisplayString());
					}

					// determine if we have a match
					if (temp != null) {
						// The first declaration that has a file location sets the additional info
						// and ends the job. Later bindings and declarations are not examined.
						for (int t = 0; t < temp.length; t++) {
							IASTName[] dec2 = CVisitor.getDeclarations(unit, temp[t]);
							for (int d = 0; d < dec2.length; d++) {
								if (isAdditionalInfoFound(dec2[d])) {
									// found it
									return Status.OK_STATUS;
								}
							}
						}
					}
				} catch (Exception e) {
					SystemBasePlugin.logError(
							"Unexpected error computing enum additional information",
							e);
				}
				// clear out proposal job if the info wasn't found
				_proposalJob = null;
				return Status.OK_STATUS;
			}
		};

		// A system job does not appear in the progress UI.
		_proposalJob.setSystem(true);
		_proposalJob.schedule();
	}

	/**
	 * Determines if the additional info is found
	 * 
	 * @return true if the additional information was set
	 */
	private boolean isAdditionalInfoFound(IASTName name) {
		IASTFileLocation fLoc = name.getFileLocation();
		if (fLoc != null) {
			// Found use of name
			String buffer = new String(findContents(fLoc.getFileName()));
			// Splits on the delimiter actually used in the file. CDZUtility.LINE_SEPARATOR is the
			// fallback when none is detected.
			String[] lines = buffer.split(TextUtilities.determineLineDelimiter(
					buffer, CDZUtility.LINE_SEPARATOR));

			String proposalHelp = "";

			// Find any comments that are associated with this name
			IASTComment[] comments = name.getTranslationUnit().getComments();

			// Information for enumerator is default starting and ending lines
			int startLine = fLoc.getStartingLineNumber();
			int endLine = fLoc.getEndingLineNumber();

			// Walking the comments from last to first lets a comment directly above the name move
			// startLine up. A comment ending just above that new startLine can then move it again.
			// Example: name on line 10 with comments on lines 9 and 8 gives startLine 8.
			for (int c = comments.length - 1; c >= 0; c--) {

				// Reduce startLine for comments above the enumerator
				IASTFileLocation location = comments[c].getFileLocation();
				if (location.getFileName().equals(fLoc.getFileName())) {

					// Only a comment ending on the line directly above the
					// enumerator moves the starting line up
					if (location.getEndingLineNumber() == startLine - 1) {
						// Comment line numbers are 1-based and the lines array is 0-based, hence
						// the -1.
						String cLine = lines[location.getStartingLineNumber() - 1]
								.trim();

						// The comment has to start its line, either as a
						// /* block comment or as a // line comment
						if ((comments[c].isBlockComment() && cLine
								.startsWith("/*"))
								|| cLine.startsWith("//")) {
							startLine = location.getStartingLineNumber();
						}
					}

					// If the comment lines appear between the enumerator lines
					// then
					// extend the edmumerator range to get any extra lines
					// associated with this enumerator
					else if (location.getStartingLineNumber() <= endLine
							&& location.getStartingLineNumber() >= startLine) {
						// A comment that starts inside the name's lines extends the range to the
						// comment's last line. Example: name on line 10 with a comment spanning
						// lines 10 to 12 gives endLine 12.
						endLine = location.getEndingLineNumber();
					}
				}
			}

			// Skip the lines in the proposal that come before the line of
			// interest
			for (int l = startLine; l <= endLine && l > -1 && l <= lines.length; l++) {

				// If this isn't the first line included then start with an EOL
				if (l > startLine)
					proposalHelp += CDZUtility.LINE_SEPARATOR;

				// Converts the 1-based line number to an array index.
				proposalHelp += lines[l - 1];
			}

			// Set the additional info
			setAdditionalProposalInfo(proposalHelp);

			// Indicate that we have additional information about the enumerator
			return true;
		}

		// Unable to determine the local file to get additional information
		return false;
	}

	/**
	 * An open working copy is preferred so unsaved editor text is used. Otherwise the contents
	 * come from the code reader cache.
	 */
	private char[] findContents(String fileName) {
		// first check for working copies
		IWorkingCopy copy = findWorkingCopy(fileName);
		if (copy != null) {
			return copy.getContents();
		}

		// The content of the working copies were not found so get the contents
		// another way
		return CDZUtility.getCodeReaderFactory().getCodeReaderCache()
				.get(fileName).buffer;
	}

	/**
	 * Returns the working copy for a given file
	 * 
	 * @param fileName
	 * @return working copy
	 */
	private IWorkingCopy findWorkingCopy(String fileName) {
		IWorkingCopy[] copies = CModelManager.getDefault()
				.getSharedWorkingCopies(CDZUtility.getBufferFactory());

		for (int i = 0; i < copies.length; i++) {
			// Matches by exact OS path string, so a path spelled differently does not match.
			if (copies[i].getLocation().toOSString().equals(fileName)) {
				return copies[i];
			}
		}

		return null;
	}

	/**
	 * Create the information control
	 * 
	 * @return information control
	 */
	public IInformationControlCreator getInformationControlCreator() {
		return new IInformationControlCreator() {
			public IInformationControl createInformationControl(Shell parent) {
				int orientation = SWT.NONE;
				// Editors that report an orientation pass it to the hover control. All others get
				// SWT.NONE.
				if (_editor instanceof IWorkbenchPartOrientation)
					orientation = ((IWorkbenchPartOrientation) _editor)
							.getOrientation();
				return new SourceViewerInformationControl(parent, false,
						orientation, null);
			}
		};
	}

	/**
	 * Return additional information relating to the proposal
	 * 
	 * @return information for proposal
	 */
	@Override
	public String getAdditionalProposalInfo() {
		Job job = _proposalJob;
		if (job != null) {
			try {
				// Blocks the caller until the background lookup has finished. If interrupted, the
				// error is logged and the current info is returned.
				job.join();
			} catch (InterruptedException e) {
				SystemBasePlugin.logError(
						"Error computing additional information for an enum", e);
			}
		}

		return super.getAdditionalProposalInfo();
	}
}
