/*
 * Holds assembler option settings in memory and persists them as string key/value pairs through
 * the PersistableObject hooks. Each option lives in a boxed Boolean or String field that stays
 * null until a setter or load() assigns it, and the getters turn null into false or the empty
 * string so callers never receive null. save() writes every field under an "Assemble." key via
 * setValue, and load() reads the same keys back through loadValue, so the two methods must use
 * identical keys for values to round-trip. Subclasses supply the actual storage by implementing
 * setValue and loadValue(key, defaultValue).
 */
package com.ibm.cdz.common.extnpt.api;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.util.PropertyUtil;

@SuppressWarnings("nls")
public abstract class AbstractRemoteAssembleObject extends PersistableObject
		implements IRemoteAssembleObject {

	/**
	 * Boxed types let null mean "not set yet"; the setters below take primitive boolean, so after
	 * a setter call a Boolean field stays non-null until load() reassigns it.
	 */
	protected String outputFilename;
	protected String exclusionFilename;
	protected Boolean generateADATA;
	protected String adataAllocation;
	protected Boolean generateDebugInfo;
	protected Boolean LIBMAC;
	protected String searchPath;
	protected Boolean OBJECT;
	protected String FLAG;
	protected Boolean RENT;
	protected Boolean XOBJECT;
	protected String XOBJECT_Text;
	protected Boolean DXREF;
	protected String LINECOUNT;
	protected Boolean ESD;
	protected Boolean LIST;
	protected String LIST_Filename;
	protected Boolean RLD;
	protected Boolean XREF;
	protected String XREF_Text;
	protected String otherOptions;
	protected String ASMAOPT;

	/**
	 * An unset or unloaded allocation reads as "" rather than null; every String getter in this
	 * class follows the same null-to-empty pattern.
	 */
	public String getAdataAllocation() {
		if (adataAllocation == null) {
			return ""; //$NON-NLS-1$
		}
		return adataAllocation;
	}

	public String getASMAOPT() {
		if (ASMAOPT == null) {
			return ""; //$NON-NLS-1$
		}
		return ASMAOPT;
	}

	/**
	 * The null check must come before unboxing, since returning a null DXREF as boolean would
	 * throw NullPointerException; every boolean getter here maps null to false the same way.
	 */
	public boolean isDXREF() {
		if (DXREF == null) {
			return false;
		}
		return DXREF;
	}

	public boolean isESD() {
		if (ESD == null) {
			return false;
		}
		return ESD;
	}

	public String getExclusionFilename() {
		if (exclusionFilename == null) {
			return ""; //$NON-NLS-1$
		}
		return exclusionFilename;
	}

	public String getFLAG() {
		if (FLAG == null) {
			return ""; //$NON-NLS-1$
		}
		return FLAG;
	}

	public boolean isGenerateADATA() {
		if (generateADATA == null) {
			return false;
		}
		return generateADATA;
	}

	public boolean isGenerateDebugInfo() {
		if (generateDebugInfo == null) {
			return false;
		}
		return generateDebugInfo;
	}

	public boolean isLIBMAC() {
		if (LIBMAC == null) {
			return false;
		}
		return LIBMAC;
	}

	public String getLINECOUNT() {
		if (LINECOUNT == null) {
			return ""; //$NON-NLS-1$
		}
		return LINECOUNT;
	}

	public boolean isLIST() {
		if (LIST == null) {
			return false;
		}
		return LIST;
	}

	public String getLIST_Filename() {
		if (LIST_Filename == null) {
			return ""; //$NON-NLS-1$
		}
		return LIST_Filename;
	}

	public boolean isOBJECT() {
		if (OBJECT == null) {
			return false;
		}
		return OBJECT;
	}

	public String getOtherOptions() {
		if (otherOptions == null) {
			return ""; //$NON-NLS-1$
		}
		return otherOptions;
	}

	public String getOutputFilename() {
		if (outputFilename == null) {
			return ""; //$NON-NLS-1$
		}
		return outputFilename;
	}

	public boolean isRENT() {
		if (RENT == null) {
			return false;
		}
		return RENT;
	}

	public boolean isRLD() {
		if (RLD == null) {
			return false;
		}
		return RLD;
	}

	public void setRLD(boolean rld) {
		this.RLD = rld;
	}

	public String getSearchPath() {
		if (searchPath == null) {
			return ""; //$NON-NLS-1$
		}
		return searchPath;
	}

	public boolean isXOBJECT() {
		if (XOBJECT == null) {
			return false;
		}
		return XOBJECT;
	}

	public String getXOBJECT_Text() {
		if (XOBJECT_Text == null) {
			return ""; //$NON-NLS-1$
		}
		return XOBJECT_Text;
	}

	public void setXOBJECT_Text(String xobject_Text) {
		this.XOBJECT_Text = xobject_Text;
	}

	public boolean isXREF() {
		if (XREF == null) {
			return false;
		}
		return XREF;
	}

	public String getXREF_Text() {
		if (XREF_Text == null) {
			return ""; //$NON-NLS-1$
		}
		return XREF_Text;
	}

	public void save() {
		// Trace entries use the runtime class name, so the log shows which concrete subclass is
		// saving.
		TraceUtil.getInstance().write(this.getClass().getName(),
				"started save() method");
		// Raw fields are written, not getter results, so a null String reaches setValue as null,
		// and String.valueOf turns a null Boolean into the text "null" while a set one becomes
		// "true" or "false".
		setValue("Assemble.Output_Filename", outputFilename);
		setValue("Assemble.Exclusion_Filename", exclusionFilename);
		setValue("Assemble.Generate_ADATA", String.valueOf(generateADATA));
		setValue("Assemble.ADATA_Alloc", adataAllocation);
		setValue("Assemble.Generate_Debug", String.valueOf(generateDebugInfo));
		setValue("Assemble.LIBMAC", String.valueOf(LIBMAC));
		setValue("Assemble.Search_Path", searchPath);
		setValue("Assemble.OBJECT", String.valueOf(OBJECT));
		setValue("Assemble.FLAG", FLAG);
		setValue("Assemble.RENT", String.valueOf(RENT));
		setValue("Assemble.XOBJECT", String.valueOf(XOBJECT));
		setValue("Assemble.XOBJECT_Text", XOBJECT_Text);
		setValue("Assemble.DXREF", String.valueOf(DXREF));
		setValue("Assemble.LINECOUNT", LINECOUNT);
		setValue("Assemble.ESD", String.valueOf(ESD));
		// The key is spelled "Assemble.List", not "Assemble.LIST"; load() reads the same spelling,
		// and changing one without the other breaks the round trip.
		setValue("Assemble.List", String.valueOf(LIST));
		setValue("Assemble.List_Filename", LIST_Filename);
		setValue("Assemble.RLD", String.valueOf(RLD));
		setValue("Assemble.XREF", String.valueOf(XREF));
		setValue("Assemble.XREF_Text", XREF_Text);
		setValue("Assemble.Other_Options", otherOptions);
		// ASMAOPT is stored under "Assemble.ASMA_Options", a key not derived from the field name,
		// and load() must read that exact key.
		setValue("Assemble.ASMA_Options", ASMAOPT);
		TraceUtil.getInstance().write(this.getClass().getName(),
				"ending save() method");
	}

	/**
	 * Overwrites every field, including values changed by setters since the last save, so unsaved
	 * changes are lost. Each read goes through loadValue(key), which passes a null default to the
	 * subclass's loadValue(key, defaultValue); flag keys are then turned into Boolean by
	 * PropertyUtil.convertToBoolean.
	 */
	public void load() {
		TraceUtil.getInstance().write(this.getClass().getName(),
				"started load() method");
		outputFilename = loadValue("Assemble.Output_Filename");
		exclusionFilename = loadValue("Assemble.Exclusion_Filename");
		generateADATA = PropertyUtil.convertToBoolean(loadValue("Assemble.Generate_ADATA"));
		adataAllocation = loadValue("Assemble.ADATA_Alloc");
		generateDebugInfo = PropertyUtil.convertToBoolean(loadValue("Assemble.Generate_Debug"));
		LIBMAC = PropertyUtil.convertToBoolean(loadValue("Assemble.LIBMAC"));
		searchPath = loadValue("Assemble.Search_Path");
		OBJECT = PropertyUtil.convertToBoolean(loadValue("Assemble.OBJECT"));
		FLAG = loadValue("Assemble.FLAG");
		RENT = PropertyUtil.convertToBoolean(loadValue("Assemble.RENT"));
		XOBJECT = PropertyUtil.convertToBoolean(loadValue("Assemble.XOBJECT"));
		XOBJECT_Text = loadValue("Assemble.XOBJECT_Text");
		DXREF = PropertyUtil.convertToBoolean(loadValue("Assemble.DXREF"));
		LINECOUNT = loadValue("Assemble.LINECOUNT");
		ESD = PropertyUtil.convertToBoolean(loadValue("Assemble.ESD"));
		LIST = PropertyUtil.convertToBoolean(loadValue("Assemble.List"));
		LIST_Filename = loadValue("Assemble.List_Filename");
		RLD = PropertyUtil.convertToBoolean(loadValue("Assemble.RLD"));
		XREF = PropertyUtil.convertToBoolean(loadValue("Assemble.XREF"));
		XREF_Text = loadValue("Assemble.XREF_Text");
		otherOptions = loadValue("Assemble.Other_Options");
		ASMAOPT = loadValue("Assemble.ASMA_Options");
		TraceUtil.getInstance().write(this.getClass().getName(),
				"ending load() method");
	}

	/**
	 * Stores the argument as given; passing null makes the getter return "" again and makes save()
	 * pass null for this key.
	 */
	public void setAdataAllocation(String adataAllocation) {
		this.adataAllocation = adataAllocation;
	}

	public void setASMAOPT(String asmaopt) {
		this.ASMAOPT = asmaopt;
	}

	/**
	 * Autoboxes the primitive, so DXREF becomes non-null and isDXREF reports exactly the value
	 * passed until the next load().
	 */
	public void setDXREF(boolean dxref) {
		this.DXREF = dxref;
	}

	public void setESD(boolean esd) {
		this.ESD = esd;
	}
	
	public void setExclusionFilename(String exclusionFilename) {
		this.exclusionFilename = exclusionFilename;
	}

	public void setFLAG(String flag) {
		this.FLAG = flag;
	}

	public void setGenerateADATA(boolean generateADATA) {
		this.generateADATA = generateADATA;
	}

	public void setGenerateDebugInfo(boolean generateDebugInfo) {
		this.generateDebugInfo = generateDebugInfo;
	}

	public void setLIBMAC(boolean libmac) {
		this.LIBMAC = libmac;
	}

	public void setLINECOUNT(String linecount) {
		this.LINECOUNT = linecount;
	}

	public void setLIST(boolean list) {
		this.LIST = list;
	}

	public void setLIST_Filename(String list_Filename) {
		this.LIST_Filename = list_Filename;
	}

	public void setOBJECT(boolean object) {
		this.OBJECT = object;
	}

	public void setOtherOptions(String otherOptions) {
		this.otherOptions = otherOptions;
	}

	public void setOutputFilename(String outputFilename) {
		this.outputFilename = outputFilename;
	}

	public void setRENT(boolean rent) {
		this.RENT = rent;
	}

	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	public void setXOBJECT(boolean xobject) {
		this.XOBJECT = xobject;
	}

	public void setXREF(boolean xref) {
		this.XREF = xref;
	}

	public void setXREF_Text(String xref_Text) {
		this.XREF_Text = xref_Text;
	}
}
