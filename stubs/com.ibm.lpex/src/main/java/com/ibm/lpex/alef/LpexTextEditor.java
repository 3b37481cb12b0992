/*
 * Stand-in for LPEX's text editor class (com.ibm.lpex.alef.LpexTextEditor). LPEX is not installed
 * here: this is the type only, as the project refers to it.
 */
package com.ibm.lpex.alef;

import org.eclipse.ui.editors.text.TextEditor;

public abstract class LpexTextEditor extends TextEditor {
}
