/*
 * Builds a remote c89 or cxx command line for one source file from the compile settings held in an
 * IContext, then reads the compiler's events file to refresh the error markers for that file.
 * constructCommandSpecificString picks the compiler from the file extension and fills the suffix
 * environment variables that getEnvironmentVariables returns. It then appends general, listing,
 * diagnostic and advanced options and ends with an EVENTS option naming a .evt file beside the
 * source. It keeps the context it was given, which getEventFilename and performPostProcessing read
 * later, so the command must be built before post-processing runs. Option text comes from the
 * private add* helpers here and from addBoolean, addProperty, addSearchPath, addOtherOptions and
 * provider, which come from the base class.
 */
package com.ibm.cdz.remote.ui.actions;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IDiagnosticObject;
import com.ibm.cdz.common.extnpt.api.IGeneralObject;
import com.ibm.cdz.common.extnpt.api.IListingObject;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.remote.ui.Messages;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * An action which performs a compile via remote CZ actions.
 * 
 */
public class RemoteCompileAction extends AbstractCompileAssembleAction
{
    /**
     * Separator handed to addSearchPath for both include paths, and the single trailing character
     * trimmed from the resolved DEFINE list.
     */
    private static final String COMPILE_DELIMITER = ","; //$NON-NLS-1$

    /**
     * Environment variables for the compile; cleared and refilled on every
     * constructCommandSpecificString call, so it only reflects the most recent command.
     */
    private HashMap map = new HashMap();

    /**
     * Set by constructCommandSpecificString; while it is still null, getEventFilename and
     * performPostProcessing throw a NullPointerException.
     */
    private IContext context;

    /**
     * Construct a compile action named from Messages.properties.
     * 
     * @param selection the selection upon which to run the action.
     * @param provider resolves variables in the compile options.
     */
    public RemoteCompileAction(IStructuredSelection selection, IVariableSupportProvider provider)
    {
        // The action's label is the localized compile name; selection and provider go to the base
        // class unchanged.
        super(Messages.RemoteCompileAction_Name, selection, provider);
    }

    /**
     * Construct the command based on the context, including events file
     * information.
     */
    public String constructCommandSpecificString(IContext context) throws CoreException
    {
        // start method
        TraceUtil.getInstance().write(getClass().getName(), "started createCommandSpecificString() method");
        // initialize data
        map.clear();
        // Saved here because getEventFilename, called at the end of this method and again in
        // performPostProcessing, needs the file's name and parent path.
        this.context = context;
        IRemoteCompileObject compileObject = context.getRemoteCompileObject();
        StringBuffer command = new StringBuffer();
        String extension = context.getExtension();
        // pick the compiler based on file type
        TraceUtil.getInstance().write(getClass().getName(), "createCommandSpecificString() - pick appropriate compiler");
        // Only an extension equal to "c", ignoring case, selects c89; any other non-null
        // extension, including "cpp", selects cxx. For example "cpp" yields "cxx " and sets both
        // _CXX_CXXSUFFIX and _CXX_CSUFFIX to "cpp".
        if (extension != null)
        {
            if (extension.equalsIgnoreCase("c")) //$NON-NLS-1$
            {
                map.put("_C89_CSUFFIX", extension); //$NON-NLS-1$
                command.append("c89 "); //$NON-NLS-1$
            }
            else
            {
                map.put("_CXX_CXXSUFFIX", extension); //$NON-NLS-1$
                map.put("_CXX_CSUFFIX", extension); //$NON-NLS-1$
                command.append("cxx "); //$NON-NLS-1$
            }
        }
        else
        {
            // With no extension the C compiler is used, and _C89_CSUFFIX is stored with a null
            // value, which HashMap accepts.
            map.put("_C89_CSUFFIX", extension); //$NON-NLS-1$
            command.append("c89 "); //$NON-NLS-1$
        }
        TraceUtil.getInstance().write(getClass().getName(), "createCommandSpecificString() - compiler picked"); //$NON-NLS-1$
        // add the DEFAULT options
        command.append("-c "); //$NON-NLS-1$
        // add GENOPT options first
        addProperty(context, command, "-o", compileObject.getGeneralObject().getOutputFilename()); //$NON-NLS-1$
        // The user include path goes inside a quoted LSEARCH(...) suboption, so the opening text
        // is written before addSearchPath and the closing text after it.
        command.append("-Wc,\"LSEARCH("); //$NON-NLS-1$
        addSearchPath(context, command, null, compileObject.getGeneralObject().getIncludePath(), COMPILE_DELIMITER);
        // drop the LSEARCH option again when its argument is empty
        command.append(")\" "); //$NON-NLS-1$
        // If the include path added nothing, the command ends exactly with the empty wrapper, e.g.
        // `c89 -c ... -Wc,"LSEARCH()" `, and those 17 characters are cut off so no empty LSEARCH
        // reaches the compiler.
        if (command.toString().endsWith("-Wc,\"LSEARCH()\" ")) //$NON-NLS-1$
        {
            command = new StringBuffer(command.substring(0, command.length() - "-Wc,\"LSEARCH()\" ".length())); //$NON-NLS-1$
        }
        // The system include path uses the -I prefix instead of LSEARCH, so an empty path needs no
        // cleanup here.
        addSearchPath(context, command, "-I", compileObject.getGeneralObject().getSystemIncludePath(), //$NON-NLS-1$
            COMPILE_DELIMITER);
        String defines = compileObject.getGeneralObject().getDEFINE();
        // DEFINE values may contain variables; they are resolved against this context before being
        // written.
        String definesResolved = provider.resolve(defines, new Object[]
        { context });
        // A null or empty resolved value writes no DEFINE option at all.
        if (definesResolved != null && !definesResolved.equals("")) //$NON-NLS-1$
        {
            // Only one trailing delimiter is removed: "A=1,B=2," becomes "A=1,B=2", while "A=1,,"
            // keeps one comma.
            if (definesResolved.endsWith(COMPILE_DELIMITER))
            {
                definesResolved = definesResolved.substring(0, definesResolved.length() - 1);
            }
            command.append("-Wc,DEFINE'("); //$NON-NLS-1$
            addProperty(context, command, null, definesResolved);
            command.append(")' "); //$NON-NLS-1$
        }
        // close DEFINES
        if (compileObject.getGeneralObject().isOPTIMIZE())
        {
            // The level string is written after a dash as its own option; if getOPTIMIZE_Level
            // returns "O2", this appends "-O2 ".
            command.append("-" + compileObject.getGeneralObject().getOPTIMIZE_Level() + " "); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Adds -E, optionally redirected to a file, only when PPONLY is set; otherwise nothing is
        // written.
        addPPONLY(context, command, compileObject);
        // Each compiler suboption gets its own -Wc, wrapper, so the prefix is appended once before
        // each helper call that writes an option word.
        command.append("-Wc,"); //$NON-NLS-1$
        // CSECT, TEMPINC and SOURCE are the calls that pass true together with a text value; every
        // other addBoolean call here passes false and null.
        addBoolean(command, "CSECT", true, compileObject.getGeneralObject().isCSECT(), //$NON-NLS-1$
            compileObject.getGeneralObject().getCSECT_Text());
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "EXPORTALL", false, compileObject.getGeneralObject().isEXPORTALL(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "LONGNAME", false, compileObject.getGeneralObject().isLONGNAME(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "STA", false, compileObject.getGeneralObject().isSTART(), null); //$NON-NLS-1$
        // LIST OPTIONS
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "XREF", false, compileObject.getListingObject().isXREF(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "OFFSET", false, compileObject.getListingObject().isOFFSET(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "SHOWINC", false, compileObject.getListingObject().isSHOWINC(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        addBoolean(command, "EXPMAC", false, compileObject.getListingObject().isEXPMAC(), null); //$NON-NLS-1$
        command.append("-Wc,"); //$NON-NLS-1$
        // The LIST option is followed by a shell redirection to the listing file, so the option
        // name itself ends in " >".
        addBoolean(command, "LIST >", false, compileObject.getListingObject().isLIST(), null); //$NON-NLS-1$
        // When the command ends with "NOLIST > ", the last two characters are deleted to drop the
        // dangling "> ", leaving "NOLIST "; otherwise the quoted listing filename is written as
        // the redirection target.
        if (command
            .substring(command.length() - "NOLIST > ".length()).equals("NOLIST > ")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            command.delete(command.length() - 2, command.length());
        }
        else
        {
            command.append("\""); //$NON-NLS-1$
            addProperty(context, command, null, compileObject.getListingObject().getFilename());
            command.append("\" "); //$NON-NLS-1$
        }
        // SOURCE OPTION
        command.append("-Wc,"); //$NON-NLS-1$
        // SOURCE is given the same listing filename that the LIST branch redirects to.
        addBoolean(command, "SOURCE", true, compileObject.getListingObject().isSOURCE(), //$NON-NLS-1$
            compileObject.getListingObject().getFilename());
        // TEST goes on both
        command.append("-Wc,"); //$NON-NLS-1$
        // TEST is written before the C/C++ split, so every extension gets it; addTESTOption itself
        // varies the suboptions for "cpp".
        addTESTOption(command, extension, compileObject.getDiagnosticObject());
        // C++-only options apply to any non-null extension other than "c", which matches the cxx
        // choice made above.
        if (extension != null && !extension.equalsIgnoreCase("c")) //$NON-NLS-1$
        {
            TraceUtil.getInstance().write(getClass().getName(),
                "createCommandSpecificString() - start C++ specific string"); //$NON-NLS-1$
            // GENOPT options
            command.append("-Wc,"); //$NON-NLS-1$
            addBoolean(command, "TEMPINC", true, compileObject.getGeneralObject().isTEMPINC(), //$NON-NLS-1$
                compileObject.getGeneralObject().getTEMPINC_Location());
            command.append("-Wc,"); //$NON-NLS-1$
            // there is an either/or on the seq option
            if (compileObject.getGeneralObject().isSEQNUMBER()
                && compileObject.getGeneralObject().isUseMN())
            {
                // SEQ takes explicit margins only when both SEQNUMBER and UseMN are set; with M=73
                // and N=80 this writes "SEQ'(73,80)' ".
                command.append("SEQ'(" + compileObject.getGeneralObject().getSEQ_M() + "," + //$NON-NLS-1$//$NON-NLS-2$
                    compileObject.getGeneralObject().getSEQ_N() + ")' "); //$NON-NLS-1$
            }
            else
            {
                addBoolean(command, "SEQ", false, compileObject.getGeneralObject().isSEQNUMBER(), null); //$NON-NLS-1$
            }
            // LIST OPTIONS
            command.append("-Wc,"); //$NON-NLS-1$
            // C++ adds ATTRIBUTE and INFO, while the C branch adds AGGREGATE and CHECKOUT in their
            // place.
            addATTRIBUTEOption(command, compileObject.getListingObject());
            // DIAGNOSTIC OPTIONS
            command.append("-Wc,"); //$NON-NLS-1$
            // C++-specific advanced options are appended before the options shared by both
            // languages.
            addINFOOption(command, compileObject.getDiagnosticObject());
            // advanced C++ OPTIONS
            addOtherOptions(context, command, compileObject.getOtherObject().getCppOptions());
            // advanced common OPTIONS
            addOtherOptions(context, command, compileObject.getOtherObject().getCOrCppOptions());
            TraceUtil.getInstance().write(getClass().getName(),
                "createCommandSpecificString() - end C++ specific string"); //$NON-NLS-1$
        }
        else
        {
            // A null extension and "c" both take this C-specific path, since equalsIgnoreCase
            // returns false for null.
            if (!"cpp".equalsIgnoreCase(extension)) //$NON-NLS-1$
            {
                TraceUtil.getInstance().write(getClass().getName(),
                    "createCommandSpecificString() - start C specific string"); //$NON-NLS-1$
                // GENOPT options
                if (compileObject.getGeneralObject().isSEQNUMBER())
                {
                    // Unlike the C++ branch, the C branch writes margins whenever SEQNUMBER is
                    // set, without checking UseMN, and writes the literal NOSEQ otherwise.
                    command.append("-Wc,SEQ'(" + compileObject.getGeneralObject().getSEQ_M() + "," + //$NON-NLS-1$//$NON-NLS-2$
                        compileObject.getGeneralObject().getSEQ_N() + ")' "); //$NON-NLS-1$
                }
                else
                {
                    command.append("-Wc,NOSEQ "); //$NON-NLS-1$
                }
                command.append("-Wc,"); //$NON-NLS-1$
                // Writes DLL with its CALLBACKANY suboption, or NODLL.
                addDLLOption(command, compileObject.getGeneralObject());
                command.append("-Wc,"); //$NON-NLS-1$
                addBoolean(command, "RENT", false, compileObject.getGeneralObject().isRENT(), null); //$NON-NLS-1$
                // LIST OPTIONS
                command.append("-Wc,"); //$NON-NLS-1$
                addBoolean(command, "AGGREGATE", false, compileObject.getListingObject().isAGGREGATE(), null); //$NON-NLS-1$
                // DIAGNOSTIC OPTIONS
                command.append("-Wc,"); //$NON-NLS-1$
                // Writes CHECKOUT with ALL, NONE or individual suboptions, or NOCHECKOUT.
                addCHECKOUTOption(command, compileObject.getDiagnosticObject());
                // advanced C OPTIONS
                addOtherOptions(context, command, compileObject.getOtherObject().getCOptions());
                // advanced common OPTIONS
                addOtherOptions(context, command, compileObject.getOtherObject().getCOrCppOptions());
                TraceUtil.getInstance().write(getClass().getName(), "createCommandSpecificString() - end C specific string"); //$NON-NLS-1$
            }
            else
            {
                // advanced common OPTIONS
                addOtherOptions(context, command, compileObject.getOtherObject().getCOrCppOptions());
            }
        }
        // events file
        TraceUtil.getInstance().write(getClass().getName(),
            "createCommandSpecificString() - add events file info"); //$NON-NLS-1$
        // EVENTS is appended for every extension and is always the last option, naming the file
        // that performPostProcessing later reads.
        command.append("-Wc,"); //$NON-NLS-1$
        command.append("EVENTS'("); //$NON-NLS-1$
        command.append(getEventFilename());
        command.append(")' "); //$NON-NLS-1$
        TraceUtil.getInstance().write(getClass().getName(),
            "createCommandSpecificString() - event file info added"); //$NON-NLS-1$
        TraceUtil.getInstance()
            .write(getClass().getName(), "ending constructCommandSpecificString() method"); //$NON-NLS-1$
        return command.toString();
    }

    /**
     * Returns the live map rather than a copy; before the first command is built it is empty.
     */
    public HashMap getEnvironmentVariables()
    {
        return map;
    }

    /**
     * Diagnostics are read from the events file, so previousOutput is not used here.
     */
    public void performPostProcessing(String previousOutput)
    {
        TraceUtil.getInstance().write(getClass().getName(), "started performPostProcessing() method"); //$NON-NLS-1$
        IRemoteFileSubSystem system = context.getRemoteFileSubSystem();
        // The event info identifies the remote host by name and default user id; the third
        // argument is passed as the fixed value 1.
        TPFFileActionEventInfo eventInfo = new TPFFileActionEventInfo(system.getHost().getHostName(), system
            .getHost().getDefaultUserId(), 1);
        // Pairs the compiled source path with the events file path built the same way as in the
        // EVENTS option.
        eventInfo.fileInfo = new TPFActionFileInfo(context.getAbsolutePath(), getEventFilename());
        // Old markers for this file are removed before the events file is processed, so that only
        // markers from the new events file remain.
        RemoteActionHelper.removeOldMarkers(system.getHost().getHostName(), context.getAbsolutePath());
        RemoteActionHelper.processEventFile(eventInfo, system);
        // Brings the error list into view after processing, whether or not the events file
        // produced any entries.
        ConnectionPlugin.showErrorList();
        TraceUtil.getInstance().write(getClass().getName(), "ending performPostProcessing() method"); //$NON-NLS-1$
    }

    /**
     * Places the events file in the source's directory and appends ".evt" to the context name;
     * with parent "/u/src" and name "hello.c" the result is "/u/src/hello.c.evt".
     */
    protected String getEventFilename()
    {
        String name = context.getName();
        return context.getParentAbsolutePath() + "/" + name + ".evt"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Controlled by the CHECKOUT flag; when it is off, NOCHECKOUT is written.
     * ALL wins over NONE, and only when neither is set is the per-suboption list built. Every
     * entry except the last carries its own comma.
     */
    private void addCHECKOUTOption(StringBuffer command, IDiagnosticObject diagnostic)
    {
        // When CHECKOUT is off, the ALL, NONE and individual suboption flags are not consulted.
        if (diagnostic.isCHECKOUT())
        {
            if (diagnostic.isCHECKOUT_ALL())
            {
                command.append("CHECKOUT'(ALL)' "); //$NON-NLS-1$
            }
            else if (diagnostic.isCHECKOUT_NONE())
            {
                command.append("CHECKOUT'(NONE)' "); //$NON-NLS-1$
            }
            else
            {
                command.append("CHECKOUT'("); //$NON-NLS-1$
                addBoolean(command, "AC,", false, diagnostic.isACCURACY(), null); //$NON-NLS-1$
                addBoolean(command, "EN,", false, diagnostic.isENUM(), null); //$NON-NLS-1$
                addBoolean(command, "EX,", false, diagnostic.isEXTERN(), null); //$NON-NLS-1$
                addBoolean(command, "GE,", false, diagnostic.isGENERAL(), null); //$NON-NLS-1$
                addBoolean(command, "GO,", false, diagnostic.isGOTO(), null); //$NON-NLS-1$
                addBoolean(command, "I,", false, diagnostic.isINIT(), null); //$NON-NLS-1$
                addBoolean(command, "PAR,", false, diagnostic.isPARM(), null); //$NON-NLS-1$
                addBoolean(command, "POR,", false, diagnostic.isPORT(), null); //$NON-NLS-1$
                addBoolean(command, "PPC,", false, diagnostic.isPPCHECK(), null); //$NON-NLS-1$
                addBoolean(command, "PPT,", false, diagnostic.isPPTRACE(), null); //$NON-NLS-1$
                addBoolean(command, "TRU", false, diagnostic.isTRUNC(), null); //$NON-NLS-1$
                command.append(")' "); //$NON-NLS-1$
            }
        }
        else
        {
            command.append("NOCHECKOUT "); //$NON-NLS-1$
        }
    }

    /**
     * The CALLBACKANY flag is written inside DLL'(...)' only when DLL is on; when it is off, NODLL
     * is written and CALLBACKANY is ignored.
     */
    private void addDLLOption(StringBuffer command, IGeneralObject general)
    {
        if (general.isDLL())
        {
            command.append("DLL'("); //$NON-NLS-1$
            addBoolean(command, "CBA", false, general.isCALLBACKANY(), null); //$NON-NLS-1$
            command.append(")' "); //$NON-NLS-1$
        }
        else
        {
            command.append("NODLL "); //$NON-NLS-1$
        }
    }

    private void addINFOOption(StringBuffer command, IDiagnosticObject diagnostic)
    {
        // ALL takes precedence over NONE, and the per-suboption list is built only when neither is
        // set; each entry carries its own trailing comma except VFT, the last.
        if (diagnostic.isINFO())
        {
            if (diagnostic.isINFO_ALL())
            {
                command.append("INFO'(ALL)' "); //$NON-NLS-1$
            }
            else if (diagnostic.isINFO_NONE())
            {
                command.append("INFO'(NONE)' "); //$NON-NLS-1$
            }
            else
            {
                command.append("INFO'("); //$NON-NLS-1$
                addBoolean(command, "CLS,", false, diagnostic.isCLS(), null); //$NON-NLS-1$
                addBoolean(command, "CMP,", false, diagnostic.isCMP(), null); //$NON-NLS-1$
                addBoolean(command, "CND,", false, diagnostic.isCND(), null); //$NON-NLS-1$
                addBoolean(command, "CNV,", false, diagnostic.isCNV(), null); //$NON-NLS-1$
                addBoolean(command, "CNS,", false, diagnostic.isCNS(), null); //$NON-NLS-1$
                addBoolean(command, "CPY,", false, diagnostic.isCPY(), null); //$NON-NLS-1$
                addBoolean(command, "EFF,", false, diagnostic.isEFF(), null); //$NON-NLS-1$
                addBoolean(command, "ENU,", false, diagnostic.isENU(), null); //$NON-NLS-1$
                addBoolean(command, "GEN,", false, diagnostic.isGEN(), null); //$NON-NLS-1$
                addBoolean(command, "GNR,", false, diagnostic.isGNR(), null); //$NON-NLS-1$
                addBoolean(command, "LAN,", false, diagnostic.isLAN(), null); //$NON-NLS-1$
                addBoolean(command, "PAR,", false, diagnostic.isPAR(), null); //$NON-NLS-1$
                addBoolean(command, "POR,", false, diagnostic.isPOR(), null); //$NON-NLS-1$
                addBoolean(command, "PPC,", false, diagnostic.isPPC(), null); //$NON-NLS-1$
                addBoolean(command, "PPT,", false, diagnostic.isPPT(), null); //$NON-NLS-1$
                addBoolean(command, "REA,", false, diagnostic.isREA(), null); //$NON-NLS-1$
                addBoolean(command, "RET,", false, diagnostic.isRET(), null); //$NON-NLS-1$
                addBoolean(command, "TRD,", false, diagnostic.isTRD(), null); //$NON-NLS-1$
                addBoolean(command, "UND,", false, diagnostic.isUND(), null); //$NON-NLS-1$
                addBoolean(command, "USE,", false, diagnostic.isUSE(), null); //$NON-NLS-1$
                addBoolean(command, "VFT", false, diagnostic.isVFT(), null); //$NON-NLS-1$
                command.append(")' "); //$NON-NLS-1$
            }
        }
        else
        {
            command.append("NOINFO "); //$NON-NLS-1$
        }
    }

    private void addATTRIBUTEOption(StringBuffer command, IListingObject list)
    {
        // FULL is consulted only inside ATTRIBUTE'(...)'; when ATTRIBUTE is off, NOATTRIBUTE is
        // written and FULL is ignored.
        if (list.isATTRIBUTE())
        {
            command.append("ATTRIBUTE'("); //$NON-NLS-1$
            addBoolean(command, "FULL", false, list.isFULL(), null); //$NON-NLS-1$
            command.append(")' "); //$NON-NLS-1$
        }
        else
        {
            command.append("NOATTRIBUTE "); //$NON-NLS-1$
        }
    }

    private void addTESTOption(StringBuffer command, String extension, IDiagnosticObject diagnostic)
    {
        if (diagnostic.isTEST())
        {
            // A "cpp" extension gets only the HOOK suboption, while "c", null and other extensions
            // get HOOK, SYM, BLOCK, LINE and PATH. In that longer list every name but PATH carries
            // its own comma.
            if ("cpp".equalsIgnoreCase(extension)) //$NON-NLS-1$
            {
                command.append("TEST'("); //$NON-NLS-1$
                addBoolean(command, "HOOK", false, diagnostic.isHOOK(), null); //$NON-NLS-1$
                command.append(")' "); //$NON-NLS-1$
            }
            else
            {
                command.append("TEST'("); //$NON-NLS-1$
                addBoolean(command, "HOOK,", false, diagnostic.isHOOK(), null); //$NON-NLS-1$
                addBoolean(command, "SYM,", false, diagnostic.isSYM(), null); //$NON-NLS-1$
                addBoolean(command, "BLOCK,", false, diagnostic.isBLOCK(), null); //$NON-NLS-1$
                addBoolean(command, "LINE,", false, diagnostic.isLINE(), null); //$NON-NLS-1$
                addBoolean(command, "PATH", false, diagnostic.isPATH(), null); //$NON-NLS-1$
                command.append(")' "); //$NON-NLS-1$
            }
        }
        else
        {
            // NOTEST is written whenever TEST is off, whatever the suboption flags say.
            command.append("NOTEST "); //$NON-NLS-1$
        }
    }

    /**
     * Add the proper PPONLY option, if any, to the command.
     * 
     * @param command the command builder
     * @throws CoreException if resolving the output filename fails
     */
    private void addPPONLY(IContext context, StringBuffer command, IRemoteCompileObject compileObject)
        throws CoreException
    {
        if (compileObject.getGeneralObject().isPPONLY())
        {
            // The -E flag is written first, and the redirection or a single space follows so that
            // the next option stays separated.
            command.append("-E"); //$NON-NLS-1$
            String filename = compileObject.getGeneralObject().getPPONLY_Filename();
            // The preprocessor output filename may contain variables, so it is resolved against
            // the context before use.
            filename = provider.resolve(filename, new Object[]
            { context });
            // With a resolved name of "out.i" this writes `-E > "out.i" `; a null or empty name
            // leaves just "-E ", so the output is not redirected.
            if (filename != null && filename.length() > 0)
            {
                command.append(" > \"" + filename + "\" "); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                command.append(" "); //$NON-NLS-1$
            }
        }
    }

    public boolean needOutput()
    {
        // not needed since we get the info from the events file
        return false;
    }
}
