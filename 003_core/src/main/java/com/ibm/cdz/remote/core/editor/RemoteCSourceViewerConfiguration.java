/*
 * Configures the remote C/C++ editor's viewer. A rule-based scanner colors comments, strings,
 * preprocessor lines and either the C or the C++ keyword set, chosen by the language of the
 * editor's file. Each secondary language content type that has a scanner gets its own
 * damager/repairer. The reconciler and the presentation reconciler are built on the first request
 * and cached, so later calls return the same objects, and resetSecondaryLanguageScanners replaces
 * only the secondary entries of the cached presentation reconciler. Each getContentAssistant call
 * builds a new assistant whose processor is tied to the editor's remote adapter, and the
 * configuration remembers it as the last one made.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor;
import com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.parser.ParserLanguage;
import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * The viewer configuration of the remote C/C++ editor: coloring of the z/OS XL C/C++ keywords,
 * comments, strings and preprocessor lines (and of the secondary languages' regions), the
 * reconciler of the working copy, and the remote content assist.
 */
public class RemoteCSourceViewerConfiguration extends TextSourceViewerConfiguration {

	/**
	 * The reconciler of the remote C/C++ editor: one strategy for the whole document, which can be
	 * run on demand.
	 */
	public static class RemoteCReconciler extends MonoReconciler {
		public RemoteCReconciler(IReconcilingStrategy strategy, boolean isIncremental) {
			super(strategy, isIncremental);
		}

		/**
		 * MonoReconciler inherits forceReconciling as protected; overriding it as public lets the
		 * editor run the strategy on demand instead of waiting for the next text change.
		 */
		public void forceReconciling() {
			super.forceReconciling();
		}
	}

	private final IColorManager _colorManager;
	private final RemoteCEditor _editor;
	private final String _partitioning;
	/**
	 * Created on the first getReconciler call and reused after that, so every viewer that asks
	 * this configuration shares one reconciler and one strategy.
	 */
	private RemoteCReconciler _reconciler;
	private PresentationReconciler _presentationReconciler;
	/**
	 * Holds the content types that installSecondaryLanguageScanners registered last. The next
	 * install clears exactly these before it registers the current ones.
	 */
	private final List<String> _secondaryContentTypes = new ArrayList<String>();
	private ContentAssistant _lastUsedAssistant;

	public RemoteCSourceViewerConfiguration(IColorManager colorManager, IPreferenceStore preferenceStore, RemoteCEditor editor, String partitioning) {
		super(preferenceStore);
		_colorManager = colorManager;
		_editor = editor;
		_partitioning = partitioning;
	}

	public String getPartitioning() {
		return _partitioning;
	}

	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		if (_reconciler == null) {
			_reconciler = new RemoteCReconciler(new RemoteCReconcilingStrategy(_editor), false);
			// Reconciling waits until there has been no change for 500 ms, so a burst of typing
			// leads to one reconcile of the working copy rather than one per keystroke.
			_reconciler.setDelay(500);
		}
		return _reconciler;
	}

	/**
	 * Builds a foreground-only attribute. The background is null, so the viewer's own background
	 * shows, and style is an SWT font style such as SWT.BOLD or SWT.NORMAL.
	 */
	private TextAttribute attribute(int r, int g, int b, int style) {
		return new TextAttribute(_colorManager.getColor(new RGB(r, g, b)), null, style);
	}

	/** The C or C++ keywords, by the language of the editor's file. */
	private ZosXlcKeywords getKeywords() {
		// C++ is the default. Only a workspace file whose language CDZUtility reports as
		// ParserLanguage.C gets the C set; no editor, or an input that is not a file, gets the C++
		// set.
		if (_editor != null && _editor.getEditorInput() instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) _editor.getEditorInput()).getFile();
			if (CDZUtility.getLanguage(file.getFullPath(), file.getProject()) == ParserLanguage.C) {
				return ZosXlcKeywords.ALL_C_KEYWORDS;
			}
		}
		return ZosXlcKeywords.ALL_CPP_KEYWORDS;
	}

	/** The scanner of the C/C++ text. */
	protected ITokenScanner createCodeScanner() {
		// The colors are fixed RGB values here and are not read from the preference store.
		Token keyword = new Token(attribute(127, 0, 85, SWT.BOLD));
		Token comment = new Token(attribute(63, 127, 95, SWT.NORMAL));
		Token string = new Token(attribute(42, 0, 255, SWT.NORMAL));
		Token preprocessor = new Token(attribute(100, 70, 50, SWT.BOLD));
		// A token with null data carries no attribute, so words that are not keywords keep the
		// viewer's default color.
		Token other = new Token(null);
		// RuleBasedScanner tries the rules in list order at each position and the first match
		// wins. Because comments and strings come before the word rule, a keyword inside a comment
		// or a string keeps the comment or string color.
		List<IRule> rules = new ArrayList<IRule>();
		rules.add(new EndOfLineRule("//", comment)); //$NON-NLS-1$
		rules.add(new MultiLineRule("/*", "*/", comment, (char) 0, true)); //$NON-NLS-1$ //$NON-NLS-2$
		// A backslash escapes the next character, so \" stays inside the string. A string that is
		// not closed before the end of its line does not match and is not colored as a string.
		rules.add(new SingleLineRule("\"", "\"", string, '\\')); //$NON-NLS-1$ //$NON-NLS-2$
		rules.add(new SingleLineRule("'", "'", string, '\\')); //$NON-NLS-1$ //$NON-NLS-2$
		// A # starts a preprocessor token that runs to the end of the line. A backslash before the
		// line end carries the token onto the next line, as in a multi-line #define.
		rules.add(new EndOfLineRule("#", preprocessor, '\\')); //$NON-NLS-1$
		rules.add(new WhitespaceRule(c -> Character.isWhitespace(c)));
		// Words are made of Java identifier characters (letters, digits, _ and $), and a keyword
		// is colored only when it is the whole word. For example, "int" is colored, but "integer"
		// is read as one word that is not in the list and gets the default token.
		WordRule words = new WordRule(new IWordDetector() {
			public boolean isWordStart(char c) {
				return Character.isJavaIdentifierStart(c);
			}

			public boolean isWordPart(char c) {
				return Character.isJavaIdentifierPart(c);
			}
		}, other);
		for (String word : getKeywords().getKeywords()) {
			words.addWord(word, keyword);
		}
		rules.add(words);
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(rules.toArray(new IRule[rules.size()]));
		return scanner;
	}

	/**
	 * The same damager/repairer both finds the damaged region and recolors it for the default
	 * content type.
	 */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		if (_presentationReconciler == null) {
			_presentationReconciler = new PresentationReconciler();
			DefaultDamagerRepairer dr = new DefaultDamagerRepairer(createCodeScanner());
			_presentationReconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
			_presentationReconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
			installSecondaryLanguageScanners();
		}
		return _presentationReconciler;
	}

	/** A damager/repairer for each content type of the secondary language parsers. */
	private void installSecondaryLanguageScanners() {
		// Unregistering the previous secondary types first means a type whose parser no longer
		// supplies a scanner does not keep its old one.
		for (String contentType : _secondaryContentTypes) {
			_presentationReconciler.setDamager(null, contentType);
			_presentationReconciler.setRepairer(null, contentType);
		}
		_secondaryContentTypes.clear();
		// With no parsers the list stays empty, and only the C/C++ scanner colors the text.
		if (!SecondaryLanguageParserUtils.hasParsers()) {
			return;
		}
		for (String contentType : SecondaryLanguageParserUtils.getSecondaryLanguageParserContentTypes()) {
			// Scanners are made for this editor. A parser that returns null for a type leaves that
			// type without coloring and out of _secondaryContentTypes.
			ITokenScanner scanner = SecondaryLanguageParserUtils.getScannerForContentType(contentType, _editor, null);
			if (scanner != null) {
				DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
				_presentationReconciler.setDamager(dr, contentType);
				_presentationReconciler.setRepairer(dr, contentType);
				_secondaryContentTypes.add(contentType);
			}
		}
	}

	/**
	 * Makes the secondary languages' scanners again (their work depends on the editor context).
	 */
	public void resetSecondaryLanguageScanners() {
		// Before the first getPresentationReconciler call there is nothing to reset, because that
		// first build installs the secondary scanners itself.
		if (_presentationReconciler != null) {
			installSecondaryLanguageScanners();
		}
	}

	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// A new assistant and processor are made on each call. The processor is initialized only
		// when the editor adapts to IRemoteEditor, and it gets a null resource resolver when there
		// is no editor context.
		ContentAssistant assistant = new ContentAssistant();
		RemoteContentAssistProcessor processor = new RemoteContentAssistProcessor();
		IRemoteEditor remote = _editor == null ? null : (IRemoteEditor) _editor.getAdapter(IRemoteEditor.class);
		IEditorContext context = remote == null ? null : remote.getEditorContext();
		if (remote != null) {
			processor.init(_editor, remote, assistant, context == null ? null : context.getResourceResolver());
		}
		assistant.setContentAssistProcessor(processor, IDocument.DEFAULT_CONTENT_TYPE);
		// Auto activation follows the store's content_assist_autoactivation flag and is off when
		// there is no store. The 500 ms is the pause after typing before proposals are offered.
		assistant.enableAutoActivation(fPreferenceStore != null && fPreferenceStore.getBoolean("content_assist_autoactivation")); //$NON-NLS-1$
		assistant.setAutoActivationDelay(500);
		assistant.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
		assistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		// Each call overwrites this field, so only the most recent assistant can be reached.
		_lastUsedAssistant = assistant;
		return assistant;
	}

	/**
	 * The content assistant made last (the one the editor's viewer uses), or null.
	 */
	public ContentAssistant getLastUsedAssistant() {
		return _lastUsedAssistant;
	}
}
