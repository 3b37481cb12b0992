/*
 * Exposes CDT's code assist preference page unchanged under this package's own class.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.internal.ui.preferences.CodeAssistPreferencePage;

public class RemoteCContentAssistPreferencePage extends CodeAssistPreferencePage {
}
