/*
 * Holds the localized strings for the remote C/C++ editor and related dialogs, plus two helpers
 * for working with them. When the class loads, Eclipse NLS fills each public static String field
 * from the messages bundle. getReplacedMessage substitutes arguments into a message pattern and
 * falls back to the raw text if that fails. getEditorResourceBundle lazily exposes the same bundle
 * as a plain ResourceBundle and caches it in a static field.
 */
package com.ibm.cdz.remote.core;

import com.ibm.cdz.common.TraceUtil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  /**
   * Base name shared by NLS and ResourceBundle, so both read the same messages*.properties files
   * in the com/ibm/cdz/remote/core package.
   */
  private static final String BUNDLE_NAME = "com.ibm.cdz.remote.core.messages";//$NON-NLS-1$
  /**
   * Cache for getEditorResourceBundle; it stays null until the first call succeeds.
   */
  private static ResourceBundle messages = null;
  
  /**
   * NLS.initializeMessages matches each of these fields to the bundle key with the same name, so
   * renaming a field also means renaming its key. A key missing from the bundle leaves an NLS
   * missing-message placeholder in the field rather than null.
   */
  public static String AddTemplateAction_0;
  public static String AddTemplateAction_3;
  public static String AddTemplateAction_5;
  public static String AddTemplateAction_6;
  public static String AddTemplateAction_7;
  public static String AddTemplateAction_8;
  public static String AddTemplateAction_9;
  public static String ContextFormPage_0;
  public static String ContextFormPage_1;
  public static String ContextFormPage_10;
  public static String ContextFormPage_11;
  public static String ContextFormPage_12;
  public static String ContextFormPage_13;
  public static String ContextFormPage_14;
  public static String ContextFormPage_15;
  public static String ContextFormPage_16;
  public static String ContextFormPage_17;
  public static String ContextFormPage_18;
  public static String ContextFormPage_19;
  public static String ContextFormPage_2;
  public static String ContextFormPage_3;
  public static String ContextFormPage_4;
  public static String ContextFormPage_5;
  public static String ContextFormPage_6;
  public static String ContextFormPage_7;
  public static String ContextFormPage_8;
  public static String ContextFormPage_8_1;
  public static String ContextFormPage_9;
  public static String ContextWrapper_0;
  public static String FilterSelectionAction_0;
  public static String MultiPageRemoteCEditor_1;
  public static String MultiPageRemoteCEditor_2;
  public static String NullEditorContext_0;
  public static String NullEditorContext_11;
  public static String NullEditorContext_1;
  public static String NullEditorContextFor_0;
  public static String RemoteCEditorPreferencePage_0;
  public static String RemoteCEditorPreferencePage_1;
  public static String RemoteContentAssistProcessor_0;
  public static String RemoteCEditorSharedLinkPreference;
  public static String RemoteCEditorSomeSharedLinkPreference;
  public static String RemoteCEditorZOD;
  public static String RemoteCEditorSomeZOD;
  public static String RemoteCEditorGeneralPreference;
  public static String RemoteCEditor_1;
  public static String RemoteCEditor_ColumnExceedDialog;
  public static String RemoteOpenIncludeAction;
  public static String RemoteOpenIncludeAction_1;
  public static String sourceHover;
  public static String FindAllDialog_FindAll;
  public static String FindAllDialog_FindAllText;
  public static String FindAllDialog_OptionGroup;
  public static String FindAllDialog_OptionWholeWord;
  public static String FindAllDialog_OptionCaseSens;
  public static String FindAllDialog_OptionRegex;
  public static String FindAllDialog_OptionIncre;
  public static String FindAllDialog_Scope;
  public static String FindAllDialog_ScopeAll;
  public static String FindAllDialog_ScopeSelected;
  public static String FindAllDialog_CloseButton;
  public static String RemoteOpenDeclarationJob;
  public static String RemoteOpenDefinitionAction_1;

  public static String ContentAssist_ShowRemoteProposals;
	public static String ContentAssist_ShowLocalProposals;
	public static String ColumnEnforcer_TruncMessage;
	public static String RemoteCEditor_ColumnExceedDialog_Title;
	public static String RemoteCEditor_Find_All_Action;
  public static String RemoteCEditor_Show_All_Action;
  
  /*
  * Message for CDZQuickFixCompletionProcessor
  */
	public static String CDZQuickFixCompletionProcessor_0;

	
  public static String peek_label;
  public static String peekDialog_title;
  public static String peekDialog_label;
  public static String peekDialog_tooltip;
  public static String peekDialog_hint;
  public static String peekSelection;
  public static String context;
  public static String SystemMacroDefinition_GettingMacros;
  public static String SystemMacroDefinition_RefreshUI;
  public static String ADDITIONAL_OPTIONS;
  public static String Scalability_message;
  public static String RemoteCEditorPreferences;
  
  /**
   * Runs once when the class loads, before any field can be read, so every field is already filled
   * when first used.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Every member is static, and the private constructor keeps the class from being instantiated.
   */
  private Messages()
  {
  }
  
  /**
   * Uses java.text.MessageFormat placeholders; for example, "Open {0}" with args {"a.c"} gives
   * "Open a.c". A null args array skips formatting entirely, so single quotes and braces in msg
   * come back unchanged.
   */
  public static String getReplacedMessage(String msg, Object[] args) {
  	if (args != null) {
			// test if we can resolve variable
	  	try {
	  		// MessageFormat gives single quotes a special meaning, so a pattern containing an
	  		// apostrophe must double it to keep it in the output.
	  		return MessageFormat.format(msg, args);
	      
	  	} catch (Exception e) {
	  		// unable to resolve
	  		TraceUtil.getInstance().write(Messages.class.getName(), "replacement of " + msg + " failed:" + e.getMessage());
	  		
	  		// A malformed pattern, such as an unmatched brace, throws inside format; the failure
	  		// is traced and the unformatted text is returned so callers always get a string.
	  		return msg;
	  	}
  	} else {
  		
  		return msg;
  	}
  }
  
	public static ResourceBundle getEditorResourceBundle() {
	  if (messages == null) {
	  	// ResourceBundle.getBundle throws MissingResourceException when no bundle is found; the
	  	// exception is not caught here, so it reaches the caller and the cache stays null.
	  	messages = ResourceBundle.getBundle(BUNDLE_NAME);
	  }
		return messages;
	}
}
