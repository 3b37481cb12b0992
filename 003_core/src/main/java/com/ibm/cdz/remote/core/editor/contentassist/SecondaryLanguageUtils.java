package com.ibm.cdz.remote.core.editor.contentassist;

import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.editor.SecondaryLanguageParserUtils;
import com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * What the C/C++ parsing, content assist and navigation need to know about secondary languages
 * (languages embedded in the C/C++ source, contributed as secondary language parsers).
 */
public class SecondaryLanguageUtils {

	/**
	 * Set while content assist creates the code reader of the file it parses.
	 */
	private static final ThreadLocal<Boolean> _invokingContentAssist = new ThreadLocal<Boolean>();

	public static void setInvokingContentAssist(boolean invoking) {
		_invokingContentAssist.set(Boolean.valueOf(invoking));
	}

	public static boolean isInvokingContentAssist() {
		return Boolean.TRUE.equals(_invokingContentAssist.get());
	}

	/**
	 * Whether the offset lies in a region of a secondary language (a partition of one of the
	 * secondary language parsers' content types).
	 */
	public static boolean isValidSecondaryLanguage(ITextViewer viewer, IEditorPart editor, int offset) {
		if (viewer == null || !SecondaryLanguageParserUtils.hasParsers()) {
			return false;
		}
		IDocument document = viewer.getDocument();
		try {
			String type = TextUtilities.getContentType(document, SecondaryLanguageParserUtils.PARTITIONING, offset, false);
			return SecondaryLanguageParserUtils.getSecondaryLanguageParserContentTypes().contains(type);
		} catch (BadLocationException e) {
			return false;
		}
	}

	/**
	 * Include paths of secondary language elements would be rewritten to remote paths. The parser
	 * interface gives secondary languages no include paths of their own, so no path needs it.
	 */
	public static boolean isPathNeedCleaning(String path) {
		return false;
	}

	/**
	 * The path to read instead of the given one (see isPathNeedCleaning): the path itself.
	 */
	public static String getNewPath(String path) {
		return path;
	}

	/**
	 * The text of a secondary language element path (see isPathNeedCleaning): none.
	 */
	public static String getPathContents(String path) {
		return ""; //$NON-NLS-1$
	}

	/**
	 * Lets secondary language elements process a buffer the C/C++ parser reads. The secondary
	 * language parsers find their regions only while the editor's partitioner scans the document
	 * (isStartPartitionFound/signalEndPartition), not in a buffer, so the buffer stays as it is.
	 */
	public static void cleanBuffer(StringBuffer buffer, boolean outlineView, String lineSep) {
	}

	/**
	 * The remote editor behind a text editor, or null.
	 */
	public static IRemoteEditor getRemoteEditor(ITextEditor editor) {
		if (editor instanceof IRemoteEditor) {
			return (IRemoteEditor) editor;
		}
		return editor == null ? null : (IRemoteEditor) editor.getAdapter(IRemoteEditor.class);
	}

	/**
	 * The open declaration extension of the first secondary language parser that has one and
	 * finds the offset inside its language, or null.
	 */
	public static ISecondaryLanguageOpenDeclarationExtension getOpenDeclarationExtensionForOffset(IRemoteEditor editor, int offset) {
		if (editor == null) {
			return null;
		}
		for (ISecondaryLanguageParser parser : ExtensionPointManager.getInstance().getSecondaryLanguageParsers()) {
			if (parser instanceof ISecondaryLanguageOpenDeclarationExtension) {
				ISecondaryLanguageOpenDeclarationExtension extension = (ISecondaryLanguageOpenDeclarationExtension) parser;
				if (extension.isValidOffset(editor, offset)) {
					return extension;
				}
			}
		}
		return null;
	}

	public static boolean hasSecondaryLanguageOpenDeclarationExtension(IRemoteEditor editor, int offset) {
		return getOpenDeclarationExtensionForOffset(editor, offset) != null;
	}
}
