/*
 * Holds the general compile options for one RSE subsystem or remote file and moves them to and
 * from the property store reached through AbstractObject's setValue and loadValue. Callers change
 * fields through the accessor pairs, then call save(), which writes each field under a
 * "Compile.General." key, with booleans written as "true" or "false". load() reads the same 22
 * keys back into every field. The key strings in save() and load() must match pair by pair, or a
 * value will not survive a round trip.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IGeneralObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Setters change only these fields. Nothing reaches the store until save() is called, and a later
 * load() overwrites all 22 fields, which discards any change that was not saved.
 */
public class GeneralObject extends AbstractObject implements IGeneralObject {

	private String outputFilename;
	private String includePath;
	private String systemIncludePath;
	/**
	 * Several flags pair with a text field: TEMPINC with TEMPINC_Location, PPONLY with
	 * PPONLY_Filename, CSECT with CSECT_Text, and OPTIMIZE with OPTIMIZE_Level. The class does not
	 * tie them together, so the text is saved and loaded even while its flag is false.
	 */
	private boolean TEMPINC;
	private String TEMPINC_Location;
	private String DEFINE;
	private boolean PPONLY;
	private String PPONLY_Filename;
	private boolean SEQNUMBER;
	private String SEQ_M;
	private String SEQ_N;
	/**
	 * Stored under the key SEQNUMBER_VERSION rather than a key named after the field. It sits
	 * beside SEQ_M and SEQ_N, which are kept as text and never parsed here.
	 */
	private boolean useMN;
	private boolean EXPORTALL;
	private boolean LONGNAME;
	private boolean RENT;
	private boolean START;
	private boolean CSECT;
	private String CSECT_Text;
	private boolean DLL;
	private boolean CALLBACKANY;
	private boolean OPTIMIZE;
	private String OPTIMIZE_Level;

	public GeneralObject(ISubSystem subSystem) {
		super(subSystem);
	}
	
	public GeneralObject(IRemoteFile remoteFile) {
		super(remoteFile);
	}
	
	@Override
	public boolean isCALLBACKANY() {
		return CALLBACKANY;
	}

	@Override
	public void setCALLBACKANY(boolean callbackany) {
		this.CALLBACKANY = callbackany;
	}

	@Override
	public boolean isCSECT() {
		return CSECT;
	}

	@Override
	public void setCSECT(boolean csect) {
		this.CSECT = csect;
	}
	
	@Override
	public String getCSECT_Text() {
		return CSECT_Text;
	}

	@Override
	public void setCSECT_Text(String csect_Text) {
		CSECT_Text = csect_Text;
	}

	@Override
	public String getDEFINE() {
		return DEFINE;
	}

	@Override
	public void setDEFINE(String define) {
		DEFINE = define;
	}
	
	@Override
	public boolean isDLL() {
		return DLL;
	}

	@Override
	public void setDLL(boolean dll) {
		this.DLL = dll;
	}

	@Override
	public boolean isEXPORTALL() {
		return EXPORTALL;
	}

	@Override
	public void setEXPORTALL(boolean exportall) {
		this.EXPORTALL = exportall;
	}

	@Override
	public String getIncludePath() {
		return includePath;
	}

	@Override
	public void setIncludePath(String includePath) {
		this.includePath = includePath;
	}

	@Override
	public boolean isLONGNAME() {
		return LONGNAME;
	}

	@Override
	public void setLONGNAME(boolean longname) {
		this.LONGNAME = longname;
	}

	@Override
	public boolean isOPTIMIZE() {
		return OPTIMIZE;
	}

	@Override
	public void setOPTIMIZE(boolean optimize) {
		this.OPTIMIZE = optimize;
	}
	
	@Override
	public String getOPTIMIZE_Level() {
		return OPTIMIZE_Level;
	}

	@Override
	public void setOPTIMIZE_Level(String optimizeLevel) {
		OPTIMIZE_Level = optimizeLevel;
	}

	@Override
	public String getOutputFilename() {
		return outputFilename;
	}


	@Override
	public void setOutputFilename(String outputFilename) {
		this.outputFilename = outputFilename;
	}


	@Override
	public boolean isPPONLY() {
		return PPONLY;
	}


	@Override
	public void setPPONLY(boolean pponly) {
		PPONLY = pponly;
	}
	
	@Override
	public String getPPONLY_Filename() {
		return PPONLY_Filename;
	}


	@Override
	public void setPPONLY_Filename(String pponly_filename) {
		PPONLY_Filename = pponly_filename;
	}

	@Override
	public boolean isRENT() {
		return RENT;
	}

	@Override
	public void setRENT(boolean rent) {
		this.RENT = rent;
	}

	@Override
	public String getSEQ_M() {
		return SEQ_M;
	}

	@Override
	public void setSEQ_M(String seq_m) {
		SEQ_M = seq_m;
	}

	@Override
	public String getSEQ_N() {
		return SEQ_N;
	}

	@Override
	public void setSEQ_N(String seq_n) {
		SEQ_N = seq_n;
	}

	@Override
	public boolean isSEQNUMBER() {
		return SEQNUMBER;
	}

	@Override
	public void setSEQNUMBER(boolean seqnumber) {
		SEQNUMBER = seqnumber;
	}

	@Override
	public boolean isSTART() {
		return START;
	}

	@Override
	public void setSTART(boolean start) {
		this.START = start;
	}

	@Override
	public String getSystemIncludePath() {
		return systemIncludePath;
	}

	@Override
	public void setSystemIncludePath(String systemIncludePath) {
		this.systemIncludePath = systemIncludePath;
	}
	
	@Override
	public boolean isTEMPINC() {
		return TEMPINC;
	}

	@Override
	public void setTEMPINC(boolean tempinc) {
		TEMPINC = tempinc;
	}

	@Override
	public String getTEMPINC_Location() {
		return TEMPINC_Location;
	}

	@Override
	public void setTEMPINC_Location(String tempinc_location) {
		TEMPINC_Location = tempinc_location;
	}

	@Override
	public boolean isUseMN() {
		return useMN;
	}


	@Override
	public void setUseMN(boolean useMN) {
		this.useMN = useMN;
	}
	
	/**
	 * Writes all 22 fields in one pass. Boolean fields go through String.valueOf, which gives
	 * exactly "true" or "false", the form that Boolean.valueOf in load() reads back. Text fields
	 * are handed to setValue unchanged, including when they are null.
	 */
	@Override
	public void save() {
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		setValue("Compile.General.Output_Filename", outputFilename); //$NON-NLS-1$
		setValue("Compile.General.Include_Path", includePath); //$NON-NLS-1$
		setValue("Compile.General.SysInclude_Path", systemIncludePath); //$NON-NLS-1$
		setValue("Compile.General.TEMPINC", String.valueOf(TEMPINC)); //$NON-NLS-1$
		// TEMPINC_Location uses the short key "Compile.General.Location", and OPTIMIZE_Level below
		// uses "Compile.General.Level". If either key is renamed here without changing the
		// matching line in load(), the value is dropped on reload.
		setValue("Compile.General.Location", TEMPINC_Location); //$NON-NLS-1$
		setValue("Compile.General.DEFINE_MACROS", DEFINE); //$NON-NLS-1$
		setValue("Compile.General.PPONLY", String.valueOf(PPONLY)); //$NON-NLS-1$
		setValue("Compile.General.PPONLY_FILENAME", PPONLY_Filename); //$NON-NLS-1$
		setValue("Compile.General.SEQNUMBER", String.valueOf(SEQNUMBER)); //$NON-NLS-1$
		setValue("Compile.General.SEQ_M", SEQ_M); //$NON-NLS-1$
		// useMN goes under SEQNUMBER_VERSION, and load() reads it from that same key.
		setValue("Compile.General.SEQNUMBER_VERSION", String.valueOf(useMN)); //$NON-NLS-1$
		setValue("Compile.General.SEQ_N", SEQ_N); //$NON-NLS-1$
		setValue("Compile.General.EXPORTALL", String.valueOf(EXPORTALL)); //$NON-NLS-1$
		setValue("Compile.General.LONGNAME", String.valueOf(LONGNAME)); //$NON-NLS-1$
		setValue("Compile.General.RENT", String.valueOf(RENT)); //$NON-NLS-1$
		setValue("Compile.General.START", String.valueOf(START)); //$NON-NLS-1$
		setValue("Compile.General.CSECT", String.valueOf(CSECT)); //$NON-NLS-1$
		setValue("Compile.General.DLL", String.valueOf(DLL)); //$NON-NLS-1$
		setValue("Compile.General.OPTIMIZE", String.valueOf(OPTIMIZE)); //$NON-NLS-1$
		setValue("Compile.General.CSECT_Text", CSECT_Text); //$NON-NLS-1$
		setValue("Compile.General.CallbackAny", String.valueOf(CALLBACKANY)); //$NON-NLS-1$
		setValue("Compile.General.Level", OPTIMIZE_Level); //$NON-NLS-1$
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * Assigns every field from the store. Boolean.valueOf yields true only for the text "true" in
	 * any letter case, so any other stored text, or null, gives false.
	 */
	@Override
	public void load() {
		
		TraceUtil.getInstance().write(this.getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		// These three text fields pass a second argument containing a ${...} placeholder to
		// loadValue. The text is kept as given, and this class does no substitution on it.
		outputFilename = loadValue("Compile.General.Output_Filename", "${remote_RX}.o"); //$NON-NLS-1$ //$NON-NLS-2$
		includePath = loadValue("Compile.General.Include_Path", "${user_include_path}"); //$NON-NLS-1$ //$NON-NLS-2$
		systemIncludePath = loadValue("Compile.General.SysInclude_Path", "${sys_include_path}"); //$NON-NLS-1$ //$NON-NLS-2$
		TEMPINC = Boolean.valueOf(loadValue("Compile.General.TEMPINC")); //$NON-NLS-1$
		TEMPINC_Location = loadValue("Compile.General.Location"); //$NON-NLS-1$
		DEFINE = loadValue("Compile.General.DEFINE_MACROS", "${macros}"); //$NON-NLS-1$ //$NON-NLS-2$
		PPONLY = Boolean.valueOf(loadValue("Compile.General.PPONLY")); //$NON-NLS-1$
		PPONLY_Filename = loadValue("Compile.General.PPONLY_FILENAME"); //$NON-NLS-1$
		SEQNUMBER = Boolean.valueOf(loadValue("Compile.General.SEQNUMBER")); //$NON-NLS-1$
		SEQ_M = loadValue("Compile.General.SEQ_M"); //$NON-NLS-1$
		useMN = Boolean.valueOf(loadValue("Compile.General.SEQNUMBER_VERSION")); //$NON-NLS-1$
		SEQ_N = loadValue("Compile.General.SEQ_N"); //$NON-NLS-1$
		EXPORTALL = Boolean.valueOf(loadValue("Compile.General.EXPORTALL")); //$NON-NLS-1$
		// LONGNAME, RENT and START are the only flags here that pass "true" as loadValue's second
		// argument. An explicit false still wins: after setRENT(false), save() writes "false", and
		// load() computes Boolean.valueOf("false"), which is false.
		LONGNAME = Boolean.valueOf(loadValue("Compile.General.LONGNAME", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		RENT = Boolean.valueOf(loadValue("Compile.General.RENT", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		START = Boolean.valueOf(loadValue("Compile.General.START", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		CSECT = Boolean.valueOf(loadValue("Compile.General.CSECT")); //$NON-NLS-1$
		DLL = Boolean.valueOf(loadValue("Compile.General.DLL")); //$NON-NLS-1$
		OPTIMIZE = Boolean.valueOf(loadValue("Compile.General.OPTIMIZE")); //$NON-NLS-1$
		CSECT_Text = loadValue("Compile.General.CSECT_Text"); //$NON-NLS-1$
		CALLBACKANY = Boolean.valueOf(loadValue("Compile.General.CallbackAny")); //$NON-NLS-1$
		// OPTIMIZE_Level is read as plain text, with no check that it names a valid level and no
		// link to whether OPTIMIZE is set.
		OPTIMIZE_Level = loadValue("Compile.General.Level"); //$NON-NLS-1$
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}
}
