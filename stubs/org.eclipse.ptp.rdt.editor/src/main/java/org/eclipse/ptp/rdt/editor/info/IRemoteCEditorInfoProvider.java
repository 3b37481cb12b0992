/*
 * Stand-in for PTP's remote C editor info provider: what a plug-in contributes (extension point
 * org.eclipse.ptp.rdt.editor.editorInfoProvider) to take part in the remote C editor. The editor asks
 * each provider whether it handles an input and calls the one that does at its life-cycle points.
 */
package org.eclipse.ptp.rdt.editor.info;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.internal.ui.editor.CContentOutlinePage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.texteditor.IDocumentProvider;

public interface IRemoteCEditorInfoProvider {

	/** Answers of isApplicableEditorInput. */
	int INPUT_UNKNOWN = 0, HANDLES_INPUT = 1, INPUT_AMBIGUOUS = 2;

	/** The editor the provider was chosen for, before it creates its viewer. */
	void initializeEditor(RemoteCEditor editor);

	int isApplicableEditorInput(IEditorInput input);

	/** An input to use instead of the given one, or null. */
	IEditorInput getAlternateInput(IEditorInput input);

	void preDoSetInput(IEditorInput input);

	void postDoSetInput(IEditorInput input) throws CoreException;

	/** The document provider to use instead of the current one, or null to keep it. */
	IDocumentProvider getDocumentProvider(IDocumentProvider oldProvider);

	/** The viewer configuration to use instead of the current one, or null to keep it. */
	SourceViewerConfiguration getSourceViewerConfiguration(IPreferenceStore store, SourceViewerConfiguration sourceViewerConfiguration);

	Image getTitleImage();

	String getTitle(IEditorInput input);

	String getTitleTooltip();

	CContentOutlinePage getOutlinePage(RemoteCEditor editor);

	void doPostCreatePartControl(Composite parent);

	Object getAdapter(Class required);

	void createActions(IVerticalRuler verticalRuler);

	void createUndoRedoActions();

	void editorContextMenuAboutToShow(IMenuManager menu);

	void rulerContextMenuAboutToShow(IMenuManager menu);

	void fillActionBars(IActionBars actionBars);

	String[] collectContextMenuPreferencePages();

	ActionGroup createOpenViewActionGroup(RemoteCEditor editor);

	ActionGroup createSelectionSearchGroup(RemoteCEditor editor);

	/** False cancels the save. */
	boolean doPrePerformSave(boolean fromSaveButton);

	void doPostPerformSave();

	/** True makes Save behave as Save As. */
	boolean forceSaveToSaveAs(IEditorInput input);

	void doPreRevertToSaved();

	void doPostRevertToSaved();

	boolean validateState(IEditorInput input);

	int getAnnotationRulerColumnWidth();

	void helpRequested(HelpEvent e);

	void aboutToBeReconciled();

	boolean reconciled(IASTTranslationUnit ast, boolean force, IProgressMonitor progressMonitor);

	boolean shouldProcessLocalParsingCompletions();

	/** The part to hand to code that needs the editor as an editor part of its own. */
	IEditorPart getSystemEditorPart();

	void installSemanticHighlighting(ISourceViewer sourceViewer, IPreferenceStore prefStore);

	void uninstallSemanticHighlighting();

	boolean isSemanticHighlightingEnabled(IPreferenceStore store);

	void installInactiveHighlighting(IPreferenceStore store, ISharedTextColors colorManager);

	void uninstallInactiveHighlighting();

	boolean isInactiveHighlightingEnabled(IPreferenceStore store);

	String getInactiveHighlightColorKey();

	void updateInactiveHighlightColor();

	void installRemoteCodeFolding(ISourceViewer sourceViewer);

	void uninstallRemoteCodeFolding();

	void dispose();
}
