/*
 * Holds the general compile options in nullable fields, exposes them through getters and setters,
 * and moves them to and from Compile.General.* keys through the inherited setValue and loadValue.
 * Each Boolean flag and String option stays null until a setter or load() fills it. Getters turn
 * null into false or "", so callers never see null, while save() still writes the raw field.
 * save() and load() use the same twenty-two keys, so a key renamed in one must be renamed in the
 * other. load() replaces every field, dropping any setter changes made since the last save().
 */
package com.ibm.cdz.common.extnpt.api;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.util.PropertyUtil;

/**
 * This class extends {@link PersistableObject} and implements {@link IGeneralObject}.<br/>
 * <br/>
 * It keeps the general compile options in memory and saves and loads them as
 * <code>Compile.General.*</code> values.
 */
public abstract class AbstractGeneralObject extends PersistableObject implements IGeneralObject {

	// In-memory values of the general compile options
    protected String outputFilename;
    /**
     * Like the other String options, null here means not yet set or loaded; the setters store
     * their argument as given, so a caller can also put null back.
     */
    protected String includePath;
    protected String systemIncludePath;
    /**
     * Flags are Boolean wrappers rather than boolean so they keep a third state, null, for a value
     * that was never set or loaded.
     */
    protected Boolean TEMPINC;
    /**
     * Saved and loaded under Compile.General.Location, a key that does not carry the TEMPINC
     * prefix.
     */
    protected String TEMPINC_Location;
    /**
     * Saved and loaded under Compile.General.DEFINE_MACROS rather than a key named after the
     * field.
     */
    protected String DEFINE;
    protected Boolean PPONLY;
    protected String PPONLY_Filename;
    /**
     * SEQNUMBER, SEQ_M, SEQ_N and useMN are four independent fields; nothing in this class checks
     * that they agree, so SEQ_M can hold text while SEQNUMBER is false.
     */
    protected Boolean SEQNUMBER;
    protected String SEQ_M;
    protected String SEQ_N;
    /**
     * Stored under Compile.General.SEQNUMBER_VERSION, and load() reads that same key back into
     * this field.
     */
    protected Boolean useMN;
    protected Boolean EXPORTALL;
    protected Boolean LONGNAME;
    protected Boolean RENT;
    protected Boolean START;
    protected Boolean CSECT;
    protected String CSECT_Text;
    protected Boolean DLL;
    protected Boolean CALLBACKANY;
    protected Boolean OPTIMIZE;
    /**
     * Stored under Compile.General.Level; nothing here ties it to OPTIMIZE.
     */
    protected String OPTIMIZE_Level;

	public AbstractGeneralObject() {
		// No field has an initialiser, so every option starts as null and reads as false or ""
		// until a setter or load() runs.
		super();
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isCALLBACKANY()
	 */
	@Override
	public boolean isCALLBACKANY() {
		// A null flag reads as false, so a caller cannot tell unset from false here; save() does
		// tell them apart by writing "null" instead of "false".
		if (this.CALLBACKANY == null)
			return false;
			return this.CALLBACKANY.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setCALLBACKANY(boolean)
	 */
	@Override
	public void setCALLBACKANY(boolean callbackany) {
		// Boolean.valueOf returns the shared TRUE or FALSE instance, and after this call the field
		// is no longer null until load() replaces it.
		this.CALLBACKANY = Boolean.valueOf(callbackany);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isCSECT()
	 */
	@Override
	public boolean isCSECT() {
		if (this.CSECT == null)
			return false;
			return this.CSECT.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setCSECT(boolean)
	 */
	@Override
	public void setCSECT(boolean csect) {
		this.CSECT = Boolean.valueOf(csect);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getCSECT_Text()
	 */
	@Override
	public String getCSECT_Text() {
		// Null becomes the empty string, so callers can use the result without a null check; a
		// never-set value and one set to "" look the same through this getter.
		if (this.CSECT_Text == null)
			return ""; //$NON-NLS-1$
			return this.CSECT_Text;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setCSECT_Text(java.lang.String)
	 */
	@Override
	public void setCSECT_Text(String text) {
		// Stores the argument as given, null included; a stored null reads back as "" here, but
		// save() passes the null itself to setValue.
		this.CSECT_Text = text;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getDEFINE()
	 */
	@Override
	public String getDEFINE() {
		if (this.DEFINE == null)
			return ""; //$NON-NLS-1$
			return this.DEFINE;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setDEFINE(java.lang.String)
	 */
	@Override
	public void setDEFINE(String define) {
		this.DEFINE = define;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isDLL()
	 */
	@Override
	public boolean isDLL() {
		if (this.DLL == null)
			return false;
			return this.DLL.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setDLL(boolean)
	 */
	@Override
	public void setDLL(boolean dll) {
		this.DLL = Boolean.valueOf(dll);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isEXPORTALL()
	 */
	@Override
	public boolean isEXPORTALL() {
		if (this.EXPORTALL == null)
			return false;
			return this.EXPORTALL.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setEXPORTALL(boolean)
	 */
	@Override
	public void setEXPORTALL(boolean exportall) {
		this.EXPORTALL = Boolean.valueOf(exportall);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getIncludePath()
	 */
	@Override
	public String getIncludePath() {
		// Same null-to-empty rule as the other String getters: a new object, before any load() or
		// setter, returns "" here.
		if (this.includePath == null)
			return ""; //$NON-NLS-1$
			return this.includePath;	}

	/* (non-Javadoc)
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setIncludePath(java.lang.String)
	 */
	@Override
	public void setIncludePath(String includePath) {
		// The parameter shadows the field, so the this. prefix is needed; without it the argument
		// would only be assigned to itself and the field would stay unchanged.
		this.includePath = includePath;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isLONGNAME()
	 */
	@Override
	public boolean isLONGNAME() {
		if (this.LONGNAME == null)
			return false;
			return this.LONGNAME.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setLONGNAME(boolean)
	 */
	@Override
	public void setLONGNAME(boolean longname) {
		this.LONGNAME = Boolean.valueOf(longname);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isOPTIMIZE()
	 */
	@Override
	public boolean isOPTIMIZE() {
		if (this.OPTIMIZE == null)
			return false;
			return this.OPTIMIZE.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setOPTIMIZE(boolean)
	 */
	@Override
	public void setOPTIMIZE(boolean optimize) {
		this.OPTIMIZE = Boolean.valueOf(optimize);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getOPTIMIZE_Level()
	 */
	@Override
	public String getOPTIMIZE_Level() {
		if (this.OPTIMIZE_Level == null)
			return ""; //$NON-NLS-1$
			return this.OPTIMIZE_Level;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setOPTIMIZE_Level(java.lang.String)
	 */
	@Override
	public void setOPTIMIZE_Level(String level) {
		// No check is made that the text is a level or that OPTIMIZE is true; the value is stored
		// and saved exactly as given.
		this.OPTIMIZE_Level = level;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getOutputFilename()
	 */
	@Override
	public String getOutputFilename() {
		if (this.outputFilename == null)
			return ""; //$NON-NLS-1$
			return this.outputFilename;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setOutputFilename(java.lang.String)
	 */
	@Override
	public void setOutputFilename(String outputFilename) {
		this.outputFilename = outputFilename;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isPPONLY()
	 */
	@Override
	public boolean isPPONLY() {
		if (this.PPONLY == null)
			return false;
			return this.PPONLY.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setPPONLY(boolean)
	 */
	@Override
	public void setPPONLY(boolean pponly) {
		this.PPONLY = Boolean.valueOf(pponly);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getPPONLY_Filename()
	 */
	@Override
	public String getPPONLY_Filename() {
		if (this.PPONLY_Filename == null)
			return ""; //$NON-NLS-1$
			return this.PPONLY_Filename;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setPPONLY_Filename(java.lang.String)
	 */
	@Override
	public void setPPONLY_Filename(String filename) {
		this.PPONLY_Filename = filename;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isRENT()
	 */
	@Override
	public boolean isRENT() {
		if (this.RENT == null)
			return false;
			return this.RENT.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setRENT(boolean)
	 */
	@Override
	public void setRENT(boolean rent) {
		this.RENT = Boolean.valueOf(rent);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getSEQ_M()
	 */
	@Override
	public String getSEQ_M() {
		if (this.SEQ_M == null)
			return ""; //$NON-NLS-1$
			return this.SEQ_M;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setSEQ_M(java.lang.String)
	 */
	@Override
	public void setSEQ_M(String seq_m) {
		// Kept as text; nothing in this class parses or range-checks it before save() writes it.
		this.SEQ_M = seq_m;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getSEQ_N()
	 */
	@Override
	public String getSEQ_N() {
		if (this.SEQ_N == null)
			return ""; //$NON-NLS-1$
			return this.SEQ_N;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setSEQ_N(java.lang.String)
	 */
	@Override
	public void setSEQ_N(String seq_n) {
		this.SEQ_N = seq_n;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isSEQNUMBER()
	 */
	@Override
	public boolean isSEQNUMBER() {
		if (this.SEQNUMBER == null)
			return false;
			return this.SEQNUMBER.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setSEQNUMBER(boolean)
	 */
	@Override
	public void setSEQNUMBER(boolean seqnumber) {
		this.SEQNUMBER = Boolean.valueOf(seqnumber);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isSTART()
	 */
	@Override
	public boolean isSTART() {
		if (this.START == null)
			return false;
			return this.START.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setSTART(boolean)
	 */
	@Override
	public void setSTART(boolean start) {
		this.START = Boolean.valueOf(start);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getSystemIncludePath()
	 */
	@Override
	public String getSystemIncludePath() {
		if (this.systemIncludePath == null)
			return ""; //$NON-NLS-1$
			return this.systemIncludePath;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setSystemIncludePath(java.lang.String)
	 */
	@Override
	public void setSystemIncludePath(String systemIncludePath) {
		this.systemIncludePath = systemIncludePath;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isTEMPINC()
	 */
	@Override
	public boolean isTEMPINC() {
		if (this.TEMPINC == null)
			return false;
			return this.TEMPINC.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setTEMPINC(boolean)
	 */
	@Override
	public void setTEMPINC(boolean tempinc) {
		this.TEMPINC = Boolean.valueOf(tempinc);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#getTEMPINC_Location()
	 */
	@Override
	public String getTEMPINC_Location() {
		if (this.TEMPINC_Location == null)
			return ""; //$NON-NLS-1$
			return this.TEMPINC_Location;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setTEMPINC_Location(java.lang.String)
	 */
	@Override
	public void setTEMPINC_Location(String location) {
		this.TEMPINC_Location = location;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#isUseMN()
	 */
	@Override
	public boolean isUseMN() {
		if (this.useMN == null)
			return false;
			return this.useMN.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IGeneralObject#setUseMN(boolean)
	 */
	@Override
	public void setUseMN(boolean useMN) {
		// The boolean parameter shadows the field; without this. the boxed value would be unboxed
		// back into the parameter and the field would keep its old value.
		this.useMN = Boolean.valueOf(useMN);

	}

	/**
	 * This method is called to store the in-memory general settings as
	 * Compile.General.* values.
	 */
	@Override
	public void save() {
		// The trace entries bracket the writes, so if a setValue call throws, the start entry
		// appears in the trace without its ending entry.
		TraceUtil.getInstance().write(getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		// String options are read from the fields, not through the getters, so a null field
		// reaches setValue as null instead of "".
		this.setValue("Compile.General.Output_Filename", this.outputFilename);//$NON-NLS-1$
		this.setValue("Compile.General.Include_Path", this.includePath);//$NON-NLS-1$
		this.setValue("Compile.General.SysInclude_Path", this.systemIncludePath);//$NON-NLS-1$
		// A Boolean argument selects String.valueOf(Object), so true is written as "true", false
		// as "false" and a never-set flag as the text "null".
		this.setValue("Compile.General.TEMPINC", String.valueOf(this.TEMPINC));//$NON-NLS-1$
		this.setValue("Compile.General.Location", this.TEMPINC_Location);//$NON-NLS-1$
		this.setValue("Compile.General.DEFINE_MACROS", this.DEFINE);//$NON-NLS-1$
		this.setValue("Compile.General.PPONLY", String.valueOf(this.PPONLY));//$NON-NLS-1$
		this.setValue("Compile.General.PPONLY_FILENAME", this.PPONLY_Filename);//$NON-NLS-1$
		this.setValue("Compile.General.SEQNUMBER", String.valueOf(this.SEQNUMBER));//$NON-NLS-1$
		this.setValue("Compile.General.SEQ_M", this.SEQ_M);//$NON-NLS-1$
		// The field useMN goes to the key SEQNUMBER_VERSION, and load() reads that key back into
		// useMN, so a rename must change both places.
		this.setValue("Compile.General.SEQNUMBER_VERSION", String.valueOf(this.useMN));//$NON-NLS-1$
		this.setValue("Compile.General.SEQ_N", this.SEQ_N);//$NON-NLS-1$
		this.setValue("Compile.General.EXPORTALL", String.valueOf(this.EXPORTALL));//$NON-NLS-1$
		this.setValue("Compile.General.LONGNAME", String.valueOf(this.LONGNAME));//$NON-NLS-1$
		this.setValue("Compile.General.RENT", String.valueOf(this.RENT));//$NON-NLS-1$
		this.setValue("Compile.General.START", String.valueOf(this.START));//$NON-NLS-1$
		this.setValue("Compile.General.CSECT", String.valueOf(this.CSECT));//$NON-NLS-1$
		this.setValue("Compile.General.DLL", String.valueOf(this.DLL));//$NON-NLS-1$
		this.setValue("Compile.General.OPTIMIZE", String.valueOf(this.OPTIMIZE));//$NON-NLS-1$
		this.setValue("Compile.General.CSECT_Text", this.CSECT_Text);//$NON-NLS-1$
		this.setValue("Compile.General.CallbackAny", String.valueOf(this.CALLBACKANY));//$NON-NLS-1$
		// Key names such as Level and Location here must match the strings in load() character for
		// character, or the value is saved under one key and read from another.
		this.setValue("Compile.General.Level", this.OPTIMIZE_Level);//$NON-NLS-1$
		
		TraceUtil.getInstance().write(getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * This method is called to load the Compile.General.* values into the
	 * in-memory general settings.
	 */
	@Override
	public void load() {
		// Tracing mirrors save(), so a start entry without an ending entry marks a failure inside
		// loadValue or the conversion.
		TraceUtil.getInstance().write(getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		// Every field is overwritten with whatever loadValue returns, so changes made through
		// setters since the last save() are lost.
		this.outputFilename = this.loadValue("Compile.General.Output_Filename"); //$NON-NLS-1$
		this.includePath = this.loadValue("Compile.General.Include_Path"); //$NON-NLS-1$
		this.systemIncludePath = this.loadValue("Compile.General.SysInclude_Path"); //$NON-NLS-1$
		// Flag text passes through PropertyUtil.convertToBoolean before it is stored; whatever
		// that returns, null included, is what the is... getters then see, with null reading as
		// false.
		this.TEMPINC = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.TEMPINC")); //$NON-NLS-1$
		this.TEMPINC_Location = this.loadValue("Compile.General.Location"); //$NON-NLS-1$
		this.DEFINE = this.loadValue("Compile.General.DEFINE_MACROS"); //$NON-NLS-1$
		this.PPONLY = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.PPONLY")); //$NON-NLS-1$
		this.PPONLY_Filename = this.loadValue("Compile.General.PPONLY_FILENAME"); //$NON-NLS-1$
		this.SEQNUMBER = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.SEQNUMBER")); //$NON-NLS-1$
		this.SEQ_M = this.loadValue("Compile.General.SEQ_M"); //$NON-NLS-1$
		// Reads SEQNUMBER_VERSION into useMN, matching the key save() writes this field under.
		this.useMN = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.SEQNUMBER_VERSION")); //$NON-NLS-1$
		this.SEQ_N = this.loadValue("Compile.General.SEQ_N"); //$NON-NLS-1$
		this.EXPORTALL = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.EXPORTALL")); //$NON-NLS-1$
		this.LONGNAME = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.LONGNAME")); //$NON-NLS-1$
		this.RENT = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.RENT")); //$NON-NLS-1$
		this.START = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.START")); //$NON-NLS-1$
		this.CSECT = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.CSECT")); //$NON-NLS-1$
		this.DLL = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.DLL")); //$NON-NLS-1$
		this.OPTIMIZE = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.OPTIMIZE")); //$NON-NLS-1$
		this.CSECT_Text = this.loadValue("Compile.General.CSECT_Text"); //$NON-NLS-1$
		this.CALLBACKANY = PropertyUtil.convertToBoolean(this.loadValue("Compile.General.CallbackAny")); //$NON-NLS-1$
		// Last of the twenty-two keys; load() reads the same keys that save() writes, so adding an
		// option means adding a line to both methods.
		this.OPTIMIZE_Level = this.loadValue("Compile.General.Level"); //$NON-NLS-1$
		
		// Written only when every field has been read; an exception above leaves some fields with
		// new values and the rest with old ones.
		TraceUtil.getInstance().write(getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}

}
