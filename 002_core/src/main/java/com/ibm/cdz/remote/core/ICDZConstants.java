/*
 * Identifier strings for help contexts, commands and a column-limit tag, each built by appending a
 * suffix to one shared prefix so that all of them sit in the same namespace.
 */
package com.ibm.cdz.remote.core;

public interface ICDZConstants {

    /**
     * Every other constant is derived from this prefix, so changing it changes all of them, and
     * anything that looks an identifier up by its full string must change with it.
     */
    public static final String HELP_PREFIX = "com.ibm.cdz.remote.core."; //$NON-NLS-1$

    public static final String CONTEXT_HELP_EDITORPAGE = HELP_PREFIX + "editorpage"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_TEMPLATESPAGE = HELP_PREFIX + "templatespage"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_FINDALL = HELP_PREFIX + "findall"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_OUTLINEVIEW = HELP_PREFIX + "outlineview"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_CEDITORSOURCE = HELP_PREFIX + "ceditorsource"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_CEDITORPROPERTIES = HELP_PREFIX + "ceditorproperties"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_EDITCOLUMN = HELP_PREFIX + "editcolumn"; //$NON-NLS-1$

    public static final String CONTEXT_HELP_NEWTEMPLATE = HELP_PREFIX + "newtemplate"; //$NON-NLS-1$

    /**
     * These three share the help prefix but name commands rather than help contexts.
     */
    public static final String FINDALL_COMMAND_ID = HELP_PREFIX + "findAllCommand"; //$NON-NLS-1$

    public static final String SHOWALL_COMMAND_ID = HELP_PREFIX + "showAllCommand"; //$NON-NLS-1$

    public static final String GETFILE_COMMAND_ID = HELP_PREFIX + "getFileCommand"; //$NON-NLS-1$

    /**
     * Built from the same prefix as the help identifiers, although its name marks it as a
     * persistence tag rather than a help context.
     */
    public static final String COLUMN_LIMIT_PERSISTENCE_TAG = HELP_PREFIX + "columnLimit";

    public static final String CONTEXT_HELP_GENERALPAGE = HELP_PREFIX+"editorGeneral";

    public static final String CONTEXT_HELP_STYLE_PAGE = HELP_PREFIX+"editorStyle";

    public static final String CONTEXT_HELP_SYNTAX_PAGE = HELP_PREFIX+"editorSyntax";

    public static final String CONTEXT_HELP_TASKS_PAGE = HELP_PREFIX+"editorTasks";

    public static final String CONTEXT_HELP_TYPING_PAGE = HELP_PREFIX+"editorTyping";
    
    public static final String CONTEXT_HELP_SAVE_ACTIONS_PAGE = HELP_PREFIX+"editorSaveActions";
    
    public static final String CONTEXT_HELP_MAKE_TARGET_DIALOG = HELP_PREFIX+"makeTarget";
    
    public static final String CONTEXT_HELP_HOVERS = HELP_PREFIX+"hovers";
    
    public static final String CONTEXT_HELP_SCALABILITY = HELP_PREFIX+"scalability";

    public static final String CONTEXT_HELP_PROPERTIES_DIALOG = HELP_PREFIX+"editorproperties";

}
