/*
 * Declares an empty package-private class with no members.
 */
package com.ibm.cdz.remote.core.editor.actions;

class RemoteFindReferencesAction {
}
