/*
 * Adds syntax colouring for secondary languages, whose parsers come from ExtensionPointManager, on
 * top of the C editor's own colouring. setupDocument gives the document a second partitioner whose
 * partitions carry the parsers' content types. The listener returned by
 * getTextPresentationListener is called each time the viewer applies a presentation: it makes sure
 * the document is set up and partitions the changed extent. For each secondary content type, the
 * reconciler's repairer then colours its partitions, and those styles are merged into the viewer's
 * presentation. The parser list is read afresh on every call.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.ui.text.ITokenStoreFactory;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextPresentationListener;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

@SuppressWarnings("restriction")
public class SecondaryLanguageParserUtils {

	/**
	 * A partitioning name of its own, so this partitioner sits beside the document's default
	 * partitioning instead of replacing it.
	 */
	public static final String PARTITIONING = "__c_secondary_language_partitioning"; //$NON-NLS-1$

	public static boolean hasParsers() {
		if (ExtensionPointManager.getInstance().getSecondaryLanguageParsers().size() > 0) {
			return true;
		}
		return false;
	}

	public static ITextPresentationListener getTextPresentationListener(final ITextEditor editor, final RemoteCSourceViewerConfiguration viewerConfiguration, final ISourceViewer sourceViewer) {

		// The viewer showed its first presentation before the listener is added: show it again
		// once the listener is in place.
		if (sourceViewer != null && sourceViewer.getTextWidget() != null) {
			// asyncExec defers the repaint to a later turn of the UI thread, by which time the
			// caller has registered the returned listener.
			sourceViewer.getTextWidget().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!sourceViewer.getTextWidget().isDisposed()) {
						sourceViewer.invalidateTextPresentation();
					}
				}
			});
		}

		// create a new instance of ITextPresentationListener to handle text formatting
		return new ITextPresentationListener() {
			public void applyTextPresentation(TextPresentation textPresentation) {
				IDocument doc = getDocument(editor);
				// Runs on every presentation but installs the partitioner only once, because
				// setupDocument checks for an existing one.
				setupDocument(doc, editor);
				IPresentationReconciler reconciler = viewerConfiguration.getPresentationReconciler(sourceViewer);
				IRegion region = textPresentation.getExtent();
				int start = region.getOffset();
				int length = region.getLength();
				if (start > -1) {
					try {
						// Gathers the styles from the secondary repairers, which are then merged
						// into the viewer's own presentation rather than replacing it.
						TextPresentation newPresentation = new TextPresentation();
						// Partitions only the changed extent under the secondary partitioning;
						// false leaves out zero-length partitions.
						ITypedRegion[] partitioning = TextUtilities.computePartitioning(doc, PARTITIONING, start, length, false);
						List<String> contentTypes = getSecondaryLanguageParserContentTypes();
						for (Iterator<String> iterator = contentTypes.iterator(); iterator.hasNext();) {
							String contentType = (String) iterator.next();
							IPresentationRepairer repairer = (IPresentationRepairer) reconciler.getRepairer(contentType);
							if (repairer != null) {
								repairer.setDocument(doc);
								for (int i = 0; i < partitioning.length; i++) {
									// Each repairer colours only partitions of its own type: with
									// partitions X, default, X in the extent, the repairer for X
									// runs twice and the default partition is skipped.
									if (partitioning[i].getType().equals(contentType)) {
										repairer.createPresentation(newPresentation, partitioning[i]);
									}
								}
								for (Iterator<?> i = newPresentation.getAllStyleRangeIterator(); i.hasNext();) {
									StyleRange styleRange = (StyleRange) i.next();
									textPresentation.mergeStyleRange(styleRange);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			private IDocument getDocument(ITextEditor editor) {
				IDocumentProvider documentProvider = editor.getDocumentProvider();
				if (documentProvider != null) {
					return documentProvider.getDocument(editor.getEditorInput());
				}
				return null;
			}
		};
	}

	/**
	 * Connects the partitioner of the secondary languages' regions (partitioning PARTITIONING, its
	 * scanner asking the parsers) to the document of the editor, once.
	 */
	public static void setupDocument(IDocument document, ITextEditor editor) {
		// Does nothing for documents without IDocumentExtension3, when no parser is contributed,
		// or when this partitioning already has a partitioner, so repeated calls are harmless.
		if (document instanceof IDocumentExtension3 && hasParsers()
				&& ((IDocumentExtension3) document).getDocumentPartitioner(PARTITIONING) == null) {
			List<String> contentTypes = getSecondaryLanguageParserContentTypes();
			IDocumentPartitioner partitioner = new FastPartitioner(new SecondaryLanguagePartitionScanner(editor),
					contentTypes.toArray(new String[contentTypes.size()]));
			((IDocumentExtension3) document).setDocumentPartitioner(PARTITIONING, partitioner);
			// Connected after it is registered; connecting makes the partitioner compute
			// partitions for the document's current text.
			partitioner.connect(document);
		}
	}

	/**
	 * Concatenates each parser's content types in the order the manager lists the parsers;
	 * duplicates are kept, and the list is empty when there are no parsers.
	 */
	public static List<String> getSecondaryLanguageParserContentTypes() {
		List<String> contentTypes = new ArrayList<String>();
		for (Iterator<ISecondaryLanguageParser> iterator = ExtensionPointManager.getInstance().getSecondaryLanguageParsers().iterator(); iterator.hasNext();) {
			ISecondaryLanguageParser parser = (ISecondaryLanguageParser) iterator.next();
			contentTypes.addAll(parser.getContentTypes());
		}
		return contentTypes;
	}

	/**
	 * Asks each parser in turn and returns the first non-null scanner, so an earlier parser wins
	 * when two handle one type; null when none does.
	 */
	public static ITokenScanner getScannerForContentType(String contentType, ITextEditor textEditor, ITokenStoreFactory tokenStoreFactory) {
		for (Iterator<ISecondaryLanguageParser> iterator = ExtensionPointManager.getInstance().getSecondaryLanguageParsers().iterator(); iterator.hasNext();) {
			ISecondaryLanguageParser parser = (ISecondaryLanguageParser) iterator.next();
			ITokenScanner scanner = parser.getScanner(contentType, textEditor, tokenStoreFactory);
			if (scanner != null) {
				return scanner;
			}
		}
		return null;
	}
}
