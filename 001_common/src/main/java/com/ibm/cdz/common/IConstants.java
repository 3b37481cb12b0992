package com.ibm.cdz.common;

/**
 * Constants are implicitly public static final. Most values are stored as preference keys, so
 * changing a string means settings saved under the old string are no longer found.
 */
public interface IConstants {
	public static final String SPACE_CHAR = " "; //$NON-NLS-1$
	public static final String COMMA = ","; //$NON-NLS-1$
	/**
	 * Same string as Activator.PLUGIN_ID. With SEPARATOR it builds qualified ids, for example
	 * VENDOR + SEPARATOR + "x" gives "com.ibm.cdz.x".
	 */
	public static final String VENDOR = "com.ibm.cdz"; //$NON-NLS-1$
	public static final String SEPARATOR = "."; //$NON-NLS-1$
	public static final String TRUE = "true"; //$NON-NLS-1$
	public static final String FALSE = "false"; //$NON-NLS-1$
	/**
	 * These are environment variable names, not values. Each keeps its leading underscore.
	 */
	public static final String C89_CSUFFIX_ENVVAR = "_C89_CSUFFIX"; //$NON-NLS-1$
	public static final String CXX_CSUFFIX_ENVVAR = "_CXX_CSUFFIX"; //$NON-NLS-1$
	public static final String CXX_CXXSUFFIX_ENVVAR = "_CXX_CXXSUFFIX"; //$NON-NLS-1$
	public static final String C89_SSUFFIX_ENVVAR = "_C89_SSUFFIX"; //$NON-NLS-1$
	/**
	 * Extensions are stored without the leading dot. Add SEPARATOR when matching a file name, so
	 * "a" + "." + C_FILE_EXT gives "a.c".
	 */
	public static final String CPP_FILE_EXT = "cpp"; //$NON-NLS-1$
	public static final String C_FILE_EXT = "c"; //$NON-NLS-1$

	// PREFERENCES

	// Use Subsystem Properties
	public static final String REMOTE_COMPILE_USE_SS = "Compile.UseSubSystem.Properties"; //$NON-NLS-1$
	/**
	 * This key and REMOTE_COMPILE_USE_SS select whether the subsystem properties are used in place
	 * of the per-resource assemble and compile options.
	 */
	public static final String REMOTE_ASSEMBLE_USE_SS = "Assemble.UseSubSystem.Properties"; //$NON-NLS-1$

	// Assemble Options
	public static final String ASSEMBLE_OUTPUT_FILENAME = "Assemble.Output_Filename"; //$NON-NLS-1$
	/**
	 * Assemble keys all start with "Assemble." followed by one segment.
	 */
	public static final String ASSEMBLE_EXCLUSION_FILENAME = "Assemble.Exclusion_Filename"; //$NON-NLS-1$

	/**
	 * Generate the ADATA assembler output parameters field
	 */
	public static final String ASSEMBLE_GENERATE_ADATA = "Assemble.Generate_ADATA"; //$NON-NLS-1$
	public static final String ASSEMBLE_ADATA_ALLOCATION = "Assemble.ADATA_Alloc"; //$NON-NLS-1$
	/**
	 * Generate debugging information in the assembler output parameters field
	 */
	public static final String ASSEMBLE_GENERATE_DEBUGINFO = "Assemble.Generate_Debug"; //$NON-NLS-1$
	public static final String ASSEMBLE_LIBMAC = "Assemble.LIBMAC"; //$NON-NLS-1$
	/**
	 * Allow the search for assembler include files
	 */
	public static final String ASSEMBLE_SEARCH_PATH = "Assemble.Search_Path"; //$NON-NLS-1$
	/**
	 * Produce the OBJECT file
	 */
	public static final String ASSEMBLE_OBJECT = "Assemble.OBJECT"; //$NON-NLS-1$
	/**
	 * Produce a flagged source listing on the list file
	 */
	public static final String ASSEMBLE_FLAG = "Assemble.FLAG"; //$NON-NLS-1$
	/**
	 * Analyze the assembly source program for atypical use of instructions and
	 * directives which could cause problems in a reenterant environment
	 */
	public static final String ASSEMBLE_RENT = "Assemble.RENT"; //$NON-NLS-1$
	/**
	 * Produce the interlanguage communication assembler ADATA statements in the
	 * XOBJECT file
	 */
	public static final String ASSEMBLE_XOBJECT = "Assemble.XOBJECT"; //$NON-NLS-1$
	/**
	 * The "_Text" keys hold the text value that pairs with the switch key of the same base name.
	 */
	public static final String ASSEMBLE_XOBJECT_TEXT = "Assemble.XOBJECT_Text"; //$NON-NLS-1$
	/**
	 * Produce a printed cross-reference table showing the DSECT template used
	 * for each instruction
	 */
	public static final String ASSEMBLE_DXREF = "Assemble.DXREF"; //$NON-NLS-1$
	/**
	 * Produce a printed source listing
	 */
	public static final String ASSEMBLE_LINECOUNT = "Assemble.LINECOUNT"; //$NON-NLS-1$
	/**
	 * Produce the External Symbol Dictionary in the list file
	 */
	public static final String ASSEMBLE_ESD = "Assemble.ESD"; //$NON-NLS-1$
	/**
	 * Produce a printed source listing with output on a browseable list file.
	 */
	public static final String ASSEMBLE_LISTFILENAME = "Assemble.List"; //$NON-NLS-1$
	/**
	 * The list file name is kept under a key separate from ASSEMBLE_LISTFILENAME, which is the
	 * on/off switch despite its name.
	 */
	public static final String ASSEMBLE_LISTFILENAME_TEXT = "Assemble.List_Filename"; //$NON-NLS-1$
	/**
	 * Produce the Relocation List Dictionary in the list file
	 */
	public static final String ASSEMBLE_RLD = "Assemble.RLD"; //$NON-NLS-1$
	/**
	 * Produce a printed cross-reference table on the list file
	 */
	public static final String ASSEMBLE_XREF = "Assemble.XREF"; //$NON-NLS-1$
	/**
	 * Produce a printed cross-reference table to the XREF file
	 */
	public static final String ASSEMBLE_XREF_TEXT = "Assemble.XREF_Text"; //$NON-NLS-1$

	/**
	 * User input other remote assembler options that is allow to be added on the
	 * command launching assembly commands
	 */
	public static final String ASSEMBLE_OTHER_OPTIONS = "Assemble.Other_Options"; //$NON-NLS-1$

	/**
	 * ASMA used for zOS assemble
	 */
	public static final String ASSEMBLE_ASMA_OPTIONS = "Assemble.ASMA_Options"; //$NON-NLS-1$

	/**
	 * Make option for the build
	 */
	public static final String MAKE_OPTION = "Make.Option"; //$NON-NLS-1$

	/**
	 * Used in Compile
	 */
	public static final String USED_IN_COMPILE = "usedInCompile"; //$NON-NLS-1$

	/**
	 * Compile General Options
	 */
	public static final String COMPILE_GENERAL_OUTPUT_FILENAME = "Compile.General.Output_Filename"; //$NON-NLS-1$
	/**
	 * Compile keys have three segments, "Compile.<tab>.<option>". The middle segment groups them
	 * as General, Listing, Diag or Other.
	 */
	public static final String COMPILE_GENERAL_INCLUDE_PATH = "Compile.General.Include_Path"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_SYSINCLUDE_PATH = "Compile.General.SysInclude_Path"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_LEVEL = "Compile.General.Level"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_CALLBACKANY = "Compile.General.CallbackAny"; //$NON-NLS-1$
	/**
	 * long prolog, stack pointer parms
	 */
	public static final String COMPILE_GENERAL_CSECT_TEXT = "Compile.General.CSECT_Text"; //$NON-NLS-1$
	/**
	 * optimizes code
	 */
	public static final String COMPILE_GENERAL_OPTIMIZE = "Compile.General.OPTIMIZE"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_DLL = "Compile.General.DLL"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_CSECT = "Compile.General.CSECT"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_START = "Compile.General.START"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_RENT = "Compile.General.RENT"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_LONGNAME = "Compile.General.LONGNAME"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_EXPORTALL = "Compile.General.EXPORTALL"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_SEQ_N = "Compile.General.SEQ_N"; //$NON-NLS-1$
	/**
	 * SEQ_N, SEQNUMBER_VERSION, SEQ_M and SEQNUMBER form two switch-and-value pairs.
	 */
	public static final String COMPILE_GENERAL_SEQNUMBER_VERSION = "Compile.General.SEQNUMBER_VERSION"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_SEQ_M = "Compile.General.SEQ_M"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_SEQNUMBER = "Compile.General.SEQNUMBER"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_PPONLY_FILENAME = "Compile.General.PPONLY_FILENAME"; //$NON-NLS-1$
	/**
	 * PPONLY is the switch, and PPONLY_FILENAME above holds its output name.
	 */
	public static final String COMPILE_GENERAL_PPONLY = "Compile.General.PPONLY"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_DEFINE_MACROS = "Compile.General.DEFINE_MACROS"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_LOCATION = "Compile.General.Location"; //$NON-NLS-1$
	public static final String COMPILE_GENERAL_TEMPINC = "Compile.General.TEMPINC"; //$NON-NLS-1$

	/**
	 * Compile Listing Options
	 */
	public static final String COMPILE_LISTING_AGGREGATE = "Compile.Listing.AGGREGATE"; //$NON-NLS-1$
	/**
	 * Listing keys share the "Compile.Listing." prefix. LIST_FILENAME holds a name, and the rest
	 * are switches.
	 */
	public static final String COMPILE_LISTING_ATTRIBUTE = "Compile.Listing.ATTRIBUTE"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_FULL = "Compile.Listing.FULL"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_OFFSET = "Compile.Listing.OFFSET"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_SHOWINC = "Compile.Listing.SHOWINC"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_XREF = "Compile.Listing.XREF"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_EXPMAC = "Compile.Listing.EXPMAC"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_LIST = "Compile.Listing.LIST"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_SOURCE = "Compile.Listing.SOURCE"; //$NON-NLS-1$
	public static final String COMPILE_LISTING_LIST_FILENAME = "Compile.Listing.LIST_FILENAME"; //$NON-NLS-1$

	/**
	 * Compile Diagnostics Options
	 */
	public static final String COMPILE_DIAG_CHECKOUT = "Compile.Diag.CHECKOUT"; //$NON-NLS-1$
	/**
	 * CHECKOUT and INFO are switches. Their _ALL and _NONE variants below are separate keys, not
	 * values of these keys.
	 */
	public static final String COMPILE_DIAG_INFO = "Compile.Diag.INFO"; //$NON-NLS-1$
	/**
	 * Description: General information, general errors USAGE: Almost no effect
	 * on compilation, will only prompt to re-compile with certain options set
	 * like source, seq,ext
	 */
	public static final String COMPILE_DIAG_GENERAL = "Compile.Diag.GENERAL"; //$NON-NLS-1$
	public static final String COMPILE_DIAG_GOTO = "Compile.Diag.GOTO"; //$NON-NLS-1$

	/**
	 * The following are individual lines of "-qdiag" in the "Diagnostics" tree
	 * located on the "advanced" tab in the add support
	 */
	public static final String COMPILE_DIAG_CLS = "Compile.Diag.CLS";
	/**
	 * Each of these is a separate key holding one suboption, so the suboptions can be stored
	 * independently.
	 */
	public static final String COMPILE_DIAG_CMP = "Compile.Diag.CMP";
	public static final String COMPILE_DIAG_CND = "Compile.Diag.CND";
	public static final String COMPILE_DIAG_CNV = "Compile.Diag.CNV";
	public static final String COMPILE_DIAG_CNS = "Compile.Diag.CNS";
	public static final String COMPILE_DIAG_CPY = "Compile.Diag.CPY";
	public static final String COMPILE_DIAG_EFF = "Compile.Diag.EFF";
	public static final String COMPILE_DIAG_ENU = "Compile.Diag.ENU";
	public static final String COMPILE_DIAG_GNR = "Compile.Diag.GNR";
	public static final String COMPILE_DIAG_GEN = "Compile.Diag.GEN";
	public static final String COMPILE_DIAG_LAN = "Compile.Diag.LAN";

	/**
	 * PAR and PARM further down are two different keys.
	 */
	public static final String COMPILE_DIAG_PAR = "Compile.Diag.PAR";

	public static final String COMPILE_DIAG_POR = "Compile.Diag.POR";
	public static final String COMPILE_DIAG_PPC = "Compile.Diag.PPC";
	public static final String COMPILE_DIAG_PPT = "Compile.Diag.PPT";
	public static final String COMPILE_DIAG_REA = "Compile.Diag.REA";
	public static final String COMPILE_DIAG_RET = "Compile.Diag.RET";
	public static final String COMPILE_DIAG_TRD = "Compile.Diag.TRD";
	public static final String COMPILE_DIAG_UND = "Compile.Diag.UND";
	public static final String COMPILE_DIAG_VFT = "Compile.Diag.VFT";
	public static final String COMPILE_DIAG_USE = "Compile.Diag.USE";
	public static final String COMPILE_DIAG_TEST = "Compile.Diag.TEST";
	public static final String COMPILE_DIAG_HOOK = "Compile.Diag.HOOK";
	public static final String COMPILE_DIAG_SYM = "Compile.Diag.SYM";
	public static final String COMPILE_DIAG_BLOCK = "Compile.Diag.BLOCK";
	public static final String COMPILE_DIAG_LINE = "Compile.Diag.LINE";
	public static final String COMPILE_DIAG_PATH = "Compile.Diag.PATH";

	/**
	 * Description: Macro information USAGE: Output includes all macros defined,
	 * undefined and referenced.
	 */
	public static final String COMPILE_DIAG_CHECKOUT_ALL = "Compile.Diag.CHECKOUT_ALL"; //$NON-NLS-1$

	/**
	 * Description: No macro information USAGE: Only macro definitions are
	 * reported, no information about use or undefinition is given
	 */
	public static final String COMPILE_DIAG_CHECKOUT_NONE = "Compile.Diag.CHECKOUT_NONE"; //$NON-NLS-1$

	/**
	 * Description: all Informational, general errors USAGE: Same as above plus
	 * check ppt (verbose produce output)
	 */
	public static final String COMPILE_DIAG_INFO_ALL = "Compile.Diag.INFO_ALL"; //$NON-NLS-1$

	/**
	 * Description: No information USAGE: when everything is fine.
	 */
	public static final String COMPILE_DIAG_INFO_NONE = "Compile.Diag.INFO_NONE"; //$NON-NLS-1$

	/**
	 * to display the following three one of its functions must be set, however,
	 * not both at the same time. One message for each instance of the library
	 * "-qdiag=port:hdr
	 */
	public static final String COMPILE_DIAG_ACCURACY = "Compile.Diag.ACCURACY"; // port
																				// -qdiag=port:accuracy
	public static final String COMPILE_DIAG_ENUM = "Compile.Diag.ENUM"; // -qdiag=port:enum
	/**
	 * One message for each external variable "-qdiag=extern"
	 */
	public static final String COMPILE_DIAG_EXTERN = "Compile.Diag.EXTERN"; //$NON-NLS-1$

	/**
	 * One message for each instance of an uninitialized variable that could
	 * appear to be final "-qdiag=init"
	 */
	public static final String COMPILE_DIAG_INIT = "Compile.Diag.INIT"; //$NON-NLS-1$

	/**
	 * One message for each instance of the library "-qdiag=par"
	 */
	public static final String COMPILE_DIAG_PARM = "Compile.Diag.PARM"; //$NON-NLS-1$

	/**
	 * One message for each instance of a library "-qdiag=port"
	 */
	public static final String COMPILE_DIAG_PORT = "Compile.Diag.PORT"; //$NON-NLS-1$

	/**
	 * Report on the use of some unappreciated preprocessor directives
	 * "-qdiag=ppc"
	 */
	public static final String COMPILE_DIAG_PPCHECK = "Compile.Diag.PPCHECK"; //$NON-NLS-1$

	/**
	 * Preprocessor trace. Output will go to the library listed in "-qppt"
	 */
	public static final String COMPILE_DIAG_PPTRACE = "Compile.Diag.PPTRACE"; //$NON-NLS-1$

	/**
	 * One message for each instance of duplicated or redundant case values
	 * "-qdiag=trd"
	 */
	public static final String COMPILE_DIAG_TRUNC = "Compile.Diag.TRUNC"; //$NON-NLS-1$

	/**
	 * The Other tab parameters
	 */
	public static final String COMPILE_OTHER_COPTIONS = "Compile.Other.COptions"; //$NON-NLS-1$
	/**
	 * C, C++ and the combined option text are kept under separate keys, so changing one leaves the
	 * others as they are.
	 */
	public static final String COMPILE_OTHER_CPPOPTIONS = "Compile.Other.CPPOptions"; //$NON-NLS-1$
	public static final String COMPILE_OTHER_C_CPP_OPTIONS = "Compile.Other.COrCPPOptions"; //$NON-NLS-1$

	/**
	 * -PATH filename for Includes
	 */
	public static final String SYSTEM_INCLUDES_KEY = "system.includes"; //$NON-NLS-1$
	/**
	 * The include list keys have no "Compile." prefix, unlike the per-tab compile keys.
	 */
	public static final String USER_INCLUDES_KEY = "user.includes"; //$NON-NLS-1$
	public static final String INCLUDE_USE_SUBSYSTEM_PROPERTIES = "Include.UseSubSystem.Properties"; //$NON-NLS-1$
	/**
	 * Default system include path.
	 */
	public static final String SYSTEM_INCLUDES_DEFAULT = "/usr/include"; //$NON-NLS-1$
	

	/**
	 * Symbol keys follow the same pattern as the include keys: one list key plus one use-subsystem
	 * switch.
	 */
	public static final String SYMBOLS_KEY = "symbols"; //$NON-NLS-1$
	public static final String SYMBOL_USE_SUBSYSTEM_PROPERTIES = "Symbol.UseSubSystem.Properties"; //$NON-NLS-1$
	/**
	 * Two definitions separated by COMMA, and neither value contains a comma. Splitting on ","
	 * therefore yields exactly two "name=value" entries.
	 */
	public static final String C_SYMBOLS_DEFAULT = "errno=(*__errno()),__TARGET_LIB__=0x20000000"; //$NON-NLS-1$

	/**
	 * CPP compile and link
	 */
	public static final int CPP_COMPILE_PROCEDURE = 25;
	/**
	 * Integer codes rather than preference keys. CPP_COMPILE_PROCEDURE and this one hold different
	 * values, 25 and 26.
	 */
	public static final int CPP_COMPILE_CPROCEDURE = 26;


	/**
	 * Start of Parser Preferences
	 */
	/** Assembler Options */
	public static final String ASSEMBLER_COMMANDS_DEFAULT                     = "set tabs 10 16 40 72;set insertMode off"; //$NON-NLS-1$
	/**
	 * The defaults below are preference values, not keys. Each one is a string, because preference
	 * values are strings.
	 */
	public static final String ASSEMBLER_MACRO_HELP_FILE_DEFAULT              = ""; //$NON-NLS-1$
	/**
	 * Boolean.toString(false) is "false", the same text as FALSE.
	 */
	public static final String ASSEMBLER_COMMENT_DEFAULT                      = Boolean.toString(false);
	public static final String ASSEMBLER_COMMENT_VALUE_DEFAULT                = ""; //$NON-NLS-1$
	/**
	 * The Java escape "\\" puts a single backslash in the value. %TPFSHARE% is left as written and
	 * is not expanded here.
	 */
	public static final String ASSEMBLER_BASE_MACRO_FILE_DEFAULT              = "%TPFSHARE%\\tpfhlasm.dat"; //$NON-NLS-1$
	public static final String ASSEMBLER_USER_MACRO_FILE_DEFAULT              = ""; //$NON-NLS-1$
	/**
	 * <p>The name of the color file, if any:</p> <ul> <li>If <code>null</code>, uses the default color element preferences.
	 * <li>If <code>{@link #ASSEMBLER_COLOR_FILE_DEFAULT Assembler Color File}</code>, use the color element preferences in its sibling
	 * color file.
	 * <li>Any other string, load and store color element preferences from/to the named file in the constructor/destructor.
	 * </ul>
	 */
	public static final String ASSEMBLER_COLOR_FILE_DEFAULT                   = ""; //$NON-NLS-1$
}
