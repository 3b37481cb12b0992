/*
 * Holds the localized strings for this package and offers two ways to read them from the
 * com.ibm.cdz.remote.ui.Messages bundle. The static initializer calls NLS.initializeMessages,
 * which fills each public static String field from the entry whose key equals the field name;
 * other code reads those fields directly, as BrowseHandler does with Object_Files and
 * Listing_Files. RESOURCE_BUNDLE serves the key-based methods instead: getString returns a visible
 * marker for a missing key, and getSubstitutedString and getReplacedMessage run text through
 * MessageFormat, keeping the unformatted text when formatting fails.
 */
package com.ibm.cdz.remote.ui;

import com.ibm.cdz.common.TraceUtil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Shared by the NLS fields and RESOURCE_BUNDLE, so both mechanisms read the same properties;
	 * changing it moves both together.
	 */
	private static final String BUNDLE_NAME = "com.ibm.cdz.remote.ui.Messages"; //$NON-NLS-1$

	/**
	 * Loaded during class initialization; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to initialize, so neither the fields nor the
	 * methods become usable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Each field below is assigned by the static initializer from the bundle entry with exactly
	 * the same name, numeric suffix included; renaming a field without renaming its key leaves it
	 * holding NLS's missing-message text instead of the translation.
	 */
	public static String MacroTableLabelProvider_1;

	public static String MacroTableLabelProvider_2;

	/**
	 * Other_options__3, __4 and __5 are three separate keys, and the doubled underscore is part of
	 * each name, so the properties file must spell them the same way.
	 */
	public static String RemoteCompileOtherPreferenceTab_Additional_Options_2;

	public static String RemoteCompileOtherPreferenceTab_Other_options__3;

	public static String RemoteCompileOtherPreferenceTab_Other_options__4;

	public static String RemoteCompileOtherPreferenceTab_Other_options__5;

	/**
	 * The repeated Browse____ names with suffixes 4, 6, 8 and 11 are distinct keys; each needs its
	 * own entry even if the values are identical.
	 */
	public static String RemoteCompileGeneralPreferenceTab_File_Management_2;

	public static String RemoteCompileGeneralPreferenceTab_Output_filename__3;

	public static String RemoteCompileGeneralPreferenceTab_Browse____4;

	public static String RemoteCompileGeneralPreferenceTab_Include_path__5;

	public static String RemoteCompileGeneralPreferenceTab_Browse____6;

	public static String RemoteCompileGeneralPreferenceTab_System_include_path__7;

	public static String RemoteCompileGeneralPreferenceTab_Browse____8;

	public static String RemoteCompileGeneralPreferenceTab_TEMPINC_9;

	public static String RemoteCompileGeneralPreferenceTab_Location__10;

	public static String RemoteCompileGeneralPreferenceTab_Browse____11;

	public static String RemoteCompileGeneralPreferenceTab_Preprocessor_12;

	public static String RemoteCompileGeneralPreferenceTab_DEFINE_macros__13;

	public static String RemoteCompileGeneralPreferenceTab_PPONLY_14;

	public static String RemoteCompileGeneralPreferenceTab_Filename__15;

	public static String RemoteCompileGeneralPreferenceTab_Source_Code_Control_16;

	public static String RemoteCompileGeneralPreferenceTab_SEQ_NUMBER_17;

	public static String RemoteCompileGeneralPreferenceTab_SEQ_MN_18;

	/**
	 * Breaks the numbered pattern of its neighbours; that is harmless because NLS matches by exact
	 * name, not by suffix or declaration order.
	 */
	public static String RemoteCompileGeneralPreferenceTab_SEQ_VERSION;

	public static String RemoteCompileGeneralPreferenceTab_Object_Code_Control_19;

	public static String RemoteCompileGeneralPreferenceTab_EXPORTALL_20;

	public static String RemoteCompileGeneralPreferenceTab_LONGNAME_21;

	public static String RemoteCompileGeneralPreferenceTab_RENT_22;

	public static String RemoteCompileGeneralPreferenceTab_START_23;

	public static String RemoteCompileGeneralPreferenceTab_CSECT_24;

	public static String RemoteCompileGeneralPreferenceTab_DLL_25;

	public static String RemoteCompileGeneralPreferenceTab_OPTIMIZE_26;

	public static String RemoteCompileGeneralPreferenceTab_CALLBACKANY_27;

	public static String RemoteCompileGeneralPreferenceTab_Level_28;

	/**
	 * Names such as 0_29 are valid identifiers because the prefix comes first, and they must match
	 * keys of the same form.
	 */
	public static String RemoteCompileGeneralPreferenceTab_0_29;

	public static String RemoteCompileGeneralPreferenceTab_1_30;

	public static String RemoteCompileGeneralPreferenceTab_2_31;

	public static String RemoteCompileListingPreferenceTab_Listing_2;

	public static String RemoteCompileListingPreferenceTab_AGGREGATE_3;

	public static String RemoteCompileListingPreferenceTab_ATTRIBUTE_4;

	public static String RemoteCompileListingPreferenceTab_FULL_5;

	public static String RemoteCompileListingPreferenceTab_OFFSETCheckbox_6;

	public static String RemoteCompileListingPreferenceTab_SHOWINC_7;

	public static String RemoteCompileListingPreferenceTab_XREF_8;

	public static String RemoteCompileListingPreferenceTab_EXPMAC_9;

	public static String RemoteCompileListingPreferenceTab_LIST_10;

	public static String RemoteCompileListingPreferenceTab_SOURCE_11;

	public static String RemoteCompileListingPreferenceTab_Filename__12;

	public static String RemoteCompileListingPreferenceTab_Browse____13;

	/**
	 * This group holds near-duplicate names: NONE_18 and NONE_38, and ALL_17 and ALL_40, are
	 * distinct keys, so editing one value does not change the other.
	 */
	public static String RemoteCompileDiagnosticPreferenceTab_Diagnostic_2;

	public static String RemoteCompileDiagnosticPreferenceTab_CHECKOUT_3;

	public static String RemoteCompileDiagnosticPreferenceTab_INFO_4;

	public static String RemoteCompileDiagnosticPreferenceTab_Debug_5;

	public static String RemoteCompileDiagnosticPreferenceTab_ACCURACY_6;

	public static String RemoteCompileDiagnosticPreferenceTab_ENUM_7;

	public static String RemoteCompileDiagnosticPreferenceTab_EXTERN_8;

	public static String RemoteCompileDiagnosticPreferenceTab_GENERAL_9;

	public static String RemoteCompileDiagnosticPreferenceTab_GOTO_10;

	public static String RemoteCompileDiagnosticPreferenceTab_INIT_11;

	public static String RemoteCompileDiagnosticPreferenceTab_PARM_12;

	public static String RemoteCompileDiagnosticPreferenceTab_PORT_13;

	public static String RemoteCompileDiagnosticPreferenceTab_PPCHECK_14;

	public static String RemoteCompileDiagnosticPreferenceTab_PPTRACE_15;

	public static String RemoteCompileDiagnosticPreferenceTab_TRUNC_16;

	public static String RemoteCompileDiagnosticPreferenceTab_ALL_17;

	public static String RemoteCompileDiagnosticPreferenceTab_NONE_18;

	public static String RemoteCompileDiagnosticPreferenceTab_CLS_19;

	public static String RemoteCompileDiagnosticPreferenceTab_CMP_20;

	public static String RemoteCompileDiagnosticPreferenceTab_CND_21;

	public static String RemoteCompileDiagnosticPreferenceTab_CNV_22;

	public static String RemoteCompileDiagnosticPreferenceTab_CNS_23;

	public static String RemoteCompileDiagnosticPreferenceTab_CPY_24;

	public static String RemoteCompileDiagnosticPreferenceTab_EFF_25;

	public static String RemoteCompileDiagnosticPreferenceTab_ENU_26;

	public static String RemoteCompileDiagnosticPreferenceTab_GNR_27;

	public static String RemoteCompileDiagnosticPreferenceTab_GEN_28;

	public static String RemoteCompileDiagnosticPreferenceTab_LAN_29;

	public static String RemoteCompileDiagnosticPreferenceTab_PAR_30;

	public static String RemoteCompileDiagnosticPreferenceTab_POR_31;

	public static String RemoteCompileDiagnosticPreferenceTab_PPC_32;

	public static String RemoteCompileDiagnosticPreferenceTab_PPT_33;

	public static String RemoteCompileDiagnosticPreferenceTab_REA_34;

	public static String RemoteCompileDiagnosticPreferenceTab_RET_35;

	public static String RemoteCompileDiagnosticPreferenceTab_TRD_36;

	public static String RemoteCompileDiagnosticPreferenceTab_UND_37;

	public static String RemoteCompileDiagnosticPreferenceTab_NONE_38;

	public static String RemoteCompileDiagnosticPreferenceTab_VFT_39;

	public static String RemoteCompileDiagnosticPreferenceTab_ALL_40;

	public static String RemoteCompileDiagnosticPreferenceTab_USE_41;

	public static String RemoteCompileDiagnosticPreferenceTab_TEST_42;

	public static String RemoteCompileDiagnosticPreferenceTab_HOOK_43;

	public static String RemoteCompileDiagnosticPreferenceTab_SYM_44;

	public static String RemoteCompileDiagnosticPreferenceTab_BLOCK_45;

	public static String RemoteCompileDiagnosticPreferenceTab_LINE_46;

	public static String RemoteCompileDiagnosticPreferenceTab_PATH_47;

	public static String RemoteCompilePreferencePage_General;

	public static String RemoteCompilePreferencePage_Listing;

	public static String RemoteCompilePreferencePage_Diagnostic;

	public static String RemoteCompilePreferencePage_Other;

	public static String RemoteAssemblePreferenceComposite_File_Management_2;

	public static String RemoteAssemblePreferenceComposite_Output_filename_3;

	public static String RemoteAssemblePreferenceComposite_Browse____4;

	public static String RemoteAssemblePreferenceComposite_Exclusion_filename_5;

	public static String RemoteAssemblePreferenceComposite_Browse____6;

	/**
	 * Declared among the assemble keys, but position has no effect, since each field is filled by
	 * name.
	 */
	public static String RemoteActionOptionsComposite_jobServerStarted;

	public static String RemoteActionOptionsComposite_jobServerStopped;

	public static String RemoteAssemblePreferenceComposite_Generate_ADATA_7;

	public static String RemoteAssemblePreferenceComposite_ADATA_allocation_8;

	public static String RemoteAssemblePreferenceComposite_Generate_debug_info_9;

	public static String RemoteAssemblePreferenceComposite_Temp_dataset_prefix_10;

	public static String RemoteAssemblePreferenceComposite_LIBMAC_11;

	public static String RemoteAssemblePreferenceComposite_Search_path_12;

	public static String RemoteAssemblePreferenceComposite_Browse____13;

	public static String RemoteAssemblePreferenceComposite_Object_Code_Control_14;

	public static String RemoteAssemblePreferenceComposite_OBJECT_15;

	public static String RemoteAssemblePreferenceComposite_FLAG_16;

	public static String RemoteAssemblePreferenceComposite_RENT_17;

	public static String RemoteAssemblePreferenceComposite_XOBJECT_18;

	public static String RemoteAssemblePreferenceComposite_Listing_19;

	public static String RemoteAssemblePreferenceComposite_DXREF_20;

	public static String RemoteAssemblePreferenceComposite_LINECOUNT_21;

	public static String RemoteAssemblePreferenceComposite_ESD_22;

	public static String RemoteAssemblePreferenceComposite_LIST_filename_23;

	public static String RemoteAssemblePreferenceComposite_Browse____24;

	public static String RemoteAssemblePreferenceComposite_RLD_25;

	public static String RemoteAssemblePreferenceComposite_XREF_26;

	public static String RemoteAssemblePreferenceComposite_Additional_27;

	public static String RemoteAssemblePreferenceComposite_Other_options_28;

	public static String RemoteAssemblePreferenceComposite_ASMAOPT_dataset_V4_29;

	public static String RemoteIncludesForm_Verbage;

	public static String RemoteIncludesForm_SystemIncludes;

	public static String RemoteIncludesForm_UserIncludes;

	public static String RemoteIncludesForm_AddButton_label;

	public static String RemoteIncludesForm_AddButton_tooltip;

	public static String RemoteIncludesForm_RemoveButton_label;

	public static String RemoteIncludesForm_RemoveButton_tooltip;

	public static String RemoteIncludesForm_MoveUpButton_label;

	public static String RemoteIncludesForm_MoveUpButton_tooltip;

	public static String RemoteIncludesForm_MoveDownButton_label;

	public static String RemoteIncludesForm_MoveDownButton_tooltip;

	public static String RemoteMacrosForm_5;

	public static String RemoteMacrosForm_6;

	public static String RemoteMacrosForm_Verbage;

	public static String RemoteMacrosForm_Macros;

	public static String RemoteMacrosForm_AddButton_label;

	public static String RemoteMacrosForm_AddButton_tooltip;

	public static String RemoteMacrosForm_RemoveButton_label;

	public static String RemoteMacrosForm_RemoveButton_tooltip;

	public static String RemoteMacrosPrompt_Title;

	public static String RemoteMacrosPrompt_Name_label;

	public static String RemoteMacrosPrompt_Name_tooltip;

	public static String RemoteMacrosPrompt_Value_label;

	public static String RemoteMacrosPrompt_Value_tooltip;

	public static String RemoteMacrosPrompt_UseInCompile_label;

	public static String RemoteMacrosPrompt_UseInCompile_tooltip;

	public static String RemoteCompileAction_Name;

	public static String RemoteAssembleAction_Name;

	public static String AbstractAction_StartingTask;

	public static String AbstractAction_TaskDetail;

	public static String ContentAssist_NoCompletion;

	/**
	 * Passed as the first argument when BrowseHandler builds its listing and object filter groups.
	 */
	public static String Listing_Files;

	public static String Object_Files;

	public static String RemoteIncludesForm_IncludePath;

	public static String MakefileComposite_MakeLabel;

	public static String RemoteMacrosPromptDialog_UseInCompileCheckbox;

	public static String HierarchyChoiceComposite_UseSubSystemLevelLabel;

	public static String HierarchyChoiceComposite_UseCustomLevelLabel;

	/**
	 * Adding a string means declaring a field like these and adding an entry with the same key to
	 * the properties file.
	 */
	public static String RunMakefileActionDelegate_0;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * All members are static, so the class is never instantiated.
	 */
	private Messages() {
	}

	/**
	 * Reads RESOURCE_BUNDLE directly and is independent of the NLS fields, so it can fetch any
	 * key, including ones without a field.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, so "Foo" gives "!Foo!";
			// the char plus String concatenates into a String. A null key is not caught here,
			// because ResourceBundle.getString throws NullPointerException for it.
			return '!' + key + '!';
		}
	}

	/**
	 * Looks up the key, then fills its placeholders: a value "Copied {0} of {1}" with args {2, 5}
	 * gives "Copied 2 of 5".
	 */
	public static String getSubstitutedString(String key, Object[] args) {
		String msg = getString(key);
		if (msg != null) {
			try {
				// MessageFormat treats single quotes as quoting, so an apostrophe in the bundle
				// text must be doubled to print. A malformed pattern throws
				// IllegalArgumentException, which is swallowed here and leaves msg unformatted.
				msg = MessageFormat.format(msg, args);
			} catch (Exception e) {
			}
		}
		return msg;
	}

	/**
	 * Returns the same text as getString.
	 */
	public static String getLogString(String key) {
		return (getString(key));
	}

	/**
	 * Unlike getSubstitutedString, msg is already the text, not a key. With null args it comes
	 * back unchanged, placeholders such as {0} included.
	 */
	public static String getReplacedMessage(String msg, Object[] args) {
		if (args != null) {
			try {
				msg = MessageFormat.format(msg, args);
			} catch (Exception e) {
				// The failure is only traced, with the pattern and the exception message; the
				// caller still gets the raw msg.
				TraceUtil.getInstance().write(Messages.class.getName(), "replacement of " + msg + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return msg;
	}

}
