/*
 * Collects the shared string keys and integer codes for remote debug launching. These cover launch
 * type and action ids, launch attribute names, and resource keys for tabs, preferences, dialogs
 * and messages. They also cover icon paths, help context ids and error codes. Nearly every string
 * is built at class initialization by appending a short suffix to a chain of prefixes rooted at
 * PLUGIN_ID, so changing a prefix changes every key beneath it. As interface fields they are
 * implicitly public, static and final, and being constant expressions they are inlined into each
 * class that reads them. Such classes keep an old value until they are rebuilt.
 */
package com.ibm.cdz.remote.debug;

public interface IUniversalPDTLaunchConstants 
{
	/**
	 * Root identifier for nearly every key below, reached through PREFIX. LAUNCH_TYPE and
	 * ATTACH_TYPE repeat this text literally instead of referencing it, so a change here would not
	 * reach them.
	 */
	public final static String PLUGIN_ID	= "com.ibm.cdz.remote.debug";
	/**
	 * Adds the trailing dot so suffixes can be appended directly. For example, ATTR_PREFIX is this
	 * value followed by "attr.", and ATTR_PROJECT_NAME then ends in "attr.Project".
	 */
	public final static String PREFIX		= PLUGIN_ID + "."; 
	/**
	 * HELP_PREFIX and RESID_PREFIX hold the same text as PREFIX, so help ids, resource ids and
	 * action ids share one namespace. Only their suffixes keep them apart.
	 */
	public final static String HELP_PREFIX	= IUniversalPDTLaunchConstants.PREFIX;
	public final static String RESID_PREFIX	= IUniversalPDTLaunchConstants.PREFIX;
	public final static String ATTR_PREFIX	= IUniversalPDTLaunchConstants.PREFIX + "attr.";

	/**
	 * Message keys nest under the UI prefix: REMOTEPDT_MSG_ERR expands to PREFIX followed by
	 * "ui.msg.error.", and REMOTEPDT_MSG_INFO to PREFIX followed by "ui.msg.info.".
	 */
	public final static String REMOTEPDT_UI_PREFIX		= IUniversalPDTLaunchConstants.PREFIX + "ui.";
	public final static String REMOTEPDT_MSG_PREFIX		= IUniversalPDTLaunchConstants.REMOTEPDT_UI_PREFIX + "msg.";
	public final static String REMOTEPDT_MSG_INFO		= IUniversalPDTLaunchConstants.REMOTEPDT_MSG_PREFIX + "info.";
	public final static String REMOTEPDT_MSG_ERR		= IUniversalPDTLaunchConstants.REMOTEPDT_MSG_PREFIX + "error.";

	
	public final static String HISTORY_PREFIX			= PREFIX + "generic.";
	
	public final static String LAUNCH_GENERIC_PREFIX	= IUniversalPDTLaunchConstants.HISTORY_PREFIX + ".generic.";

	// Launch types and prefixes
	public final static String LAUNCH_TYPE	= "com.ibm.cdz.remote.debug.UniversalPDTLaunch";
	/**
	 * Spelled out in full rather than derived, although the text equals PLUGIN_ID followed by
	 * ".UniversalPDTAttach", just as LAUNCH_TYPE equals PLUGIN_ID followed by
	 * ".UniversalPDTLaunch".
	 */
	public final static String ATTACH_TYPE	= "com.ibm.cdz.remote.debug.UniversalPDTAttach";
	
	/**
	 * Short lower-case keys with no dotted prefix, unlike the id constants around them.
	 */
	public final static String LABEL     = "label"; 
	public final static String TOOLTIP   = "tooltip";
	public final static String CLASS     = "class";

	// action ids 
	public final static String REMOTEPDT_RUN_ACTION_ID                     = PREFIX + "run.runas";
	/**
	 * Run, debug, attach and coverage each get an "as" id and a "prompt" id under the same group.
	 * For example, this one is PREFIX followed by "run.runprompt", beside "run.runas".
	 */
	public final static String REMOTEPDT_RUN_PROMPT_ACTION_ID              = PREFIX + "run.runprompt";
	public final static String REMOTEPDT_DEBUG_ACTION_ID                   = PREFIX + "debug.debugas";
	public final static String REMOTEPDT_DEBUG_PROMPT_ACTION_ID            = PREFIX + "debug.debugprompt";
	public final static String REMOTEPDT_ATTACH_ACTION_ID			   	   = PREFIX + "attach.attachas";
	public final static String REMOTEPDT_ATTACH_PROMPT_ACTION_ID	   	   = PREFIX + "attach.attachprompt"; 
	public final static String REMOTEPDT_COVERAGE_ACTION_ID                = PREFIX + "coverage.coverageas";
	public final static String REMOTEPDT_COVERAGE_PROMPT_ACTION_ID         = PREFIX + "coverage.coverageprompt";
	
	// Value of the mode launch attribute for Compiled Coverage
	public final static String REMOTEPDT_COVERAGE_MODE                     = "compiled_coverage"; 
	
	/**
	 * Built straight from PREFIX rather than from REMOTEPDT_UI_PREFIX, yet it yields the same text
	 * as REMOTEPDT_UI_PREFIX followed by "browse".
	 */
	public final static String BROWSE             =	PREFIX + "ui.browse";
	public final static String BROWSEPROMPT       =	PREFIX + "ui.browsePrompt";

	// launch configuration ids
	public final static String ATTR_HAS_ASSOCIATED_PROJECT			=   ATTR_PREFIX + "HasAssociatedProject";
	/**
	 * Attribute keys are matched by their full text. If a suffix here changes, values stored under
	 * the old key text are no longer found by lookups using the new one.
	 */
	public final static String ATTR_PROJECT_NAME					=	ATTR_PREFIX + "Project";
	public final static String ATTR_MAIN_TYPE_NAME					=	ATTR_PREFIX + "Main";	
	public final static String ATTR_DEFAULT_SOURCE_PATH				=	ATTR_PREFIX + "DefaultSourcePath";
	public final static String ATTR_REMOTE_WORKING_DIRECTORY		=	ATTR_PREFIX + "WorkingDirectory";
	public final static String ATTR_PROGRAM_ARGUMENTS				=	ATTR_PREFIX + "ProgramArguments";
	public final static String ATTR_REMOTE_PROCESS_ID				=	ATTR_PREFIX + "ProcessID";
	/**
	 * The stored suffix differs from the constant name. This key ends in
	 * "AutoResolveDebugEnginePath", ATTR_REMOTEPDT_DBX_LOCATION ends in "DebugEnginePath" and
	 * ATTR_REMOTEPDT_DBX_LIBPATH ends in "dbxLibPath", so compare keys by their text, not their
	 * names.
	 */
	public final static String ATTR_REMOTEPDT_AUTOMATIC_DEBUGENGINE_PATH = ATTR_PREFIX + "AutoResolveDebugEnginePath"; 
	public final static String ATTR_REMOTEPDT_DBX_LOCATION			= ATTR_PREFIX + "DebugEnginePath";
	public final static String ATTR_REMOTEPDT_DBX_LIBPATH			= ATTR_PREFIX + "dbxLibPath";
	/**
	 * Separate from RESID_PREF_DEBUG_STOPINMAIN. This key ends in "attr.stopInMain" while that one
	 * ends in "preference.stopInMain", so the two never collide.
	 */
	public final static String ATTR_REMOTEPDT_STOP_IN_MAIN			= ATTR_PREFIX + "stopInMain";
	public final static String ATTR_REMOTEPDT_ENVIRONMENT			= ATTR_PREFIX + "Environment";

	
	public final static String ATTR_REMOTEPDT_ERROR_TAB_MAIN        = ATTR_PREFIX + "RemoteErrorTabMain";
	public final static String ATTR_REMOTEPDT_ERROR_TAB_ARGUMENTS   = ATTR_PREFIX + "RemoteErrorTabArguments";
	public final static String ATTR_REMOTEPDT_ERROR_TAB_DEBUG       = ATTR_PREFIX + "RemoteErrorTabDebug";
	public final static String ATTR_REMOTEPDT_USE_DEBUG_TOOL        = ATTR_PREFIX + "UseDebugTool";
	/**
	 * The suffix is upper-case "ENGINE"; Java string equality is case-sensitive, so "engine" would
	 * be a different key.
	 */
	public final static String ATTR_REMOTEPDT_ENGINE                = ATTR_PREFIX + "ENGINE";
	public final static String ATTR_REMOTEPDT_DEBUG_TOOL_COMPATIBILITY = ATTR_PREFIX + "debugToolCompatibility";

	
	
	// resource bundle ids for Tabs groups
	public final static String REMOTEPDT_TABS_PREFIX                   = REMOTEPDT_UI_PREFIX + "tabs.";
	/**
	 * Tab roots end in a dot so further segments can follow. REMOTEPDT_TABS_MAIN expands to PREFIX
	 * followed by "ui.tabs.debug.mainTab.", and REMOTEPDT_TABS_DEBUG to PREFIX followed by
	 * "ui.tabs.debug.debugTab.".
	 */
	public final static String REMOTEPDT_TABS_DEBUG_PREFIX             = REMOTEPDT_TABS_PREFIX + "debug.";
	public final static String REMOTEPDT_TABS_MAIN                     = REMOTEPDT_TABS_DEBUG_PREFIX + "mainTab.";
	public final static String REMOTEPDT_TABS_ARGUMENTS                = REMOTEPDT_TABS_DEBUG_PREFIX + "argumentsTab.";
	public final static String REMOTEPDT_TABS_DEBUG                    = REMOTEPDT_TABS_DEBUG_PREFIX + "debugTab.";

	// preference page root id
	public final static String RESID_PREF_PREFIX					= RESID_PREFIX + "preference.";
	/**
	 * RESID_PREF_PREFIX is RESID_PREFIX plus "preference.", so this key is PREFIX followed by
	 * "preference.root.page".
	 */
	public final static String RESID_PREF_ROOT_PAGE					= RESID_PREF_PREFIX + "root.page";
	public final static String RESID_PREF_ROOT_TITLE				= RESID_PREF_PREFIX + "root.title";
	public final static String RESID_PREF_DEBUG_IPGROUP				= RESID_PREF_PREFIX + "ipGroup";
	public final static String RESID_PREF_DEBUG_IPAUTOMATIC			= RESID_PREF_PREFIX + "ipAutoMatic";
	public final static String RESID_PREF_DEBUG_IPSPECIFY			= RESID_PREF_PREFIX + "ipSpecify";
	public final static String RESID_PREF_DEBUG_IP			        = RESID_PREF_PREFIX + "ip";
	public final static String RESID_PREF_DEBUG_ENGINEGROUP			= RESID_PREF_PREFIX + "engineGroup";
	public final static String RESID_PREF_DEBUG_ENGINEAUTOMATIC 	= RESID_PREF_PREFIX + "engineAutoMatic";
	public final static String RESID_PREF_DEBUG_ENGINESPECIFY		= RESID_PREF_PREFIX + "engineSpecify";
	public final static String RESID_PREF_DEBUG_ENCODEDENGINEPATHS	= RESID_PREF_PREFIX + "encodedEnginePaths";
	public final static String RESID_PREF_DEBUG_STOPINMAIN			= RESID_PREF_PREFIX + "stopInMain";
	public final static String RESID_PREF_DEBUG_USE_DEBUG_TOOL		= RESID_PREF_PREFIX + "useDebugTool"; 
	
	public final static String RESID_PREF_DIALOG_PREFIX                        = RESID_PREF_PREFIX + "dialog.";
	/**
	 * Table keys nest under the dialog prefix. For instance,
	 * RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_HOST_ROOT expands to PREFIX followed by
	 * "preference.dialog.table.column.host.".
	 */
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT         = RESID_PREF_DIALOG_PREFIX + "table.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_ROOT  = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "column.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_HOST_ROOT = RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_ROOT + "host.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_PATH_ROOT = RESID_PREF_DIALOG_ENGINEPATH_TABLE_COLUMN_ROOT + "path.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_ADD_ROOT         = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "add.";
	/**
	 * Add and edit each get a nested dialog root, ending in "table.add.dialog." and
	 * "table.edit.dialog."; remove has no dialog root.
	 */
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_ADD_DIALOG_ROOT  = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ADD_ROOT + "dialog.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_REMOVE_ROOT      = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "remove.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_EDIT_ROOT        = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "edit.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_EDIT_DIALOG_ROOT = RESID_PREF_DIALOG_ENGINEPATH_TABLE_EDIT_ROOT + "dialog.";
	/**
	 * These host and path roots sit directly under "table.", apart from the column roots under
	 * "table.column.", so the same word produces two separate keys.
	 */
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_HOST_ROOT        = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "host.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_PATH_ROOT        = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "path.";
	public final static String RESID_PREF_DIALOG_ENGINEPATH_TABLE_INVALID_ROOT     = RESID_PREF_DIALOG_ENGINEPATH_TABLE_ROOT + "invalid.";
	
	
	
	// Icons
	public final static String ICON_ROOT					= "full/obj16/";
	/**
	 * Icon paths are relative and carry no PREFIX. ICON_EXT ends the file names, while ICON_SUFFIX
	 * ends the ids built with PREFIX.
	 */
	public final static String ICON_EXT						= ".png";
	public final static String ICON_SUFFIX					= ".icon";

	public final static String ICON_TABS_MAIN_ROOT          = ICON_ROOT + "tab_main";
	/**
	 * The id is PREFIX, then "full/obj16/tab_main", then ".icon", while ICON_TABS_MAIN is the file
	 * "full/obj16/tab_main.png". That file name repeats "tab_main" as a literal instead of using
	 * ICON_TABS_MAIN_ROOT, so renaming one leaves the other unchanged.
	 */
	public final static String ICON_TABS_MAIN_ID            = PREFIX    + ICON_TABS_MAIN_ROOT + ICON_SUFFIX;
	public final static String ICON_TABS_MAIN               = ICON_ROOT + "tab_main"+ ICON_EXT;

	public final static String ICON_TABS_ARGUMENTS_ROOT     = ICON_ROOT + "tab_arguments";
	public final static String ICON_TABS_ARGUMENTS_ID       = PREFIX    + ICON_TABS_ARGUMENTS_ROOT  + ICON_SUFFIX;
	public final static String ICON_TABS_ARGUMENTS          = ICON_ROOT + "tab_arguments"+ ICON_EXT;

	public final static String ICON_TABS_DEBUG_ROOT         = ICON_ROOT + "tab_adv";
	/**
	 * The debug tab's icon uses the base name "tab_adv", so its id ends in
	 * "full/obj16/tab_adv.icon" and its file in "tab_adv.png".
	 */
	public final static String ICON_TABS_DEBUG_ID           = PREFIX    + ICON_TABS_DEBUG_ROOT  + ICON_SUFFIX;
	public final static String ICON_TABS_DEBUG              = ICON_ROOT + "tab_adv"+ ICON_EXT;
	
	public final static String ICON_ENGINE_PATH_LIB         = ICON_ROOT + "systemfolder"+ ICON_EXT;

	// help context IDs for launch configuration tabs
	public final static String HELP_LAUNCHCONFIGTAB_PDT_MAIN			= PREFIX + "zosunix_main";
	/**
	 * Help context ids are PREFIX plus a flat name with no further dots, e.g. PREFIX followed by
	 * "zosunix_args". They are not built from HELP_PREFIX, though the text is identical.
	 */
	public final static String HELP_LAUNCHCONFIGTAB_PDT_ARGUMENTS		= PREFIX + "zosunix_args";
	public final static String HELP_LAUNCHCONFIGTAB_PDT_DEBUG			= PREFIX + "zosunix_adv";
	public final static String HELP_REMOTEPDT_PREFERENCE_PAGE			= PREFIX + "remotepdt_preference_page";
	public final static String HELP_LAUNCHCONFIGTAB_PDT_ENV			    = PREFIX + "zosunix_env";
	
	public final static String HELP_LAUNCHCONFIGTAB_PDT_SOURCE          =  PREFIX + "remotepdt_tab_source";

	// Main Tab
	public final static String REMOTEPDT_TABS_MAIN_CONNECTION                  = REMOTEPDT_TABS_MAIN + "connection";
	/**
	 * Keys ending in a dot are roots that take another segment; keys without one, such as
	 * REMOTEPDT_TABS_MAIN_CONNECTION, are complete. Browse roots nest under their field root, so
	 * the class browse root ends in "mainTab.class.browse.".
	 */
	public final static String REMOTEPDT_TABS_MAIN_PROJECT_CHECK_ROOT          = REMOTEPDT_TABS_MAIN + "projectCheck.";
	public final static String REMOTEPDT_TABS_MAIN_PROJECT_ROOT                = REMOTEPDT_TABS_MAIN + "project.";
	public final static String REMOTEPDT_TABS_MAIN_PROJECT_BROWSE_ROOT         = REMOTEPDT_TABS_MAIN_PROJECT_ROOT + "browse.";
	public final static String REMOTEPDT_TABS_MAIN_CLASS_ROOT          		   = REMOTEPDT_TABS_MAIN + "class.";
	public final static String REMOTEPDT_TABS_MAIN_CLASS_BROWSE_ROOT           = REMOTEPDT_TABS_MAIN_CLASS_ROOT + "browse.";
	public final static String REMOTEPDT_TABS_MAIN_WORKINGDIR_ROOT          		   = REMOTEPDT_TABS_MAIN + "workingDir.";
	public final static String REMOTEPDT_TABS_MAIN_STOPINMAIN_ROOT          		   = REMOTEPDT_TABS_MAIN + "stopInMain.";
	public final static String REMOTEPDT_TABS_MAIN_WORKINGDIR_BROWSE_ROOT = REMOTEPDT_TABS_MAIN_WORKINGDIR_ROOT + "browse.";
	/**
	 * Dialog roots sit beside the browse roots, not under them. The project one ends in
	 * "mainTab.project.dialog.", not "project.browse.dialog.".
	 */
	public final static String REMOTEPDT_TABS_MAIN_PROJECT_BROWSE_DIALOG_ROOT  =  REMOTEPDT_TABS_MAIN_PROJECT_ROOT  + "dialog.";
	public final static String REMOTEPDT_TABS_MAIN_CLASS_BROWSE_DIALOG_ROOT    =  REMOTEPDT_TABS_MAIN_CLASS_ROOT  + "dialog.";
	/**
	 * Main tab error keys are complete keys under "mainTab.error.". For example,
	 * REMOTEPDT_TABS_MAIN_ERR_NO_MAIN_TYPE ends in "mainTab.error.noMain".
	 */
	public final static String REMOTEPDT_TABS_MAIN_ERR_INVALID_PROJECT         = REMOTEPDT_TABS_MAIN + "error.invalidProject";
	public final static String REMOTEPDT_TABS_MAIN_ERR_INVALID_MAIN_TYPE	   = REMOTEPDT_TABS_MAIN + "error.invalidMain";
	public final static String REMOTEPDT_TABS_MAIN_ERR_INVALID_PROCESS_ID	   = REMOTEPDT_TABS_MAIN + "error.invalidProcessId";
	public final static String REMOTEPDT_TABS_MAIN_ERR_NO_MAIN_TYPE			   = REMOTEPDT_TABS_MAIN + "error.noMain";
	public final static String REMOTEPDT_TABS_MAIN_ERR_INVALID_WORKINGDIR	   = REMOTEPDT_TABS_MAIN + "error.invalidWorkingDir";
	public final static String REMOTEPDT_TABS_MAIN_ERR_CONNECTION_FAILED	   = REMOTEPDT_TABS_MAIN + "error.connectionFailed";
	public final static String REMOTEPDT_TABS_MAIN_EXECUTABLE_ROOT            = REMOTEPDT_TABS_MAIN + "executable.";
	public final static String REMOTEPDT_TABS_MAIN_EXECUTABLE_BROWSE_ROOT     = REMOTEPDT_TABS_MAIN_EXECUTABLE_ROOT + "browse.";
	public final static String REMOTEPDT_TABS_MAIN_PROCESS_ROOT                = REMOTEPDT_TABS_MAIN + "process.";
	public final static String REMOTEPDT_TABS_MAIN_PROCESS_BROWSE_ROOT         = REMOTEPDT_TABS_MAIN_PROCESS_ROOT + "browse.";
	
	// Arguments Tab
	public final static String REMOTEPDT_TABS_ARGUMENTS_PGMARGUMENTS_ROOT      = REMOTEPDT_TABS_ARGUMENTS + "pgmArguments." ;

	// Advanced Tab
	public final static String REMOTEPDT_TABS_DEBUG_ERROR_INVALID_HOSTNAME     = REMOTEPDT_TABS_DEBUG + "error.invalidHost";
	/**
	 * Advanced tab keys hang off REMOTEPDT_TABS_DEBUG, which ends in "debugTab.". This root ends
	 * in "debugTab.useDebugTool.", and the host error key above ends in
	 * "debugTab.error.invalidHost".
	 */
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_DEBUG_TOOL_ROOT  = REMOTEPDT_TABS_DEBUG + "useDebugTool.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_DBX_ROOT       = REMOTEPDT_TABS_DEBUG + "useDBX.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_DEBUGENGINEGROUP_ROOT = REMOTEPDT_TABS_DEBUG + "groupTitleDebugEngine.";	
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_AUTOMATIC_ROOT = REMOTEPDT_TABS_DEBUG + "automaticDebugEngine.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SPECIFY_ROOT   = REMOTEPDT_TABS_DEBUG + "specifyDebugEngine.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_ENGINEPATH_ROOT = REMOTEPDT_TABS_DEBUG + "pathOfDebugEngine.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_ENGINEPATH_BROWSE_ROOT = REMOTEPDT_TABS_DEBUG + "pathOfDebugEngineBrowse.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_DEBUG_TOOL_COMPATIBILITY = REMOTEPDT_TABS_DEBUG +  "debugToolCompatibility.";
	/**
	 * The library path and search path keys have no trailing dot, while the button roots add
	 * segments such as "searchPath.add.". The search path key is therefore a text prefix of its
	 * add, remove, up and down roots.
	 */
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_ENGINEPATH_LIB_SEARCHPATH = REMOTEPDT_TABS_DEBUG + "libPath";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SEARCHPATH     = REMOTEPDT_TABS_DEBUG + "searchPath";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SEARCHPATH_ADD = REMOTEPDT_TABS_DEBUG + "searchPath.add.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SEARCHPATH_REMOVE = REMOTEPDT_TABS_DEBUG + "searchPath.remove.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SEARCHPATH_UP = REMOTEPDT_TABS_DEBUG + "searchPath.up.";
	public final static String REMOTEPDT_TABS_DEBUG_DEBUGENGINE_SEARCHPATH_DOWN = REMOTEPDT_TABS_DEBUG + "searchPath.down.";
	public final static String REMOTEPDT_TABS_DEBUG_ERROR_INVALID_ENGINEPATH   = REMOTEPDT_TABS_DEBUG + "error.invalidDebugEnginePath";
	
	

	// shortcut
	public final static String REMOTEPDT_SHORTCUT_DIALOG                       = REMOTEPDT_UI_PREFIX + "shortcut.dialog";
	/**
	 * REMOTEPDT_SHORTCUT_DIALOG has no trailing dot, so this root supplies a leading one. The
	 * result is PREFIX followed by "ui.shortcut.dialog.selectLC", itself without a trailing dot.
	 */
	public final static String REMOTEPDT_SHORTCUT_DIALOG_SELECT_LC_ROOT        = REMOTEPDT_SHORTCUT_DIALOG + ".selectLC";


	

	// message ids for dialog or log view

	// dialog
	public final static String REMOTEPDT_MSG_ERR_SEARCH_TYPE                   = REMOTEPDT_MSG_ERR + "searchType";
	/**
	 * Dialog error keys expand under REMOTEPDT_MSG_ERR; this one is PREFIX followed by
	 * "ui.msg.error.createLCFailed".
	 */
	public final static String REMOTEPDT_MSG_ERR_CREATELC_FAILED               = REMOTEPDT_MSG_ERR + "createLCFailed";
	public final static String REMOTEPDT_MSG_ERR_EXCEPTION                     = REMOTEPDT_MSG_ERR + "exception";
	
	// information in log view
	public final static String REMOTEPDT_MSG_INFO_LAUNCHING                    = REMOTEPDT_MSG_INFO + "launching.";
	/**
	 * Launch progress keys share the "ui.msg.info.launching." root. The four LAUNCH_* keys below
	 * use it too despite their shorter names, so REMOTEPDT_MSG_INFO_LAUNCH_CREATE_DEBUGTARGET ends
	 * in "launching.createDebugTarget".
	 */
	public final static String REMOTEPDT_MSG_INFO_LAUNCHING_BEGIN              = REMOTEPDT_MSG_INFO_LAUNCHING + "begin";
	public final static String REMOTEPDT_MSG_INFO_LAUNCHING_VERIFYLC           = REMOTEPDT_MSG_INFO_LAUNCHING + "verifyLC";
	public final static String REMOTEPDT_MSG_INFO_LAUNCHING_SETSOURCELOCATOR   = REMOTEPDT_MSG_INFO_LAUNCHING + "setSourceLocator";
	public final static String REMOTEPDT_MSG_INFO_LAUNCHING_INVOKEAPP          = REMOTEPDT_MSG_INFO_LAUNCHING + "invokeApp";

	public final static String REMOTEPDT_MSG_INFO_LAUNCH_SET_DEBUGCONNECTION   = REMOTEPDT_MSG_INFO_LAUNCHING + "setDebugConnection"; 
	public final static String REMOTEPDT_MSG_INFO_LAUNCH_VERIFY_CONNECTOR      = REMOTEPDT_MSG_INFO_LAUNCHING + "verifyConnector"; 
	public final static String REMOTEPDT_MSG_INFO_LAUNCH_CONNECT_DEBUGPORT     = REMOTEPDT_MSG_INFO_LAUNCHING + "connectDebugPort"; 
	public final static String REMOTEPDT_MSG_INFO_LAUNCH_CREATE_DEBUGTARGET    = REMOTEPDT_MSG_INFO_LAUNCHING + "createDebugTarget"; 

	
	/**
	 * Console error keys extend this root. REMOTEPDT_MSG_ERR_LAUNCH_DBX_NOTEXIST, for instance,
	 * ends in "ui.msg.error.launching.dbxNotExist".
	 */
	public final static String REMOTEPDT_MSG_ERR_LAUNCHING                     = REMOTEPDT_MSG_ERR + "launching.";
	
	// error or launch message in Console view
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_NO_MAIN                = REMOTEPDT_MSG_ERR_LAUNCHING  + "noMain";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_INVALID_RSECONNECTION  = REMOTEPDT_MSG_ERR_LAUNCHING  + "invalidRSEConnection";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_WORKINGFOLDER_NOTEXIST = REMOTEPDT_MSG_ERR_LAUNCHING  + "workingDirectoryNotExist";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_CANCEL			       = REMOTEPDT_MSG_ERR_LAUNCHING  + "launchCanceled";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_UNEXPECTED             = REMOTEPDT_MSG_ERR_LAUNCHING  + "unexpected";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_PDT_DAEMON_FAIL        = REMOTEPDT_MSG_ERR_LAUNCHING  + "pdtDaemonFailed";
	public final static String REMOTEPDT_MSG_ERR_LAUNCH_DBX_NOTEXIST           = REMOTEPDT_MSG_ERR_LAUNCHING  + "dbxNotExist";
	
	
	
	// error codes
	public final static int ERR_CODE_NO_MAIN								= 101;
	/**
	 * Each code is distinct within 101 to 109, so a numeric value maps back to exactly one
	 * constant here.
	 */
	public final static int ERR_CODE_INVALID_RSECONNECTION					= 102;
	public final static int ERR_CODE_LAUNCH_CANCEL							= 103;
	public final static int ERR_CODE_LAUNCH_INVALIDHOST						= 105;	
	public final static int ERR_CODE_LAUNCH_UNEXPECTED						= 106;
	public final static int ERR_CODE_LAUNCH_WORKINGFOLDER_NOTEXIST			= 107;
	public final static int ERR_CODE_LAUNCH_PDT_DAEMON_FAIL		            = 108;
	public final static int ERR_CODE_LAUNCH_DBX_NOTEXIST			        = 109;
	
}
