/*
 * Finds at most one hyperlink for a region in a remote C editor. Subclass hooks supply the editor,
 * validate it, provide an open action and build the final link, while this class picks the region.
 * Detection runs only in default or preprocessor partitions and only once reconciling is done. It
 * reads the working copy's AST while locked on that copy, looking for the enclosing name or
 * include statement. When no name encloses the offset and the input is a workspace file, a
 * secondary-language open-declaration extension can supply the link region instead.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.actions.ISecondaryLanguageOpenDeclarationExtension;
import com.ibm.cdz.remote.core.editor.contentassist.SecondaryLanguageUtils;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.internal.ui.text.CWordFinder;
import org.eclipse.cdt.ui.text.ICPartitions;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class AbstractRemoteCElementHyperlinkDetector extends AbstractHyperlinkDetector 
{
	protected abstract ITextEditor getEditor(ITextViewer textViewer);
	protected abstract boolean checkEditor(ITextEditor cEditor);
	protected abstract Object getOpenAction(ITextEditor cEditor);
	protected abstract IHyperlink getHyperLink(IRegion newRegion, Object absOpenAction);
	
	/**
	 * Returns null instead of an empty array when no link is found; the array never holds more
	 * than one entry.
	 */
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
	{
		ITextEditor textEditor = getEditor(textViewer);
		if (region == null || !checkEditor(textEditor))
			return null;
		
		Object openAction = getOpenAction(textEditor);
		if (openAction == null)
			return null;
		
		try
		{
			IDocument document= textViewer.getDocument();
			
			// Only the partition at the region start is checked, so comments, strings and other
			// partitions never get a link.
			String partition = TextUtilities.getContentType(document, ICPartitions.C_PARTITIONING, region.getOffset(), false);
			if (!(IDocument.DEFAULT_CONTENT_TYPE.equals(partition) || ICPartitions.C_PREPROCESSOR.equals(partition)))
				return null;
		}
		catch (BadLocationException ex)
		{
			// An offset outside the document yields no link.
			return null;
		}

		IWorkingCopy workingCopy= CDZUtility.getWorkingCopyManager().getWorkingCopy(textEditor.getEditorInput());
		
		if (workingCopy == null)
			return null;
		
		IHyperlink[] hyperlinks= new IHyperlink[1];

		if (workingCopy instanceof ICElement)
		{
			if (textEditor instanceof CEditor)
			{
				RemoteCEditorInfoProvider editor = (RemoteCEditorInfoProvider) textEditor.getAdapter(RemoteCEditorInfoProvider.class);

				// While reconciling is still running, the AST may not match the text, so detection
				// is skipped and only logged.
				if ((editor != null) && !editor.isReconcileComplete()){
					SystemBasePlugin.logInfo("Cannot show hyperlinks because reconciling"); //$NON-NLS-1$
					return null;
				}
			}
			// Holding the working copy's monitor keeps these AST reads from interleaving with
			// other code that locks the same object.
			synchronized (workingCopy)
			{
				try
				{
					IASTTranslationUnit ast= workingCopy.getAST();
					if (ast != null){
						int offset = region.getOffset();
						// A zero-length region is widened to one character so the selector can
						// still find an enclosing name; for example, offset 40 with length 0
						// searches 40..41.
						int length = Math.max(1, region.getLength());
						IASTNodeSelector nodeSelector = ast.getNodeSelector(null);
						IASTName selectedName = nodeSelector
								.findEnclosingName(offset, length);
						
						IFile resourceFile = getFile(textEditor);
						IRemoteEditor remoteEditor = SecondaryLanguageUtils.getRemoteEditor(textEditor);
						// The secondary-language path needs both a missing CDT name and a
						// workspace IFile; the word around the offset comes from CWordFinder.
						if (selectedName == null && resourceFile != null){	
							
							if (SecondaryLanguageUtils.hasSecondaryLanguageOpenDeclarationExtension(remoteEditor, offset)){
								IRegion scannedRegion = CWordFinder.findWord(textViewer.getDocument(), region.getOffset());
								String name = textViewer.getDocument().get(scannedRegion.getOffset(), scannedRegion.getLength());
								
								hyperlinks[0] = handleSecondaryLanguageRequest(remoteEditor, resourceFile, ast, scannedRegion.getOffset(), scannedRegion.getLength(), name, openAction);
							}
						
						}
						IASTFileLocation location = null;
						if (selectedName != null) {
							// A name inside an include directive links the whole statement rather
							// than just the name.
							if (selectedName.getParent() instanceof IASTPreprocessorIncludeStatement){
								location = selectedName.getParent().getFileLocation();
							}
							else {
								location = selectedName.getFileLocation();
							}
						} else {
							// With no name found, an enclosing include statement still yields a
							// link over the whole directive, which replaces any secondary-language
							// link set above.
							IASTNode cand = nodeSelector
									.findEnclosingNode(offset, length);
							if (cand instanceof IASTPreprocessorIncludeStatement) {
								location = cand.getFileLocation();
							}	
						}
					
						if (location != null){
							hyperlinks[0]= getHyperLink(new Region(location.getNodeOffset(), location.getNodeLength()), openAction);
						}
					}
				}catch (Exception ex){
					SystemBasePlugin.logError("Unexpected Error determining hyperlinks", ex); //$NON-NLS-1$
				}
			}
		}

		return hyperlinks[0] == null ? null : hyperlinks;
	}
	
	/**
	 * The caller has already checked that an extension exists for this offset. The extension
	 * shifts both ends; for example, a word at 100 of length 5 with adjustments -1 and +2 becomes
	 * region 99, length 7.
	 */
	private IHyperlink handleSecondaryLanguageRequest(IRemoteEditor editor, IFile resourceFile, IASTTranslationUnit ast,
			int startOffset, int length, String name, Object openAction) {
		
		ISecondaryLanguageOpenDeclarationExtension extension = 
			SecondaryLanguageUtils.getOpenDeclarationExtensionForOffset(editor, startOffset);
		
		int startOffsetAdjustment = extension.getStartOffsetAdjustment(editor, name, startOffset);
		int lengthAdjustment = extension.getLengthAdjustment(editor, name, startOffset);
		
		return getHyperLink(new Region(startOffset + startOffsetAdjustment, length + lengthAdjustment), openAction);	
	}
	
	/**
	 * Only file editor inputs give an IFile; any other input returns null, which turns off the
	 * secondary-language path.
	 */
	private IFile getFile(ITextEditor textEditor){
		IEditorInput editorInput = textEditor.getEditorInput();
		if (editorInput instanceof IFileEditorInput){
			return ((IFileEditorInput)editorInput).getFile();
		}
		return null;
	}
}
