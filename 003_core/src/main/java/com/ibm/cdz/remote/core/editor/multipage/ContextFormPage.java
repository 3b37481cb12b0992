/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.ibm.cdz.remote.core.editor.multipage;

class ContextFormPage
{
}
