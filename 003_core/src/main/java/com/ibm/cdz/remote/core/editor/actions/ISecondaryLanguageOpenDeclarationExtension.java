package com.ibm.cdz.remote.core.editor.actions;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

/**
 * Lets a secondary-language section adjust a selection before C or C++ bindings are looked up. The
 * returned adjustments are applied to editor offsets and also used as indices into the selected
 * text.
 */
public interface ISecondaryLanguageOpenDeclarationExtension {
	
    /**
     * Is the offset currently within a secondary language section
     */
	boolean isValidOffset(IRemoteEditor editor, int offset);
	
	/**
	 * Between the start of the partition, and the offset, return how much the start offset
	 * should be adjusted to account for the partition start offset. Assumes valid offset
	 */
	int getStartOffsetAdjustment(IRemoteEditor editor, String text, int offset);
	
	/**
	 * Between the start of the partition, and the offset for the partition end, return how much the length offset
	 * should be adjusted. Assumes valid offset
	 */ 
	int getLengthAdjustment(IRemoteEditor editor,String text, int offset);
}
