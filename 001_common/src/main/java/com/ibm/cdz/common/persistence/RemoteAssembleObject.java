/*
 * Holds the assembler options for one remote file or for a subsystem, and moves them between its
 * fields and storage through the inherited setValue and loadValue. A per-file choice of whether to
 * use the subsystem-level properties is kept as a vendor attribute on the file's subsystem, keyed
 * by "com.ibm.cdz" plus the file's absolute path. The file constructor reads that choice and save
 * writes it back. load fills every option field, and save writes the fields only when there is no
 * file or when the file does not use the subsystem properties.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class RemoteAssembleObject extends AbstractObject implements IRemoteAssembleObject {
	
	/* Attributes */
	private String outputFilename;
	private boolean generateADATA;
	private String adataAllocation;
	private boolean generateDebugInfo;
	private boolean LIBMAC;
	private String searchPath;

	private boolean OBJECT;
	private String FLAG;
	private boolean RENT;
	private boolean XOBJECT;
	private String XOBJECT_Text;
	
	private boolean DXREF;
	private String LINECOUNT;
	private boolean ESD;
	private boolean LIST;
	private String LIST_Filename;
	private boolean RLD;
	private boolean XREF;
	private String XREF_Text;
	
	private String otherOptions;	
	private String ASMAOPT;
	
	/**
	 * Unlike the file constructor, this one reads no stored choice, so useSubSystemProperties
	 * keeps whatever value the superclass gives it.
	 */
	public RemoteAssembleObject(ISubSystem subSystem) {
		super(subSystem);
		TraceUtil.getInstance().write(getClass().getName(), "started subsystem constructor");
		TraceUtil.getInstance().write(getClass().getName(), "ending subsystem constructor");
	}
	
	/**
	 * The file constructor reads only the subsystem-properties choice and does not call load, so
	 * the option fields keep their Java defaults (false or null) until load runs. loadChoice reads
	 * the inherited file field, so it has to follow super(file).
	 */
	public RemoteAssembleObject(IRemoteFile file) {
		super(file);
		TraceUtil.getInstance().write(getClass().getName(), "started file constructor - file = " + file.getAbsolutePath());
		loadChoice();
		TraceUtil.getInstance().write(getClass().getName(), "ending file constructor");
	}
	
	/**
	 * Reads from the file's vendor attributes whether the subsystem properties are used;
	 * defaults to true when nothing is stored.
	 */
	private void loadChoice(){
        // The key joins the prefix and the path with no separator, so for a path "/u/prog.s" the
        // key is "com.ibm.cdz/u/prog.s".
        String props = file.getParentRemoteFileSubSystem().getVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "Assemble.UseSubSystem.Properties");
		// A missing attribute counts as true. Otherwise Boolean.valueOf gives true only for "true"
		// in any letter case, so "false", "no" or "" all select false.
		if(props == null || Boolean.valueOf(props))
			setUseSubSystemProperties(true);
		else
			setUseSubSystemProperties(false);
	}

	public String getAdataAllocation() {
		return adataAllocation;
	}

	public void setAdataAllocation(String adataAllocation) {
		this.adataAllocation = adataAllocation;
	}

	public String getASMAOPT() {
		return ASMAOPT;
	}

	public void setASMAOPT(String opt) {
		ASMAOPT = opt;
	}

	public boolean isDXREF() {
		return DXREF;
	}

	public void setDXREF(boolean dxref) {
		this.DXREF = dxref;
	}

	public boolean isESD() {
		return ESD;
	}

	public void setESD(boolean esd) {
		this.ESD = esd;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String flag) {
		this.FLAG = flag;
	}

	public boolean isGenerateADATA() {
		return generateADATA;
	}

	public void setGenerateADATA(boolean generateADATA) {
		this.generateADATA = generateADATA;
	}

	public boolean isGenerateDebugInfo() {
		return generateDebugInfo;
	}

	public void setGenerateDebugInfo(boolean generateDebugInfo) {
		this.generateDebugInfo = generateDebugInfo;
	}

	public boolean isLIBMAC() {
		return LIBMAC;
	}

	public void setLIBMAC(boolean libmac) {
		LIBMAC = libmac;
	}

	public String getLINECOUNT() {
		return LINECOUNT;
	}

	public void setLINECOUNT(String linecount) {
		LINECOUNT = linecount;
	}

	public boolean isLIST() {
		return LIST;
	}

	public void setLIST(boolean list) {
		this.LIST = list;
	}

	public String getLIST_Filename() {
		return LIST_Filename;
	}

	public void setLIST_Filename(String list_filename) {
		LIST_Filename = list_filename;
	}

	public boolean isOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(boolean object) {
		OBJECT = object;
	}

	public String getOtherOptions() {
		return otherOptions;
	}

	public void setOtherOptions(String otherOptions) {
		this.otherOptions = otherOptions;
	}

	public String getOutputFilename() {
		return outputFilename;
	}

	public void setOutputFilename(String outputFilename) {
		this.outputFilename = outputFilename;
	}

	public boolean isRENT() {
		return RENT;
	}

	public void setRENT(boolean rent) {
		this.RENT = rent;
	}

	public boolean isRLD() {
		return RLD;
	}

	public void setRLD(boolean rld) {
		this.RLD = rld;
	}

	public String getSearchPath() {
		return searchPath;
	}

	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	public boolean isXOBJECT() {
		return XOBJECT;
	}

	public void setXOBJECT(boolean object) {
		XOBJECT = object;
	}

	public String getXOBJECT_Text() {
		return XOBJECT_Text;
	}

	public void setXOBJECT_Text(String object_text) {
		XOBJECT_Text = object_text;
	}

	public boolean isXREF() {
		return XREF;
	}

	public void setXREF(boolean xref) {
		XREF = xref;
	}

	public String getXREF_Text() {
		return XREF_Text;
	}

	public void setXREF_Text(String xref_text) {
		XREF_Text = xref_text;
	}
	
	public void save() {
		TraceUtil.getInstance().write(getClass().getName(), "started save() method");
		// Only a file carries the per-file choice. It is written as "true" or "false", so
		// loadChoice reads it back unchanged.
		if(file != null)
			file.getParentRemoteFileSubSystem().setVendorAttribute("com.ibm.cdz" + file.getAbsolutePath(), "Assemble.UseSubSystem.Properties", isUseSubSystemProperties() ? "true" : "false");
		
		// When a file uses the subsystem properties, its own option values are not written. With
		// no file, the values are always written.
		if(file == null || !isUseSubSystemProperties()){
			setValue("Assemble.Output_Filename", outputFilename);

			// Boolean options are stored as the text "true" or "false" from String.valueOf, and
			// load turns them back with Boolean.valueOf.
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
			setValue("Assemble.List", String.valueOf(LIST));
			setValue("Assemble.List_Filename", LIST_Filename);
			setValue("Assemble.RLD", String.valueOf(RLD));
			setValue("Assemble.XREF", String.valueOf(XREF));
			setValue("Assemble.XREF_Text", XREF_Text);

			setValue("Assemble.Other_Options", otherOptions);			
			setValue("Assemble.ASMA_Options", ASMAOPT);			
		}
		TraceUtil.getInstance().write(getClass().getName(), "ending save() method");
	}
	
	/**
	 * load itself does not check useSubSystemProperties and reads every key the same way.
	 */
	public void load() {
		TraceUtil.getInstance().write(getClass().getName(), "started load() method");
		// In the two-argument loadValue calls, the second argument is passed as the default for
		// that key. Here it is the literal "${remote_RX}.o", which is kept with its placeholder as
		// written.
		outputFilename = loadValue("Assemble.Output_Filename", "${remote_RX}.o");

		// Boolean.valueOf maps null or any text other than "true" to false. So generateADATA,
		// generateDebugInfo, LIBMAC and XOBJECT are false unless "true" is stored, while OBJECT,
		// RENT, DXREF, ESD, LIST, RLD and XREF pass "true" as their default.
		generateADATA = Boolean.valueOf(loadValue("Assemble.Generate_ADATA"));
		adataAllocation = loadValue("Assemble.ADATA_Alloc");
		generateDebugInfo = Boolean.valueOf(loadValue("Assemble.Generate_Debug"));
		LIBMAC = Boolean.valueOf(loadValue("Assemble.LIBMAC"));
		searchPath = loadValue("Assemble.Search_Path");
		
		OBJECT = Boolean.valueOf(loadValue("Assemble.OBJECT", "true"));
		// FLAG, LINECOUNT and XREF_Text stay raw strings. LINECOUNT is not parsed as a number
		// here, so "60" or any stored text is kept verbatim.
		FLAG = loadValue("Assemble.FLAG", "0,ALIGN,CONT,RECORD,NOSUBSTR");
		RENT = Boolean.valueOf(loadValue("Assemble.RENT", "true"));
		XOBJECT = Boolean.valueOf(loadValue("Assemble.XOBJECT"));
		XOBJECT_Text = loadValue("Assemble.XOBJECT_Text");
		DXREF = Boolean.valueOf(loadValue("Assemble.DXREF", "true"));
		LINECOUNT = loadValue("Assemble.LINECOUNT", "60");
		ESD = Boolean.valueOf(loadValue("Assemble.ESD", "true"));
		LIST = Boolean.valueOf(loadValue("Assemble.List", "true"));
		LIST_Filename = loadValue("Assemble.List_Filename", "${remote_RX}.lst");
		RLD = Boolean.valueOf(loadValue("Assemble.RLD", "true"));
		XREF = Boolean.valueOf(loadValue("Assemble.XREF", "true"));
		XREF_Text = loadValue("Assemble.XREF_Text", "SHORT,UNREFS");
		
		// The default ends with a space, and that space is kept in otherOptions.
		otherOptions = loadValue("Assemble.Other_Options", "-Wa,NOTEST ");
		// ASMAOPT is read with no default argument, unlike otherOptions.
		ASMAOPT = loadValue("Assemble.ASMA_Options");		
		TraceUtil.getInstance().write(getClass().getName(), "ending load() method");
	}
}
