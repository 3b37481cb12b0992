/*
 * Stand-in for PTP's remote C/C++ editor (editor id org.eclipse.ptp.rdt.ui.editor.CEditor): a CDT
 * C/C++ editor that loads the info providers contributed to extension point
 * org.eclipse.ptp.rdt.editor.editorInfoProvider (element editorInfoProvider, attribute class), takes
 * the one that handles its first input (when none claims it, the first one) and calls it at its
 * life-cycle points.
 */
package org.eclipse.ptp.internal.rdt.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ptp.rdt.editor.Activator;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProvider;
import org.eclipse.ptp.rdt.editor.info.IRemoteCEditorInfoProviderSaveAsExtension;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.IEditorStatusLine;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class RemoteCEditor extends CEditor {

	public static final String EDITOR_ID = "org.eclipse.ptp.rdt.ui.editor.CEditor"; //$NON-NLS-1$
	public static final String INFO_PROVIDER_EXTENSION_POINT = Activator.PLUGIN_ID + ".editorInfoProvider"; //$NON-NLS-1$

	private List<IRemoteCEditorInfoProvider> fProviders;
	private IRemoteCEditorInfoProvider fProvider;

	/** A new instance of every contributed info provider (providers keep per-editor state). */
	private List<IRemoteCEditorInfoProvider> getProviders() {
		if (fProviders == null) {
			fProviders = new ArrayList<IRemoteCEditorInfoProvider>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(INFO_PROVIDER_EXTENSION_POINT)) {
				if (!"editorInfoProvider".equals(element.getName())) //$NON-NLS-1$
					continue;
				try {
					Object provider = element.createExecutableExtension("class"); //$NON-NLS-1$
					if (provider instanceof IRemoteCEditorInfoProvider)
						fProviders.add((IRemoteCEditorInfoProvider) provider);
				} catch (CoreException e) {
					Activator.getDefault().getLog().log(e.getStatus());
				}
			}
		}
		return fProviders;
	}

	/** The provider that handles the editor's input, or null. */
	public IRemoteCEditorInfoProvider getInfoProvider() {
		return fProvider;
	}

	protected void doSetInput(IEditorInput input) throws CoreException {
		if (fProvider == null) {
			// the provider that handles the input, or else the first one (none claims the input)
			IRemoteCEditorInfoProvider chosen = null;
			for (IRemoteCEditorInfoProvider provider : getProviders()) {
				if (provider.isApplicableEditorInput(input) == IRemoteCEditorInfoProvider.HANDLES_INPUT) {
					chosen = provider;
					break;
				}
				if (chosen == null)
					chosen = provider;
			}
			if (chosen != null) {
				fProvider = chosen;
				chosen.initializeEditor(this);
			}
		}
		if (fProvider != null) {
			IEditorInput alternate = fProvider.getAlternateInput(input);
			if (alternate != null)
				input = alternate;
			IDocumentProvider documentProvider = fProvider.getDocumentProvider(getDocumentProvider());
			if (documentProvider != null)
				setDocumentProvider(documentProvider);
			if (getSourceViewer() == null) {
				SourceViewerConfiguration configuration = fProvider.getSourceViewerConfiguration(getPreferenceStore(), getSourceViewerConfiguration());
				if (configuration != null)
					setSourceViewerConfiguration(configuration);
			}
			fProvider.preDoSetInput(input);
		}
		super.doSetInput(input);
		if (fProvider != null)
			fProvider.postDoSetInput(input);
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		if (fProvider != null) {
			StyledText text = getSourceViewer().getTextWidget();
			text.addHelpListener(new HelpListener() {
				public void helpRequested(HelpEvent e) {
					fProvider.helpRequested(e);
				}
			});
			fProvider.doPostCreatePartControl(parent);
		}
	}

	protected void createActions() {
		super.createActions();
		if (fProvider != null)
			fProvider.createActions(getVerticalRuler());
	}

	protected void createUndoRedoActions() {
		super.createUndoRedoActions();
		if (fProvider != null)
			fProvider.createUndoRedoActions();
	}

	protected void editorContextMenuAboutToShow(IMenuManager menu) {
		super.editorContextMenuAboutToShow(menu);
		if (fProvider != null)
			fProvider.editorContextMenuAboutToShow(menu);
	}

	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
		super.rulerContextMenuAboutToShow(menu);
		if (fProvider != null)
			fProvider.rulerContextMenuAboutToShow(menu);
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> required) {
		if (fProvider != null) {
			if (IContentOutlinePage.class.equals(required))
				return (T) fProvider.getOutlinePage(this);
			Object adapter = fProvider.getAdapter(required);
			if (adapter != null)
				return (T) adapter;
		}
		return super.getAdapter(required);
	}

	public Image getTitleImage() {
		Image image = fProvider == null ? null : fProvider.getTitleImage();
		return image != null ? image : super.getTitleImage();
	}

	public String getTitleToolTip() {
		String tooltip = fProvider == null ? null : fProvider.getTitleTooltip();
		return tooltip != null ? tooltip : super.getTitleToolTip();
	}

	protected void performSave(boolean overwrite, IProgressMonitor progressMonitor) {
		if (fProvider != null && fProvider.forceSaveToSaveAs(getEditorInput())) {
			performSaveAs(progressMonitor);
			return;
		}
		if (fProvider != null && !fProvider.doPrePerformSave(true))
			return;
		super.performSave(overwrite, progressMonitor);
		if (fProvider != null)
			fProvider.doPostPerformSave();
	}

	protected void performSaveAs(IProgressMonitor progressMonitor) {
		IRemoteCEditorInfoProviderSaveAsExtension saveAs = fProvider instanceof IRemoteCEditorInfoProviderSaveAsExtension
				? (IRemoteCEditorInfoProviderSaveAsExtension) fProvider : null;
		if (saveAs != null && !saveAs.doPrePerformSaveAs(progressMonitor)) {
			saveAs.doPostPerformSaveAs();
			return;
		}
		super.performSaveAs(progressMonitor);
		if (saveAs != null)
			saveAs.doPostPerformSaveAs();
	}

	public void doRevertToSaved() {
		if (fProvider != null)
			fProvider.doPreRevertToSaved();
		super.doRevertToSaved();
		if (fProvider != null)
			fProvider.doPostRevertToSaved();
	}

	protected void validateState(IEditorInput input) {
		super.validateState(input);
		if (fProvider != null)
			fProvider.validateState(input);
	}

	/** Shows the message in the editor's status line. */
	public void displayMessage(String message) {
		IEditorStatusLine statusLine = super.getAdapter(IEditorStatusLine.class);
		if (statusLine != null)
			statusLine.setMessage(false, message, null);
	}

	public void markAsSelectionDependentAction(String actionId, boolean mark) {
		super.markAsSelectionDependentAction(actionId, mark);
	}

	public void markAsPropertyDependentAction(String actionId, boolean mark) {
		super.markAsPropertyDependentAction(actionId, mark);
	}

	/** Tells the workbench that the dirty state may have changed. */
	public void updateDirtyIndicator() {
		firePropertyChange(PROP_DIRTY);
	}

	public ISourceViewer getViewer() {
		return getSourceViewer();
	}

	public void dispose() {
		if (fProvider != null)
			fProvider.dispose();
		super.dispose();
	}
}
